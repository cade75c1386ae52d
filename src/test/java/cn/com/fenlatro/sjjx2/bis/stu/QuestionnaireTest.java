/*
 * Drives a student through questionnaires in Robolectric: from the home grid's 问卷 cell to the
 * list, into one questionnaire's detail, then answering it page by page until the reply reaches
 * the test server's store. The first test keeps the list's ActivityController so it can stop the
 * list, then restart and resume it, and check that the row's status changes from 未完成 to 已完成. Other
 * tests cover a typed short answer on the first page of another school's questionnaire, and the
 * list footer's load button after the seed is padded with nine copies. The private click and find
 * helpers locate option buttons by their visible text inside ListView rows that are only built
 * while on screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0100;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0101;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0102;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;

/** Questionnaires: the list (AC0100), a questionnaire (AC0101) and answering it (AC0102). */
public class QuestionnaireTest extends AppTestBase {

    @Test
    public void answerQuestionnaire() throws Exception {
        AS0020 home = loginAsStudent();
        clickRow((GridView) home.findViewById(R.id.commonGv), "问卷");
        ActivityController<AC0100> listScreen = nextController(home);
        ListView list = listScreen.get().findViewById(R.id.lvQuery);
        // The seed gives this student two questionnaires, and the first is still unfinished; the
        // row text is passed as the assertion message so a failure shows what the row read.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("未完成|"));

        clickRow(list, "顶岗实习满意度调查");
        // The list is paused and stopped through its controller, as it would be when covered by
        // the detail, so that restart().resume() at the end can bring it back like a returning
        // user.
        listScreen.pause().stop();
        AC0101 detail = next(listScreen.get());
        assertTrue(texts(detail).containsAll(Arrays.asList("顶岗实习满意度调查", "3题")));
        detail.findViewById(R.id.ibStartAnswer).performClick();
        AC0102 answering = next(detail);
        View next = answering.findViewById(R.id.btnNextQuestion);
        ListView questions = answering.findViewById(R.id.lvQuestion);

        // a required question left empty is refused, and the page stays
        next.performClick();
        assertEquals("此题是必答题哦", ShadowToast.getTextOfLatestToast());
        // The position counter still reads 1/3题, which proves the refused click did not advance
        // the page.
        assertEquals("1/3题", ((TextView) answering.findViewById(R.id.tvQuestionAddr)).getText().toString());

        // Question 1 takes one choice; the reply checked below records this pick as answer "1"
        // with queCtg 01.
        click(questions, "满意");
        next.performClick();
        settle();
        // Question 2 takes several choices; the reply below expects these two picks joined as
        // "1,3".
        click(questions, "企业师傅指导");
        click(questions, "岗前培训");
        next.performClick();
        settle();
        ((EditText) answering.findViewById(R.id.etQuestion)).setText("希望增加岗前培训");
        // Nothing is stored before the last page's next click, so all answers are sent in one
        // reply, not page by page.
        assertNull(server.store().find("queReplies", "queId", "Q0001"));
        next.performClick();
        settle();

        JsonObject reply = server.store().find("queReplies", "queId", "Q0001");
        assertEquals("2023010101", reply.get("inSchId").getAsString());
        assertEquals("[{\"seqNo\":\"1\",\"queCtg\":\"01\",\"answer\":\"1\"},"
                + "{\"seqNo\":\"2\",\"queCtg\":\"02\",\"answer\":\"1,3\"},"
                + "{\"seqNo\":\"3\",\"queCtg\":\"03\",\"answer\":\"希望增加岗前培训\"}]",
                reply.get("answers").toString());
        // Submitting closes both the answering screen and the detail, leaving the list on top.
        assertTrue(answering.isFinishing() && detail.isFinishing());

        // After restart, resume and settle, the same row must read 已完成 while the count stays at 2.
        listScreen.restart().resume();
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("已完成|"));
    }

    // a short answer on the first page, not answered yet, can be typed and is sent
    @Test
    public void shortAnswerFirstQuestionIsTypedAndSent() throws Exception {
        // Logs in as another school's student by in-school id; that student's questionnaire Q1001
        // opens with a short answer question.
        AS0020 home = loginAsSziitStudent("2023110101");
        clickRow((GridView) home.findViewById(R.id.commonGv), "问卷");
        AC0100 listScreen = next(home);
        clickRow((ListView) listScreen.findViewById(R.id.lvQuery), "软件学院实习调查");
        AC0101 detail = next(listScreen);
        detail.findViewById(R.id.ibStartAnswer).performClick();
        AC0102 answering = next(detail);
        EditText field = answering.findViewById(R.id.etQuestion);
        // The text field must be enabled on page one, although nothing has been answered yet.
        assertTrue(field.isEnabled());
        field.setText("Java开发");
        answering.findViewById(R.id.btnNextQuestion).performClick();
        settle();
        // A one-question reply holds a single entry with queCtg 03 that carries the typed text.
        assertEquals("[{\"seqNo\":\"1\",\"queCtg\":\"03\",\"answer\":\"Java开发\"}]",
                server.store().find("queReplies", "queId", "Q1001").get("answers").toString());
    }

    // the list footer's load button adds the next page's rows
    @Test
    public void loadButtonShowsTheNextPage() throws Exception {
        // Appends nine deep copies of the first questionnaire, with queIds Q0101 to Q0109 and
        // numbered titles; with the two seeded entries that makes 11, one more than the first page
        // shows.
        JsonArray ques = server.store().list("questionnaires");
        for (int i = 1; i <= 9; i++) {
            JsonObject que = ques.get(0).getAsJsonObject().deepCopy();
            que.addProperty("queId", "Q010" + i);
            que.addProperty("queTitle", "实习月度调查" + i);
            ques.add(que);
        }
        AS0020 home = loginAsStudent();
        clickRow((GridView) home.findViewById(R.id.commonGv), "问卷");
        AC0100 listScreen = next(home);
        ListView list = listScreen.findViewById(R.id.lvQuery);
        assertEquals(1, list.getFooterViewsCount());
        // Because the list has a footer, getAdapter returns the wrapping adapter, so position 10
        // is the footer view right after the first ten rows, and its load button is clicked there.
        list.getAdapter().getView(10, null, list).findViewById(R.id.btnLoadData).performClick();
        settle();
        assertEquals(11, rows(list).size());
        // The eleventh row, brought in by the load, must be the seeded 实习安全教育反馈.
        assertTrue(rows(list).get(10), rows(list).get(10).contains("实习安全教育反馈"));
    }

    /** Scrolls to the option (radio button or check box) of the question on screen that shows the text, and clicks it. */
    private static void click(ListView questions, String text) {
        // ListView only builds child views for visible rows, so each position is scrolled into
        // view and settled before its child is searched; the first match is clicked, and running
        // out of positions fails with AssertionError.
        for (int position = 0; position < questions.getAdapter().getCount(); position++) {
            questions.setSelection(position);
            settle();
            // The adapter position minus the first visible position gives the child index, e.g.
            // position 4 with first visible 2 reads child 2; if getChildAt returns null, find
            // returns null and the loop moves on.
            CompoundButton option = find(questions.getChildAt(position - questions.getFirstVisiblePosition()), text);
            if (option != null) {
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * Depth-first search: returns the view itself if it is a CompoundButton whose text equals the
     * given text exactly, otherwise the first match among its children in order, or null; a view
     * that is not a ViewGroup stops the loop at once.
     */
    private static CompoundButton find(View view, String text) {
        if (view instanceof CompoundButton && text.equals(((CompoundButton) view).getText().toString())) {
            return (CompoundButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CompoundButton found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
