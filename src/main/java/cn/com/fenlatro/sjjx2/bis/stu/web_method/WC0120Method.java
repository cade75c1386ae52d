/*
 * Names the student leave operations: list, detail, apply, revoke, and the defaults used when a
 * new request is started.
 */
package cn.com.fenlatro.sjjx2.bis.stu.web_method;

public interface WC0120Method {

  /** 获取请假详细 */
  public static final String GET_LEAVE_DEATIL = "getLeaveDetail";

  /** 申请请假 */
  public static final String APPLY_LEAVE = "applyLeave";

  /** 撤销申请请假 */
  public static final String REVOKE_LEAVE = "revokeLeave";

  /** 获取学生已请假记录 */
  public static final String GET_LEAVE_LIST = "getLeaveList";

  /** 用于实习申请增加初始化值 */
  public static final String INIT_STU_LEAVE = "initStuLeave";

}
