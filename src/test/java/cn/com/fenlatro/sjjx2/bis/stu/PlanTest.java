/*
 * Drives the internship plan and agreement screens. For the plan it covers the list, writing in
 * AS0075A with a picture, the detail and its read-only view, and the list refresh after a save.
 * For the agreement it covers an upload with two pictures and browsing them. After a plan is
 * saved, the list is read again without any result being handed back, and the closed-list test
 * checks that a destroyed AS0075 keeps its rows. Stored records and file bytes are read from the
 * test server's store.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0075;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0075A;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0076;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0077;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0078;
import server.Store;

/** The internship plan written with a picture, listed and shown; the agreement uploaded with two pictures. */
public class PlanTest extends AppTestBase {

    @Test
    public void planWrittenWithPictureShowsInListAndDetail() throws Exception {
        AS0075 plans = openFromHome(loginAsStudent(), R.id.commonGv, "实习计划");
        ListView list = ((PullToRefreshListView) plans.findViewById(R.id.lvMyReport)).getRefreshableView();
        // The existing rows are a finalized production plan dated 25 days ago and, at the top, the
        // internship plan not yet submitted.
        assertEquals("企业生产计划|已定稿|" + LocalDate.now().minusDays(25), rows(list).get(1));
        assertEquals("实习计划|未提交", rows(list).get(0));
        clickRow(list, "实习计划");
        AS0075A write = next(plans);
        write.findViewById(R.id.btnSubmit).performClick();
        settle();
        EditText content = write.findViewById(R.id.etContent);
        // An empty plan is refused through the content field's hint, and nothing is stored under
        // PL260101.
        assertEquals("计划内容不能为空", content.getHint().toString());
        assertNull(server.store().find("stuPlans", "planId", "PL260101"));

        content.setText("第一个月熟悉业务流程，第二个月独立完成模块开发。");
        File png = png(8, 6, 0x000000);
        pick(write, R.id.recycler, png);
        write.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertTrue(write.isFinishing());
        JsonObject stored = server.store().find("stuPlans", "planId", "PL260101");
        // The content is stored as HTML in richTextPath; converted back to plain text and trimmed,
        // it must equal the typed text.
        assertEquals("第一个月熟悉业务流程，第二个月独立完成模块开发。",
                Html.fromHtml(Store.str(stored, "richTextPath")).toString().trim());
        // tempSaveFlg is 0 after a submit through btnSubmit.
        assertEquals("0", Store.str(stored, "tempSaveFlg"));
        JsonObject file = stored.getAsJsonArray("files").get(0).getAsJsonObject();
        assertArrayEquals(Files.readAllBytes(png.toPath()), server.store().file(Store.str(file, "planFilePath")));
        // AS0075A's broadcast has reloaded the list
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("实习计划|未处理|" + LocalDate.now()));

        // Once the plan is submitted, the same row opens the detail AS0076 rather than the editor.
        clickRow(list, "实习计划");
        AS0076 detail = next(plans);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList(
                "实习计划详细", png.getName(), "未处理")));
        // Clicking the content opens AS0075A again, this time with the saved text and the field
        // disabled.
        detail.findViewById(R.id.tvContent).performClick();
        AS0075A shown = next(detail);
        content = shown.findViewById(R.id.etContent);
        assertEquals("第一个月熟悉业务流程，第二个月独立完成模块开发。", content.getText().toString().trim());
        assertFalse(content.isEnabled());
    }

    @Test
    public void closedPlanListIsNotReloadedWhenAPlanIsSaved() throws Exception {
        AS0020 home = loginAsStudent();
        clickRow((GridView) home.findViewById(R.id.commonGv), "实习计划");
        // The controller is kept so that this first list can be driven through pause, stop and
        // destroy; its rows are recorded before that.
        ActivityController<AS0075> closed = nextController(home);
        ListView closedList = ((PullToRefreshListView) closed.get().findViewById(R.id.lvMyReport))
                .getRefreshableView();
        List<String> before = rows(closedList);
        // finish followed by the lifecycle calls tears the first list down completely before the
        // second one opens.
        closed.get().finish();
        closed.pause().stop().destroy();

        AS0075 plans = openFromHome(home, R.id.commonGv, "实习计划");
        ListView list = ((PullToRefreshListView) plans.findViewById(R.id.lvMyReport)).getRefreshableView();
        clickRow(list, "实习计划");
        AS0075A write = next(plans);
        ((EditText) write.findViewById(R.id.etContent)).setText("第一个月熟悉业务流程。");
        write.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertTrue(write.isFinishing());
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("实习计划|未处理|" + LocalDate.now()));
        // The destroyed list's rows are unchanged, while the open list shows the saved plan.
        assertEquals(before, rows(closedList));
    }

    @Test
    public void agreementUploadedWithTwoPicturesShowsThem() throws Exception {
        AS0077 agreement = openFromHome(loginAsStudent(), R.id.commonGv, "实习协议");
        // Before any upload, the screen shows 暂无实习协议.
        assertTrue(texts(agreement).contains("暂无实习协议"));
        agreement.findViewById(R.id.tvSubmit).performClick();
        AS0078 upload = nextForResult(agreement);
        // Submitting with no attachment is refused with a toast, and the screen stays open.
        upload.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请添加申请附件", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());

        // rbBtn2 selects the agreement kind that is stored as conCtg 02.
        upload.findViewById(R.id.rbBtn2).performClick();
        // One landscape picture (8 x 6) and one portrait picture (6 x 8), so the browser pages can
        // be told apart by their shape.
        File[] pictures = {png(8, 6, 0x000000), png(6, 8, 0x000000)};
        pick(upload, R.id.recycler, pictures[0]);
        pick(upload, R.id.recycler, pictures[1]);
        upload.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertTrue(upload.isFinishing());
        returnResult(upload, agreement);

        assertEquals("02", Store.str(server.store().find("prcCons", "stuId", "2023010101"), "conCtg"));
        assertEquals("2026届顶岗实习", ((TextView) agreement.findViewById(R.id.tvReqName)).getText().toString());
        GridView grid = agreement.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // Grid items are maps, and each conFilePath must hold the bytes of the picture picked at
        // the same position.
        for (int i = 0; i < 2; i++) {
            String path = (String) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("conFilePath");
            assertArrayEquals(Files.readAllBytes(pictures[i].toPath()), server.store().file(path));
        }

        // tapping the second (upright) picture browses both, that one on screen
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        BrowserActivity browser = next(agreement);
        assertEquals("2/2", text(browser, R.id.tvTitle));
        ViewPager pager = browser.findViewById(R.id.vpBrowser);
        for (int i = 0; i < 2; i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
            // The page whose left edge equals the pager's scroll is the one on screen, and only
            // that page may be taller than it is wide.
            assertEquals(page.getLeft() == pager.getScrollX(), shown.getHeight() > shown.getWidth());
        }
    }
}
