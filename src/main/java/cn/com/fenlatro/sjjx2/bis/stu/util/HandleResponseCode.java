/*
 * Turns a failed instant-messaging callback status into a short toast of the form "操作失败，错误码："
 * followed by the code, optionally centred on the screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 即时通讯（JMessage）回调的错误码处理
 * <p>
 * BasicCallback.gotResult hands over a status code, 0 meaning success. Callers pass any other
 * code here, and it is shown to the user as a toast.
 */
public class HandleResponseCode {

    /**
     * 以Toast显示错误码
     *
     * @param context  上下文
     * @param status   JMessage返回的状态码（非0）
     * @param isCenter true时Toast显示在画面中央
     */
    public static void onHandle(Context context, int status, boolean isCenter) {
        String msg = "操作失败，错误码：" + status;
        // LENGTH_SHORT keeps the message brief; the code is shown raw, with no mapping to text.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (isCenter) {
            // An offset of (0, 0) places the toast at the exact centre; without this it keeps the
            // system's default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
