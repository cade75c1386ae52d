/*
 * Carries a teacher's attendance for one work date and keeps sign-in and sign-out apart, each with
 * its own position, position name and time. This differs from TSchExtPrcWorkTime, which has a
 * single checkinPos for both. Delete and audit fields follow.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

public class TSchTeaWorkTime implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 学校ID
     */
    public String schId;

    /**
     * 老师ID
     */
    public String teaId;

    /**
     * 工作日期
     */
    public String workDate;

    /**
     * 签到位置信息
     */
    public String checkinPos;

    /**
     * 签退位置信息
     */
    public String checkoutPos;

    /**
     * 签到位置名称
     */
    public String checkinPosNm;

    /**
     * 签退位置名称
     */
    public String checkoutPosNm;

    /**
     * 签到时间
     */
    public String beginTime;

    /**
     * 签退时间
     */
    public String endTime;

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

}
