/*
 * Holds compile-time constants for the ws0040 program: integer request codes in
 * StartActivityForResult, string keys in IntentKey and at top level for storing and reading named
 * values, date and time pattern strings, small string flag codes, and Chinese text for dialogs,
 * hints and choices. The interface has no methods and no state. Every field is implicitly public
 * static final, and the compiler copies such constants into the classes that use them, so a
 * changed value reaches a caller only after that caller is recompiled.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 * AS modules Constant
 *
 */
public interface AS004xConst {
    // 代码
    public static final String PRG_ID = "ws0040";
    // request code

    interface StartActivityForResult {
        // 申请类别
        int CHG_CTG_CODE = 11;
        /**
         * Request codes here use 1 to 9 and 11 to 34, each value once; a new code must avoid
         * these, since two codes with one value cannot be told apart when compared.
         */
        int INTER_PLAN = 14;
        // 时间
        int DATE_REQ_CODE = 2;
        // 状态请求
        int STATUS_REQ_CODE = 1;
        // 撰写请求
        int WRITE_REQ_CODE = 3;
        // 选择开始时间
        int REQUEST_SELECT_BEGIN_WEEK = 4;
        // 选择结束时间
        int REQUEST_SELECT_END_WEEK = 5;
        // 招聘方式
        int REC_RUIT_CODE = 6;
        // 所属行业
        int TRADE_CODE = 7;
        // 所属行业分类
        int TRADE_CLS2_CODE = 8;
        // 承担企业选择
        int ENTERPRISE_CODE = 9;
        // 承担企业选择
        int CHANGE_CODE = 12;
        // 三方协议
        int INTER_AGREEMENT = 13;
        int QUIT_DATE_CODE = 15;
        // 离职类别
        int QUIT_CTG_CODE = 16;
        int REC_EMP_CODE = 17;
        // 请假类别
        int LEAVE_TYPE_CODE = 18;
        //外语语种
        int LANGUAGE_CTG = 19;
        //掌握程度
        int MST_DEGREE_CTG = 20;
        //Word能力
        int RWABILITY_CTG = 21;
        //Ls技能
        int LSABILITY_CTG = 22;
        //求职状态
        int QZZT = 23;
        //工作性质
        int GZXZ = 24;
        //到岗时间
        int DGSJ = 25;
        //期望月薪
        int HOPE_SALARY = 26;
        //学历
        int DEGREES_CTG = 27;
        int CMP_CODE = 28;
        //辅修专业
        int SUB_PERIOD = 29;
        //开户银行
        int SUB_BANK = 30;
        //就业岗位
        int EMPLOY_STATION = 31;
        //实发月薪
        int EMPLOY_SALARY = 32;
        //用人部门
        int ADD_EMPLOY = 33;
        /**
         * 34 is the highest code so far, so 10 and 35 are the nearest free values.
         */
        int CMPCTG_CODE = 34;
    }

    // 定数
    String DATE_FOMAT = "yyyy-MM-dd";
    /**
     * yyyy-MM keeps only year and month, dropping the day that DATE_FOMAT keeps.
     */
    String YM_DATE_FOMAT = "yyyy-MM";
    /**
     * In Java date-pattern letters EEEE gives the full weekday name, whose wording follows the
     * formatter's locale, not anything fixed here.
     */
    String WEEK_FOMAT = "EEEE";
    /**
     * HH is the 0–23 hour, so afternoon times read like 14:30 with no AM/PM marker.
     */
    String TIME_FOMAT = "HH:mm";
    String SUCCESS_OK = "提交成功。";
    String DAY_CONTENT = "日志内容";
    String DATE_INTENT_KEY = "dateIntentKey";
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";
    String STATUS_INTENT_KEY = "statusIntentKey";
    String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";
    String IMAGE_INTENT_KEY = "imageIntentKey";

