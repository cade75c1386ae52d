/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. The users, conversations and messages of this run are kept
 * in memory (see cn.jpush.im.android.api.model.IMStore).
 */
package cn.jpush.im.android.api.content;

/**
 * What a message carries.
 */
public abstract class MessageContent {
}
