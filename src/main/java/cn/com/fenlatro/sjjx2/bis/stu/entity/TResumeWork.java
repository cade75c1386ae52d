/*
 * Serializable work-history entry in a resume: resume ID with a sequence number, start and end
 * year-months, and a two-level work category as code and name. It also holds a job ID and name,
 * the employer name, a description, a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * seqNo is an Integer that tells entries of one resume apart, and nothing here assigns it, so a
 * new entry holds null until set.
 */
public class TResumeWork implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：履历ID
     */
    public String resumeId;

    /**
     * 说明：顺序
     */
    public Integer seqNo;

    /**
     * 说明：开始年月
     */
    public String startYm;

    /**
     * 说明：结束年月
     */
    public String endYm;

    /**
     * 说明：工作分类（名称）1
     */
    public String cls1Nm;

    /**
     * 说明：工作分类（名称）2
     */
    public String cls2Nm;

    /**
     * 说明：工作分类（代码）1
     */
    public String cls1Id;

    /**
     * 说明：工作分类（代码）2
     */
    public String cls2Id;

    /**
     * 说明：职位ID
     */
    public String jobId;

    /**
     * 说明：职位名称
     */
    public String jobNm;

    /**
     * 说明：工作单位
     */
    public String workCmpNm;

    /**
     * 说明：工作描述
     */
    public String workDepict;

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
