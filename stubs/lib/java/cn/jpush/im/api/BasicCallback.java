/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. The users, conversations and messages of this run are kept
 * in memory (see cn.jpush.im.android.api.model.IMStore).
 */
package cn.jpush.im.api;

/**
 * Gets the answer of an IM call: code 0 is success, otherwise the code and its description tell
 * what failed.
 */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
