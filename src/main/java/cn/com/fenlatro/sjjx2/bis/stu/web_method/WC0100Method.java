/*
 * Lists string names for fetching questions, submitting answers and listing answered questions.
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

public interface WC0100Method {

    /** 获取问题列表 */
    public static final String GET_QUE_INFO = "getQueInfo";

    /** 作答问题信息 */
    public static final String SET_QUE_REPLY_INFO = "setQueReplyInfo";

    /** 获取问题回复列表信息 */
    public static final String GET_QUE_LIST_INFO = "getQueListInfo";
    
}
