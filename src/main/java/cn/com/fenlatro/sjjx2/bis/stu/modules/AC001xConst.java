/*
 * Collects the constants for the wc0010 screen: map keys such as pwd, schNm and dailyCnt, a mobile
 * device code, and hint text that follows a count of seconds. IntentKey groups the values passed
 * to other screens. ABOUT_FLG and SER_CON_FLG repeat names and values from AC008xConst.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 * Every field is implicitly public static final and a compile-time constant, so code using it gets
 * the value copied in and must be recompiled after a change.
 */
public interface AC001xConst {
	
	/** 程序ID*/
	static final String PRG_ID = "wc0010";
	/** 设备类型：移动设备*/
    static final String DEVICE_TYPE_MOBILE = "02";
    /** 平台服务联络区分2：平台与服务器连接异常*/
    static final String SER_CON_FLG = "2";
	/** 密码*/
    static final String PWD = "pwd";
    /** 学校名*/
    static final String SCH_NM = "schNm";
    /** 关于标志*/
    static final String ABOUT_FLG = "AboutFlg";
    /** app_Logo_path*/
    static final String APP_LOGO_PATH = "appLogoPath";
    /** 每日推送最大量*/
    static final String DAILY_CNT = "dailyCnt";
    /** 指定时间推送最大量*/
    static final String WEEK_CNT = "weeklyCnt";
    /** 指定日期推送最大量*/
    static final String MONTHLY_CNT = "monthlyCnt";
    /** 邮箱认证标志*/
    static final String EMAIL_AUTH_FLG = "eMailAuthFlg";
    /** 提示语*/
    static final String SECURITY_CODE_HINT = "秒后重新获取";
	/** intent键值*/
	interface IntentKey {
		/** 跳转到WS0010：自动跳转   */
		static final String INTENT_KEY_AUTO_LOGIN = "1";
		/** 跳转到WS0010：登录界面回调  */
		static final String INTENT_KEY_FROM_LOGIN = "2";
		/** 跳转到WC0070：选择学校   */
		static final String INTENT_KEY_SCH_LIST = "0001";
		/** 跳转到AC0021：选择学校后续界面   */
		static final String INTENT_KEY_SCH_URL = "schUrl"; 
	}
	/** 跳转到其他页面  */
	interface StartActivityForResult {
	}
}
