/*
 * Serializable attendance record of one student for one work date. It holds a teacher link, start
 * and end times, the time and date attendance was confirmed with a flag, and check-in and
 * check-out positions each with a name, plus a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * Each time, date and position is a String, so no format or range is checked here.
 */
public class TPrcWorkTime implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：学生ID
     */
    public String stuId;

    /**
     * 说明：教师ID
     */
    public String teaId;

    /**
     * 说明：教师名称
     */
    public String teaNm;

    /**
     * 说明：工作日期（学生实习）
     */
    public String workDate;

    /**
     * 说明：开始时间
     */
    public String beginTime;

    /**
     * 说明：结束时间
     */
    public String endTime;

    /**
     * 说明：考勤时间
     */
    public String confirmTime;

    /**
     * 说明：考勤日期
     */
    public String confirmDate;

    /**
     * 说明：确认标记
     */
    public String confirmFlg;

    /**
     * 说明：学生签到位置（学生实习用）
     */
    public String checkinPos;

    /**
     * 说明：学生签退位置（学生实习用）
     */
    public String checkoutPos;

    /**
     * 说明：学生签到位置名称（学生实习用）
     */
    public String checkinPosNm;

    /**
     * 说明：学生签退位置名称（学生实习用）
     */
    public String checkoutPosNm;

    /**
     * 说明：删除标记
     */
    public String delFlg;

    /**
     * 说明：创建者ID
     */
    public String createrId;

    /**
     * 说明：创建日期
     */
    public String createDt;

    /**
     * 说明：更新者ID
     */
    public String updaterId;

    /**
     * 说明：更新日期
     */
    public String updateDt;

}
