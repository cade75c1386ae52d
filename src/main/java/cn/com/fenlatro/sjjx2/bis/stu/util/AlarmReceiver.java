package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 考勤提醒的广播接收器
 * <p>
 * AsAddNoticesActivity sets an AlarmManager alarm (once, or daily) whose PendingIntent is a plain
 * broadcast to this receiver, with no extras; when it goes off this raises the reminder as a
 * notification. Tapping the notification opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /** 通知渠道ID */
    private static final String CHANNEL_ID = "alarm_notice";

    /** 通知ID（只有一个提醒有效，新的通知替换旧的） */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "提醒",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        Intent launchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = launchIntent == null ? null
                : PendingIntent.getActivity(context, 0, launchIntent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("考勤提醒")
                .setContentText("您设置的提醒时间到了，请及时考勤打卡")
                .setTicker("考勤提醒")
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
