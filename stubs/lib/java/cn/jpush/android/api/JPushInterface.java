/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api, not served by any registry): plain
 * stand-in with only the members this app calls. There is no push service in this run: the device's
 * tags are kept in memory, and a test plays the school's server pushing a message (pushMessage).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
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

    /** The broadcast of a pushed (custom) message, as the SDK names it. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Extras of that broadcast: the message's title and its text. */
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** The tags of this device. */
    private static Set<String> sTags = new LinkedHashSet<String>();

    /**
     * Starts nothing, unlike the SDK's init, which starts the push service; pushes come only from
     * pushMessage.
     */
    public static void init(Context context) {
        Log.d(TAG, "init: push stand-in, pushes come only from pushMessage");
    }

    /**
     * Replaces the device's tags with the given ones; the callback gets code 0, no alias and the
     * tags now set, on the main thread.
     */
    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        // Every call answers code 0 and checks no tag, unlike the SDK, which can answer with an
        // error code, for instance for a tag it refuses.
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

    /**
     * Not SDK API: lets a test play the school's server pushing one message to this device. The
     * message reaches the app as the push service delivers it, as the broadcast
     * ACTION_MESSAGE_RECEIVED (category: the app's package) to the app's receiver of it, on the
     * main thread.
     */
    public static void pushMessage(Context context, String title, String message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
