/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. The users, conversations and messages of this run are kept
 * in memory (see cn.jpush.im.android.api.model.IMStore).
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * Gets the answer of a user look-up: code 0 and the user, or an error code and no user.
 */
public abstract class GetUserInfoCallback {

    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
