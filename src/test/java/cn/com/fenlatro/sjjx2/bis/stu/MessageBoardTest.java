/*
 * Walks through the message board from the student's home screen. It covers posting a subject with
 * a picture, replying from a board row and from a subject's reply screen, the reply-status filter,
 * and a reply the server does not take. Submits that reach the server are followed by settle.
 * Screens opened for a result are handed back with returnResult, and then the board's list adapter
 * is read again. Stored subjects are looked up in the test server's store, and attachment bytes
 * are compared with the local files.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AddMessageActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.MessageBoardActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.MessageInfoActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.ReplyMessageActivity;
import server.Store;

/** The message board: posting a subject with a picture, replying on the board and in a subject's replies. */
public class MessageBoardTest extends AppTestBase {

    @Test
    public void postSubjectWithPictureAndReply() throws Exception {
        MessageBoardActivity board = openFromHome(loginAsStudent(), R.id.commonGv, "留言板");
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.lvMyReport)).getRefreshableView();
        // The board starts with two existing subjects.
        assertEquals(2, list.getAdapter().getCount());

        board.findViewById(R.id.ibAddOrEdit).performClick();
        AddMessageActivity add = nextForResult(board);
        // A submit with no text is refused with a toast before any settle, and the screen stays
        // open.
        add.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // The chosen period is what gives the stored subject prcPeriodId P2501.
        choose(add, R.id.rlChoosePrcPeriod, R.id.listView, "2025届认识实习");
        File png = png(320, 240, 0x000000);
        // pick returns the intent the screen launched; ACTION_GET_CONTENT means the picture is
        // chosen through the system content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, pick(add, R.id.recycler, png).getAction());
        ((EditText) add.findViewById(R.id.etUserName)).setText("实习报告什么时候交？");
        add.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertTrue(add.isFinishing());
        returnResult(add, board);

        JsonObject stored = server.store().find("bbsSubjects", "content", "实习报告什么时候交？");
        assertEquals("P2501", stored.get("prcPeriodId").getAsString());
        JsonObject file = stored.getAsJsonArray("attachFiles").get(0).getAsJsonObject();
        // The uploaded bytes must arrive unchanged at the path recorded in attachFiles.
        assertArrayEquals(Files.readAllBytes(png.toPath()), server.store().file(file.get("filePath").getAsString()));
        // The row view is built directly from the adapter rather than taken from the list's
        // children.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(rows(list).get(0).contains("实习报告什么时候交？|2025届认识实习"));
        // the thumbnail the stand-in made (160 x 120) is fetched from it into the row's grid
        GridView grid = row.findViewById(R.id.gridView1);
        ImageView thumb = grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView1);
        // settle runs after the grid cell is built, so the image fetch completes before the
        // drawable is read.
        settle();
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // A 320 x 240 picture yields a 160 x 120 image, half of each side.
        assertEquals(Arrays.asList(160, 120), Arrays.asList(shown.getWidth(), shown.getHeight()));

        // a reply with a picture, from the board: it shows under its subject
        row.findViewById(R.id.btn_subminting).performClick();
        ReplyMessageActivity reply = nextForResult(board);
        // The reply screen addresses the subject's author, followed by a colon.
        assertEquals("回复张晓明:", ((TextView) reply.findViewById(R.id.tvReply)).getText().toString());
        assertEquals(Intent.ACTION_GET_CONTENT, pick(reply, R.id.recycler, png(100, 100, 0x000000)).getAction());
        ((EditText) reply.findViewById(R.id.etContent)).setText("已补充附件");
        reply.findViewById(R.id.tvSubmit).performClick();
        settle();
        returnResult(reply, board);
        // The row is rebuilt after returning, so the reply count and reply list are read fresh and
        // not from the old view.
        row = list.getAdapter().getView(0, null, list);
        assertEquals("1条回复", ((TextView) row.findViewById(R.id.tvReplyCnt)).getText().toString());
        ListView replies = row.findViewById(R.id.listView);
        // In a board row's reply list the author is followed by a colon, and the date is today's
        // as Store.today() formats it.
        assertEquals(Arrays.asList("张晓明:|" + Store.today() + "|已补充附件"), rows(replies));
        assertEquals(1, ((GridView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.gridView1))
                .getAdapter().getCount());

        // the subject with 6 replies opens its replies; a reply there shows in them
        row = list.getAdapter().getView(2, null, list);
        assertEquals("6条回复", ((TextView) row.findViewById(R.id.tvReplyCnt)).getText().toString());
        row.findViewById(R.id.tvReplyCnt).performClick();
        // Clicking the reply count opens MessageInfoActivity with the subject's 6 replies.
        MessageInfoActivity info = next(board);
        ListView infoList = info.findViewById(R.id.listView);
        assertEquals(6, infoList.getAdapter().getCount());
        info.findViewById(R.id.btn_subminting).performClick();
        reply = nextForResult(info);
        ((EditText) reply.findViewById(R.id.etContent)).setText("已提交校外住宿申请");
        reply.findViewById(R.id.tvSubmit).performClick();
        settle();
        returnResult(reply, info);
        List<String> infoRows = rows(infoList);
        // The new reply is the seventh row, at index 6. Rows here have no colon after the author,
        // unlike the board's reply list.
        assertEquals(Arrays.asList(7, "张晓明|" + Store.today() + "|已提交校外住宿申请"),
                Arrays.asList(infoRows.size(), infoRows.get(6)));

        // the reply-status filter: only the subject nobody has replied to
        choose(board, R.id.tvSubmit, R.id.listView, "未回复");
        // After filtering, only the one existing unanswered subject is left, because the new
        // subject now has a reply.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rows(list).get(0).contains("实习周记的格式有要求吗？"));
    }

    /** A reply the server does not take keeps its screen and its text. */
    @Test
    public void replyTheServerDoesNotTakeStaysOpen() throws Exception {
        MessageBoardActivity board = openFromHome(loginAsStudent(), R.id.commonGv, "留言板");
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.lvMyReport)).getRefreshableView();
        // The reply screen is opened while the server still runs, so only the submit meets the
        // stopped server.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_subminting).performClick();
        ReplyMessageActivity reply = nextForResult(board);
        ((EditText) reply.findViewById(R.id.etContent)).setText("已补充附件");
        server.stop();
        reply.findViewById(R.id.tvSubmit).performClick();
        settle();
        // The screen stays open with its typed text kept, so the user can submit again.
        assertFalse(reply.isFinishing());
        assertEquals("已补充附件", ((EditText) reply.findViewById(R.id.etContent)).getText().toString());
    }
}
