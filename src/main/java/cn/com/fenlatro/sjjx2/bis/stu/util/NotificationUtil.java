/*
 * Builds and posts a status-bar notification for the alarm and push receivers in one call. On API
 * 26 and later it first creates the high-importance channel, since the builder's channel id only
 * takes effect there.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏通知的共通处理（AlarmReceiver、PushReceiver）
 */
public class NotificationUtil {

    /**
     * Raises a notification on its channel (created first on API 26 and later); the title is also
     * its ticker. A notification with the same id replaces the one shown before.
     *
     * @param channelId   通知渠道ID
     * @param channelName 通知渠道名
     * @param id          通知ID
     * @param title       标题
     * @param text        内容
     * @param tapIntent   点击时启动的Activity的Intent（null时点击不打开画面）
     */
    public static void notify(Context context, String channelId, String channelName, int id,
                              String title, String text, Intent tapIntent) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            // The channel is created on every call; an existing channel with the same id is kept
            // rather than duplicated.
            manager.createNotificationChannel(channel);
        }

        // The small icon is the app's own icon. DEFAULT_ALL plays the default sound, vibration and
        // lights, and auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true);
        if (tapIntent != null) {
            // The notification id doubles as the PendingIntent request code, so a later
            // notification with the same id reuses the pending intent and FLAG_UPDATE_CURRENT puts
            // the new extras in it; FLAG_IMMUTABLE exists from API 23.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, id, tapIntent, flags));
        }
        manager.notify(id, builder.build());
    }
}
