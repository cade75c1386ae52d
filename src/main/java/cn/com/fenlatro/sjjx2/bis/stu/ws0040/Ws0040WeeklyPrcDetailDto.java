/*
 * Serializable bundle for one weekly report's detail view: the report itself, its question and
 * reply list, attached report files, picture or video files, a second report record and a history
 * count.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcRptFile;

import java.io.Serializable;
import java.util.List;

/**
 *
 * <p/>
 * 项目名称: sjjx2_stu
 * <p/>
 * 类名称: Ws0040WeeklyPrcDetailDto.java
 * <p/>
 * 类描述: 周记明细
 */
public class Ws0040WeeklyPrcDetailDto  implements Serializable {
    private static final long serialVersionUID = 1L;
    public Ws0040WeekInfoDto ws0040WeekInfoDto;
    public List<Ws0040WeekTaskDto> questionAndReply;
    public List<TSchExtPrcRptFile> fileList;
    public List<TSchExtPrcPicVideoFile> picList;
    public Ws0040WeekInfoDto tSchExtPrcWeeklyRptHist;
    public String histRptCount; //历史周记数量
}
