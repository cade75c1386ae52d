/*
 * Drives the report screens (daily, weekly, monthly) through the home grid and checks both the
 * rows shown and the records the server stores. Most tests open a list through openList, keep its
 * ActivityController to replay the lifecycle so the list reloads, and read rows as pipe-joined
 * texts. Writers are started for a result from the list; pictures come in through the picker
 * helpers, and the server store is checked for saved text, files and flags. The weekly filters run
 * through a pop-up whose rows start filter screens, whose results come back to the list before the
 * pop-up's OK applies them.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030A;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0050;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0051;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0052;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0054;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0055;
import cn.com.fenlatro.sjjx2.bis.stu.stu.CommonVideo;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import server.Store;

/**
 * Reports: a daily report written with a picture, listed and shown; the write check; the week and status filters;
 * a report's video played; a week's learning task answered and shown (sjzpc).
 */
public class ReportsTest extends AppTestBase {

    /** The report list opened from the home grid's cell, with its controller (to come back to it). */
    private static ActivityController<AS0030> openList(String cell) throws Exception {
        // Every list opened this way belongs to the default student login.
        AS0020 home = loginAsStudent();
        clickRow((GridView) home.findViewById(R.id.gvButton), cell);
        // The controller is returned rather than the activity, so tests can drive pause, stop,
        // restart, start and resume.
        return nextController(home);
    }

    private static ListView listOf(Activity list) {
        // The list sits inside a pull-to-refresh wrapper, and the rows live in its refreshable
        // view.
        return ((PullToRefreshListView) list.findViewById(R.id.lvMyReport)).getRefreshableView();
    }
    /** Opens a row of the filter pop-up of a report list; the pop-up */
    private static View filter(Activity list, int row) {
        // Opening the filter shows a pop-up window. The chosen row is clicked inside it, and the
        // pop-up is returned so its label and OK button can be used later.
        list.findViewById(R.id.tvFilter).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(row).performClick();
        return popup;
    }

    @Test
    public void writeDailyWithPictureThenListAndDetail() throws Exception {
        ActivityController<AS0030> controller = openList("日志");
        ListView list = listOf(controller.get());
        String today = LocalDate.now().toString();
        // Today's date row opens the writer for today's daily report.
        clickRow(list, today);
        AS0051 write = nextForResult(controller.get());
        ((EditText) write.findViewById(R.id.etComment)).setText("完成了报表导出功能");
        // The picture is added through the recycler's add cell and uploaded before the report is
        // submitted.
        pick(write, R.id.recycler, tempFile(".png", PNG));
        write.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertTrue(write.isFinishing());
        // The stored report is found by its date, which the server writes in its own date format.
        JsonObject stored = server.store().find("dailyRpts", "rptDate", Store.today());
        assertEquals("完成了报表导出功能", Store.str(stored, "rptContent"));
        // The first picture's savePath is where the uploaded bytes are kept in the store.
        String picPath = Store.str(stored.getAsJsonArray("pics").get(0).getAsJsonObject(), "savePath");
        assertArrayEquals(PNG, server.store().file(picPath));
        // Replaying the lifecycle after the writer finishes makes the list load again, so it shows
        // the new report.
        controller.pause().stop().restart().start().resume();
        settle();
        assertTrue(rows(list).toString(), rows(list).contains(
                today + "日志|" + DateUtil.getWeek(today) + "|完成了报表导出功能|暂无评价|暂无评价"));
        clickRow(list, "完成了报表导出功能");
        AS0050 detail = next(controller.get());
        assertTrue(texts(detail).contains("完成了报表导出功能"));
        GridView grid = detail.findViewById(R.id.gridView1);
        assertEquals(1, grid.getAdapter().getCount());
        // Each detail grid item is a map whose "path" must be the saved picture path.
        assertEquals(picPath, ((Map<?, ?>) grid.getAdapter().getItem(0)).get("path"));
    }

    @Test
    public void emptyReportIsRefused() throws Exception {
        ActivityController<AS0030> controller = openList("日志");
        clickRow(listOf(controller.get()), LocalDate.now().toString());
        AS0051 write = nextForResult(controller.get());
        write.findViewById(R.id.btnSubmit).performClick();
        settle();
        // An empty report is refused through the comment field's hint, not a toast, and nothing is
        // sent.
        assertEquals("日志内容不能为空", ((EditText) write.findViewById(R.id.etComment)).getHint().toString());
        assertFalse(write.isFinishing());
        assertNull(server.store().find("dailyRpts", "rptDate", Store.today()));
    }

