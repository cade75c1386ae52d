/*
 * Serializable request to change a student's internship company. It holds every field of
 * TSchExtPrcStuReq under the same names and types, with cmpAddr placed ahead of cmpNm. It adds an
 * actual end date, an insurance name, the change type and reason, and the company and training
 * base in effect before the change. The adopt* fields and the apply* fields each record a school
 * ID, a name and a time, and the emp* fields record the contact person's position, mobile, ID card
 * and mail.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * Because the shared fields match by name and type, copying a TSchExtPrcStuReq into this class
 * field by field needs no conversion. Only the eight extra fields, schePrcRelEndDate, insuranceNm,
 * chgCtg, chgReason and the four before* fields, are left to assign separately.
 */
public class TSchExtPrcCmpChgReq implements Serializable {
    /**
     * newDataFlg reverses the usual polarity: its comment maps "0" to yes and "1" to no, the
     * opposite of flags such as leftSchFlg in MSchUser. prcSalary is an Integer, unlike the
     * BigDecimal salary in TPrcMonthlyRpt, so it holds whole amounts only.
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
     * 说明：企业地址
     */
    public String cmpAddr;

    /**
     * 说明：企业名称
     */
    public String cmpNm;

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
     * 说明：行业一级分类代码
     */
    public String tradeCls1Id;

    /**
     * 说明：行业一级分类名称
     */
    public String tradeCls1Nm;

    /**
     * 说明：行业二级分类代码
     */
    public String tradeCls2Id;

    /**
     * 说明：行业二级分类名称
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
     * 说明：实际结束日期
     */
    public String schePrcRelEndDate;

    /**
     * 说明：本次申请上岗有效期开始
     */
    public String prcStartDate;

    /**
     * 说明：本次申请上岗有效期结束
     */
    public String prcEndDate;

    /**
     * 说明：保险名称
     */
    public String insuranceNm;

    /**
     * 说明：发送资料反馈标记
     */
    public String adoptFlg;

    /**
     * 说明：发送资料学校ID
     */
    public String adoptInSchId;

    /**
     * 说明：发送资料学校名称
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
     * 说明：联系人手机号
     */
    public String empMobile;

    /**
     * 说明：联系人身份证号
     */
    public String empIdCard;

    /**
     * 说明：联系人电子邮箱
     */
    public String empEmail;

    /**
     * 说明：申请学校ID
     */
    public String applyInSchId;

    /**
     * 说明：申请学校名称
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
     * 说明：更改类型(1：系统，2：SNS)
     */
    public String chgCtg;

    /**
     * 说明：更改理由
     */
    public String chgReason;

    /**
     * 说明：更改前企业
     */
    public String beforeCmpId;

    /**
     * 说明：更改前企业名称
     */
    public String beforeCmpNm;

    /**
     * 说明：更改前基地
     */
    public String beforeTraBaseId;

    /**
     * 说明：更改前基地名称
     */
    public String beforeTraBaseNm;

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
