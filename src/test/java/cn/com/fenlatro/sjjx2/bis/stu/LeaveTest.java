package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0071Common;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0120;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0121;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0130;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0131;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0132;
import server.Store;

/** Resignation and leave: a resignation filed and shown; a leave filed with a picture, listed, opened, revoked; the form's checks. */
public class LeaveTest extends AppTestBase {

    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /** The screen a cell of a grid of the home screen opens */
    private static <T extends Activity> T openFromHome(int grid, String cell) throws Exception {
        AS0020 home = loginAsStudent();
        shadowOf(home).clearNextStartedActivities();
        clickRow((GridView) home.findViewById(grid), cell);
        return next(home);
    }

    /** Turns the year, month and day wheels of the CustomDatePicker a row opens, and confirms. */
    private static void pickDate(Activity screen, int row, LocalDate date) {
        screen.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // the dialog's view: a wheel and its unit, for year, month, day, hour, minute
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        int[] values = {date.getYear(), date.getMonthValue(), date.getDayOfMonth()};
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(2 * i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Clicks the tag of a TagFlowLayout that shows the text given. */
    private static void tag(Activity screen, int flow, String text) {
        ViewGroup tags = screen.findViewById(flow);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (text.equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + text);
    }

    /** Fills the leave form: kind, attendance exemption, dates, reason. */
    private static void fill(AS0130 form, String kind, LocalDate begin, LocalDate end, String reason) {
        tag(form, R.id.schTeaAdoptGridView, kind);
        tag(form, R.id.leaveRemitGridView, "考勤豁免");
        pickDate(form, R.id.beginDateRL, begin);
        pickDate(form, R.id.endDateRL, end);
        ((EditText) form.findViewById(R.id.etPrcStation)).setText(reason);
    }

    /** Pulls the list up past its end and lets the page it loads arrive. */
    private static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        while (list.canScrollList(1)) {
            list.scrollListBy(list.getHeight());
        }
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
        settle();
    }

    @Test
    public void resignationIsFiledAndShown() throws Exception {
        AS0120 form = openFromHome(R.id.commonGv, "辞职申请");
        assertTrue(texts(form).containsAll(Arrays.asList("陈老师", "示例软件有限公司", "刘经理")));
        form.findViewById(R.id.tvReasonsForResignation).performClick();
        AS0071Common reasons = nextForResult(form);
        clickRow((ListView) reasons.findViewById(R.id.listView), "个人及家庭原因");
        returnResult(reasons, form);
        LocalDate quitDay = LocalDate.now().plusDays(14);
        pickDate(form, R.id.tvResignationDate, quitDay);
        ((EditText) form.findViewById(R.id.quitReason)).setText("家中老人需要照顾");
        form.findViewById(R.id.tvSubmit).performClick();
        settle();

        JsonObject stored = server.store().find("quitReqs", "stuId", "2023010101");
        assertEquals("03|家中老人需要照顾|" + quitDay.toString().replace("-", "") + "|CMP001|9",
                String.join("|", Store.str(stored, "quitResonId"), Store.str(stored, "quitResonDescription"),
                        Store.str(stored, "quitDt"), Store.str(stored, "cmpId"), Store.str(stored, "adoptFlg")));
        AS0121 shown = next(form);
        assertTrue(texts(shown).toString(), texts(shown).containsAll(Arrays.asList("个人及家庭原因",
                quitDay.toString(), "家中老人需要照顾", "未审核", "示例软件有限公司")));
    }

    @Test
    public void leaveWithPictureIsListedAcrossPagesOpenedAndRevoked() throws Exception {
        AS0131 leaves = openFromHome(R.id.gvButton, "请假申请");
        PullToRefreshListView pull = leaves.findViewById(R.id.lvList);
        ListView list = pull.getRefreshableView();
        assertEquals(10, list.getAdapter().getCount());

        leaves.findViewById(R.id.ibAddOrEdit).performClick();
        AS0130 form = nextForResult(leaves);
        LocalDate begin = LocalDate.now().plusDays(3);
        fill(form, "病假", begin, begin.plusDays(1), "发烧就医");
        RecyclerView pics = form.findViewById(R.id.recycler);
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        Files.write(png.toPath(), PNG);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        settle();
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertTrue(form.isFinishing());
        JsonObject stored = server.store().find("stuLeaves", "leaReason", "发烧就医");
        assertEquals("02|1|9", String.join("|", Store.str(stored, "stuLeaveCtg"), Store.str(stored, "noSignFlg"),
                Store.str(stored, "adoptFlg")));
        String picPath = Store.str(stored.getAsJsonArray("files").get(0).getAsJsonObject(), "filePath");
        assertArrayEquals(PNG, server.store().file(picPath));

        returnResult(form, leaves);
        String row = "审核中|2天(" + begin + "~" + begin.plusDays(1) + ")|病假|发烧就医";
        assertEquals(row, rows(list).get(0));
        assertEquals(10, list.getAdapter().getCount());
        pullUp(pull);
        assertEquals(11, list.getAdapter().getCount());
        assertTrue(rows(list).get(10), rows(list).get(10).endsWith("|家中有事"));

        clickRow(list, "发烧就医");
        AS0132 detail = nextForResult(leaves);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("病假", begin.toString(),
                begin.plusDays(1).toString(), "发烧就医", "未处理", "考勤豁免")));
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView1)).getAdapter().getCount());
        detail.findViewById(R.id.btnRevoke).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2", Store.str(stored, "adoptFlg"));
        returnResult(detail, leaves);
        assertEquals(row.replace("审核中", "已撤回"), rows(list).get(0));
    }

    @Test
    public void emptyReasonAndEndBeforeBeginAreRefused() throws Exception {
        AS0131 leaves = openFromHome(R.id.gvButton, "请假申请");
        leaves.findViewById(R.id.ibAddOrEdit).performClick();
        AS0130 form = nextForResult(leaves);
        LocalDate begin = LocalDate.now().plusDays(5);
        fill(form, "事假", begin, begin.minusDays(2), "");
        form.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请假事由不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etPrcStation)).setText("回家办理户口");
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertEquals("开始日不能晚于结束日", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(10, server.store().list("stuLeaves").size());
    }
}
