/*
 * Fetches a drawable resource through whichever API the running Android release offers, so callers
 * need not branch on SDK level themselves.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 系统版本适配工具类
 */
public class VersionAdaptUtil {

    private VersionAdaptUtil() {
    }

    /**
     * 取得Drawable（API 21以上使用Context.getDrawable，以下使用Resources.getDrawable）
     *
     * @param context Context
     * @param id Drawable的资源ID
     * @return Drawable
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int id) {
        // Context.getDrawable exists only from Lollipop on; older releases take the deprecated
        // Resources path, which the suppression annotation covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(id);
        }
        return context.getResources().getDrawable(id);
    }
}
