/*
 * Serializable record of one training room in a school: its ID, name, floor area, owning
 * department, location and managing teacher. The department and the teacher are each kept as an ID
 * plus a name, followed by a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 说明：学校-实训室.
 *
 */
public class MSchTraRoom implements Serializable {
    /**
     * acreage is a BigDecimal, so compare areas with compareTo; equals also checks scale and
     * treats 50.0 and 50.00 as different.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：实训室ID
     */
    public String traRoomId;

    /**
     * 说明：实训室名称
     */
    public String traRoomNm;

    /**
     * 说明：实训室面积
     */
    public BigDecimal acreage;

    /**
     * 说明：所在部门ID
     */
    public String deptId;

    /**
     * 说明：所在部门名称
     */
    public String deptNm;

    /**
     * 说明：所在地点
     */
    public String place;

    /**
     * 说明：负责人ID(主管老师）
     */
    public String mngTeaId;

    /**
     * 说明：负责人名称
     */
    public String mngTeaNm;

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
