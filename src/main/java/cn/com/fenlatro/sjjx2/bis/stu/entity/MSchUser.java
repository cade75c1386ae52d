/*
 * Serializable profile of one user within a school. It holds school and user IDs plus an in-school
 * ID, name, password, and personal and contact details. It also has avatar paths in small, medium
 * and original sizes beside photoPath, an app token key, the last password-change date, several
 * 0/1 marker flags and a first-login marker. The audit fields sit before delFlg, in a different
 * order from most entities in this package.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import java.io.Serializable;

/**
 * No field is transient, so password, identity and appTokenKey are all written whenever an
 * instance is serialized.
 */
public class MSchUser implements Serializable {
    /**
     * The 0/1 flags here use "1" for deleted, female, left school, modified or public, but every
     * flag starts as null, not "0", until assigned.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 说明：学校ID
     */
    public String schId;

    /**
     * 说明：用户ID
     */
    public String userId;

    /**
     * 说明：校内ID
     */
    public String inSchId;
    
    /**
     * 说明：用户名称
     */
    public String name;

    /**
     * 说明：用户密码
     */
    public String password;

    /**
     * 说明：出生日期
     */
    public String birthday;

    /**
     * 说明：创建日期
     */
    public String createDt;

    /**
     * 说明：创建者ID
     */
    public String createrId;

    /**
     * 说明：更新日期
     */
    public String updateDt;

    /**
     * 说明：更新者ID
     */
    public String updaterId;

    /**
     * 说明：删除标记（0表示有效 1表示被删除）
     */
    public String delFlg;

    /**
     * 说明：民族
     */
    public String nation;

    /**
     * 说明：政治面貌
     */
    public String politicalStatus;

    /**
     * 说明：身份证号
     */
    public String identity;

    /**
     * 说明：性别（0表示男，1表示女）
     */
    public String sexKind;

    /**
     * 说明：简介
     */
    public String profile;

    /**
     * 说明：是否离校区分（0表示不是，1表示是）
     */
    public String leftSchFlg;

    /**
     * 说明：证件
     */
    public String certificateId;

    /**
     * 说明：住所地址
     */
    public String homeAddr;

    /**
     * 说明：邮政编码
     */
    public String zipCd;

    /**
     * 说明：联系电话
     */
    public String phoneNo;

    /**
     * 说明：头像文件保存路径
     */
    public String photoPath;

    /**
     * 说明：APP令牌密钥
     */
    public String appTokenKey;

    /**
     * 说明：修改密码日期
     */
    public String modifyPwDt;

    /**
     * 说明：基本信息是否修改(0表示未修改，1表示修改)
     */
    public String baseInfoUpdedFlg;

    /**
     * 说明：是否公开地址(0表示不公开，1表示公开)
     */
    public String addrOpenFlg;

    /**
     * 说明：是否公开电话(0表示不公开，1表示公开)
     */
    public String openPhoneNoFlg;

    /*** 说明：小头像保存路径**/
    public String photoPathS;

    /*** 说明：中头像保存路径**/
    public String photoPathM;

    /*** 说明：原头像保存路径**/
    public String photoPathSrc;

    /**
     * 说明：初次登录标记
     */
    public String firstLoginFlg;

}
