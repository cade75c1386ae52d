/*
 * Resolves a color resource to its ARGB int through ContextCompat, which picks the right lookup
 * for the running Android version.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 颜色工具类
 */
public class ColorUtil {

    /**
     * 取得颜色资源的颜色值
     *
     * @param context 上下文
     * @param resId   颜色资源ID（R.color.xxx）
     * @return 颜色值（ARGB）
     */
    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
