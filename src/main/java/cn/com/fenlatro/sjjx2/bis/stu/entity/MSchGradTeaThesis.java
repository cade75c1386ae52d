/*
 * Serializable record of one thesis topic offered by a teacher in a school year, tagged with a
 * major and a research area. It also records the adoption outcome: whether the topic was adopted,
 * by whom, when, and the reason if it was not. A remark, a delete flag and audit fields close it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * The adoption fields are separate from teaId/teaNm, so one object holds both the proposing
 * teacher and the deciding one.
 */
public class MSchGradTeaThesis implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：论文ID
     */
    public String thesisId;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：学年ID
     */
    public String schYearId;

    /**
     * 说明：老师ID
     */
    public String teaId;

    /**
     * 说明：老师名称
     */
    public String teaNm;

    /**
     * 说明：大专业ID
     */
    public String majorId;

    /**
     * 说明：大专业名称
     */
    public String majorNm;

    /**
     * 说明：研究领域
     */
    public String reseArea;

    /**
     * 说明：论文题目
     */
    public String thesisNm;

    /**
     * 说明：是否采纳
     */
    public String adoptFlg;

    /**
     * 说明：采纳人id
     */
    public String adoptTeaId;

    /**
     * 说明：采纳人名称
     */
    public String adoptTeaNm;

    /**
     * 说明 采纳日期
     */
    public String adoptDt;

    /**
     * 说明 不采纳理由
     */
    public String disadoptReason;

    /**
     * 说明：备注
     */
    public String remark;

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
