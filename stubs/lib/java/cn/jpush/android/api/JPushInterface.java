/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api, not served by any registry): plain
 * stand-in with only the members this app calls. There is no push service in this run: the device's
 * tags are kept in memory and no push arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The device's registration with the push service.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    /** The tags of this device. */
    private static Set<String> sTags = new LinkedHashSet<String>();

    public static void init(Context context) {
        Log.d(TAG, "init: push stand-in, no pushes arrive in this run");
    }

    /**
     * Replaces the device's tags with the given ones; the callback gets code 0, no alias and the
     * tags now set, on the main thread.
     */
    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        sTags = new LinkedHashSet<String>(tags);
        final Set<String> answer = Collections.unmodifiableSet(new LinkedHashSet<String>(sTags));
        Log.d(TAG, "setTags: " + answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, null, answer);
            }
        });
    }
}
