/*
 * Opens the chat screen with a message's sender when the user taps a JMessage chat notification.
 * Each new instance replaces the previous one as the only receiver registered with JMessageClient.
 * onEvent then takes the tapped message's sender, finds the screen title, and starts ChatActivity
 * with the target id, title and app key as extras.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;
import android.content.Intent;

import cn.com.fenlatro.sjjx2.bis.stu.activity.ChatActivity;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * 聊天消息通知的点击事件接收类
 * 生成时向JMessageClient注册，点击通知栏的聊天消息时打开与发送者的聊天画面（ChatActivity）。
 * 登录时等会多次生成，新生成的接收者替换之前注册的接收者，一次点击只打开一个聊天画面。
 */
public class NotificationClickEventReceiver {

    /** 当前注册中的接收者 */
    private static NotificationClickEventReceiver sRegistered;

    /** Context（Application） */
    private Context mContext;

    /**
     * 注册通知点击事件的接收
     *
     * @param context Context（ApplicationContext）
     */
    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        // The swap runs under the class lock, so two instances built at once cannot both stay
        // registered; the old receiver is unregistered before sRegistered points at this one.
        synchronized (NotificationClickEventReceiver.class) {
            if (sRegistered != null) {
                JMessageClient.unRegisterEventReceiver(sRegistered);
            }
            sRegistered = this;
        }
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * 通知被点击时（JMessageClient调用）
     *
     * @param notificationClickEvent 通知点击事件
     */
    public void onEvent(NotificationClickEvent notificationClickEvent) {
        Message msg = notificationClickEvent.getMessage();
        // A tap event that carries no message opens nothing.
        if (msg == null) {
            return;
        }
        // 收到的消息的发送者即是聊天对象
        UserInfo fromUser = msg.getFromUser();
        String targetId = fromUser.getUserName();
        String appKey = fromUser.getAppKey();
        Conversation conv = JMessageClient.getSingleConversation(targetId, appKey);
        // When no local single conversation with this sender exists, the sender's nickname serves
        // as the screen title.
        String convTitle = conv != null ? conv.getTitle() : fromUser.getNickname();

        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra(NotificationApplication.TARGET_ID, targetId);
        intent.putExtra(NotificationApplication.CONV_TITLE, convTitle);
        intent.putExtra(NotificationApplication.TARGET_APP_KEY, appKey);
        // mContext is the application context, not an activity, so starting an activity from it
        // needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
