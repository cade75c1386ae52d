/*
 * Serializable check-in summary: a count, work-time records, string flags and a list of fixed
 * comment strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcWorkTime;

import java.io.Serializable;
import java.util.List;

public class Ws0040WorkTimeInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Reads 0 when never set.
     */
    public int attendanceTimes; //签到次数
    public List<TSchExtPrcWorkTime> WorkTimeInfoList;   // 签到时间一览
    public String holidayFlg;   // 周末标志
    public String isAllWriteFlg;   // 是否全部填写标识
    public List<String> FixedSignCommentList;

}
