/*
 * Walks a student's internship summary through the app against the in-memory server of
 * AppTestBase. The first test types a summary into AS0062 and returns it to AS0061 for display. It
 * then finds the summary as the single AS0060 row, reopens it, resubmits changed text and reads
 * the stored endRpts record. The other tests expect an empty title to be refused with nothing
 * stored, and a sziit student's AS0060 dialog to lead to AS0220.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0060;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0061;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0062;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0220;
import cn.com.fenlatro.sjjx2.bis.stu.view.CustomDialog;
import server.Store;

/** The internship summary: written in AS0062, listed in AS0060, shown in AS0061 and changed from there. */
public class SummaryTest extends AppTestBase {

    /** The stand-in's summary of a student in the period the app works in, or null */
    private JsonObject summary(String inSchId, String prcPeriodId) {
        // Scans the endRpts records of this inSchId and returns the first whose prcPeriodId
        // matches; the tests look up student 2023010101 in period P2601.
        for (JsonObject rpt : server.store().where("endRpts", "inSchId", inSchId)) {
            if (prcPeriodId.equals(Store.str(rpt, "prcPeriodId"))) {
                return rpt;
            }
        }
        return null;
    }

    /**
     * Both fields are filled before the click, so the submit handler sees the new title and text;
     * the button id picks the action, tvSubmit or btnSubmit in these tests.
     */
    private static void write(Activity editor, String title, String content, int button) {
        ((EditText) editor.findViewById(R.id.etTitle)).setText(title);
        ((EditText) editor.findViewById(R.id.etContent)).setText(content);
        editor.findViewById(button).performClick();
        // Callers check isFinishing and the store right after write, so settle() must follow the
        // click.
        settle();
    }

    private static List<String> rowsOf(AS0060 list) {
        // rows() is given the ListView inside the PullToRefreshListView, taken with
        // getRefreshableView.
        return rows(((PullToRefreshListView) list.findViewById(R.id.lvInternship)).getRefreshableView());
    }

    /** AS0062 opened with the add button of AS0061, which the home screen's 实习总结 opens */
    private static AS0062 openEditor(AS0061 view) throws Exception {
        // Precondition: the student has no summary yet, so the screen shows 暂无实习总结; if one exists,
        // this assert fails before the editor opens.
        assertTrue(texts(view).contains("暂无实习总结"));
        view.findViewById(R.id.ibAddOrEdit).performClick();
        // Taken with nextForResult, so that returnResult can later hand the editor's result back
        // to this AS0061.
        return nextForResult(view);
    }

    @Test
    public void writtenSummaryIsListedShownAndChanged() throws Exception {
        AS0020 home = loginAsStudent();
        AS0061 view = openFromHome(home, R.id.commonGv, "实习总结");
        AS0062 editor = openEditor(view);
        write(editor, "顶岗实习总结", "完成了订单模块的开发。", R.id.tvSubmit);
        // A finishing editor shows the submission was accepted; a refused one stays open, as
        // summaryWithoutTitleIsRefused checks.
        assertTrue(editor.isFinishing());
        returnResult(editor, view);
        String today = LocalDate.now().toString();
        List<String> shown = texts(view);
        // A summary sent with tvSubmit is shown with the temporary-save note, unlike the one later
        // sent with btnSubmit, whose record carries subFlg 1.
        assertTrue(shown.toString(), shown.contains("顶岗实习总结") && shown.contains("该报告为临时保存，请及时正式提交！"));
        // The line after the title holds the date; LocalDate.toString gives yyyy-MM-dd, so that
        // line must start with today's.
        assertTrue(shown.toString(), shown.get(shown.indexOf("顶岗实习总结") + 1).startsWith(today));

        AS0060 list = start(new Intent(home, AS0060.class));
        assertEquals(1, rowsOf(list).size());
        // Expected row: today's date, a week such as 第3周, the title and 暂无评价, joined by bars that
        // the regex escapes.
        assertTrue(rowsOf(list).toString(), rowsOf(list).get(0).matches(today + "\\|第\\d+周\\|顶岗实习总结\\|暂无评价"));
        clickRow(((PullToRefreshListView) list.findViewById(R.id.lvInternship)).getRefreshableView(), "顶岗实习总结");
        AS0061 detail = next(list);
        // Clicking the content on the detail screen opens the editor with the stored summary
        // loaded.
        detail.findViewById(R.id.tvContent).performClick();
        AS0062 edit = next(detail);
        assertEquals("完成了订单模块的开发。", ((EditText) edit.findViewById(R.id.etContent)).getText().toString().trim());
        write(edit, "顶岗实习总结", "完成了订单模块的开发和测试。", R.id.btnSubmit);
        assertTrue(edit.isFinishing());
        JsonObject stored = summary("2023010101", "P2601");
        assertEquals("1", Store.str(stored, "subFlg"));
        // The content is stored as HTML, so Html.fromHtml turns it back into text, and trim drops
        // any line breaks it adds at the end.
        assertEquals("完成了订单模块的开发和测试。", Html.fromHtml(Store.str(stored, "content")).toString().trim());
    }

    @Test
    public void summaryWithoutTitleIsRefused() throws Exception {
        AS0062 editor = openEditor(openFromHome(loginAsStudent(), R.id.commonGv, "实习总结"));
        write(editor, "", "完成了订单模块的开发。", R.id.btnSubmit);
        // The refusal is read from the title field's hint.
        assertEquals("总结题目不能为空", ((EditText) editor.findViewById(R.id.etTitle)).getHint().toString());
        assertFalse(editor.isFinishing());
        // No record in period P2601 means the empty title never reached the server.
        assertNull(summary("2023010101", "P2601"));
    }

    /** sziit: after a summary is written, AS0060 offers the upload of the company's appraisal (AS0220). */
    @Test
    public void sziitIsOfferedTheAppraisalUpload() throws Exception {
        // The sziit student 2023110101 starts at AS0060 itself rather than at AS0061.
        AS0060 list = start(new Intent(loginAsSziitStudent("2023110101"), AS0060.class));
        list.findViewById(R.id.ibAddOrEdit).performClick();
        AS0062 editor = nextForResult(list);
        write(editor, "毕业实习总结", "参与了网络运维工作。", R.id.btnSubmit);
        returnResult(editor, list);
        assertEquals(1, rowsOf(list).size());
        ArrayList<View> upload = new ArrayList<>();
        // Every CustomDialog still showing is searched for a view with the text 去上传;
        // findViewsWithText appends the matches to upload.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomDialog && dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(upload, "去上传", View.FIND_VIEWS_WITH_TEXT);
            }
        }
        // With no such dialog, upload is empty and get(0) throws, failing the test.
        upload.get(0).performClick();
        // The click must start AS0220 from the list; this is read through the shadow's next
        // started activity.
        assertEquals(AS0220.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
