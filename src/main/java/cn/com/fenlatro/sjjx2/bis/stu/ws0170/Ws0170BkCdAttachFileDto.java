/*
 * Serializable row for one attachment of a subsidy application: the application ID, file category,
 * file type, path and name, followed by creator and updater IDs, their timestamps and a deletion
 * flag, all kept as strings.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0170;

import java.io.Serializable;

/**
 * t_sch_ext_prc_period_subsidy_apply
 */
public class Ws0170BkCdAttachFileDto implements Serializable {
    
    /**
     * Fixed explicitly, so Java serialization does not derive a version from the class shape.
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
