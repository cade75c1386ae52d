package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>
 * 实习注册 json规则
 * </p>
 */
public interface WS0070JsonKey {

    //Ｒｅｓｐｏｎｓｅｂキーワード

    // 写邮箱原JSON
    String EMAILS = "emails";

    // 电话
    String TELEPHONE = "telephone";

    // 传真
    String FAX_NUMBER = "faxnumber";

    // 联系人
    String CONTACT_NM = "contactNm";

    // 联系人手机
    String CONTACT_MOBILE = "contactMobile";

    // 备注
    String NOTE = "note";

    // 待办类型
    String PLAN_CTG = "planCtg";

    // 学生ID
    String STUID = "stuId";

    // 待办id
    String PLAN_ID = "planId";

    //附带文件
    String FILE_LIST = "fileList";

    // 文件类型
    String FILE_TYPE = "fileType";
    /** Request define */

    // 保留地址标志
    String KEEP_ADDR_FLG = "keepAddrFlg";
    // 就业录入的JSON
    // 变更理由
    String CHG_REASON = "chgReason";

    // 企业ID
    String CMP_ID = "cmpId";

    // 省ID
    String PROVINCE_ID = "provinceId";

    // 省
    String PROVINCE = "province";

    /**
     * CITY is the plain city key and CITY_ID below is its id, mirroring PROVINCE and PROVINCE_ID.
     */
    String CITY = "city";

    /**
     * Change category, sent with CHG_REASON above.
     */
    String CHG_CTG = "chgCtg";
    // 城市ID
    String CITY_ID = "cityId";

    /**
     * Some values below are snake_case (apply_dt, quit_reson_description, quit_dt) while most are
     * camelCase. The literal string is the key, so respelling one changes which field is read or
     * written.
     */
    String EMP_ID_CARD = "empIdCard";

    // 行业ID
    String TRADE_CLS1_ID = "tradeCls1Id";

    // 行业名称
    String TRADE_CLS1_NM = "tradeCls1Nm";

    // 行业小类ID
    String TRADE_CLS2_ID = "tradeCls2Id";

    // 行业小类名称
    String TRADE_CLS2_NM = "tradeCls2Nm";

    // 基地岗位
    String PRC_STATION = "prcStation";

    // 基地部门
    String PRC_DEPT = "prcDept";

    // 开始时间
    String PRC_START_DATE = "prcStartDate";

    // 结束日期
    String PRC_END_DATE = "prcEndDate";

    // 实际结束日期
    String PRC_REAL_END_DATE = "schePrcRealEndDate";

    // 学生姓名
    String STU_NM = "stuNm";

    // 姓名
    String EMP_NM = "empNm";

    // 联系电话
    String EMP_MOBILE = "empMobile";

    // 职位
    String EMP_POSITION = "empPosition";

    // 邮箱
    String EMP_EMAIL = "empEmail";

    // 申请时间
    String APPLY_DT = "apply_dt";

    // 申请类型名称
    String CONCTG = "conCtg";

    // 离职原因id
    String QUIT_RESON_ID = "quitResonId";

    // 离职原因描述
    String QUIT_RESON_DESCRIPTION = "quit_reson_description";

    // 离职时间
    String QUIT_DT = "quit_dt";

    // 招聘途径
    String RECRUIT_WAY_CTG = "recruitWayCtg";

    // 企业种类id
    String CMPKINDCTG = "cmpKindCtg";

    // 企业规模id
    String CMPSCALECTG = "cmpScaleCtg";

    // 隶属行业ID
    String INDUSTRYCTG = "industryCtg";

    // 企业地址
    String CMP_ADDR = "cmpAddr";

    // 企业名称
    String CMP_NM = "cmpNm";
}
