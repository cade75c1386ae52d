package cn.com.fenlatro.sjjx2.bis.stu.constants.modules;

/**
 * *说明：AC007x constants的定义
 */
public interface AC007xConst {

    /** 系统课程 */
    String PRG_ID = "wc0070";
    /**  AC0041 date */
    String DATE = "date";
    /**  月报 */
    String MONTHLY = "月报";
    /**  周记 */
    String WEEKLY = "周记";
    /**  日志 */
    String DAILY = "日志";
    /**  日志内容 */
    String REPORT_CONTNET = "reprotContent";
    /**  日志type */
    String REPORT_TYPE = "reprotType";
    /**  日志时间 */
    String RPT_DATE = "rptDate";
    /**  开始时间 */
    String BEGIN_TIME = "beginTime";
    /**  结束时间 */
    String END_TIME = "endTime";
    /**  周 */
    String WEEK = "周";
    /**  下拉框键值 */
    String SPINNER_WEEK = "spinnerWeek";
    /**  第 */
    String MANY = "第";
    /***日志 */
    String PRC_KBN_DAY = "1";
    /***周记 */
    String PRC_KBN_WEEK = "2";
    /***月记 */
    String PRC_KBN_MONTH = "3";
    /**  月份*/
    String PRC_MONTH = "prcMonth";
    /**  from work plan of department select */
    String WS0040_INTENT_KEY = "bundle";
    /**  from work plan of department select   to ws0040*/
    String WS0040_BUNDLE_KEY = "prcKbn";

    /**
     * onActivityResult request code for ac0070
     */
    interface StartActivityForResult {
        /** 日志新增 */
        int DAILY_CODE = 5;
        /** 周记新增*/
        int WEEK_CODE = 6;
        /** 月报新增*/
        int MONTHLY_CODE = 7;

    }

    /**
     * Empty. The module's intent keys are plain constants above: "bundle" carries the Bundle and
     * "prcKbn" inside it holds PRC_KBN_* ("1" daily, "2" weekly, "3" monthly).
     */
    interface IntentKey {

    }
}
