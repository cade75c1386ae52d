/*
 * Tracks a student's graduation-project state for one school year. It records whether the student
 * is group leader or member and the current process category. Two more flags record whether the
 * task sheet has been issued and whether the stage reports have been composed. Delete and audit
 * fields follow.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

public class TSchGradStatTrack implements Serializable {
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
     * 是否属于组长标志
     */
    public String isGradGrpLeader;

    /**
     * 是否属于组员标志
     */
    public String isGradGrpMember;

    /**
     * 毕设过程
     */
    public String gradProcessCtg;

    /**
     * 任务书是否已发行
     */
    public String taskNeedSendFlg;

    /**
     * 开题/中检/论文/答辩报告是否已生成
     */
    public String reportNeedComposeFlg;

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
