/*
 * Serializable key/value record for an external service, identified by a system ID, a sub-system
 * code and a device type. Fifteen value slots, value1 to value15, pair by position with fifteen
 * name slots, attrNm1 to attrNm15, so attrNm3 describes what value3 holds. A delete flag and audit
 * fields follow.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * The pairs are separate fields, not arrays or a map, so code that walks them must name each field
 * or use reflection. A sixteenth attribute needs two new fields, and unused slots stay null.
 */
public class MThirdServiceKeyInfo implements Serializable  {
    /**
     * Pinned to 1L, so adding more value/name pairs leaves older serialized objects readable, with
     * the new slots null after reading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 说明：系统ID
     */
    public String  uniqueId;

    /**
     * 说明：子系统CODE
     */
    public String  subCd;

    /**
     * 说明：设备类型
     */
    public String  deviceType;

    /**
     * 说明：属性值1
     */
    public String  value1;

    /**
     * 说明：属性值2
     */
    public String  value2;

    /**
     * 说明：属性值3
     */
    public String  value3;

    /**
     * 说明：属性值4
     */
    public String  value4;

    /**
     * 说明：属性值5
     */
    public String  value5;

    /**
     * 说明：属性值6
     */
    public String  value6;

    /**
     * 说明：属性值7
     */
    public String  value7;

    /**
     * 说明：属性值8
     */
    public String  value8;

    /**
     * 说明：属性值9
     */
    public String  value9;

    /**
     * 说明：属性值10
     */
    public String  value10;

    /**
     * 说明：属性值11
     */
    public String  value11;

    /**
     * 说明：属性值12
     */
    public String  value12;

    /**
     * 说明：属性值13
     */
    public String  value13;

    /**
     * 说明：属性值14
     */
    public String  value14;

    /**
     * 说明：属性值15
     */
    public String  value15;

    /**
     * 说明：属性名称1
     */
    public String  attrNm1;

    /**
     * 说明：属性名称2
     */
    public String  attrNm2;

    /**
     * 说明：属性名称3
     */
    public String  attrNm3;

    /**
     * 说明：属性名称4
     */
    public String  attrNm4;

    /**
     * 说明：属性名称5
     */
    public String  attrNm5;

    /**
     * 说明：属性名称6
     */
    public String  attrNm6;

    /**
     * 说明：属性名称7
     */
    public String  attrNm7;

    /**
     * 说明：属性名称8
     */
    public String  attrNm8;

    /**
     * 说明：属性名称9
     */
    public String  attrNm9;

    /**
     * 说明：属性名称10
     */
    public String  attrNm10;

    /**
     * 说明：属性名称11
     */
    public String  attrNm11;

    /**
     * 说明：属性名称12
     */
    public String  attrNm12;

    /**
     * 说明：属性名称13
     */
    public String  attrNm13;

    /**
     * 说明：属性名称14
     */
    public String  attrNm14;

    /**
     * 说明：属性名称15
     */
    public String  attrNm15;

    /**
     * 说明：删除标记
     */
    public String  delFlg;

    /**
     * 说明：创建者ID
     */
    public String  createrId;

    /**
     * 说明：创建日期
     */
    public String  createDt;

    /**
     * 说明：更新者ID
     */
    public String  updaterId;

    /**
     * 说明：更新日期
     */
    public String  updateDt;
}
