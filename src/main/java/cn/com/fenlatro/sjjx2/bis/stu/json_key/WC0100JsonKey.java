/*
 * Key names for the question-and-answer screens, written in two spellings. Some are camelCase
 * names such as queId and majorId; others carry a KEY_ prefix, such as KEY_DISCUSS_ID. A reader
 * must use exactly the string the writer used.
 */
package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>
 * 答疑 json规则
 * </p>
 */
public interface WC0100JsonKey {

    //Ｒｅｓｐｏｎｓｅｂキーワード
    String NAME = "name";

    String DISCUSS_ID = "KEY_DISCUSS_ID";

    String PLAT_FORM = "KEY_PLAT_FORM";

    String MAIN_DEPT = "KEY_MAIN_DEPT";

    String TITLE = "KEY_TITLE";

    String QUE_ID = "queId";

    String ANSWER_S = "answers";

    //Requestのキーワード

    // 专业id
    String MAJOR_ID = "majorId";

    // 班级id
    String CLASS_ID = "classId";

    // 学科
    String DEPT_ID = "deptId";

    // 问题内容
    String QUE_PAGE = "KEY_QUE_PAGE";

    // 教师id
    String OTHER_ID = "KEY_OTHER_ID";

    // 专业名称
    String MAJOR_NM = "majorNm";

    // 答疑编号
    String SEQ_NO = "KEY_SEQ_NO";

    // 学生回复
    String DONE_ANS_FLG = "KEY_DONE_ANS_FLG";

    // 讨论编号
    String ITEM_SEQ_NO = "KEY_ITEM_SEQ_NO";

    //评分
    String ITEM_SCALE = "KEY_ITEM_SCALE";

    //破题提示标志
    String FLG = "KEY_FLG";

    /**
     * SEQ_NO_S is "seqNos", while SEQ_NO is "KEY_SEQ_NO", so the plural is not simply SEQ_NO with
     * an s added.
     */
    String SEQ_NO_S = "seqNos";
}
