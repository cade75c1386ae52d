/*
 * Serializable record of one course in a school. It holds the course ID, an inSchId, the name, an
 * attribute category, a cover image path, and a teacher name kept in the field called name. The
 * rest are the introduction, arrangement, reference site, a featured-course flag, a status
 * category, a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * courseAttrCtg and courseStatusCtg are String codes, so they are compared as the text "1", "2" or
 * "3", not as numbers.
 */
public class TSchCourse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：课程ID
     */
    public String courseId;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 入校用户ID
     */
    public String inSchId;

    /**
     * 说明：课程名称
     */
    public String courseNm;

    /**
     * 说明：课程属性分类(1：重点课程，2：通识课程，3：拓展课程)
     */
    public String courseAttrCtg;

    /**
     * 说明：课程封面
     */
    public String coverImgPath;

    /**
     * 说明：老师名称
     */
    public String name;

    /**
     * 说明：课程介绍
     */
    public String courseIntro;

    /**
     * 说明：课程安排
     */
    public String courseSurvey;
    /**
     * 说明：参考网站
     */
    public String referWebsite;

    /**
     * 说明：精品课程标记
     */
    public String niceCourseFlg;

    /**
     * 说明：删除标记
     */
    public String delFlg;

    /**
     * 说明：课程状态(1：已保存，2：未保存)
     */
    public String courseStatusCtg;

    /**
     * 说明：创建者id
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
