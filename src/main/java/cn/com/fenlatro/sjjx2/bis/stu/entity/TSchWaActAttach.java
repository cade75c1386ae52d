/*
 * Carries one file uploaded to a workflow: school and wfNo with fileSeqNo, upload date, file name,
 * filePath and size in kilobytes, and the campus, department and class, each as an ID with a name,
 * plus delete and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * fileSize and fileSeqNo are boxed Integers and may be null; the upload date stays a String with
 * no format check.
 */
public class TSchWaActAttach implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 学校ID
     */
    public String schId;

    /**
     * 流程序号
     */
    public String wfNo;

    /**
     * 档序号
     */
    public Integer fileSeqNo;

    /**
     * 上传日期
     */
    public String ulDt;

    /**
     * 档名
     */
    public String fileNm;

    /**
     * 存放internet路径
     */
    public String filePath;

    /**
     * 档案大小(KB)
     */
    public Integer fileSize;

    /**
     * 在校区ID
     */
    public String inSchId;

    /**
     * 在校区名称
     */
    public String inSchNm;

    /**
     * 部署ID
     */
    public String deptId;

    /**
     * 部署名称
     */
    public String deptNm;

    /**
     * 班级ID
     */
    public String classId;

    /**
     * 班级名称
     */
    public String classNm;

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
