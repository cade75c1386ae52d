/*
 * Serializable record of one response posted in a circle: numeric response and circle IDs, and the
 * poster's in-school ID, name, department, major and class. It also holds the response text and
 * rating counters, with a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * respId, circleId, revPoint, revGoodTimes and upvote are Integer, so an unset one is null and
 * needs a check before arithmetic.
 */
public class TCircleResp implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：问答ID
     */
    public Integer respId;

    /**
     * 说明：校方ID(学校ID)
     */
    public String schId;

    /**
     * 说明：圈子ID
     */
    public Integer circleId;

    /**
     * 说明：用户ID
     */
    public String inSchId;

    /**
     * 说明：用户名称
     */
    public String userNm;

    /**
     * 说明：部门
     */
    public String deptId;

    /**
     * 说明：专业群
     */
    public String majorId;

    /**
     * 说明:班级
     */
    public String classId;

    /**
     * 说明：回复内容
     */
    public String respContent;

    /**
     * 说明：评价分数
     */
    public Integer revPoint;

    /**
     * 说明：好评次数
     */
    public Integer revGoodTimes;

    /**
     * 说明：赞成
     */
    public Integer upvote;

    /**
     * 说明：删除标志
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
