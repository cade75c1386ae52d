package cn.com.fenlatro.sjjx2.bis.stu.constants.modules;

/**
 * *说明：AC005x学生退出登录确认框
 *
 */
public interface AC005xConst {
    /**
     * Program id for the logout confirmation module, not a JSON key. The button texts match
     * AC008xConst.CANCEL and OK.
     */
    String PRG_ID = "wc0050";
    /** 取消按钮文字 */
    String CANCEL = "取消";
    /** 确定按钮文字 */
    String OK = "确认";

    /**
     * onActivityResult request code for AC0050
     */
    interface StartActivityForResult {
    }

    interface IntentKey {
    }
}
