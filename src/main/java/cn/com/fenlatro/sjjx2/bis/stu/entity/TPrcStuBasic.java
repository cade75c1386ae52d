/*
 * Serializable record of a student's internship placement: school and student, a workflow number
 * and status, company ID and name, department and station. It also holds planned start and actual
 * end dates, the recruitment way, the count of applications submitted, and the school and company
 * coaching teachers as ID plus name, with a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * applyCnt is an Integer, so an object that was never filled in reads null, not 0.
 */
public class TPrcStuBasic implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：学校学生ID
     */
    public String stuId;

    /**
     * 说明：流程编号
     */
    public String wfNo;

    /**
     * 说明：企业ID
     */
    public String cmpId;

    /**
     * 说明：企业名称
     */
    public String cmpNm;

    /**
     * 说明：上岗部门
     */
    public String cmpDept;

    /**
     * 说明：上岗单位
     */
    public String prcStation;

    /**
     * 说明：计划实习起始日期
     */
    public String planBeginDate;

    /**
     * 说明：实际结束日期
     */
    public String realEndDate;

    /**
     * 说明：流程状态
     */
    public String processStatus;


    /**
     * 说明：招聘方式
     */
    public String recruitWay;

    /**
     * 说明：提交申请次数
     */
    public Integer applyCnt;


    /**
     * 说明：校内指导老师ID
     */
    public String schCoachTeaId;

    /**
     * 说明：校内指导老师名称
     */
    public String schCoachTeaNm;

    /**
     * 说明：企业指导老师ID
     */
    public String cmpCoachTeaId;

    /**
     * 说明：企业指导老师名称
     */
    public String cmpCoachTeaNm;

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
