/*
 * Serializable attachment row that has the same string fields as the other two attachment DTOs
 * here: the application ID, file category, type, path and name, plus the audit columns for
 * creator, updater, both timestamps and the deletion flag.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;

/**
 * t_sch_ext_prc_period_subsidy_apply|t_sch_ext_att_file
 */
public class Ws0170ProveAttachFileDto implements Serializable {
    
    /**
     * Stays 1 so that adding fields does not change the serialization version.
     */
    private static final long serialVersionUID = 1L;
    
    // 申请ID
    public String subsidyApplyId;
    // 文件分类
    public String attachFileCtg;
    // 文件类型
    public String fileType;
    // 文件路径
    public String filePath;
    // 文件名
    public String attachFileNm;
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
