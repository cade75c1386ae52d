/*
 * Serializable record of one monthly internship report. It links to the company, school, student,
 * employee and teacher, and holds the work month, daily start and end times, salary, placement,
 * and the direct leader's name and mobile. A remark and a comment follow, then a star rating from
 * each side, a student remark, and a confirmation flag and date for student and teacher, with a
 * delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Unlike the daily and weekly reports, this one has no teaRemark field. thisMonthSalary is a
 * BigDecimal, so compare amounts with compareTo, because equals also checks scale.
 */
public class TPrcMonthlyRpt implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：月报ID
     */
    public String rptId;

    /**
     * 说明：企业ID
     */
    public String cmpId;

    /**
     * 说明：直属学校ID
     */
    public String schId;

    /**
     * 说明：学生ID
     */
    public String stuId;

    /**
     * 说明：学生名字
     */
    public String empNm;

    /**
     * 说明：员工ID
     */
    public String empId;

    /**
     * 说明 老师ID
     */
    public String teaId;

    /**
     * 说明：老师名字
     */
    public String teaNm;

    /**
     * 说明：实习开始年月
     */
    public String workMonth;

    /**
     * 说明：上班时间
     */
    public String workBeginTime;

    /**
     * 说明：下班时间
     */
    public String workEndTime;

    /**
     * 说明：薪资标准
     */
    public BigDecimal thisMonthSalary;

    /**
     * 说明：上岗单位
     */
    public String stayCtg;

    /**
     * 说明：直接领导姓名
     */
    public String directLeaderNm;

    /**
     * 说明：直接领导手机号
     */
    public String directLeaderMobileNo;

    /**
     * 说明：备注
     */
    public String remark;

    /**
     * 说明：实习评语
     */
    public String comment;

    /**
     * 说明：实习评价
     */
    public Integer empJudgeStarCnt;

    /**
     * 说明：学生确认留言
     */
    public String empRemark;

    /**
     * 说明：教师星评
     */
    public Integer teaJudgeStarCnt;

    /**
     * 说明 学生确认标记
     */
    public String empConfirmFlg;

    /**
     * 说明 学生确认日期
     */
    public String empConfirmDt;

    /**
     * 说明 老师确认标记
     */
    public String teaConfirmFlg;

    /**
     * 说明 老师确认日期
     */
    public String teaConfirmDt;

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
