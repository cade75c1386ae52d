package cn.com.fenlatro.sjjx2.bis.stu.ws0040;

import java.io.Serializable;

/**
 *
 * <p/>
 * 项目名称: sjjx2_stu<br/>
 * 类名称: Ws0040WorkTimeDto.java<br/>
 * 类描述: 工作时间安排
 */
public class Ws0040WorkTimeDto implements Serializable {
    /**
     * Every field is a string, including times and flags, so callers parse and compare them as
     * text.
     */
    private static final long serialVersionUID = 1L;

    // 实践学生id
    public String prcPeriodId;

    // 日期FLG
    public String dateFlg;
    /**
     * 签到开始时间
     */
    public String checkoutStartTime;
    /**
     * 签到结束时间
     */
    public String checkoutEndTime;



    public String schId;// 学校ID
    public String dailyChkSeqNo;    // 流水号
    public String checkinPos;    // 签到位置
    public String workFlg;  // 工作日FLG
    public String timeFlg;  // 时间FLG

    public String holidayFlg;  // 周末FLG
    public String teaConfirmFlg;    // 老师确认状态
    public String abnormalPosFlg;   // 异常位置flg
    /**
     * Creator and updater fields with their times, all text.
     */
    public String updaterId;
    public String updateDt;
    public String createrId;
    public String createDt;
    public String delFlg;
}
