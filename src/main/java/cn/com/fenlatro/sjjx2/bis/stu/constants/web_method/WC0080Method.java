/*
 * Method-name strings, grouped by the existing comments into personal lists and collections, then
 * notices.
 */
package cn.com.fenlatro.sjjx2.bis.stu.constants.web_method;

public interface WC0080Method {
  // My Info
  String GET_MY_DOWN_LIST = "getMyDownList";
  String GET_MY_COLLECT_LIST = "getMyCollectList";
  String DELETE_MY_DOWN = "deleteMyDown";
  String DELETE_MY_COLL = "deleteMyColl";
  String DELETE_ALL_MY_COLL = "deleteAllMyColl";
  String DO_COLLECT = "doCollect";
  String DO_COURSES_COLLECT = "doCoursesCollect";
  // Notice
  String GET_NOTICE_LIST_INFO = "getNoticeListInfo";
  String GET_NOTICE_CONFIRM_LIST_INFO = "getNoticeConfirmListInfo";
  String SET_NOTICE_CONFIRM_INFO = "setNoticeConfirmInfo";
  /**
   * Its value is the string getMyNoticeListInfo, so the name that is sent follows the value, not
   * the SET_ prefix.
   */
  String SET_MY_NOTICE_LIST_INFO = "getMyNoticeListInfo";

}
