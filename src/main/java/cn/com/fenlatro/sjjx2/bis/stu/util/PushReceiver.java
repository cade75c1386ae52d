/*
 * Receives JPush custom messages and, for each one, stores a notice row, raises the shared unread
 * count and posts a notification. onReceive ignores every other action and passes the title and
 * message to saveNotice. saveNotice works out the per-user table from the default
 * SharedPreferences and inserts into the Notice database. Only after the row is written does
 * onReceive raise the counter and call NotificationUtil.notify with the fixed id.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.SchConst;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.utils.StuTemp;
import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息的广播接收器
 * <p>
 * The school's server pushes one message per action log: the action-log id in the title
 * (JPushInterface.EXTRA_TITLE) and its text in the message (JPushInterface.EXTRA_MESSAGE). Each
 * message becomes an unread row of the logged-in user's table of the "Notice" database, which
 * the message centre (AC0050) and the home screen (AS0020) read, adds one to
 * NotificationApplication.numOfNotReadNotices, and raises a notification whose tap opens the
 * message centre through StuTemp (notification=1).
 */
public class PushReceiver extends BroadcastReceiver {

    /** 通知渠道ID */
    private static final String CHANNEL_ID = "push_notice";

    /** 通知ID（新的消息的通知替换旧的，消息中心列出全部消息） */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns without saving or notifying.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String logId = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);

        // An exception while saving ends onReceive here, so the counter and the notification only
        // follow a saved row.
        saveNotice(context, logId, message);
        NotificationApplication.numOfNotReadNotices++;

        Intent tapIntent = new Intent(context, StuTemp.class);
        // StuTemp is started with notification=1 in a new task, because a broadcast receiver has
        // no activity to start from.
        tapIntent.putExtra("notification", 1);
        tapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationUtil.notify(context, CHANNEL_ID, "消息", NOTIFICATION_ID,
                context.getString(R.string.app_name), message, tapIntent);
    }

    /**
     * 将消息作为未读记录保存到登录用户的通知表
     * <p>
     * The table is named as AS0020 and AC0050 name it: "s" (identity "01") or "t", then the
     * school id and the in-school id without '-'; it is created with their columns when missing.
     */
    private void saveNotice(Context context, String logId, String message) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        // For example, identity "01", school id "100" and in-school id "2019-001" give the table
        // "s1002019001"; any other identity, including a missing one, takes the "t" prefix.
        String inSchId = spf.getString(SchConst.IN_SCH_ID, "").replace("-", "");
        String prefix = StringUtil.isEquals(spf.getString(SchConst.IDENTITY, ""), "01") ? "s" : "t";
        String tableName = prefix + spf.getString(SchConst.SCH_ID, "") + inSchId;

        // The database is opened for each message and closed in the finally block, even when
        // creating the table fails.
        SQLiteDatabase db = context.openOrCreateDatabase("Notice", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("create table if not exists " + tableName
                    + "('id' integer primary key autoincrement,'title' varchar(40),'createDt' varchar(14),"
                    + "'readFlg' varchar(5),'content' varchar(300))");
            ContentValues values = new ContentValues();
            values.put("title", logId);
            values.put("createDt", DateUtil.getSysDateSecond());
            // readFlg "0" marks the notice unread; the action-log id goes in the title column and
            // the time of receipt in createDt.
            values.put("readFlg", "0");
            values.put("content", message);
            db.insert(tableName, null, values);
        } finally {
            db.close();
        }
    }
}
