/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. The users, conversations and messages of this run are kept
 * in memory by cn.jpush.im.android.api.model.IMStore, to which every call is handed on.
 */
package cn.jpush.im.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.IMStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.List;

/**
 * The IM client: account, profile, conversations, messages and event receivers. Every answer
 * comes to its callback on the main thread.
 */
public class JMessageClient {

    private static final String TAG = "JMessageClient";

    /** With debug on, the answers are logged. */
    public static void setDebugMode(boolean debug) {
        IMStore.setDebug(debug);
    }

    /** Takes this app's app key from the manifest's JPUSH_APPKEY meta-data. */
    public static void init(Context context, boolean msgRoaming) {
        // msgRoaming is ignored here, unlike the SDK, where it turns on the roaming of earlier
        // messages to this device.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("JPUSH_APPKEY") != null) {
                IMStore.setOwnAppKey(info.metaData.getString("JPUSH_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
    }

    /** This stand-in shows no notifications: the mode is only logged. */
    public static void setNotificationMode(int mode) {
        Log.d(TAG, "setNotificationMode " + mode + ": no notifications in this run");
    }

    /** Registers a user of this app; a taken name is answered with 898001. */
    public static void register(String userName, String password, BasicCallback callback) {
        IMStore.register(userName, password, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        IMStore.login(userName, password, callback);
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        return IMStore.myInfo();
    }

    /** Saves the given field (or all) of the profile as the logged-in user's. */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        IMStore.updateMyInfo(field, info, callback);
    }

    /** Saves the file as the logged-in user's avatar. */
    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        IMStore.updateMyAvatar(avatar, callback);
    }

    /** Looks a user up by name and app key (null or empty: this app's). */
    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        IMStore.getUserInfo(userName, appKey, callback);
    }

    /** The logged-in user's conversation with the given user, or null. */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return IMStore.findConversation(userName, appKey);
    }

    /** The logged-in user's conversations. */
    public static List<Conversation> getConversationList() {
        return IMStore.conversations();
    }

    /** Sends a message made by a conversation; its send callback gets the answer. */
    public static void sendMessage(Message message) {
        IMStore.send(message);
    }

    /**
     * Registers an object whose public onEvent or onEventMainThread method (taking a
     * cn.jpush.im.android.api.event.MessageEvent) is called when a message reaches the
     * logged-in user.
     */
    public static void registerEventReceiver(Object receiver) {
        IMStore.addEventReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        IMStore.removeEventReceiver(receiver);
    }
}
