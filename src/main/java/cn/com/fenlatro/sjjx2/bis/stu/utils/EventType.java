/*
 * Lists four chat event kinds: conversation create/delete, draft and add-friend.
 */
package cn.com.fenlatro.sjjx2.bis.stu.utils;

public enum EventType {
    createConversation,
    deleteConversation,
    draft,
    addFriend;
}