    // 数据接收
    interface IntentKey {
        String TERM_BEGIN_DATE = "termBeginDate";
        String TERM_END_DATE = "termEndDate";
        String TERM_WEEKS = "termWeeks";
        /**
         * QUIT_DATE_STRING, CHG_CTG, QUIT_CTG, LEAVE_TYPE and TRADE_CLS2_NM also exist at top
         * level with the same strings; inside IntentKey the simple name means the nested field,
         * elsewhere the top-level one, so both must keep equal values to stay interchangeable.
         */
        String QUIT_DATE_STRING = "quitDateString";
        // 传递各种分类
        String CHG_CTG = "chgCtg";
        String QUIT_CTG = "quitCtg";
        String LEAVE_TYPE = "leaveType";
        String COMLIST = "comlist";
        // 批量选择企业
        String PRC_PERIOD_LIST = "prcPeriodList";
        // 页面抬头
        String TITLE_STRING = "titleString";
        //招聘方式
        String REC_RUIT_LIST = "recruitList";
        //所属行业
        String TRADELIST = "tradeList";
        //业务分类
        String TRADE_CLS2_NM = "tradeCls2Nm";
        //业务分类
        String COMMON_CODE = "commoncode";
        //工作性质
        String EMPLOY_STATION_LIST = "employSituationList";
        //实发月薪
        String SALARY_LIST = "mCodeSalaryList";
        //用人单位联系人
        String EMP_LIST = "empList";
        String CMPCTGLIST = "cmpCtglist";
        //企业资助申请
        String SUB_SIDY_APPLY_ID = "subsidyApplyId";
    }

    String TYPE = "type";
    String ADOPTFLG = "adoptFlg";
    // 处理月份
    String PRC_MONTH = "prcMonth";
    // 处理周
    String PRC_WEEK = "prcWeek";
    // 处理说明
    String PRC_STATION = "prcStation";

    String TMP_VAL = "tmpVal";

    // 建议
    String CHECK_IN_POS_FLG = "checkinPosFlg";
    String CHECK_IN_POS_NM = "checkinPosNm";
    String CHECK_IN_POS = "checkinPos";
    /**
     * The DAY, WEEK and MONTH codes are the strings 1, 2 and 3; ON, SCH_EVALUATE_YES_FLG and
     * ORDER_BY_PRC_TIME also hold "1", so a code has meaning only within its own group.
     */
    String PRC_KBN_DAY = "1";
    String PRC_KBN_WEEK = "2";
    String PRC_KBN_MONTH = "3";
    String RPT_CONTENT = "rptContent";
    String RPT_ID = "rptId";

    // 工作情报
    String DAILY_CHKSEQNO = "dailyChkSeqNo";
    String CHECK_OUT_START_TIME = "checkoutStartTime";
    String CHECK_OUT_END_TIME = "checkoutEndTime";
    String WORK_FLG = "workFlg";

    String WS0040_INTENT_KEY = "bundle";
    /**
     * WS0040_NO_READ and NO_READ hold the same string, so either name reads the same stored value.
     */
    String WS0040_NO_READ = "noRead";
    String WS0040_BUNDLE_KEY = "prcKbn";
    String NO_READ = "noRead";

    String CANCLE = "取消";
    String SURE = "确定";
    String DIALOG_TITLE = "提示";
    String DIALOG_TIP = "确认移除已添加图片吗？";
    String DAY_ADAPTER = "dayAdapter";
    String TO = "~";
    String TAKE_A_PHOTO = "拍照"; 
    String FROM_ALBUM = "从相册选择";
    // 附件信息
    String PATH = "path";
    String ITEM_IMAGE = "itemImage";
    String THUMB_RELATIVE_URL = "thumbRelativeUrl";
    String FILE_NM = "fileNm";
    String FILE_TOO_LARGE = "文件过大";
    /**
     * The scheme constants are bare names with no colon or slashes, so they equal a scheme taken
     * on its own, not the leading text of a whole URI string.
     */
    String URI_SCHEME_FILE = "file";
    String URI_SCHEME_CONTENT = "content";

