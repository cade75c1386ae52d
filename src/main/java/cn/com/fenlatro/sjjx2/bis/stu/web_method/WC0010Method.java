/*
 * Lists string names for login, school setup, password recovery and reset, and internship-period
 * checks. These are compile-time constants, so their values are copied into calling classes, and
 * changing one means recompiling those callers.
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

public interface WC0010Method {

    /** 学生登陆 */
    public static final String LOGIN_BY_STU = "loginByStu";

    /** 学校老师登陆 */
    public static final String LOGIN_BY_SCH_TEA = "loginBySchTea";

    /** 学校数据初始化 */
    public static final String INIT_SCH = "initSch";

    /** 忘记密码 */
    public static final String VALIDATE_PW_EMAIL = "validatePwEmail";

    /** 验证码 */
    public static final String GET_SMS_CODE = "findPwd";

    /** 设置新密码 */
    public static final String SET_NEW_PASSWORD = "setNewPassword";

    /** 校验该实习阶段是否提交报告  */
    public static final String NOT_SUB_RPT = "notSubRpt";
    
    /** 实习阶段 */
    public static final String GET_PRC_PERIOD_ID = "getPrcPeriodId";
    
}
