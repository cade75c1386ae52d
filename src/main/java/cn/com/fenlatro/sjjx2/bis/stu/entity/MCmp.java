/*
 * Serializable record of one company: its identifiers and password, full and short names, and four
 * classification codes. It also holds an address, with province and city each stored as an ID plus
 * a display name, contact numbers, profile text, a home page, a delete flag and audit fields. Each
 * instance field is a public String, so a new instance holds null throughout until a caller
 * assigns values.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * provinceId/provinceNm and cityId/cityNm are independent fields, and nothing in this class keeps
 * a name in step with its ID.
 */
public class MCmp implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说明：企业ID
     */
    public String cmpId;

    /**
     * 说明：机构码
     */
    public String orgCd;

    /**
     * 说明：密码
     */
    public String password;

    /**
     * 说明：企业名称
     */
    public String cmpNm;

    /**
     * 说明：企业简称
     */
    public String cmpNmS;

    /**
     * 说明：企业邮箱
     */
    public String EMail;

    /**
     * 说明：行业分类：行业
     */
    public String industryCtg;

    /**
     * 说明：业务主管单位分类：企业所有制
     */
    public String stemFromCtg;

    /**
     * 说明：规模分类：企业规模
     */
    public String cmpScaleCtg;

    /**
     * 说明：企业类型（所有制类型）
     */
    public String cmpKindCtg;

    /**
     * 说明：企业地址
     */
    public String address;

    /**
     * 说明：所在地省级行政区划ID
     */
    public String provinceId;

    /**
     * 说明：所在地省级行政区划名称
     */
    public String provinceNm;

    /**
     * 说明：所在地城市行政区划ID
     */
    public String cityId;

    /**
     * 说明：所在地城市行政区划名称
     */
    public String cityNm;

    /**
     * 说明：企业邮政编码
     */
    public String zipCode;

    /**
     * 说明：企业简介
     */
    public String profile;

    /**
     * 说明：单位电话
     */
    public String phoneNo;

    /**
     * 说明：联系人
     */
    public String contactPerson;

    /**
     * 说明：联系手机号码
     */
    public String contactMobileNo;

    /**
     * 说明：传真电话
     */
    public String faxNo;

    /**
     * 说明：公司主页
     */
    public String homepage;

    /**
     * 说明：标识位
     */
    public String delFlg;

    /**
     * 说明：CREATER_ID
     */
    public String createrId;

    /**
     * 说明：CREATE_DT
     */
    public String createDt;

    /**
     * 说明：UPDATER_ID
     */
    public String updaterId;

    /**
     * 说明：UPDATE_DT
     */
    public String updateDt;
}
