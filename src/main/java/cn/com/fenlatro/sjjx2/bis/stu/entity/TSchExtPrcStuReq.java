/*
 * Serializable request placing a student in an external internship for a given school year, term
 * and phase. It names the student and the company employee, the company cmpId and the applied-for
 * postCmpId with address and organisation code, and the department, station, recruitment way and
 * training base. It also holds a two-level trade classification, the salary, the scheduled and
 * actual internship windows, and the adopt* and apply* sides, each with a school ID, name and
 * time. A non-adoption reason, contact person details, a position-change marker, a confirmation
 * marker, a delete flag and audit fields complete it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * TSchExtPrcCmpChgReq repeats each of these fields with the same name and type. Changing a field
 * here therefore usually means changing it there too, so the two stay copyable field by field.
 */
public class TSchExtPrcStuReq implements Serializable {
    /**
     * newDataFlg follows its comment in mapping "0" to yes and "1" to no, reversed from most 0/1
     * flags in this package. termId and schYearId are Strings, unlike the Integer termId of
     * MSchTerm.
     */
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
     * 说明：学生名字
     */
    public String stuNm;

    /**
     * 说明：员工ID
     */
    public String empId;

    /**
     * 说明：员工名字
     */
    public String empNm;

    /**
     * 说明：学年ID
     */
    public String schYearId;

    /**
     * 说明：学期ID
     */
    public String termId;

    /**
     * 说明：学生实习阶段ID
     */
    public String prcPeriodId;

    /**
     * 说明：企业ID
     */
    public String cmpId;

    /**
     * 说明：企业名称
     */
    public String cmpNm;

    /**
     * 说明：企业地址
     */
    public String cmpAddr;

    /**
     * 说明：组织机构代码
     */
    public String orgCd;

    /**
     * 说明：企业ID(申请)
     */
    public String postCmpId;

    /**
     * 说明：上岗单位(企业名称)
     */
    public String postCmpName;

    /**
     * 说明：上岗部门
     */
    public String prcDept;

    /**
     * 说明：上岗岗位
     */
    public String prcStation;

    /**
     * 说明：招聘方式分类
     */
    public String recruitWayCtg;

    /**
     * 说明：实习基地ID
     */
    public String traBaseId;

    /**
     * 说明：实习基地名称
     */
    public String traBaseNm;

    /**
     * 说明：异动行业一级分类ID
     */
    public String tradeCls1Id;

    /**
     * 说明：异动行业一级分类名称
     */
    public String tradeCls1Nm;

    /**
     * 说明：异动行业二级分类ID
     */
    public String tradeCls2Id;

    /**
     * 说明：异动行业二级分类名称
     */
    public String tradeCls2Nm;

    /**
     * 说明：本次实习工资
     */
    public Integer prcSalary;

    /**
     * 说明：预计实习有效期开始
     */
    public String schePrcStartDate;

    /**
     * 说明：预计实习有效期结束
     */
    public String schePrcEndDate;

    /**
     * 说明：实习有效期开始
     */
    public String prcStartDate;

    /**
     * 说明：实习有效期结束
     */
    public String prcEndDate;

    /**
     * 说明：发送资料反馈标记
     */
    public String adoptFlg;

    /**
     * 说明：发送资料采纳学校id
     */
    public String adoptInSchId;

    /**
     * 说明：发送资料采纳学校名称
     */
    public String adoptInSchNm;

    /**
     * 说明：发送资料反馈时间
     */
    public String adoptDt;

    /**
     * 说明：不采纳理由
     */
    public String disadoptReason;

    /**
     * 说明：联系人职位
     */
    public String empPosition;

    /**
     * 说明：联系人手机电话
     */
    public String empMobile;

    /**
     * 说明：联系人身份证号
     */
    public String empIdCard;

    /**
     * 说明：联系人邮箱
     */
    public String empEmail;
    /**
     * 说明：发送资料申请学校ID
     */
    public String applyInSchId;

    /**
     * 说明：发送资料申请学校名称
     */
    public String applyInSchNm;

    /**
     * 说明：发送资料申请时间
     */
    public String applyDt;

    /**
     * 说明：是否上岗期间换岗
     */
    public String isPostCmpPeriod;

    /**
     * 说明：是否经企业点击确定按钮(0：是,1：否)
     */
    public String newDataFlg;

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
