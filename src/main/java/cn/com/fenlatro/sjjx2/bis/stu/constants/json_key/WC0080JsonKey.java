/*
 * JSON key names for WC0080 requests and responses, as compile-time String constants.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.json_key;

/**
 * *说明：WC0080学生request或response的json键值定义
 *
 */
public interface WC0080JsonKey {
    String NOTICE_ID = "noticeId";
    String FEEDBACK_WORDS = "feedbackWords";
    String ALL_COLL = "allColl";
    String TYPE = "type";
    String ID = "id";
    String DEPT_ID = "deptId";
    String CLASS_ID = "classId";
    String MAJOR_ID = "majorId";
    String USER_NM = "userNm";
    String IDENTITY_CTG = "identityCtg";
    String ORG_NM = "orgNm";
    /**
     * RES_NO and COURSE_ID carry values prefixed with "KEY_", unlike the camel-case keys above, so
     * readers and writers must use these exact strings.
     */
    String RES_NO = "KEY_RES_NO";
    String COURSE_ID = "KEY_COURSE_ID";

    /******MSG_FOLLW_CLASS_LIST 主键 成员主键↓用于区分不同模块不同之间的交互******************/
    String ACTOR_ID = "actorId";
    /**
     * The value "aboutFlg" starts lower case, while AC001xConst.ABOUT_FLG and
     * AC008xConst.ABOUT_FLG are "AboutFlg", so these name different keys.
     */
    String ABOUT_FLG = "aboutFlg";
    /*** MSG_FOLLW_CLASS_LIST 主键 成员主键↑用于区分不同模块不同之间的交互**********************/

    String CONTRACT = "contract";
}
