/*
 * Holds the JSON key names for WC0010 login and user-identity requests and responses, as
 * compile-time String constants.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.json_key;

/**
 * *说明：WC0010学生request或response的json键值定义
 *
 */
public interface WC0010JsonKey {
    String MSG = "msg";
    String BIZ_ID = "bizId";
    /**
     * Same "cmpId" value as AT004xConst.CMP_ID.
     */
    String CMP_ID = "cmpId";

    String LOGIN_DEVICE_TYPE = "loginDeviceType";
    String LOGIN_OS = "loginOs";
    String LOGIN_DEVICE_NO = "loginDeviceNo";

    String SMS_CD = "smsCd";
    String USER_ID = "userId";
    String USER_FLG = "userFlg";
    /**密码*/
    String PASSWORD = "password";
    /**自动登录标志*/
    String AUTO_LOGIN_FLG = "autoLoginFlg";
    String IN_SCH_ID = "inSchId";
    String SCH_ID = "schId";
    String CLASS_ID = "classId";
    String SCH_NM = "schNm";
    /**指示字段 用来表示通知【1】与评论【0】（也用来表示实习【0】与岗位实习【1】的是否）其他界面需要知道学生或老师的登录指示类型*/
    String INDEX_FLG = "indexFlg";
    String MOBILE_PHONE_NO = "mobilePhoneNo";
    String APP_LOGO_PATH = "appLogoPath";
    /**
     * UD_ID and IDENTITY have values that begin with upper case, "UDID" and "Identity", so a
     * lookup must match that exact spelling.
     */
    String UD_ID = "UDID";
    String IDENTITY = "Identity";
    String EMP_ID = "empId";

}
