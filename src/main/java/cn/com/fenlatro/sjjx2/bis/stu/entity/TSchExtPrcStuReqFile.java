/*
 * Carries one file record for a student's request: school, apply date, company and student IDs
 * with a sequence number, the file name, filePath, thumbPath and savePath, a delete flag and audit
 * fields. All fields are public and may be null.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

public class TSchExtPrcStuReqFile implements Serializable {
    /**
     * Kept fixed, so serialized objects from a build with other fields still read back; fields
     * absent from the stream come back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学校ID
     */
    public String schId;

    /**
     * 学生申请日
     */
    public String applyDt;

    /**
     * 企业ID
     */
    public String cmpId;

    /**
     * 学生ID
     */
    public String stuId;

    /**
     * 序号
     */
    public Integer seqNo;

    /**
     * 档名
     */
    public String fileNm;

    /**
     * 存放internet路径
     */
    public String filePath;

    /**
     * 缩略图
     */
    public String thumbPath;

    /**
     * 存档路径
     */
    public String savePath;

    /**
     * 删除标志
     */
    public String delFlg;

    /**
     * 创建日期
     */
    public String createDt;

    /**
     * 创建者id
     */
    public String createrId;

    /**
     * 更新日期
     */
    public String updateDt;

    /**
     * 更新者id
     */
    public String updaterId;

}
