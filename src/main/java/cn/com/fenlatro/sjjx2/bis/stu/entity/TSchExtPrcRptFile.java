/*
 * Serializable record of one document attached to an internship report, placed by school ID,
 * report ID and sequence number, with its file name, save path, a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * The name and path fields are rptFileNm and rptFilePath, not fileName and savePath as in
 * TSchExtPrcPicVideoFile, so moving data between the two maps them by hand.
 */
public class TSchExtPrcRptFile implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：实习报告ID
     */
    public String rptId;

    /**
     * 说明：实习报告文件序号
     */
    public Integer rptFileSeqNo;

    /**
     * 说明：实习报告文件名称
     */
    public String rptFileNm;

    /**
     * 说明：实习报告文件保存路径
     */
    public String rptFilePath;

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
