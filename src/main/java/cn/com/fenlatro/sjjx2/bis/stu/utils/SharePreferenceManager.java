/*
 * Stores one string, the last used AppKey, in a private SharedPreferences file whose name the
 * caller chooses.
 */
package cn.com.fenlatro.sjjx2.bis.stu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 极光 IM 的本地配置：保存上次使用的 AppKey。
 */
public class SharePreferenceManager {

    private static final String KEY_CACHED_APPKEY = "CachedAppKey";

    private static SharedPreferences sp = null;

    /**
     * Must run before either accessor, because sp stays null until then. A later call switches to
     * the newly named file.
     */
    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getCachedAppKey() {
        return sp.getString(KEY_CACHED_APPKEY, "");
    }

    public static void setCachedAppKey(String appKey) {
        // apply() writes to disk in the background, but the new value can be read from sp at once.
        sp.edit().putString(KEY_CACHED_APPKEY, appKey).apply();
    }
}
