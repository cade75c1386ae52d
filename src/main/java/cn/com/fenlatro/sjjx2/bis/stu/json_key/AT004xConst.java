/*
 * Shared constants for the student app: dialog button labels, string keys used in bundles, intents
 * and JSON, flag and filter values, and integer request codes. Because this is an interface, every
 * field is implicitly public static final, so callers use AT004xConst.NAME or implement the
 * interface. Some keys carry the same text under different names, such as CREAT_DT and CREATE_DT,
 * both "createDt". Some keys also differ from keys in other key interfaces only by letter case.
 */
package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>
 * json规则
 * </p>
 */
public interface AT004xConst {
    // 定义弹出框确定,取消
    /** 确定 */
    String OK = "确认";
    /** 取消 */
    String CANCLE = "取消";
    /** 不同意 */
    String DISADOPT = "不同意";
    /**
     * ON and OFF are the strings "1" and "0", so they must be compared with equals, not as
     * numbers.
     */
    String ON = "1";
    String OFF = "0";
    String DATE_FLAG = "dateflag";
    String TIME_FLAG = "timeflag";
    String WORK_FlAG = "workflag";
    String PATH = "path";
    String CLASS_NM = "classNm";
    String MAJOR_NM = "majorNm";
    String RPT_ID = "rptId";
    String RPT_DAY = "rptDay";
    String NAME = "name";


    /**
     * The nested IntentKey interface groups the term date keys; reference them as
     * AT004xConst.IntentKey.TERM_BEGIN_DATE.
     */
    interface IntentKey {
        String TERM_BEGIN_DATE = "termBeginDate";
        String TERM_END_DATE = "termEndDate";
    }

    /** 证明 */
    String FILE = "file";
    String FILE_NM = "fileNm";
    String IMG_FILE_FLG = "imgFileFlg";

    /** 通知 */

    String TYPE = "type";

    /** 协议 */
    String PROTOCOL = "protocol";
    String CMP_NM1 = "cmpNm1";
    String CMP_NM2 = "cmpNm2";
    String COMMENT = "comment";
    /** 签名 */
    String STU_IMG = "stuImg";
    /**
     * The three filter codes are distinct strings, so a filter choice can be matched with equals;
     * FILTER_SURE shares its value "2" with KBN_ORDER_NEW_SURE.
     */
    String FILTER_ALL = "0";
    String FILTER_SURE = "2";
    String FILTER_NOT_SURE = "1";
    /** 时间选择 */
    /** 普通区间 多用于请假 */
    String BEGIN_TIME = "beginTime";
    String END_TIME = "endTime";
    /** 实习周志 多用于周志列表*/

    String BUNDLE = "bundle";
    String INTENT_WORK_DATE = "workDate";

    /** 周志编辑*/

    String WEEK = "week";
    String SPINNER_WEEK = "spinnerWeek";
    String SPINNER_YEAR = "spinnerYear";
    String SPINNER_RANGE = "spinnerRange";

    /**
     * START_TIME is "StartTime" with a capital S, unlike BEGIN_TIME; bundle and JSON lookups are
     * case-sensitive, so the two keys are not interchangeable.
     */
    String START_TIME = "StartTime";
    String SEQ_NO = "seqNo";

    /**
     * Request codes for startActivityForResult. The values 1 to 13 each appear exactly once, so
     * onActivityResult can tell callers apart; a new code should stay unique.
     */
    interface StartActivityForResult {
        /** 实习出勤 打卡区域 */
        int CHECK_CODE = 5;
        /** 实习情况 日志详情 */
        int DATA_CODE = 4;
        int INTERNSHIP_CODE = 3;
        int CHECKINPOS = 7;
        /** 请假模块带回 */
        int CLASS = 11;
        int DEPARTMENT = 9;
        int MAJOR = 10;

        int MOBILE_REMOVEAL = 6;


        int RESET_STU_CHKPOS = 8;

        int REQUEST_SELECT_BEGIN_WEEK = 1;
        int REQUEST_SELECT_END_WEEK = 2;

        int DATE_RANGE = 12;
        int LEAVE_APPLY = 13;

    }

    /** 请假 */
    String RADIU_OF_SIGNIN = "radiusOfSignIn";
    String ABNORMAL_TIME_FLG = "abnormalTimeFlg";
    String APPLY_POS = "applyPos";
    String APPLY_DT = "applyDt";
    String CHECK_OUT_POS = "checkoutPos";
    String CHECK_IN_POS = "checkinPos";
    String CHECK_IN_POS_NM = "checkinPosNm";
    String CHECK_IN_POS_FLG = "checkinPosFlg";
    String CHECKOUT_START_TIME = "checkoutStartTime";
    String CHECKOUT_END_TIME = "checkoutEndTime";
    String DATE_STRING = "dateString";
    /**
     * STOP_FLG is the two-character "02", so a comparison against "2" does not match.
     */
    String STOP_FLG = "02";

    /**  实习文档*/
    String ITEM_IMAGE = "itemImage";
    String THUMB_RELATIVE_URL = "thumbRelativeUrl";

    String PHOTO_PATH_S = "photoPathS";
    String CHG_REASON = "chgReason";
    String CHG_APPLY_DT = "chgApplyDt";
    /** 学生信息*/
    String STU_ID = "stuId";
    String STU_NM = "stuNm";
    String DEPT_NM = "deptNm";
    String TERM_ID = "termId";
    String MOBILE_NO = "mobileNo";
    String UDID = "udId";

    /** 预约实习 */
    /**  返回字段*/
    String KBN_ORDER_NEW_SURE = "2";
    String KBN_ORDER_NEW_FILL = "1";
    String SCH_YEAR_ID ="schYearId";
    String PRC_PROTOCOL_TITLE = "prcProtocolTitle";
    String PRC_PERIOD_CTG = "prcPeriodCtg";
    String PRC_PERIOD_ID = "prcPeriodId";
    // 开始年份
    String BEGIN_YEAR = "beginYear";
    // 结束年份
    String END_YEAR = "endYear";
    String PRC_PERIOD = "prcPeriod";
    String PRC_STATUS = "prcStatus";
    String PRC_PROTOCOL_NM = "prcProtocolNm";
    String CONFIRM_FLG = "confirmFlg";
    String ADOPT_FLG = "adoptFlg";
    String CREAT_DT = "createDt";
    /** 协议内容 */
    String PRC_PROTOCOL_PATH = "prcProtocolPath";
    String BEGIN_END_DATE = "beginEndDate";
    /** 实习周志 角色选择弹窗*/
    int KBN_STATUS = 1;
    int KBN_DATE = 2;
    int KBN_WORK_STATUS = 3;
    int KBN_CHECK_PRC =4;
    String CNT = "cnt";

    String ZERO = "0";
    String CN_CHAR_AFTER = "以后";
    String CN_CHAR_BEFORE = "以前";
    /**
     * TO joins two values as begin~end, for example a begin and an end date shown in one field.
     */
    String TO = "~";
    String CREATE_DT = "createDt";
    String TEA_CONFIRM_FLG = "teaConfirmFlg";
    /** 老师打分 */
    String TEA_JUDGE_STAR_CNT = "teaJudgeStarCnt";
    String TEA_NM = "teaNm";
    String TEA_REMARK = "teaRemark";

    /** 报告详情 */
    String CMP_ID = "cmpId";
    String CMP_NM = "cmpNm";
    String EM_REMARK = "empRemark";
    String STATUS = "status";
    String INDEX_FLG = "indexFlg";

    /** 基础回报  综合回报*/
    String PRG_ID= "wt0040";
}
