/*
 * Stand-in for the JCore SDK of JPush/JMessage (cn.jiguang.api, not served by any registry): plain
 * stand-in with only the members this app calls.
 */
package cn.jiguang.api;

import android.content.Context;
import android.util.Log;

/**
 * The shared core of the push and IM services; there is nothing to start in this run.
 */
public class JCoreInterface {

    private static final String TAG = "JCoreInterface";

    public static void init(Context context, boolean debug) {
        Log.d(TAG, "init: core stand-in, nothing to start");
    }
}
