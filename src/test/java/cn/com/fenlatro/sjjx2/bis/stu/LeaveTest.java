/*
 * Drives the resignation and leave screens through their widgets, then checks both the records in
 * the test server's store and what the screens show. Each test logs in as a student, opens a
 * screen from a home grid, fills and submits a form, and reads stored JSON fields back by name.
 * tag clicks a chip by its exact text, and fill combines it with pickDate to complete the leave
 * form in a fixed order. Several stored fields are joined with '|' so that one equality check
 * reports every field that differs.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0120;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0121;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0130;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0131;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0132;
import server.Store;

/** Resignation and leave: a resignation filed and shown; a leave filed with a picture, listed, opened, revoked; the form's checks. */
public class LeaveTest extends AppTestBase {

    /** Clicks the tag of a TagFlowLayout that shows the text given. */
    private static void tag(Activity screen, int flow, String text) {
        // The children of the flow layout are cast to TextView, so a child of any other type makes
        // this helper throw ClassCastException.
        ViewGroup tags = screen.findViewById(flow);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // The whole shown text must match exactly, and the first matching tag is the one
            // clicked, so any later tag with the same text is never reached.
            if (text.equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        // A missing tag fails here with its text, not later as an unexplained submit result.
        throw new AssertionError("no tag " + text);
    }

    /** Fills the leave form: kind, attendance exemption, dates, reason. */
    private static void fill(AS0130 form, String kind, LocalDate begin, LocalDate end, String reason) {
        // The kind is chosen first and the attendance exemption always second, so every leave
        // filed through fill carries the exemption that the detail screen later lists.
        tag(form, R.id.schTeaAdoptGridView, kind);
        tag(form, R.id.leaveRemitGridView, "考勤豁免");
        // Begin and end are picked independently, so fill can produce an end before the begin,
        // which emptyReasonAndEndBeforeBeginAreRefused relies on.
        pickDate(form, R.id.beginDateRL, begin);
        pickDate(form, R.id.endDateRL, end);
        ((EditText) form.findViewById(R.id.etPrcStation)).setText(reason);
    }

    @Test
    public void resignationIsFiledAndShown() throws Exception {
        // The asserted names come from the student's existing placement, so the form shows them
        // before any input.
        AS0120 form = openFromHome(loginAsStudent(), R.id.commonGv, "辞职申请");
        assertTrue(texts(form).containsAll(Arrays.asList("陈老师", "示例软件有限公司", "刘经理")));
        choose(form, R.id.tvReasonsForResignation, R.id.listView, "个人及家庭原因");
        // The date is relative to today, so the test never goes stale. The stored quitDt is the
        // ISO date with its dashes removed, so yyyy-MM-dd becomes yyyyMMdd.
        LocalDate quitDay = LocalDate.now().plusDays(14);
        pickDate(form, R.id.tvResignationDate, quitDay);
        ((EditText) form.findViewById(R.id.quitReason)).setText("家中老人需要照顾");
        form.findViewById(R.id.tvSubmit).performClick();
        settle();

        // The expected value joins reason id, description, compact date, company id and adoptFlg.
        // A newly filed request has adoptFlg 9, which AS0121 shows as 未审核, and the chosen reason
        // 个人及家庭原因 is stored as 03.
        JsonObject stored = server.store().find("quitReqs", "stuId", "2023010101");
        assertEquals("03|家中老人需要照顾|" + quitDay.toString().replace("-", "") + "|CMP001|9",
                String.join("|", Store.str(stored, "quitResonId"), Store.str(stored, "quitResonDescription"),
                        Store.str(stored, "quitDt"), Store.str(stored, "cmpId"), Store.str(stored, "adoptFlg")));
        AS0121 shown = next(form);
        assertTrue(texts(shown).toString(), texts(shown).containsAll(Arrays.asList("个人及家庭原因",
                quitDay.toString(), "家中老人需要照顾", "未审核", "示例软件有限公司")));

        // refused: AS0121 takes a new reason and date and files it again
        stored.addProperty("adoptFlg", "0");
        // adoptFlg was set to 0 on the object returned by find, and the test relies on that object
        // being the live record. A freshly started AS0121 therefore sees a refused request and
        // labels its button 重新申请.
        AS0121 refused = start(new Intent(form, AS0121.class));
        assertEquals("重新申请", text(refused, R.id.tvSubmit));
        choose(refused, R.id.tvReasonsForResignation, R.id.listView, "工作环境");
        refused.findViewById(R.id.tvResignationDate).performClick();
        // Clicking the date starts a screen for a result and shows a date dialog. The dialog is
        // set and confirmed first, and only then is that screen's result handed back to AS0121.
        Activity datePicker = nextForResult(refused);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate newDay = quitDay.plusDays(7);
        // DatePickerDialog counts months from zero, hence getMonthValue() - 1; a LocalDate in
        // March (3) is set as month 2.
        dialog.updateDate(newDay.getYear(), newDay.getMonthValue() - 1, newDay.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        returnResult(datePicker, refused);
        submit(refused);
        // Filing again adds a second quitReqs record instead of updating the first, so it is read
        // at index 1. 工作环境 is stored as 02, and adoptFlg is back to 9.
        JsonObject again = server.store().list("quitReqs").get(1).getAsJsonObject();
        assertEquals("02|" + newDay.toString().replace("-", "") + "|9", String.join("|",
                Store.str(again, "quitResonId"), Store.str(again, "quitDt"), Store.str(again, "adoptFlg")));
    }

    // a resignation the server refuses leaves the form open with the server's message
    @Test
    public void refusedResignationKeepsTheFormOpen() throws Exception {
        // Both forms are opened from the same home screen before either one submits, so the second
        // form is still editable while the first request is pending.
        AS0020 home = loginAsStudent();
        AS0120 first = openFromHome(home, R.id.commonGv, "辞职申请");
        AS0120 second = openFromHome(home, R.id.commonGv, "辞职申请");
        // Both forms get identical input. Only the first submission is stored; the second is
        // answered with the toast asserted below.
        for (AS0120 form : Arrays.asList(first, second)) {
            choose(form, R.id.tvReasonsForResignation, R.id.listView, "工作环境");
            pickDate(form, R.id.tvResignationDate, LocalDate.now().plusDays(7));
            ((EditText) form.findViewById(R.id.quitReason)).setText("通勤时间过长");
            form.findViewById(R.id.tvSubmit).performClick();
            settle();
        }
        // The first form closes on success, the second stays open with the server's message, and
        // quitReqs holds exactly one record.
        assertTrue(first.isFinishing());
        assertEquals("辞职申请审核中，无法再次申请", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        assertEquals(1, server.store().list("quitReqs").size());
    }

    @Test
    public void leaveWithPictureIsListedAcrossPagesOpenedAndRevoked() throws Exception {
        // The first page of the pull-to-refresh list holds 10 of the existing leaves.
        AS0131 leaves = openFromHome(loginAsStudent(), R.id.gvButton, "请假申请");
        PullToRefreshListView pull = leaves.findViewById(R.id.lvList);
        ListView list = pull.getRefreshableView();
        assertEquals(10, list.getAdapter().getCount());

        leaves.findViewById(R.id.ibAddOrEdit).performClick();
        AS0130 form = nextForResult(leaves);
        LocalDate begin = LocalDate.now().plusDays(3);
        fill(form, "病假", begin, begin.plusDays(1), "发烧就医");
        // A temporary PNG is attached through the recycler, and its bytes are compared with the
        // server's stored file below.
        pick(form, R.id.recycler, tempFile(".png", PNG));
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertTrue(form.isFinishing());
        // In the expected 02|1|9, 病假 is stored as category 02, the exemption tag gives noSignFlg
        // 1, and 9 is the pending approval state.
        JsonObject stored = server.store().find("stuLeaves", "leaReason", "发烧就医");
        assertEquals("02|1|9", String.join("|", Store.str(stored, "stuLeaveCtg"), Store.str(stored, "noSignFlg"),
                Store.str(stored, "adoptFlg")));
        // The path comes from the first entry of the record's files array, and server.store().file
        // returns the bytes saved under it.
        String picPath = Store.str(stored.getAsJsonArray("files").get(0).getAsJsonObject(), "filePath");
        assertArrayEquals(PNG, server.store().file(picPath));

        returnResult(form, leaves);
        // A row reads status|days(range)|kind|reason. A begin and end one day apart count as 2天,
        // so both end days are included.
        String row = "审核中|2天(" + begin + "~" + begin.plusDays(1) + ")|病假|发烧就医";
        assertEquals(row, rows(list).get(0));
        // With the new leave on top, the first page still shows 10 rows, so the oldest leave moves
        // to the next page. Pulling up loads it as the 11th row, the one ending in 家中有事.
        assertEquals(10, list.getAdapter().getCount());
        pullUp(pull);
        assertEquals(11, list.getAdapter().getCount());
        assertTrue(rows(list).get(10), rows(list).get(10).endsWith("|家中有事"));

        // clickRow finds the row by its reason text and opens the detail for a result.
        clickRow(list, "发烧就医");
        AS0132 detail = nextForResult(leaves);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("病假", begin.toString(),
                begin.plusDays(1).toString(), "发烧就医", "未处理", "考勤豁免")));
        // One picture was attached, so the detail's grid has exactly one item.
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView1)).getAdapter().getCount());
        detail.findViewById(R.id.btnRevoke).performClick();
        confirm();
        // Revoking sets adoptFlg to 2 on the stored record, and the refreshed list shows 已撤回
        // instead of 审核中.
        assertEquals("2", Store.str(stored, "adoptFlg"));
        returnResult(detail, leaves);
        assertEquals(row.replace("审核中", "已撤回"), rows(list).get(0));
    }

    @Test
    public void emptyReasonAndEndBeforeBeginAreRefused() throws Exception {
        AS0131 leaves = openFromHome(loginAsStudent(), R.id.gvButton, "请假申请");
        leaves.findViewById(R.id.ibAddOrEdit).performClick();
        AS0130 form = nextForResult(leaves);
        LocalDate begin = LocalDate.now().plusDays(5);
        // The end is two days before the begin and the reason is empty. The empty reason is
        // refused before any settle, while the date order is reported only after settle.
        fill(form, "事假", begin, begin.minusDays(2), "");
        form.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请假事由不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etPrcStation)).setText("回家办理户口");
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertEquals("开始日不能晚于结束日", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // stuLeaves still holds only its 10 existing records, so neither refused submit stored
        // anything.
        assertEquals(10, server.store().list("stuLeaves").size());
    }
}
