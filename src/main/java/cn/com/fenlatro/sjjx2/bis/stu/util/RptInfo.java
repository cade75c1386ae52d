/*
 * Holds one report draft for RptDBUtil. The four key fields are set only by the constructors and
 * have no setters, so a draft's identity stays fixed. The two-argument constructor leaves kind and
 * date null, which RptDBUtil.getInfos reads as all of a student's drafts. The remaining fields are
 * plain content set after construction.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的报告草稿（日志、周记、月报）
 * 以学校ID、学号、报告区分、报告日期（日志的日期、周记的周、月报的月）确定一条草稿。
 */
public class RptInfo {
    /** 学校ID */
    private String schId;

    /** 学号 */
    private String inSchId;

    /** 报告区分（"1"：日志，"2"：周记，"3"：月报） */
    private String rptKbn;

    /** 报告日期（日志的日期、周记的周、月报的月） */
    private String rptDetail;

    /** 报告内容 */
    private String rptContent;

    /** 附件（图片、视频）的本地路径 */
    private List<String> pathList = new ArrayList<String>();

    /** 周记的开始日期 */
    private String beginDate;

    /** 周记的结束日期 */
    private String endDate;

    /** 是否含有视频（"1"：含有） */
    private String hasVideoKbn;

    /**
     * 查询某学生的全部草稿用
     *
     * @param schId 学校ID
     * @param inSchId 学号
     */
    public RptInfo(String schId, String inSchId) {
        this.schId = schId;
        this.inSchId = inSchId;
    }

    /**
     * 指定一条草稿用
     *
     * @param schId 学校ID
     * @param inSchId 学号
     * @param rptKbn 报告区分
     * @param rptDetail 报告日期
     */
    public RptInfo(String schId, String inSchId, String rptKbn, String rptDetail) {
        this.schId = schId;
        this.inSchId = inSchId;
        this.rptKbn = rptKbn;
        this.rptDetail = rptDetail;
    }

    public String getSchId() {
        return schId;
    }

    public String getInSchId() {
        return inSchId;
    }

    public String getRptKbn() {
        return rptKbn;
    }

    public String getRptDetail() {
        return rptDetail;
    }

    public String getRptContent() {
        return rptContent;
    }

    public void setRptContent(String rptContent) {
        this.rptContent = rptContent;
    }

    public List<String> getPathList() {
        // Returns the list itself, not a copy, so adding to it changes the draft. It starts empty,
        // so it stays non-null unless setFilePaths(null) is called.
        return pathList;
    }

    public void setFilePaths(List<String> filePaths) {
        // Replaces the list that getPathList returns; RptDBUtil passes a fresh list split from the
        // stored column.
        this.pathList = filePaths;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHasVideoKbn() {
        return hasVideoKbn;
    }

    public void setHasVideoKbn(String hasVideoKbn) {
        this.hasVideoKbn = hasVideoKbn;
    }
}
