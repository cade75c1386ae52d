/*
 * Holds the string keys that the student module reads and writes in request and response JSON,
 * with some plain values, text labels and int codes mixed in among them. Every field of an
 * interface is implicitly public, static and final, and each initializer here is a compile-time
 * constant, so code that uses one has the value copied in when it compiles and must be rebuilt
 * after a change. Some names share a value: ZERO and OFF are both "0", and CREATE_DT and CREAT_DT
 * are both "createDt".
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.json_key;

/**
 * *说明：WT004x学生request或response的json键值定义
 *
 */
public interface AT004xConst {
    /** 日志 日期*/
    String DATE_STRING = "dateString";
    /** 日志 类型*/
    String TYPE = "type";
    /**权限是否打开*/
    String STATUS = "status";
    /**  普通字符串1 */
    String ZERO = "0";
    /**  普通字符串2 */
    String ON = "1";
    /**  普通字符串3 */
    String OFF = "0";
    /**  checkin */
    String CHECK_IN_POS = "checkinPos";
    /**  checkout */
    String CHECK_OUT_POS = "checkoutPos";
    /**  day */
    String DATE_FLAG = "dateflag";
    /**  周*/
    String WEEK = "week";
    /** 学期id*/
    String TERM_ID = "termId";
    /** 日期 格式转换的dto演示json key*/
    String APPLY_DT = "applyDt";
    String COMMENT = "comment";
    /** 左边日期(日志) */
    String RPT_DAY = "rptDay";
    /** 效设备唯一码定位打卡*/
    String CHECK_IN_POS_FLG = "checkinPosFlg";
    /** 签到点名称 */
    String CHECK_IN_POS_NM = "checkinPosNm";
    /** 文件名 */
    String FILE_NM = "fileNm";
    /** 学校学年ID */
    String SCH_YEAR_ID = "schYearId";
    /** 班级名称 */
    String CLASS_NM = "classNm";
    /**  请假开始年*/
    String BEGIN_YEAR = "beginYear";
    /**  请假结束年*/
    String END_YEAR = "endYear";

    /**  审核状态*/
    String ADOPT_FLG = "adoptFlg";

    /**  指导老师*/
    String TEA_NM = "teaNm";
    /** 手机号*/
    String MOBILE_NO = "mobileNo";
    /** 领域-专业*/
    String MAJOR_NM = "majorNm";
    /** 企业名称*/
    String CMP_NM1 = "cmpNm1";
    String CMP_NM2 = "cmpNm2";
    /** 实习岗位*/
    String DEPT_NM = "deptNm";
    /** 时间安排*/
    String ABNORMAL_TIME_FLG = "abnormalTimeFlg";
    /** 实习日志编码*/
    String RPT_ID = "rptId";
    /** 留言内容*/
    String EM_REMARK = "empRemark";
    /** 中断或待中断历史*/
    String STOP_FLG = "02";
    /** 恢复实习或待恢复历史*/
    String KBN_ORDER_NEW_SURE = "2";
    /** 中断或恢复的变更理由*/
    String CHG_REASON = "chgReason";
    /** 实习企业历史主键*/
    String CMP_ID = "cmpId";
    /**请假提出申请时间*/
    String CHG_APPLY_DT = "chgApplyDt";
    /**实习开始时间*/
    String CHECKOUT_START_TIME = "checkoutStartTime";
    /**实习结束时间*/
    String CHECKOUT_END_TIME = "checkoutEndTime";

    /**
     * The key string is "workDate"; the INTENT part of the name does not appear in what is sent or
     * read.
     */
    String INTENT_WORK_DATE = "workDate";
    String STU_ID = "stuId";
    String STU_NM = "stuNm";
    String NAME = "name";
    String UDID = "udId";
    String SEQ_NO = "seqNo";
    String CMP_NM = "cmpNm";
    String INDEX_FLG = "indexFlg";/**页面显示标志*/
    String APPLY_POS = "applyPos";
    String TEA_CONFIRM_FLG = "teaConfirmFlg";//老师不同意 同意
    String PRC_PERIOD_CTG = "prcPeriodCtg";
    //入职结束时间
    String END_TIME = "endTime";
    //入职开始时间
    String START_TIME = "StartTime";
    String PRC_STATUS = "prcStatus";
    /**
     * Not a field name but a lower-case id in the same form as the PRG_ID values of the module
     * constant interfaces, such as "wc0010".
     */
    String PRG_ID = "wt0040";


