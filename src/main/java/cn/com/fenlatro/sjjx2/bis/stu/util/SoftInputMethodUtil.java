/*
 * Helps an activity hide the soft keyboard when the user touches outside the input. isHideInput
 * tests the touch against the view's bounds in the window, and hideSoftInput then closes the
 * keyboard for the given window token.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class SoftInputMethodUtil {

    private SoftInputMethodUtil() {
    }

    /**
     * 判断触摸位置是否在输入区域（View）之外，在之外时应隐藏软键盘
     *
     * @param v 输入区域
     * @param event Activity.dispatchTouchEvent收到的触摸事件（窗口内坐标）
     * @return 触摸位置在输入区域之外时返回true
     */
    public static boolean isHideInput(View v, MotionEvent event) {
        if (v == null) {
            // With no view to test, the keyboard is left as it is.
            return false;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        float x = event.getX();
        float y = event.getY();
        // Edges count as outside. A view at (0, 100) of size 300×50 keeps touches with y from 101
        // to 149 inside, while y of 100 or 150 returns true.
        return !(x > left && x < right && y > top && y < bottom);
    }

    /**
     * 隐藏软键盘
     *
     * @param context Context
     * @param token 持有输入焦点的窗口的token（View.getWindowToken()）
     */
    public static void hideSoftInput(Context context, IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS does not hide a keyboard the user opened explicitly; a null token
            // does nothing at all.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
