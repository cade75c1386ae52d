/*
 * Carries one student attendance record for a practice period. It holds the school, student,
 * teacher and period IDs and the daily check number. It also holds the sign positions and their
 * name, the student's note, and the teacher's confirmation and remark. The rest are the abnormal
 * time and position flags, the sign-in radius, the check times with workDate, and a start and end
 * window.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * Times, dates and positions are plain Strings, so their format is set only by whoever fills them;
 * radiusOfSignIn and dailyChkSeqNo are boxed Integers and can be null.
 */
public class TSchExtPrcWorkTime implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 学校ID
     */
    public String schId;

    /**
     * 学生ID
     */
    public String stuId;

    /**
     * 老师ID
     */
    public String teaId;

    /**
     * 实习阶段ID
     */
    public String prcPeriodId;

    /**
     * 日常考核序号(从0开始)
     */
    public Integer dailyChkSeqNo;

    /**
     * 签到/签退位置信息
     */
    public String checkinPos;

    /**
     * 实名认证签到签退位置信息
     */
    public String authCheckinPos;

    /**
     * 签到/签退位置名称
     */
    public String checkinPosNm;

    /**
     * 学生说明
     */
    public String stuNote;

    /**
     * 老师确认标志
     */
    public String teaConfirmFlg;

    /**
     * 老师确认日期
     */
    public String teaConfirmDt;

    /**
     * 异常时间标志
     */
    public String abnormalTimeFlg;

    /**
     * 异常位置标志
     */
    public String abnormalPosFlg;

    /**
     * 签到有效范围
     */
    public Integer radiusOfSignIn;

    /**
     * 老师备注
     */
    public String chkNote;

    /**
     * 签到时间
     */
    public String checkoutTime;

    /**
     * 是否合格
     */
    public String datePassed;

    /**
     * 删除标志
     */
    public String delFlg;

    /**
     * 创建日期
     */
    public String createDt;

    /**
     * 创建者id
     */
    public String createrId;

    /**
     * 更新日期
     */
    public String updateDt;

    /**
     * 更新者id
     */
    public String updaterId;

    /**
     * 工作日期
     */
    public String workDate;

    /**
     * 签到开始时间
     */
    public String checkoutStartTime;

    /**
     * 签到结束时间
     */
    public String checkoutEndTime;

}
