/*
 * Holds the constants for the wc0070 daily, weekly and monthly report screens. prcKbn codes "1" to
 * "3" pick the report kind, and extra keys carry its time range, month, date, week and text. The
 * three request codes follow the same day, week, month order.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 * 周日月小结画面常量类
 * 
 * 
 */
public interface AC007xConst {
	//程序ID
	static final String PRG_ID = "wc0070";
	//处理区分1:日志
	public static final String PRC_KBN_DAY = "1";
	//处理区分2:周记
	public static final String PRC_KBN_WEEK = "2";
	//处理区分3:月小结
	public static final String PRC_KBN_MONTH = "3";

	//传进ws0040的bundle的key
	static final String WS0040_BUNDLE_KEY = "prcKbn";
	//传进ws0040的intent的key
	static final String WS0040_INTENT_KEY = "bundle";
	
	/** 周报值 */
	static final String WEEKLY = "周记";
	 /** 日志值 */
	static final String DAILY = "日志";
	 /** 月报值 */
	static final String MONTHLY = "月报";
	 /** 第 */
	static final String MANY = "第";
	 /** 周 */
	static final String WEEK = "周";
	/** intent键值：开始时间*/
	static final String BEGIN_TIME = "beginTime";
	/** intent键值：结束时间*/
	static final String END_TIME = "endTime";
	/** intent键值：处理月份*/
	static final String PRC_MONTH = "prcMonth";
	/** intent键值：输入的内容*/
	static final String REPORT_CONTNET = "reprotContent";
	/** intent键值：报告类型*/
	static final String REPORT_TYPE = "reprotType";
	/** intent键值：日期*/
	static final String DATE = "date";
	/** intent键值：周*/
	static final String SPINNER_WEEK = "spinnerWeek";
	/** intent键值：日期*/
	static final String RPT_DATE = "rptDate";
	
	/**
	 * Empty; this screen's extra keys are top-level fields (BEGIN_TIME to RPT_DATE), so
	 * implementing classes reach them without qualifying.
	 */
	interface IntentKey {

	}

	/**
	 * The request codes are 5, 6 and 7, which do not collide with codes 1 to 3 used by other
	 * screens in this package.
	 */
	interface StartActivityForResult {
		/**
		 * Weekly report screen; 6 sits between DAILY_CODE 5 and MONTHLY_CODE 7.
		 */
		static final int WEEK_CODE = 6;
		/**
		 * Monthly report screen.
		 */
		static final int MONTHLY_CODE = 7;
		/**
		 * Daily report screen.
		 */
		static final int DAILY_CODE = 5;
	}
}