    // 3.问卷调查
    String PRC_PROTOCOL_TITLE = "prcProtocolTitle";
    String PRC_PROTOCOL_PATH = "prcProtocolPath";
    String PRC_PROTOCOL_NM = "prcProtocolNm";
    String PROVINCE_NM = "provinceNm";
    String PROVINCE_ID = "provinceId";
    String CITY_NM = "cityNm";
    String CITY_ID = "cityId";
    String COM_NAME = "comname";
    /**
     * School yes/no are 1 and 2 and company yes/no are 3 and 4, so each of the four values tells
     * both the side and the answer.
     */
    String CMP_EVALUATE_YES_FLG = "3";
    String CMP_EVALUATE_NO_FLG = "4";
    String SCH_EVALUATE_YES_FLG = "1";
    String SCH_EVALUATE_NO_FLG = "2";
    String ORDER_BY_PRC_TIME = "1";
    String ORDER_BY_CMP_NEWEST_EVALUATE = "2";
    String ORDER_BY_SCH_NEWEST_EVALUATE = "3";
    /**
     * OFF and ON are the strings 0 and 1, not numbers or booleans, so a flag held as text must be
     * compared with equals against them.
     */
    String OFF = "0";
    String ON = "1";
    String EMP_JUDGE_STARTCNT = "empJudgeStarCnt";
    String EMP_REMARK = "empRemark";
    String EMP_CONFIRM_FLG = "empConfirmFlg";
    String TEA_JUDGE_STARCNT = "teaJudgeStarCnt";
    String TEA_REMARK = "teaRemark";
    String TEA_CONFIRM_FLG = "teaConfirmFlg";
    //  报告孵化器协议 
    String CMP_NM = "cmpNm";
    String SALARY = "salary";
    String CHG_REASON = "chgReason";
    String EMPLOY_SITUATION = "employSituation";
    String CONTACT_PERSION = "contactPerson";
    String CONTACT_MOBILE_NO = "contactMobileNo";
    String MOBILE_NO = "mobileNo";
    String BEGIN_YEAR = "beginYear";
    String END_YEAR = "endYear";
    String FINISH_YEAR = "finishYear";
    String BEGIN_TIME = "beginTime";
    String END_TIME = "endTime";
    String WT_CLS1_ID = "wtCls1Id";
    String WT_CLS2_ID = "wtCls2Id";
    String JOB_CHANGE_FLG = "jobChangeFlg";
    String TRADE_CLS1_ID = "tradeCls1Id";
    String TRADE_CLS1_NM = "tradeCls1Nm";
    String TRADE_CLS2_ID = "tradeCls2Id";
    String TRADE_CLS2_NM = "tradeCls2Nm";
    String LEAVE_TYPE = "leaveType";
    String LEAVE_TYPE_ID = "leaveTypeId";
    String CMP_SCALE_CTG = "cmpScaleCtg";
    String CMP_KIND_CTG = "cmpKindCtg";
    String INDUSTRY_CTG = "industryCtg";
    String QUIT_CTG = "quitCtg";
    String QUIT_CTG_ID = "quitCtgId";
    String QUIT_DATE_STRING = "quitDateString";
    String RECRUIT_WAY_CTG = "recruitWayCtg";
    //登陆
    String CMP_ADDR = "cmpAddr";
    String ORG_CD = "orgCd";
    String SUB_CD = "subCd";
    String EMAIL_AUTH_FLG = "eMailAuthFlg";
    String EMP_ID = "empId";
    String EMP_NM = "empNm";
    String CHG_CTG = "chgCtg";
    String CHG_CTG_ID = "chgCtgId";
    String CMP_ID = "cmpId";
    //周报
    String RPT_DATE = "rptDate";
    String RPT_WEEK = "week";

    //已读
    String IS_PRO_FLG = "isProFlg";
    String IS_RISK_FLG = "isRiskFlg";
    //对应adapter中的字段
    String CN_CHAR_BEFORE = "以前";
    String CN_CHAR_AFTER = "以后";
    String CREATE_DT = "createDt";
    String SPINNER_WEEK = "spinnerWeek";
    String SPINNER_YEAR = "spinnerYear";
    String SPINNER_NM = "spinnerNm";
    /**
     * MONTH, WEEK and DAY_DATE are Chinese display labels, not keys; the key for the week is
     * RPT_WEEK.
     */
    String MONTH = "报告月";
    String WEEK = "报告周";
    String IVDOC = "ivDoc";
    String APPLY_DT = "applyDt";
    String TIME_FLG = "timeFlg";
    String DATE_FLG = "dateFlg";
    String DAY_DATE = "报告日";
    String MONTH_ADAPTER = "monthAdapter";
    String YEAR_ADAPTER = "yearAdapter";
    String WEEK_CONTENT = "周记内容";
    String MONTH_CONTENT = "月报内容";
    String TAKE_A_VIDEO = "录像";
    String FROM_VIDEO_ALBUM = "从视频册选择";
    String IMG_FILE_FLG = "imgFileFlg";
    String APPROVAL_OPINION = "approvalOpinion";
    String APPROVE_FLG = "approveFlg";
    String SPINNER_RANGE = "spinnerRange";
    // 文本信息
    String WRITE_DAILY_HINT = "填写一下日志的内容吧";
    /**
     * The three hints differ only in the report kind named, in the same day, week and month order
     * as the content labels.
     */
    String WRITE_WEEKLY_HINT = "填写一下周记的内容吧";
    String WRITE_MONTHLY_HINT = "填写一下月报的内容吧";
    //设定一个弹框
    String KEEP_UPLOADING = "继续上传";
    String WANT_CANCLE = "上传没有完成，确定取消吗？";
    String UPLOADING = "正在上传中，请稍等片刻";
}