    @Test
    public void commentStopsAtAThousandCharactersAndAFailedUploadIsTold() throws Exception {
        ActivityController<AS0030> controller = openList("日志");
        clickRow(listOf(controller.get()), LocalDate.now().toString());
        AS0051 write = nextForResult(controller.get());
        EditText comment = write.findViewById(R.id.etComment);
        comment.setText("字".repeat(1000));
        // The cursor is placed at the end, so the append below is a try to type a 1001st
        // character.
        comment.setSelection(1000);
        comment.getText().append("多");
        // The extra character is dropped and a toast states the 1000-character limit.
        assertEquals("字".repeat(1000), comment.getText().toString());
        assertEquals("只能输入1000个字", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the picture upload fails at pick time, and the writer stays
        // open.
        server.stop();
        pick(write, R.id.recycler, tempFile(".png", PNG));
        assertEquals("上传失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
    }

    /** The weeks ("第n周") the rows of a weekly list show */
    private static List<String> weeks(ListView list) {
        List<String> weeks = new ArrayList<>();
        for (String row : rows(list)) {
            // Field 1 of a row split on "|" is the week label.
            weeks.add(row.split("\\|")[1]);
        }
        return weeks;
    }

    @Test
    public void weeksFilterRefusesAnEndBeforeTheBeginAndNarrowsTheList() throws Exception {
        ActivityController<AS0030> controller = openList("周记");
        ListView list = listOf(controller.get());
        // Unfiltered, the list starts with weeks 1 to 3 in order.
        assertEquals(Arrays.asList("第1周", "第2周", "第3周"), weeks(list).subList(0, 3));
        // The date row of the pop-up starts the week filter screen for a result.
        View popup = filter(controller.get(), R.id.llAs0042PrcDate);
        Activity weekFilter = nextForResult(controller.get());
        choose(weekFilter, R.id.llBeginWeek, R.id.lvWeek, "第一学期第3周");
        // An end week before the begin week (week 2 after week 3) is refused on OK, and the filter
        // stays open.
        choose(weekFilter, R.id.llEndWeek, R.id.lvWeek, "第一学期第2周");
        weekFilter.findViewById(R.id.tvReportWeeklyOk).performClick();
        assertEquals("结束周不能不大于开始周", ShadowToast.getTextOfLatestToast());
        assertFalse(weekFilter.isFinishing());
        // Week 4 after week 3 is accepted.
        choose(weekFilter, R.id.llEndWeek, R.id.lvWeek, "第一学期第4周");
        weekFilter.findViewById(R.id.tvReportWeeklyOk).performClick();
        // Handing the result back fills the pop-up's label with the chosen range. The list changes
        // only after the pop-up's OK.
        returnResult(weekFilter, controller.get());
        assertEquals("第一学期第3周 ~ 第一学期第4周",
                ((TextView) popup.findViewById(R.id.tvAs0042PrcDate)).getText().toString());
        popup.findViewById(R.id.tvAs0042Ok).performClick();
        settle();
        // Only weeks 3 and 4 remain.
        assertEquals(Arrays.asList("第3周", "第4周"), weeks(list));
    }

    // 全部 as the end week keeps the weeks from the begin week on
    @Test
    public void weeksFilterTakesAllAsTheEndWeek() throws Exception {
        ActivityController<AS0030> controller = openList("周记");
        ListView list = listOf(controller.get());
        List<String> all = weeks(list);
        View popup = filter(controller.get(), R.id.llAs0042PrcDate);
        Activity weekFilter = nextForResult(controller.get());
        choose(weekFilter, R.id.llBeginWeek, R.id.lvWeek, "第一学期第3周");
        choose(weekFilter, R.id.llEndWeek, R.id.lvWeek, "全部");
        weekFilter.findViewById(R.id.tvReportWeeklyOk).performClick();
        // If the filter did not close, the latest toast is given as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), weekFilter.isFinishing());
        returnResult(weekFilter, controller.get());
        popup.findViewById(R.id.tvAs0042Ok).performClick();
        settle();
        // With begin week 3 and end "全部", the list equals the unfiltered one minus its first two
        // rows (weeks 1 and 2).
        assertEquals(all.subList(2, all.size()), weeks(list));
    }

    @Test
    public void statusFilterKeepsTheReportsTheTeacherReviewed() throws Exception {
        ActivityController<AS0030> controller = openList("周记");
        ListView list = listOf(controller.get());
        View popup = filter(controller.get(), R.id.llAs0042EvaluateStatus);
        Activity status = nextForResult(controller.get());
        // Chooses the reviewed-by-school status. Of the seeded weekly reports only week 2 has a
        // review, and its text appears in that row.
        status.findViewById(R.id.llSchEvaluateYes).performClick();
        returnResult(status, controller.get());
        popup.findViewById(R.id.tvAs0042Ok).performClick();
        settle();
        assertEquals(Arrays.asList("第2周"), weeks(list));
        assertTrue(rows(list).get(0).contains("总结到位。"));
    }

    @Test
    public void learningTaskOfAWeekIsAnsweredThenShown() throws Exception {
        // This school's students get a learning-task choice when they open a week.
        AS0020 home = loginAsSjzpcStudent();
        clickRow((GridView) home.findViewById(R.id.gvButton), "周记");
        ActivityController<AS0030> controller = nextController(home);
        ListView list = listOf(controller.get());
        clickRow(list, "第1周");
        // Clicking week 1 shows a dialog, and the learning-task option in it opens the task
        // screen.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "岗位学习任务");
        AS0054 task = nextForResult(controller.get());
        // "1/2题" shows question 1 of 2 next to its text.
        assertEquals("1/2题|本周学习了岗位上的哪些技能？", text(task, R.id.tvExamSeqNo) + "|" + text(task, R.id.tvComment));
        type(task, R.id.etComment, "学会了设备点检。");
        task.findViewById(R.id.tvNext).performClick();
        type(task, R.id.etComment, "接线还不熟练，多练习。");
        // tvNext on the last question sends the answers and finishes the screen.
        task.findViewById(R.id.tvNext).performClick();
        settle();
        assertTrue(task.isFinishing());
        // After the list reloads, week 1 opens AS0055 directly and shows each question with its
        // answer as number|question|answer.
        controller.pause().stop().restart().start().resume();
        settle();
        clickRow(list, "第1周");
        AS0055 shown = next(controller.get());
        assertEquals(Arrays.asList("1|本周学习了岗位上的哪些技能？|学会了设备点检。", "2|还有哪些不足，打算怎样改进？|接线还不熟练，多练习。"),
                rows((ListView) shown.findViewById(R.id.listview)));
    }

    // a picture and a video picked together are stored with their own video flags
    @Test
    public void rewrittenReportKeepsEachPickedFilesVideoFlag() throws Exception {
        ActivityController<AS0030> controller = openList("周记");
        clickRow(listOf(controller.get()), "第一周：入职培训，了解公司产品和团队分工。");
        AS0050 detail = next(controller.get());
        // Changing the report needs a confirmation first, and only then does the edit screen open.
        detail.findViewById(R.id.modifyDailyBtn).performClick();
        confirm();
        AS0052 edit = next(detail);
        RecyclerView grid = edit.findViewById(R.id.recycler);
        // The recycler's last child is the add cell that opens the picker.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A multiple pick comes back as ClipData. Here it holds a PNG and then a small MP4 file,
        // in that order.
        ClipData picked = ClipData.newRawUri(null, Uri.fromFile(tempFile(".png", PNG)));
        picked.addItem(new ClipData.Item(Uri.fromFile(tempFile(".mp4", new byte[] {0, 0, 0, 24}))));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, result);
        settle();
        edit.findViewById(R.id.btnSubmit).performClick();
        settle();
        JsonArray pics = server.store().find("weeklyRpts", "rptId", "WR0001").getAsJsonArray("pics");
        // The flags follow the pick order: 0 for the picture and 1 for the video.
        assertEquals("0|1", Store.str(pics.get(0).getAsJsonObject(), "videoFlg") + "|"
                + Store.str(pics.get(1).getAsJsonObject(), "videoFlg"));
    }

    @Test
    public void videoOfAReportPlaysFromTheServerAndClosesWhenDone() throws Exception {
        ActivityController<AS0030> controller = openList("周记");
        clickRow(listOf(controller.get()), "第一周：入职培训，了解公司产品和团队分工。");
        AS0050 detail = next(controller.get());
        GridView grid = detail.findViewById(R.id.gridView1);
        // Item 0 of report WR0001's grid is its video, and clicking it starts the player.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        CommonVideo player = next(detail);
        // The player's VideoView is the first child of the emVideoView container.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.emVideoView)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        String path = "/upload/rpt/demo/WR0001/1_1_training.mp4";
        assertEquals(server.url() + path, shadow.getVideoURIString());
        // Fetching the URI from the running server must return the stored video bytes.
        try (InputStream in = new URL(shadow.getVideoURIString()).openStream()) {
            assertArrayEquals(server.store().file(path), in.readAllBytes());
        }
        // Firing the completion listener closes the player.
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    // the monthly history is one answer: pulling from its end adds nothing and says so
    @Test
    public void monthlyHistoryPulledFromItsEndKeepsItsRows() throws Exception {
        // A deep copy lets the history entry change fields without touching MR0001 itself.
        JsonObject old = server.store().find("monthlyRpts", "rptId", "MR0001").deepCopy();
        old.addProperty("rptId", "MR0001-1");
        // currentRptId links this older, unsubmitted version to MR0001, so it appears in that
        // report's history.
        old.addProperty("currentRptId", "MR0001");
        old.addProperty("subFlg", "0");
        old.addProperty("rptContent", "第一个月参加了岗前培训。");
        server.store().list("monthlyRptHists").add(old);
        ActivityController<AS0030> controller = openList("月报");
        clickRow(listOf(controller.get()), "第一个月完成了岗前培训和两个小功能的开发。");
        AS0050 detail = next(controller.get());
        detail.findViewById(R.id.ibHistory).performClick();
        AS0030A history = next(detail);
        List<String> before = rows(listOf(history));
        assertTrue(before.toString(), before.toString().contains("第一个月参加了岗前培训。"));
        // Pulls up from the list's end. Letting the main looper run for one second lets the load
        // and its toast complete.
        pullUp((PullToRefreshListView) history.findViewById(R.id.lvMyReport));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before, rows(listOf(history)));
        // The rows stay the same, and the no-more-data toast is shown.
        assertEquals(history.getString(R.string.comm_no_more_data), ShadowToast.getTextOfLatestToast());
    }

    // a second pick returns the earlier picture with the new one: each is filed once
    @Test
    public void picturesPickedInTwoGoesAreFiledOnceEach() throws Exception {
        ActivityController<AS0030> controller = openList("日志");
        clickRow(listOf(controller.get()), LocalDate.now().toString());
        AS0051 write = nextForResult(controller.get());
        type(write, R.id.etComment, "调试了打印接口");
        // The second file's bytes differ from the PNG, so each stored file can be matched to its
        // pick.
        byte[] second = {1, 2, 3};
        pick(write, R.id.recycler, tempFile(".png", PNG));
        pick(write, R.id.recycler, tempFile(".jpg", second));
        write.findViewById(R.id.btnSubmit).performClick();
        settle();
        JsonArray pics = server.store().find("dailyRpts", "rptDate", Store.today()).getAsJsonArray("pics");
        // Two pictures, in pick order, and not three, even though the second pick returns the
        // earlier one as well.
        assertEquals(2, pics.size());
        assertArrayEquals(PNG, server.store().file(Store.str(pics.get(0).getAsJsonObject(), "savePath")));
        assertArrayEquals(second, server.store().file(Store.str(pics.get(1).getAsJsonObject(), "savePath")));
    }

    // a file at the size limit is refused and left out of the draft; the draft saved again keeps its picture
    @Test
    public void draftLeavesOutARefusedFileAndKeepsItsPictureWhenSavedAgain() throws Exception {
        ActivityController<AS0030> controller = openList("日志");
        String today = LocalDate.now().toString();
        clickRow(listOf(controller.get()), today);
        AS0051 write = nextForResult(controller.get());
        type(write, R.id.etComment, "整理了接口文档");
        pick(write, R.id.recycler, tempFile(".png", PNG));
        // the student's ulMaxFileSize is 20000000 bytes
        pick(write, R.id.recycler, tempFile(".png", new byte[20000000]));
        assertEquals("请选取不超过19兆的视频", ShadowToast.getTextOfLatestToast());
        submit(write);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Reopening today's report and saving it again without changes must keep the draft's
        // picture.
        clickRow(listOf(controller.get()), today);
        submit(nextForResult(controller.get()));
        clickRow(listOf(controller.get()), today);
        write = nextForResult(controller.get());
        // The final submit sends the report, and its stored pics hold just the PNG.
        write.findViewById(R.id.btnSubmit).performClick();
        settle();
        JsonArray pics = server.store().find("dailyRpts", "rptDate", Store.today()).getAsJsonArray("pics");
        assertEquals(1, pics.size());
        assertArrayEquals(PNG, server.store().file(Store.str(pics.get(0).getAsJsonObject(), "savePath")));
    }
}
