package cn.com.fenlatro.sjjx2.bis.stu.constants.modules;

/**
 * *说明：AC010x学生constants的定义
 *
 */
public interface AC010xConst {
    /**  答卷*/
    String ANSWER = "答问卷";
    /**  单选题 */
    String SINGLE = "[单选题]";
    /**  多选题*/
    String DOUBLE = "[多选题]";
    /**  简答题*/
    String ANS = "[简答题]";
    /**  已完成*/
    String ALREADY_ANSWER = "已完成";
    /**  正在答题*/
    String ANSWERING = "正在答题";
    /**  已答*/
    String DONE_ANS_TEXT = "[已答]";
    /**  方便查看答案*/
    String DONE_ANS = "doneAns";

    /**
     * Questionnaire list types as ints: 1 done, 2 not done, and QUE_TYPE_ALL below is 0 for all.
     */
    int QUE_TYPE_DONE = 1;
    int QUE_TYPE_NOT_DONE = 2;

    /**  单选 */
    String KBN_SINGLE = "01";
    /**  多选 */
    String KBN_DOUBLE = "02";
    /**  简答 */
    String KBN_ANSWER = "03";
    /**  必答 */
    String MUST_ANS_FLG = "mustAnsFlg";
    /**  必答标志 */
    String FLG_MUST = "1";
    /**  点 */
    String POINT = ".";
    /**  接口 */
    String PRG_ID = "wst0030";
    /**  共 */
    String TOTAL = "共";
    /**  begin */
    String BEGIN = "begin";
    int QUE_TYPE_ALL = 0;
    /**
     * Pairs with BEGIN as the range's end key.
     */
    String END = "end";

    /**
     * Same "seqNo" string as AT004xConst.SEQ_NO. WC0100JsonKey uses "KEY_SEQ_NO" instead.
     */
    String SEQ_NO = "seqNo";

    /**  搜索  */
    int KBN_SEARCH = 1;
    /**  回复标志 */
    String REPLY_FLAG = "replyFlag";

    /**  from AC0080 to  AC0100*/
    String QUERYNAME = "queryname";
    /**
     * Question count and question keys passed along with "queryname".
     */
    String QUESTIONCOUNT = "questioncount";
    String QUESTION = "question";

    /**  问题 */
    String QUE_ID = "queId";
    /**  问卷简介 */
    String QUE_EXPLAIN = "queExplain";
    /**  题目编号 */
    String ITEM_SEQ_NO = "itemSeqNo";
    /**  选项 */
    String ANSWER_1 = "answer";
    /**  查看答案 */
    String CHECK_ANSWER = "查看答案";
    /**  同程调用跳转的时候存的字段 */
    String ITEM_ANS_NO = "answer";


    /**
     * onActivityResult request code for AC0100
     */
    interface StartActivityForResult {
    }

    interface IntentKey {
    }
}
