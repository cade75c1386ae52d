/*
 * Covers three notice flows for a student. The notice list loads ten rows and a pull-up adds the
 * next page. Opening a notice from that page shows its attachments and stores a read record, which
 * the receipt screen then lists under read rather than unread. Action logs pushed through
 * JPushInterface raise a notification and fill the home screen's unread strip and the message
 * centre, where a batch delete and a tap that opens the log's notice are checked. A reminder set
 * from the sign-in screen is run on Robolectric's clock until its notification appears.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0050;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0080;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0086;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0087;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC008A;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0110;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AsAddNoticesActivity;
import cn.com.fenlatro.sjjx2.bis.stu.utils.StuTemp;
import cn.jpush.android.api.JPushInterface;

/** Notices (read page by page, receipts), the message centre, and a reminder going off. */
public class NoticesTest extends AppTestBase {

    @Test
    public void readNoticeFromSecondPage() throws Exception {
        AC0080 me = me(loginAsStudent());
        me.findViewById(R.id.rlNotice).performClick();
        AC0086 notices = next(me);
        PullToRefreshListView pull = notices.findViewById(R.id.lvNotice);
        ListView list = pull.getRefreshableView();
        // The first page holds ten notices, and the pull-up fetches the remaining two, for twelve.
        assertEquals(10, list.getAdapter().getCount());
        pullUp(pull);
        assertEquals(12, list.getAdapter().getCount());

        clickRow(list, "顶岗实习安全培训");
        AC0087 detail = next(notices);
        assertTrue(texts(detail).containsAll(Arrays.asList("顶岗实习安全培训", "陈老师",
                "请全体实习学生阅读附件中的安全培训材料，并在阅读后确认。")));
        assertEquals(Arrays.asList("附件一：|安全培训材料.pdf", "附件二：|安全承诺书.doc"),
                rows((ListView) detail.findViewById(R.id.lvAttachment)));
        // Opening the detail is what stores the read record for user U000101.
        assertEquals("U000101", server.store().find("noticeReads", "noticeId", "N0012").get("userId").getAsString());

        // the receipt list AC00881 opens for the notice: unread first, then read
        AC008A receipts = start(new Intent(detail, AC008A.class).putExtra("noticeId", "N0012"));
        ListView receiptList = ((PullToRefreshListView) receipts.findViewById(R.id.lvReturn)).getRefreshableView();
        // The receipt screen opens on the unread students. btnRight switches to the read ones,
        // which are fetched and so need settle; the student who just read N0012 is now among them.
        assertEquals(Collections.singletonList("李华|软件2301班"), rows(receiptList));
        receipts.findViewById(R.id.btnRight).performClick();
        settle();
        assertEquals(Collections.singletonList("张晓明|软件2301班"), rows(receiptList));
    }

    @Test
    public void messageCentreOpensTheNoticeOfALog() throws Exception {
        AS0020 home = loginAsStudent();
        // the school's server pushes each of the student's action logs: its id and its text
        for (JsonObject log : server.store().where("actionLogs", "inSchId", "2023010101")) {
            JPushInterface.pushMessage(RuntimeEnvironment.getApplication(), log.get("logId").getAsString(),
                    log.get("actionMsg").getAsString());
        }
        // settle lets the pushed messages be handled before the notifications are read.
        settle();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's tap intent targets StuTemp with the "notification" extra set to
        // 1.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(StuTemp.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("notification", 0));

        // back on the home screen from the me tab: the unread strip with the count
        AC0080 me = me(home);
        me.findViewById(R.id.llHomePage).performClick();
        home = next(me);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlNotice).getVisibility());
        // The strip counts four, matching the four rows the centre lists below.
        assertEquals("4", text(home, R.id.tvNoticeNum));
        assertTrue(texts(home).contains("陈老师发布了通知：顶岗实习安全培训"));

        home.findViewById(R.id.rlNotice).performClick();
        // The strip's tap passes through one more screen before AC0050, hence the nested next
        // calls.
        AC0050 centre = next(next(home));
        ListView list = centre.findViewById(R.id.lvNotice);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(rows(list).get(0).startsWith("AL000010|陈老师发布了通知：顶岗实习安全培训|"));

        // batch delete: row 0 checked, all selected, row 0 unchecked again; row 0 stays
        centre.findViewById(R.id.tvSubmit).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.mCheckBox).performClick();
        centre.findViewById(R.id.all).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.mCheckBox).performClick();
        centre.findViewById(R.id.sure).performClick();
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rows(list).get(0).startsWith("AL000010|陈老师发布了通知：顶岗实习安全培训|"));

        // A log of a published notice opens that notice in AC0087.
        clickRow(list, "陈老师发布了通知：顶岗实习安全培训");
        AC0087 detail = next(centre);
        assertTrue(texts(detail).contains("请全体实习学生阅读附件中的安全培训材料，并在阅读后确认。"));
    }

    @Test
    public void reminderGoesOffAtItsTime() throws Exception {
        AS0020 home = loginAsStudent();
        home.findViewById(R.id.llCheckWork).performClick();
        AS0110 signIn = next(home);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.tvSetNotices).getVisibility());
        signIn.findViewById(R.id.tvSetNotices).performClick();
        AsAddNoticesActivity reminders = next(signIn);

        // Robolectric's clock at the wall clock, so that alarms go off when it reaches their time
        ShadowAlarmManager.setAutoSchedule(true);
        // With auto-scheduling on, an alarm fires once the looper's time passes its trigger.
        // Setting the clock to the wall clock lets that trigger be worked out from
        // Calendar.getInstance.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The target is three hours ahead in GMT+8 with seconds and milliseconds cleared, since
        // the picker takes only hour and minute. For example, 09:17:42 becomes 12:17:00: the
        // picker gets 12 and 17, and the row shows 12:17:00.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.add(Calendar.HOUR_OF_DAY, 3);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);

        reminders.findViewById(R.id.tvSubmit).performClick();
        AlertDialog timeDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = timeDialog.findViewById(R.id.time_picker);
        picker.setHour(at.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(at.get(Calendar.MINUTE));
        timeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // After the time is set, a second dialog offers repetition choices. "无重复" is picked, and
        // the row's last column then reads "无".
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无重复");
        settle();

        String time = String.format("%02d:%02d:00", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        assertEquals(Collections.singletonList("提醒时间为" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                + " " + time + "|删除|无"), rows((ListView) reminders.findViewById(R.id.listView)));
        AlarmManager alarms = (AlarmManager) reminders.getSystemService(Context.ALARM_SERVICE);
        // The single scheduled alarm triggers at exactly the target time in milliseconds.
        assertEquals(at.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());

        NotificationManager notifications =
                (NotificationManager) reminders.getSystemService(Context.NOTIFICATION_SERVICE);
        // Idling to about a minute before the trigger raises nothing. Two more minutes pass the
        // trigger, and the reminder's notification appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(at.getTimeInMillis() - 60000
                - SystemClock.elapsedRealtime()));
        assertEquals(0, shadowOf(notifications).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Notification raised = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("考勤提醒", raised.extras.getString(Notification.EXTRA_TITLE));
    }
}
