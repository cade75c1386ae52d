/*
 * Serializable link row assigning one course to one class within a school, with a delete flag and
 * audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * With a single classId per row, a course taught to several classes needs one instance per class.
 */
public class TSchCourseClass implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：课程ID
     */
    public String courseId;

    /**
     * 说明：所属班级
     */
    public String classId;

    /**
     * 说明：学校ID
     */
    public String schId;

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
