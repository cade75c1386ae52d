/*
 * Lists string names for favourites, downloads and notices: listing, adding and removing collected
 * items, deleting downloads, and listing or confirming notices. Callers see only the string value,
 * and SET_MY_NOTICE_LIST_INFO carries "getMyNoticeListInfo", so trace calls by value, not by
 * constant name.
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

public interface WC0080Method {
  
  /** 获取收藏列表信息 */
  public static final String GET_MY_COLLECT_LIST = "getMyCollectList";
  
  /** 获取下载列表信息 */
  public static final String GET_MY_DOWN_LIST = "getMyDownList";
  
  /** 根据对象编号和用户编号取消收藏 */
  public static final String DELETE_MY_COLL = "deleteMyColl";

  /** 批量删除 */
  public static final String DELETE_MY_DOWN = "deleteMyDown";
  
  /** 根据类分别，对象编号，用户编号收藏对象 */
  public static final String DO_COLLECT = "doCollect";

  /** 根据课程编号，用户编号收藏课程 */
  public static final String DO_COURSES_COLLECT = "doCoursesCollect";

  /** 获取通知公告一览数据 */
  public static final String GET_NOTICE_LIST_INFO = "getNoticeListInfo";

  /** 获取通知公告确认一览数据 */
  public static final String GET_NOTICE_CONFIRM_LIST_INFO = "getNoticeConfirmListInfo";

  /** 设置我的通知公告一览 */
  public static final String SET_MY_NOTICE_LIST_INFO = "getMyNoticeListInfo";

  /** 设置通知接收人信息 */
  public static final String SET_NOTICE_CONFIRM_INFO = "setNoticeConfirmInfo";

  /** 根据对象编号和用户编号取消收藏(全部) */
  public static final String DELETE_ALL_MY_COLL = "deleteAllMyColl";

  
}
