package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>
 * notice json规则
 * </p>
 */
public interface WC0080JsonKey {

    /**
     * Ｒｅｓｐｏｎｓｅのキーワード
     */
    String ALL_COLL = "allColl";

    /**
     * Response keys. Further down, most request keys are camelCase, but RES_NO and COURSE_ID carry
     * "KEY_"-prefixed values, and the literal string is what must match.
     */
    String ID = "id";

    String CONTRACT = "contract";

    String ABOUT_FLG = "aboutFlg";
    String USER_NM = "userNm";

    /**
     * Request define
     */
    String IDENTITY_CTG = "identityCtg";

    // 通知主键
    String NOTICE_ID = "noticeId";

    // 用户Id
    String ACTOR_ID = "actorId";

    // 类型
    String TYPE = "type";

    // 反馈意见
    String FEEDBACK_WORDS = "feedbackWords";

    //专业id
    String MAJOR_ID = "majorId";

    //学科id
    String DEPT_ID = "deptId";

    //班级id
    String CLASS_ID = "classId";

    //组织名称
    String ORG_NM="orgNm";

    // 试题主键
    String RES_NO = "KEY_RES_NO";

    // 课程id
    String COURSE_ID = "KEY_COURSE_ID";
}
