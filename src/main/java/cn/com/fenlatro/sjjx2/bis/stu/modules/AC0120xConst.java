/*
 * Holds the wc0120 program ID and the key for leave info JSON.
 */
package cn.com.fenlatro.sjjx2.bis.stu.modules;

public interface AC0120xConst {
    /** 程序ID */
     static final String PRG_ID = "wc0120";
    /** 请假信息JSON */
     static final String LEAVE_INFO_JSON = "leaveInfoJSON";
}
