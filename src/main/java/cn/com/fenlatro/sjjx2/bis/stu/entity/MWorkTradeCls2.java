/*
 * Serializable record of one second-level job category that names its parent through wtCls1Id,
 * alongside its own ID, name, delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * 说明：职位小类
 *
 */
public class MWorkTradeCls2 implements Serializable {
    /**
     * wtCls1Id is a String, the same type as MWorkTradeCls1.wtCls1Id, so values compare directly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 说明：职位大类ID
     */
    public String wtCls1Id;

    /**
     * 说明：职位小类ID
     */
    public String wtCls2Id;

    /**
     * 说明：职位小类名称
     */
    public String wtCls2Nm;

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
