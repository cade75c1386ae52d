/*
 * Carries a student's oral exam request for a school year and its two-step review: the adviser's
 * adoptFlg, remark and teaConfDt, then the department head's deptAdoptFlg, remark and deptConfDt,
 * with a new-data flag, a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * stuNm, teaNm and deptTeaNm hold display names beside the stuId, teaId and deptTeaId they pair
 * with; the flags are Strings and their values are not checked here.
 */
public class TSchGradOralExamReq implements Serializable {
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
     * 学年ID
     */
    public String schYearId;

    /**
     * 学生申请日
     */
    public String applyDt;

    /**
     * 请求说明
     */
    public String reqRemark;

    /**
     * 承认标志
     */
    public String adoptFlg;

    /**
     * 老师ID
     */
    public String teaId;

    /**
     * 老师备注
     */
    public String teaRemark;

    /**
     * 教研室主任ID
     */
    public String deptTeaId;

    /**
     * 教研室主任备注
     */
    public String deptRemark;

    /**
     * 教研室主任确认标志
     */
    public String deptAdoptFlg;

    /**
     * 教研室主任确认日
     */
    public String deptConfDt;

    /**
     * 指导老师确认日
     */
    public String teaConfDt;

    /**
     * 新数据标志
     */
    public String newDataFlg;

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
     * 带出数据
     */
    public String stuNm;

    /**
     * 带出数据
     */
    public String teaNm;

    /**
     * 带出数据
     */
    public String deptTeaNm;

}
