package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0080;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0081;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0086;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS00811;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0088;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0089;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0090;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0091;
import cn.com.fenlatro.sjjx2.bis.stu.stu.CommonSearch;

/** The graduation project (AS0080-AS0091) from the home grid's 毕业设计 cell. */
public class GraduationTest extends AppTestBase {

    /** The stand-in's stage record of the seed's student */
    private JsonObject track() {
        // Returns the store's own record rather than a reply, so addProperty on it changes what
        // the server answers from then on; the tests rely on this to jump to a stage.
        return server.store().find("gradTracks", "stuId", "2023010101");
    }

    /** Opens AS0080 from the home grid; the controller brings it back when a screen it opened closes. */
    private static ActivityController<AS0080> openProgress(AS0020 home) throws ClassNotFoundException {
        // clickRow settles after the click, so the intent for AS0080 has been started by the time
        // nextController reads it.
        clickRow((GridView) home.findViewById(R.id.gvButton), "毕业设计");
        // Keeping the controller, not only the activity, lets a test drive AS0080 through pause,
        // stop, restart and resume around the screens it opens.
        ActivityController<AS0080> progress = nextController(home);
        // drops what was started before (the login screen's permission request)
        drainStarted(home);
        return progress;
    }

    @Test
    public void chosenTopicBecomesTheStudentsAndWaitsForApproval() throws Exception {
        // At the seed's starting stage the first status reads 待选题, and only the topic choice is
        // open.
        ActivityController<AS0080> controller = openProgress(loginAsStudent());
        AS0080 progress = controller.get();
        assertEquals("待选题", text(progress, R.id.tvFinishStatus1));
        // the task book's stage is not reached: its entry stays closed
        progress.findViewById(R.id.ivLookImg).performClick();
        // A closed entry starts nothing, so the queue of started activities stays empty after the
        // click.
        assertNull(shadowOf(progress).getNextStartedActivity());

        progress.findViewById(R.id.ivChoseImg).performClick();
        // Stops AS0080 as if the topic screen covered it, so that the restart at the end runs its
        // reload.
        controller.pause().stop();
        AS0081 choose = next(progress);
        ListView topics = ((PullToRefreshListView) choose.findViewById(R.id.lvSelectedTopic)).getRefreshableView();
        // The seed has two topics; row 1 is the second one, rendered fresh through getView to
        // reach its button.
        assertEquals(2, topics.getAdapter().getCount());
        View row = topics.getAdapter().getView(1, null, topics);
        assertEquals("基于微服务的图书管理系统", ((TextView) row.findViewById(R.id.tvTopicTitle)).getText().toString());
        row.findViewById(R.id.btChooseTopic).performClick();
        // Lets the choose request reach the server; AS0081 finishes itself only after the answer.
        settle();
        assertTrue(choose.isFinishing());
        JsonObject chosen = server.store().find("gradTheses", "stuId", "2023010101");
        assertEquals("TH2602", chosen.get("thesisId").getAsString());
        // Choosing moves the stored stage to 3, which AS0080 then shows as 待审批.
        assertEquals("3", track().get("gradProcessCtg").getAsString());

        // Restart and resume, then settle, so AS0080 reloads the stage from the server before its
        // status is read.
        controller.restart().resume();
        settle();
        assertEquals("待审批", text(progress, R.id.tvFinishStatus1));
        progress.findViewById(R.id.ivChoseImg).performClick();
        AS00811 mine = next(progress);
        assertEquals("基于微服务的图书管理系统", text(mine, R.id.tvName));
        assertEquals("教师命题", text(mine, R.id.tvTitleContent));
        assertEquals("未处理", text(mine, R.id.tvStates));
    }

    /** The keyword typed in CommonSearch comes back (result code 1) and AS0081's reload lists only its topics. */
    @Test
    public void topicSearchListsOnlyTheMatchingTopics() throws Exception {
        AS0080 progress = openProgress(loginAsStudent()).get();
        progress.findViewById(R.id.ivChoseImg).performClick();
        ActivityController<AS0081> controller = nextController(progress);
        AS0081 choose = controller.get();
        choose.findViewById(R.id.etSearch).performClick();
        // AS0081 is stopped while CommonSearch is in front, like the real app; its restart after
        // the result triggers the filtered reload.
        controller.pause().stop();
        CommonSearch search = nextForResult(choose);
        type(search, R.id.etSearch, "图书");
        search.findViewById(R.id.tvSubmit).performClick();
        // Hands CommonSearch's result (the keyword) back to AS0081 before it resumes, so the
        // reload already uses it.
        returnResult(search, choose);
        controller.restart().resume();
        settle();
        assertEquals("图书", text(choose, R.id.etSearch));
        ListView topics = ((PullToRefreshListView) choose.findViewById(R.id.lvSelectedTopic)).getRefreshableView();
        assertEquals(1, topics.getAdapter().getCount());
        // rows() joins each row's texts with "|", so a row beginning with the title plus "|" has
        // the matching topic as its first text.
        assertTrue(rows(topics).get(0), rows(topics).get(0).startsWith("基于微服务的图书管理系统|"));
    }

