/*
 * Key names for the login request and response JSON, including account, password, school and
 * device fields. UD_ID is the uppercase "UDID", while AT004xConst.UDID is "udId", so the two keys
 * cannot be swapped.
 */
package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>
 * 登陆画面json规则
 * </p>
 */
public interface WC0010JsonKey {

    /** Ｒｅｓｐｏｎｓｅのキーワード 家长登陆学生*/
    String EMP_ID = "empId";

    String IN_SCH_ID = "inSchId";

    /**
     * IDENTITY begins with a capital letter ("Identity"); key lookups are case-sensitive.
     */
    String IDENTITY = "Identity";

    String APP_LOGO_PATH = "appLogoPath";

    String INDEX_FLG = "indexFlg";

    String CLASS_ID = "classId";

    // 用户角色
    String USER_FLG = "userFlg";

    String USER_ID = "userId";

    String CMP_ID = "cmpId";

    String MOBILE_PHONE_NO = "mobilePhoneNo";

    /** Ｒｅｑｕｅｓｔのキーワード */
    // 用户ID(账号)
    String UD_ID = "UDID";

    String PASSWORD = "password";

    // 学校Id
    String SCH_ID = "schId";

    // 登录设备机器码
    String LOGIN_DEVICE_NO = "loginDeviceNo";

    // 登录设备类型
    String LOGIN_DEVICE_TYPE = "loginDeviceType";

    // 登录OS
    String LOGIN_OS = "loginOs";

    // 自动登录标志
    String AUTO_LOGIN_FLG = "autoLoginFlg";

    // 学校名称
    String SCH_NM = "schNm";
}