    /***    不同意 *  */
    String DISADOPT = "不同意";
    /**  同意*/
    String OK = "确认";
    /**  取消*/
    String CANCLE = "取消";


    /**
     * Nested interface whose keys are reached as AT004xConst.IntentKey.TERM_BEGIN_DATE, so they do
     * not clash with names in the outer interface.
     */
    interface IntentKey {
        String TERM_BEGIN_DATE = "termBeginDate";
        String TERM_END_DATE = "termEndDate";
    }

    /**
     * Request codes 1 to 12, each used once; a handler that switches on the returned code can tell
     * the requests apart only while the values stay distinct within this set.
     */
    interface StartActivityForResult {
        int REQUEST_SELECT_BEGIN_WEEK = 1;
        int REQUEST_SELECT_END_WEEK = 2;
        int INTERNSHIP_CODE = 3;
        int DATA_CODE = 4;
        int CHECK_CODE = 5;
        int MOBILE_REMOVEAL = 6;
        int CHECKINPOS = 7;
        int RESET_STU_CHKPOS = 8;
        int DEPARTMENT = 9;
        int MAJOR = 10;
        int CLASS = 11;
        int DATE_RANGE = 12;
    }

    String BUNDLE = "bundle";
    /***    波浪号*  */
    String TO = "~";
    String PATH = "path";
    /**  周期内容*/
    String PRC_PERIOD = "prcPeriod";
    /**  确认标志*/
    String CONFIRM_FLG = "confirmFlg";
    /**  提交时间*/
    String CREATE_DT = "createDt";
    /**
     * Same value as CREATE_DT, so either name reads and writes the one "createDt" field.
     */
    String CREAT_DT = "createDt";
    /**
     * FILTER_ALL equals OFF and ZERO, and FILTER_NOT_SURE and FILTER_SURE equal KBN_ORDER_NEW_FILL
     * and KBN_ORDER_NEW_SURE, so one switch on a string cannot use names from both sets as case
     * labels.
     */
    String FILTER_ALL = "0";
    String FILTER_NOT_SURE = "1";
    String FILTER_SURE = "2";
    /**  签到半径 */
    String RADIU_OF_SIGNIN = "radiusOfSignIn";

    /** 日期范围*/
    String SPINNER_RANGE = "spinnerRange";
    /** 周范围*/
    String SPINNER_WEEK = "spinnerWeek";
    /** 年*/
    String SPINNER_YEAR = "spinnerYear";

    /**  开始时间 */
    String BEGIN_TIME = "beginTime";

    String KBN_ORDER_NEW_FILL = "1";


    /** 模块传值给WT0040的key*/
    String TIME_FLAG = "timeflag";
    /** 模块传值给WT0040的key */
    String WORK_FlAG = "workflag";

    /** 月份和日历值*/
    int KBN_CHECK_PRC = 4;
    /**
     * With KBN_CHECK_PRC these are the int codes 1 to 4, each used once.
     */
    int KBN_STATUS = 1;
    int KBN_DATE = 2;
    int KBN_WORK_STATUS = 3;
    /**件数*/
    String CNT = "cnt";
    /**实习异常历史主键*/
    String PRC_PERIOD_ID = "prcPeriodId";

    /** 是否有图片 */
    String IMG_FILE_FLG = "imgFileFlg";
    String TEA_REMARK = "teaRemark";//老师反馈意见
    /**  from work plan date select */
    String BEGIN_END_DATE = "beginEndDate";

    String TEA_JUDGE_STAR_CNT = "teaJudgeStarCnt";

    /**
     * Plain text values rather than JSON keys.
     */
    String CN_CHAR_BEFORE = "以前";
    String CN_CHAR_AFTER = "以后";
    /** 上传的话这个是服务器返回路径*/
    String THUMB_RELATIVE_URL = "thumbRelativeUrl";
    String FILE = "file";
    String PRC_PROTOCOL_PATH = "prcProtocolPath";
    String PRC_PROTOCOL_NM = "prcProtocolNm";
    String PRC_PROTOCOL_TITLE = "prcProtocolTitle";
    String PROTOCOL = "protocol";
    String ITEM_IMAGE = "itemImage";
    /**
     * Same "photoPathS" value as AC008xConst.PHOTO_PATHS, so both names select the same field.
     */
    String PHOTO_PATH_S = "photoPathS";
    String STU_IMG = "stuImg";
}
