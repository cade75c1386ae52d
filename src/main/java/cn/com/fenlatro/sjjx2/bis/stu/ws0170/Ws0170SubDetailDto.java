package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable detail view of one subsidy application. It bundles the application DTO, three
 * attachment DTOs, the settings DTO, the student subsidy info DTO, a bank name and the related
 * internship periods.
 */
public class Ws0170SubDetailDto implements Serializable {
    
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    
    // t_sch_ext_prc_period_subsidy_apply
    public Ws0170TPrcPeroidSubsidyApplyDto tPrcPeriodSubsidyApply;
    
    // t_sch_ext_prc_period_subsidy_apply 文件
    public Ws0170BkCdAttachFileDto bkCdAttachFile;
    
    /**
     * Holds the second attachment, built from the same field layout as bkCdAttachFile.
     */
    public Ws0170CdIdAttachFileDto cdIdAttachFile;
    
    public Ws0170ProveAttachFileDto proveAttachFile;
    
    // m_subsidy_apply_settings
    public Ws0170MSubsidyApplySettingsDto mSubsidyApplySettings;
    
    // t_stu_subsidy_info
    public Ws0170TStuSubsidyInfoDto tStuSubsidyInfo;
    
    // 银行名称
    public String bankNm;
    
    /**
     * Stays null until assigned, because no initializer creates an empty list.
     */
    public List<Ws0170StuPeriodInfoDto> referPeriodList;
    
}
