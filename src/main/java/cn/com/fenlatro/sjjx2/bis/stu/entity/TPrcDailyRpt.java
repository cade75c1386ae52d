/*
 * Serializable record of one daily internship report. It links to the company, school, student,
 * company employee and teacher, and holds the report day and a comment. Each side then has a star
 * rating, a remark, and a confirmation flag with its date, followed by a delete flag and audit
 * fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * The star counts are Integer, so an unset rating is null. Each confirmation flag and its date are
 * separate Strings, and nothing here ties one to the other.
 */
public class TPrcDailyRpt implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：日报ID
     */
    public String rptId;

    /**
     * 说明：企业ID
     */
    public String cmpId;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：学生ID
     */
    public String stuId;

    /**
     * 说明 学生名字
     */
    public String empNm;

    /**
     * 说明：企业员工ID
     */
    public String empId;

    /**
     * 说明：教师ID
     */
    public String teaId;

    /**
     * 说明：带课教师名称
     */
    public String teaNm;

    /**
     * 说明：日报时间
     */
    public String rptDay;

    /**
     * 说明：实习评语
     */
    public String comment;

    /**
     * 说明：企业星评
     */
    public Integer empJudgeStarCnt;

    /**
     * 说明：企业留言
     */
    public String empRemark;

    /**
     * 说明：学校星评
     */
    public Integer teaJudgeStarCnt;

    /**
     * 说明：学校留言
     */
    public String teaRemark;

    /**
     * 说明：学生确认标记
     */
    public String empConfirmFlg;

    /**
     * 说明：学生确认日期
     */
    public String empConfirmDt;

    /**
     * 说明：学校确认标记
     */
    public String teaConfirmFlg;

    /**
     * 说明：老师确认日期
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
