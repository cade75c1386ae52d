/*
 * Constants for the AC001x login screens: JSON and intent key names, a device-type code and a
 * nested group of intent values.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.modules;

/**
 * *说明：AC001x学生constants的定义
 *
 */
public interface AC001xConst {

    String SECURITY_CODE_HINT = "秒后重新获取";
    String SCH_URL = "schUrl";
    String PRG_ID = "wc0010";
    String WEEK_CNT = "weeklyCnt";
    String MONTHLY_CNT = "monthlyCnt";
    String DAILY_CNT = "dailyCnt";

    String PWD = "pwd";
    String DEVICE_TYPE_MOBILE = "02";
    String SCH_NM = "schNm";
    String APP_LOGO_PATH = "appLogoPath";

    String SER_CON_FLG = "2";

    String ABOUT_FLG = "AboutFlg";
    /** 邮箱校验 */
    String EMAIL_AUTH_FLG = "eMailAuthFlg";

    /**
     * INTENT_KEY_SCH_URL repeats the outer SCH_URL value "schUrl"; the other three are values
     * rather than keys, and no two of them are equal.
     */
    interface IntentKey {
        String INTENT_KEY_SCH_URL = "schUrl";
        /** 从学校列表返回 */
        String INTENT_KEY_SCH_LIST = "0001";
        /** 自动登录 */
        String INTENT_KEY_AUTO_LOGIN = "1";
        /** 非自动登录 */
        String INTENT_KEY_FROM_LOGIN = "2";
    }

    interface StartActivityForResult {
    }

}
