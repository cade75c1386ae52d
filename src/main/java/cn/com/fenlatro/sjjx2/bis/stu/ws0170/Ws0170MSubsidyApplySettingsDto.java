package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;

/**
 * m_subsidy_apply_settings
 */
public class Ws0170MSubsidyApplySettingsDto implements Serializable {
    
    /**
     * Dates and the standard amount are plain Strings, so this class enforces no format, order or
     * range; callers must parse them and handle null or unparsable text.
     */
    private static final long serialVersionUID = 1L;
    
    // 补助发放申请设置ID
    public String saSettingId;
    // 学校ID
    public String schId;
    // 设置名称
    public String saSettingNm;
    // 补助可申请开始日
    public String saStartDt;
    // 补助可申请结束日
    public String saEndDt;
    // 补助申请回执递交开始日
    public String saReSubStartDt;
    // 补助申请回执递交结束日
    public String saReSubEndDt;
    // 补助发放年度
    public String saSettingYear;
    // 补助基准金额
    public String saStandardAmount;
    // 补助基准时间单位
    public String saStandardTimeUnit;
    // 补助文件名
    public String saStandardFileNm;
    // 补助文件路径
    public String saStandardFilePath;
    // 标准流程标志
    public String standardFlg;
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
