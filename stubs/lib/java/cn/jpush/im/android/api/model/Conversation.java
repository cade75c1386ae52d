/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. The users, conversations and messages of this run are kept
 * in memory (see IMStore).
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A single conversation of the logged-in user with another user, and its messages.
 */
public class Conversation {

    private final UserInfo targetInfo;
    private final List<Message> messages = new ArrayList<Message>();
    private long lastMsgDate;
    /** Messages received since the logged-in user last read this conversation */
    private int unReadMsgCnt;

    Conversation(UserInfo targetInfo) {
        this.targetInfo = targetInfo;
        this.lastMsgDate = System.currentTimeMillis();
    }

    /**
     * The logged-in user's conversation with the given user, made when missing; null when no one
     * is logged in.
     */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return IMStore.createConversation(userName, appKey);
    }

    /** The time of the last message, or of the making when there is none, in milliseconds. */
    public long getLastMsgDate() {
        return lastMsgDate;
    }

    /** The other user's nickname, or its name when it has none. */
    public String getTitle() {
        String nickname = targetInfo.getNickname();
        return nickname == null || nickname.length() == 0 ? targetInfo.getUserName() : nickname;
    }

    /** The other user's name. */
    public String getTargetId() {
        return targetInfo.getUserName();
    }

    public String getTargetAppKey() {
        return targetInfo.getAppKey();
    }

    /** The number of messages received since resetUnreadCount. */
    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    /** Marks the conversation's messages as read. */
    public void resetUnreadCount() {
        unReadMsgCnt = 0;
    }

    /** The last message, or null. */
    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The messages, oldest first. */
    public List<Message> getAllMessage() {
        return new ArrayList<Message>(messages);
    }

    /** A text message to the other user, added to this conversation; JMessageClient.sendMessage sends it. */
    public Message createSendTextMessage(String text) {
        Message message = new Message(IMStore.myInfo(), targetInfo, new TextContent(text),
                System.currentTimeMillis());
        add(message);
        return message;
    }

    UserInfo getTargetInfo() {
        return targetInfo;
    }

    void add(Message message) {
        messages.add(message);
        lastMsgDate = message.getCreateTime();
    }

    /** Adds a message from the other user, unread. */
    void receive(Message message) {
        add(message);
        unReadMsgCnt++;
    }
}
