/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. The users, conversations and messages of this run are kept
 * in memory (see IMStore).
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.api.BasicCallback;

/**
 * A message of a single conversation, from one user to another.
 */
public class Message {

    private final UserInfo fromUser;
    private final UserInfo targetInfo;
    private final MessageContent content;
    private final long createTime;
    private BasicCallback onSendCompleteCallback;

    Message(UserInfo fromUser, UserInfo targetInfo, MessageContent content, long createTime) {
        this.fromUser = fromUser;
        this.targetInfo = targetInfo;
        this.content = content;
        this.createTime = createTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** When the message was made, in milliseconds since 1970. */
    public long getCreateTime() {
        return createTime;
    }

    /** Gets the answer of JMessageClient.sendMessage for this message. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendCompleteCallback = callback;
    }

    UserInfo getTargetInfo() {
        return targetInfo;
    }

    BasicCallback getOnSendCompleteCallback() {
        return onSendCompleteCallback;
    }
}
