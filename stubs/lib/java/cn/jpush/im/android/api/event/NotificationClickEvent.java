/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. The users, conversations and messages of this run are kept
 * in memory (see cn.jpush.im.android.api.model.IMStore).
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/**
 * Posted to the registered event receivers when the notification of a received message is clicked.
 */
public class NotificationClickEvent {

    private final Message message;

    /**
     * IMStore never posts this event here; the SDK posts it when its notification is clicked.
     */
    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
