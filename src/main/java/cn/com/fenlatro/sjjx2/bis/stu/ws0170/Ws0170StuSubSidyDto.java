/*
 * Serializable list row for a subsidy application. It links the application, setting, student and
 * internship period IDs with the contract, approval and review status and times, a new-data flag
 * and the bank, card and ID numbers. Every value, dates included, is a string.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;

/**
 * t_sch_ext_prc_period_subsidy_apply
 */
public class Ws0170StuSubSidyDto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    // 申请ID
    public String subsidyApplyId;
    // 补助设置ID
    public String saSettingId;
    // 学生ID
    public String stuId;
    // 实习期id
    public String prcPeriodId;
    // 所属期区分
    public String prcPeriodCtg;
    // 是否有合同
    public String hasAgreementCtg;
    // 审批状态
    public String approveTeaConfirmCtg;
    // 审批时间
    public String approveTeaConfirmDt;
    // 审核状态
    public String checkTeaConfirmCtg;
    // 审核时间
    public String checkTeaConfirmDt;
    // 未处理
    public String newDataFlg;
    // 开户银行
    public String accOpBank;
    // 银行卡号
    public String bkCdNo;
    // 身份证号
    public String bkCdidCd;
    
    /**
     * Creation time is a String like every other field, so any formatting or parsing of dates
     * happens outside this class.
     */
    public String createDt;
    
    public String subNm;
    
    public String name;
    
    public String prcContent;
}
