package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;

/**
 * t_sch_ext_prc_period_subsidy_apply
 */
public class Ws0170TPrcPeroidSubsidyApplyDto implements Serializable {
    
    /**
     * Counts, days and months are Strings, so nothing here checks ranges or that actual values
     * stay within totals. Parse them before comparing. Unlike the other table DTOs, only the
     * updater fields of p_cmn_base are carried.
     */
    private static final long serialVersionUID = 1L;
    
    // 申请ID
    public String subsidyApplyId;
    // 补助设置ID
    public String saSettingId;
    // 学校ID
    public String schId;
    // 学生ID
    public String stuId;
    // 是否有实习合同
    public String hasAgreementCtg;
    // 迟到早退次数
    public String lateLeaveEarlyCnt;
    // 请假缺勤天数
    public String leaveAbsenceDays;
    // 实习内容
    public String prcContent;
    // 实习开始日期
    public String subsidyStartDt;
    // 实习结束日期
    public String subsidyEndDt;
    // 实习总月数
    public String internshipsTotalMonths;
    // 实习总天数
    public String internshipsTotalDays;
    // 实习实际月数
    public String internshipsActuallMonths;
    // 实习实际天数
    public String internshipsActualDays;
    // 审批老师
    public String approveTeaId;
    // 审批状态
    public String approveTeaConfirmCtg;
    // 审批时间
    public String approveTeaConfirmDt;
    // 审核老师
    public String checkTeaId;
    // 审核状态
    public String checkTeaConfirmCtg;
    // 审核时间
    public String checkTeaConfirmDt;
    // 审批驳回信息
    public String approveTeaRejectInfo;
    // 审核驳回信息
    public String checkTeaRejectInfo;
    // 开户银行
    public String accOpBank;
    // 银行卡号
    public String bkCdNo;
    // 身份证号
    public String bkCdidCd;
    // ---------p_cmn_base
    // 更新者ID
    public String updaterId;
    // 更新日时
    public String updateDt;
    
}
