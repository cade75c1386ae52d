/*
 * Asks the system to show the soft keyboard for a given input view.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class InputMethodUtils {

    /**
     * 为指定的输入框弹出软键盘（输入框须已取得焦点）
     *
     * @param view 输入框
     */
    public static void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as a request the user did not make directly, so the system may
        // decline it, for example when the view has no focus.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
