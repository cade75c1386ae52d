/*
 * Holds the constants for the wst0030 questionnaire and test screens: tab indexes 0 to 2 (all,
 * done, not done), question kind codes "01" single, "02" multiple and "03" free answer, map keys
 * for items, options and answers, and bracketed labels for the list. ITEM_ANS_NO and ANSWER_1 both
 * hold "answer", so either name reads the same entry. ANSWER is not a key but the display text
 * "答问卷". The program ID equals AC008xConst.PRG_ID_NO.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 *教师问答的测试、作业的类型、状态等常量类
 * 
 */
public interface AC010xConst {
	//程序ID
	static final String PRG_ID = "wst0030";
	/**回复栏出现标志*/
	static final String REPLY_FLAG = "replyFlag";
	/**tab:全部*/
	static final int QUE_TYPE_ALL = 0 ;
	/**tab:已完成*/
	static final int QUE_TYPE_DONE = 1 ;
	/**tab:未完成*/
	static final int QUE_TYPE_NOT_DONE = 2 ;
	/** 检索开关*/
	static final int KBN_SEARCH = 1 ;
	/**问答项目编号*/
	static final String QUE_ID = "queId";
	/**问答描述*/
	static final String QUE_EXPLAIN = "queExplain";
	/**问答至必答星号区分*/
	static final String MUST_ANS_FLG = "mustAnsFlg";
	
	/**试卷项目编号*/
	static final String ITEM_SEQ_NO = "itemSeqNo";
	/**试卷选项编号*/
	static final String SEQ_NO = "seqNo";
	/**题目数*/
	static final String QUESTIONCOUNT = "questioncount";
	/**试卷名*/
	static final String QUERYNAME = "queryname";
	/**试卷答案编号*/
	static final String ITEM_ANS_NO = "answer";
	/**查看答案*/
	static final String CHECK_ANSWER = "查看答案";
	/**问题类别：问答*/
	static final String KBN_ANSWER = "03";
	/**简答题*/
	static final String ANS = "[简答题]";
	/**已答*/
	static final String DONE_ANS_TEXT = "[已答]";
	/**多选题*/
	static final String DOUBLE = "[多选题]";
	/**单选题*/
	static final String SINGLE = "[单选题]";
	/**已答区分*/
	static final String DONE_ANS = "doneAns";
	
	/**题目可作答开始时间*/
	static final String BEGIN = "begin";
	/**题目可作答结束时间*/
	static final String END = "end";
	
	/**问题类别：单选*/
	static final String KBN_SINGLE = "01";
	/**问题类别：多选*/
	static final String KBN_DOUBLE = "02";
	/**答案*/
	static final String ANSWER_1 = "answer";
	/**问题*/
	static final String QUESTION = "question";
	/**回复必须*/
	static final String FLG_MUST = "1";
	/**已回答*/
	static final String ALREADY_ANSWER = "已回答...";
	/**正在答题*/
	static final String ANSWERING = "正在答题...";
	/** 题目总数 */
	static final String  TOTAL= "共";
	/** 小数点 */
	static final String  POINT= ".";
	/** 答卷 */
	static final String  ANSWER= "答问卷";
	/**
	 * Empty; the extra keys are top-level fields.
	 */
	interface IntentKey {

	}

	/**
	 * Request code 1 is also used by AC002xConst, AC008xConst and AS001xConst; a request code only
	 * has to be unique among the calls one activity makes, since only that activity's result
	 * handler receives it.
	 */
	interface StartActivityForResult {
		/**回复*/
		static final int REPLY_MESSAGE = 1;
	}
}