    @Test
    public void openingReportAtStageSixPointsToTheWebVersion() throws Exception {
        // Set before AS0080 opens, so its first load already sees stage 6.
        track().addProperty("gradProcessCtg", "6");
        AS0080 progress = openProgress(loginAsStudent()).get();
        progress.findViewById(R.id.ivOpenImg).performClick();
        // At this stage the opening-report entry starts no screen and shows an alert instead.
        assertNull(shadowOf(progress).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().endsWith("提交开题报告"));
    }

    @Test
    public void thesisFilesOfEachDraftDownloadOneAfterAnother() throws Exception {
        track().addProperty("gradProcessCtg", "12");
        // A deep copy keeps the second draft a separate object; changing it leaves the first
        // review record as it was.
        JsonObject second = server.store().list("gradReviews").get(0).getAsJsonObject().deepCopy();
        second.addProperty("seqNo", 2);
        second.addProperty("rptFileNm", "毕业论文第二稿.doc");
        second.addProperty("revFileNm", "毕业论文第二稿批阅.doc");
        server.store().list("gradReviews").add(second);
        AS0080 progress = openProgress(loginAsStudent()).get();
        // The paper screen's downloads need a connected Wi-Fi, so it is set before the screen
        // opens.
        connectWifi(progress);
        progress.findViewById(R.id.ivGraduteImg).performClick();
        AS0086 paper = next(progress);
        ListView list = paper.findViewById(R.id.lvPaper);
        // Empties the queue of started services so that only the download clicks below are
        // counted.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // dropped: the services started before
        }
        // For each of the two drafts, both the report and the review download buttons are clicked.
        for (int row = 0; row < 2; row++) {
            View item = list.getAdapter().getView(row, null, list);
            item.findViewById(R.id.ibLoad).performClick();
            item.findViewById(R.id.ibRevLoad).performClick();
        }
        Set<String> started = new HashSet<>();
        // Collects the fileName extra of each started service into a set, which ignores order and
        // repeats; the check is therefore that each of the four files started a download.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(service.getStringExtra("fileName"));
        }
        assertEquals(Set.of("毕业论文初稿.doc", "毕业论文初稿批阅.doc", "毕业论文第二稿.doc", "毕业论文第二稿批阅.doc"), started);
    }

    @Test
    public void defenceApplicationIsStoredAndListedThenTeamAndScoreShow() throws Exception {
        track().addProperty("gradProcessCtg", "12");
        ActivityController<AS0080> controller = openProgress(loginAsStudent());
        AS0080 progress = controller.get();
        progress.findViewById(R.id.ivAnswerImg).performClick();
        controller.pause().stop();
        AS0089 apply = next(progress);

        // an empty reason is not sent
        apply.findViewById(R.id.tvSubmit).performClick();
        // Settling lets any request the submit might make finish before the store is checked.
        settle();
        assertNull(shadowOf(apply).getNextStartedActivity());
        assertEquals(0, server.store().list("gradOralExamReqs").size());

        ((TextView) apply.findViewById(R.id.etApplyReason)).setText("论文已定稿，申请参加答辩");
        apply.findViewById(R.id.tvSubmit).performClick();
        settle();
        JsonObject stored = server.store().list("gradOralExamReqs").get(0).getAsJsonObject();
        assertEquals("论文已定稿，申请参加答辩", stored.get("reqRemark").getAsString());
        // A stored application moves the stage from 12 to 13.
        assertEquals("13", track().get("gradProcessCtg").getAsString());
        assertTrue(apply.isFinishing());
        // After submitting, AS0089 starts the application list (AS0088) and finishes, so the list
        // is reached through the apply screen.
        AS0088 applications = next(apply);
        ListView list = applications.findViewById(R.id.plealistView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("论文已定稿，申请参加答辩", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("待审批", ((TextView) row.findViewById(R.id.tvTeacher)).getText().toString());

        // the teachers accept it, hold the defence and enter the score
        track().addProperty("gradProcessCtg", "17");
        // AS0080 reloads at stage 17, where the team and score entries open their screens.
        controller.restart().resume();
        settle();
        progress.findViewById(R.id.ivReplyInfo).performClick();
        AS0090 team = next(progress);
        // The team, place and score texts come from the seed's records for this student.
        assertEquals("软件技术答辩一组（陈老师、王老师）", text(team, R.id.tea_reply_team));
        assertEquals("实训楼A302", text(team, R.id.reply_place));
        progress.findViewById(R.id.ivLookGrImg).performClick();
        AS0091 score = next(progress);
        assertEquals("86.5", text(score, R.id.thesis_score));
        assertEquals("良好", text(score, R.id.thesis_score_grade));
    }
}
