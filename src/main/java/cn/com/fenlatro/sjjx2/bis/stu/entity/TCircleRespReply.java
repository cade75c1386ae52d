/*
 * Serializable record of one reply beneath a circle response, linked to it by respId and to the
 * circle by circleId. It also holds the replier's in-school ID, name, department, major and class,
 * the reply text, a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * respId and circleId are Integer, the same types TCircleResp uses, so values copy across without
 * conversion.
 */
public class TCircleRespReply implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * 说明：回复ID
     */
    public Integer replyId;

    /**
     * 说明：校方ID(学校ID)
     */
    public String schId;

    /**
     * 说明：问答ID
     */
    public Integer respId;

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
     *  说明：专业群 
     */
    public String majorId;
    
    /**
     * 说明:班级
     */
    public String classId;
    
    /**
     * 说明：回复内容
     */
    public String replyContent;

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
