/*
 * Carries one approver entry for a workflow node: the school, the flow number wfNo, the node
 * number, and the campus, department and post, each as an ID with its name, plus delete and audit
 * fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

public class TSchWaActApprover implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 学校ID
     */
    public String schId;

    /**
     * 流程序号
     */
    public String wfNo;

    /**
     * 节点号
     */
    public Integer nodeId;

    /**
     * 在校区ID
     */
    public String inSchId;

    /**
     * 在校区名称
     */
    public String inSchNm;

    /**
     * 部署ID
     */
    public String deptId;

    /**
     * 部署名称
     */
    public String deptNm;

    /**
     * 职位ID
     */
    public String postId;

    /**
     * 职位名称
     */
    public String postNm;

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
