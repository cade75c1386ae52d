/*
 * Serializable definition of one approval flow for a school: its ID, type, name, archive mode and
 * remark, with a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * autoArchiveFlg is a String code, so it is compared with "0" or "1" as text rather than used as a
 * boolean.
 */
public class MSchFlow implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：流程ID
     */
    public String flowId;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：流程类型
     */
    public String flowType;

    /**
     * 说明：审批流程名称
     */
    public String flowNm;

    /**
     * 说明：自动归档标记(0：部门领导点审批完后 即归档，1：审批完 由学校人员自行归档)
     */
    public String autoArchiveFlg;

    /**
     * 说明：备注
     */
    public String remark;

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
