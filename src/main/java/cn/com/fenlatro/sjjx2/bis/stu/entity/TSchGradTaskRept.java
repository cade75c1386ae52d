/*
 * Carries one numbered report submitted by a student for a school year and the adviser's review of
 * it. The fields match TSchGradReview except for the added rptRemark, which holds the student's
 * note on the report.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * The rpt fields describe the submission and the rev fields the review file and remark; finalFlg
 * and newDataFlg are String flags, and teaNm and stuNm are display names beside the IDs.
 */
public class TSchGradTaskRept implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 学校ID
     */
    public String schId;

    /**
     * 学生ID
     */
    public String stuId;

    /**
     * 学年ID
     */
    public String schYearId;

    /**
     * 序号
     */
    public Integer seqNo;

    /**
     * 提交日期
     */
    public String rptDt;

    /**
     * 报告档名
     */
    public String rptFileNm;

    /**
     * 报告储存路径
     */
    public String rptFilePath;

    /**
     * 报告备注
     */
    public String rptRemark;

    /**
     * 指导老师ID
     */
    public String teaId;

    /**
     * 审阅日期
     */
    public String revDt;

    /**
     * 审阅档名
     */
    public String revFileNm;

    /**
     * 审阅储存路径
     */
    public String revFilePath;

    /**
     * 审阅说明
     */
    public String revRemark;

    /**
     * 最終捴数
     */
    public String finalFlg;

    /**
     * 新数据标志
     */
    public String newDataFlg;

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

    /**
     * 带出数据
     */
    public String teaNm;

    /**
     * 带出数据
     */
    public String stuNm;

}
