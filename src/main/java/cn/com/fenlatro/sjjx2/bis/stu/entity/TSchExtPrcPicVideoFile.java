/*
 * Serializable record of one image or video attached to an internship report, placed by school ID,
 * report ID and a file sequence number. It holds the file name, save path, a thumbnail path for
 * video, a delete flag, audit fields and a trailing video flag.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * 说明：学校实习报告图片文件
 *
 */
public class TSchExtPrcPicVideoFile implements Serializable {
    /**
     * Fixed at 1L. videoFlg sits after the audit fields, and fields added this way keep older
     * serialized objects readable.
     */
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
    public String fileName;

    /**
     * 说明：实习报告文件保存路径
     */
    public String savePath;

    /**
     * 说明：实习报告文件(视频)缩率图路径
     */
    public String thumbPath;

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

    /**
     * 说明：视频标志
     */
    public String videoFlg;

}
