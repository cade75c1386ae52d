package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 * AS modules Constant
 *
 */
public interface AS005xConst {
    // 代码
    public static final String PRG_ID = "ws0050";

    /**
     * These map keys are case-sensitive, so the values must match exactly.
     */
    String SCH_ID = "schId";
    // 老师姓名
    String TEA_NM = "teaNm";
    // 该公司的教师角色id
    String TEA_ROLE_ID = "teaRoleId";
    // 企业ID
    String CMP_ID = "cmpId";
    // Qq
    String QQ_Id = "qqId";
    // 电话号
    String MOBILE_NO = "mobileNo";
    /**
     * The key ends in uppercase "M", and it must match exactly.
     */
    String PHOTOPATH_M = "photoPathM";
    // 老师id
    String TEA_ID = "teaId";
    // 性别
    String GENDER = "gender";
    // 微信id
    String WE_CHAT_ID = "wechatId";
}
