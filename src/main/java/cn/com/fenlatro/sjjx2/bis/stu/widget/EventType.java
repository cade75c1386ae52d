/*
 * Names four event kinds: conversation created or deleted, a draft, and a friend added.
 */
package cn.com.fenlatro.sjjx2.bis.stu.widget;

public enum EventType {

    createConversation,
    deleteConversation,
    draft,
    addFriend;

}
