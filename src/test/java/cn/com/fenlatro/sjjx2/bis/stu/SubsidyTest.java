/*
 * Tests the subsidy application from a sziit student's home grid. The add screen gets a bank and
 * study periods from picker screens that return results, takes an ID number and a card number as
 * typed text, and has one PNG attached in each of three picture lists. Submitting without a period
 * must fail with a toast and store nothing. With two periods the application is stored and then
 * appears in the list and on the detail screen with its three files. The last check reads the
 * proof picture shown in the detail grid and compares its centre pixel with COLOR, which needs
 * native graphics.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0170;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0170Add;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0171;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import server.Store;

/**
 * Internship subsidy (sziit): applying with two periods, a bank, card numbers and pictures (refused
 * first without a period), then the list and the application with its files.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubsidyTest extends AppTestBase {

    /**
     * Fill colour of the generated picture; the bitmap shown on the detail screen must carry it at
     * its centre.
     */
    private static final int COLOR = 0xFF3366CC;

    @Test
    public void applyThenListAndShowWithFiles() throws Exception {
        AS0170 list = openFromHome(loginAsSziitStudent("2023110102"), R.id.commonGv, "实习补贴");
        assertTrue(texts(list).contains("暂无数据"));
        list.findViewById(R.id.ibAddOrEdit).performClick();
        AS0170Add add = nextForResult(list);
        assertEquals("2026年度实习补贴", ((TextView) add.findViewById(R.id.tvPrcStand)).getText().toString());

        add.findViewById(R.id.tvBank).performClick();
        // The bank list returns its choice as a result: a row is clicked, its submit finishes the
        // screen, and returnResult hands the choice to the add screen.
        Activity banks = nextForResult(add);
        clickRow(((PullToRefreshListView) banks.findViewById(R.id.lvInternship)).getRefreshableView(), "中国建设银行");
        banks.findViewById(R.id.tvSubmit).performClick();
        returnResult(banks, add);
        ((EditText) add.findViewById(R.id.ediStuIdCardNo)).setText("440301200301010023");
        ((EditText) add.findViewById(R.id.ediBankCardNo)).setText("6217000010001234567");
        // One single-colour picture of 40 x 30 px, used for all three attachments.
        File png = png(40, 30, COLOR);
        for (int recycler : new int[] {R.id.recycler1, R.id.recycler2, R.id.recycler3}) {
            pick(add, recycler, png);
        }
        // no period chosen: the application goes out with empty period lists and the stand-in refuses it
        add.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertEquals("请选择实习阶段", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, server.store().list("subsidyApplies").size());

        add.findViewById(R.id.tvPrcPeriod).performClick();
        Activity periods = nextForResult(add);
        ListView periodList = ((PullToRefreshListView) periods.findViewById(R.id.lvInternship)).getRefreshableView();
        // Two rows are clicked in turn and both stay selected, as the count text and the two
        // stored periods show.
        clickRow(periodList, "2026届毕业实习");
        clickRow(periodList, "2025届跟岗实习");
        periods.findViewById(R.id.tvSubmit).performClick();
        returnResult(periods, add);
        assertEquals("已选择2个实习阶段", ((TextView) add.findViewById(R.id.tvPrcPeriod)).getText().toString());
        add.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertTrue(add.isFinishing());
        returnResult(add, list);

        JsonObject stored = server.store().find("subsidyApplies", "stuId", "2023110102");
        // The chosen bank is stored by its code, 02 for the bank clicked, and the periods keep the
        // order in which they were clicked.
        assertEquals(Arrays.asList("02", "6217000010001234567", "440301200301010023", "P26S1", "P25S1"),
                Arrays.asList(Store.str(stored, "accOpBank"), Store.str(stored, "bkCdNo"),
                        Store.str(stored, "bkCdidCd"),
                        Store.str(stored.getAsJsonArray("periods").get(0).getAsJsonObject(), "prcPeriodId"),
                        Store.str(stored.getAsJsonArray("periods").get(1).getAsJsonObject(), "prcPeriodId")));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lvMyReport)).getRefreshableView();
        // The row's date is the stored createDt passed through DateUtil.getShowUpdateDt, so it
        // matches the screen whenever the test runs.
        String row = "林晓雨|" + DateUtil.getShowUpdateDt(Store.str(stored, "createDt")) + "|核算中";
        assertEquals(Arrays.asList(row), rows(rows));
        clickRow(rows, "林晓雨");
        AS0171 detail = next(list);
        assertTrue(texts(detail).containsAll(Arrays.asList("包括2个实习阶段", "2026年度实习补贴", "440301200301010023",
                "中国建设银行", "6217000010001234567")));
        // the proof, the ID card and the bank card, each in its grid, as the stand-in keeps them
        int[] grids = {R.id.gridView1, R.id.gridView2, R.id.gridView3};
        String[] keys = {"proveAttachFile", "cdIdAttachFile", "bkCdAttachFile"};
        for (int i = 0; i < 3; i++) {
            // For each file, the path comes from the store, the stored bytes must equal the picked
            // file, and the grid's first item must carry that same path.
            String path = Store.str(stored.getAsJsonObject("files").getAsJsonObject(keys[i]), "filePath");
            assertArrayEquals(Files.readAllBytes(png.toPath()), server.store().file(path));
            GridView grid = detail.findViewById(grids[i]);
            assertEquals(path, ((Map<?, ?>) grid.getAdapter().getItem(0)).get("path"));
        }
        // the proof's picture, fetched from the stand-in into its cell
        GridView proof = detail.findViewById(R.id.gridView1);
        // Settling again lets the cell's image fetch finish before its drawable is read.
        settle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) proof.getChildAt(0).findViewById(R.id.imageView1))
                .getDrawable()).getBitmap();
        // The picture is one solid colour, so the centre pixel alone shows that the stored image
        // reached the cell.
        assertEquals(COLOR, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
