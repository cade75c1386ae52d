/*
 * Key names for practice-management JSON and extras. They cover check-in and check-out positions,
 * work dates split into year, month and day, and keys for the weekly, daily and monthly report
 * DTOs. Four KEY_-prefixed filter keys hold range bounds.
 */
package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>
 * 实习管理 json规则
 * </p>
 */
public interface WS0040JsonKey {

    //Ｒｅｓｐｏｎｓｅｂキーワード

    String WEEKLY_INFO_DTO = "weeklyInfoDto";

    String STU_NM = "stuNm";

    String CMP_COACH_TEA_NM = "cmpCoachTeaNm";

    String CMP_COACH_TEA_ID = "cmpCoachTeaId";

    String APPLY_DT = "applyDt";

    String CMP_ID = "cmpId";

    String WORK_DATE = "workDate";

    String WORK_DATE_YEAR = "workDateYear";

    String WORK_DATE_MONTH = "workDateMonth";

    String WORK_DATE_DAY = "workDateDay";

    String ABNORMAL_POS_FLG = "abnormalPosFlg";

    String SEQ_NO = "seqNo";


    String CHECKIN_POS = "checkinPos";

    String SCH_YEAR_ID = "schYearId";

    String TERM_ID = "termId";

    String AUTH_CHECKIN_POS = "authCheckinPos";

    String STU_SIGN_NOTE = "stuSignNote";

    /**
     * RPTID has the same text, "rptId", as AT004xConst.RPT_ID.
     */
    String RPTID = "rptId";

    //Request define
    /**
     * 实习管理类型
     * */
    String ORDER_TYPE = "orderType";

    /**
     * Each filter bound has a separate year key next to it, giving begin year, begin, end year and
     * end.
     */
    String FILTER_BEGIN_YEAR = "KEY_FILTER_BEGIN_YEAR";
    String FILTER_BEGIN = "KEY_FILTER_BEGIN";
    String FILTER_END_YEAR = "KEY_FILTER_END_YEAR";
    String FILTER_END = "KEY_FILTER_END";

    /** 网签地址 */
    String PROVINCE = "province";

    String CITY = "city";

    /**
     * CHECKOUT_POS is "checkOutPos" with a capital O, while AT004xConst.CHECK_OUT_POS is
     * "checkoutPos"; these are different keys.
     */
    String CHECKOUT_POS = "checkOutPos";

    String CHECKOUT_POS_NM = "checkOutPosNm";

    String RADIUS_OF_SIGN_IN = "radiusOfSignIn";

    String CHECKIN_POS_NM = "checkinPosNm";

    String EVALUATE_FLG = "evaluateFlg";

    //日志
    String DAILY_INFO_DTO = "dailyInfoDto";

    String DATE_PASSED = "datePassed";
    /** 返回JSON处理 */

    String DAILY_CHKSEQNO = "dailyChkSeqNo";


    String MONTHLY_INFO_DTO = "monthlyInfoDto";

    String TEA_NM = "teaNm";
}
