package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;

/**
 * t_stu_subsidy_info
 */
public class Ws0170TStuSubsidyInfoDto implements Serializable {
    
    /**
     * subsidyTotalAmount is stored as given and never derived here from subsidyAmount and
     * deductionAmount. Whoever sets these fields must keep the three consistent.
     */
    private static final long serialVersionUID = 1L;
    
    // 学生补助信息ID
    public String subsidyRecId;
    // 申请ID
    public String subsidyApplyId;
    // 学校ID
    public String schId;
    // 学生ID
    public String stuId;
    // 补助设置ID
    public String saSettingId;
    // 审批老师
    public String approveTeaId;
    // 审核老师
    public String checkTeaId;
    // 开户银行
    public String accOpBank;
    // 银行卡号
    public String bkCdNo;
    // 补助评定金额
    public String subsidyAmount;
    // 相应减少补助金额
    public String deductionAmount;
    // 补助合计金额
    public String subsidyTotalAmount;
    // ---------p_cmn_base
    // 注册者ID
    public String createrId;
    // 注册日时
    public String createDt;
    // 更新者ID
    public String updaterId;
    // 更新日时
    public String updateDt;
    // 删除Flg
    public String delFlg;  
}
