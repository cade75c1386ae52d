/*
 * Receives the reminder alarm's broadcast and turns it into a fixed-text notification; the Intent
 * is not read, since the alarm sends no extras.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
        // The launcher Intent of the app's own package is handed to the notification as its tap
        // target.
        Intent launchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        NotificationUtil.notify(context, CHANNEL_ID, "提醒", NOTIFICATION_ID, "考勤提醒",
                "您设置的提醒时间到了，请及时考勤打卡", launchIntent);
    }
}
