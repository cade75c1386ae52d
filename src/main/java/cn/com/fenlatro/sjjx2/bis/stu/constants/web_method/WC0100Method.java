/*
 * Holds three method-name strings: list questions, fetch one, set a reply.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.web_method;

public interface WC0100Method {
  //for qa
  String GET_QUE_LIST_INFO = "getQueListInfo";
  String GET_QUE_INFO = "getQueInfo";
  String SET_QUE_REPLY_INFO = "setQueReplyInfo";
}
