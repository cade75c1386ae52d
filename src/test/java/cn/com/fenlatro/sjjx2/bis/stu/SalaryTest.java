/*
 * Drives the student salary-report screens end to end against the test server's store. Each test
 * opens the list from the home grid, fills the add form through its date pickers and amount field,
 * submits, and then checks both what the store holds and what the list, detail and chart screens
 * show. The helpers must run in order: openList, then fill, which returns the form waiting to give
 * a result, then submit, which finishes the form and hands its result back to the list so the list
 * reloads before the next fill or assertion. MONTH1 and MONTH2 tie the chosen months to the seeded
 * period, so the tests hold whatever day they run.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0140;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0141;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0142;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0143;
import server.Store;

/** Salary reports: two months reported (one with a picture), listed, one opened; their chart; the empty amount. */
public class SalaryTest extends AppTestBase {

    /** The first month of the seed's period (it begins 30 days ago) and the one after it */
    private static final YearMonth MONTH1 = YearMonth.from(LocalDate.now().minusDays(30));
    /**
     * Always the calendar month after MONTH1. A run on the 5th puts MONTH1 in the previous month
     * and MONTH2 in the current one, while a run on the 31st of a 31-day month puts MONTH1 in the
     * current month.
     */
    private static final YearMonth MONTH2 = MONTH1.plusMonths(1);

    /**
     * Logs in as the seed student and taps the 薪资上报 cell of the home grid, so every test starts
     * from a fresh list screen.
     */
    private static AS0142 openList() throws Exception {
        return openFromHome(loginAsStudent(), R.id.gvButton, "薪资上报");
    }

    /**
     * The list sits inside a pull-to-refresh wrapper, so rows and adapter counts are read from the
     * inner ListView, not from the wrapper.
     */
    private static ListView listOf(AS0142 list) {
        return ((PullToRefreshListView) list.findViewById(R.id.lvList)).getRefreshableView();
    }

    /** Sets a field through its picker: the wheels open at the value shown, and 确定 writes theirs. */
    private static void pickDate(Activity form, int field, String shown) {
        TextView view = form.findViewById(field);
        // The text is set before the click so the wheels open at the wanted value, and 确定 then
        // writes that same value back.
        view.setText(shown);
        view.performClick();
        confirm();
    }

    /** Opens AS0140 from the list and fills in a month, its pay day and the amount. */
    private static AS0140 fill(AS0142 list, YearMonth month, String salary) throws Exception {
        // The add button starts AS0140 for a result, and nextForResult keeps that request so
        // submit can later hand the result back to this list.
        list.findViewById(R.id.ibAddOrEdit).performClick();
        AS0140 form = nextForResult(list);
        pickDate(form, R.id.tvUpdateMonth, month.toString());
        // The pay day is always the last day of the chosen month, so a February in a leap year
        // gets the 29th.
        pickDate(form, R.id.tvPayDay, month.atEndOfMonth().toString());
        ((EditText) form.findViewById(R.id.tvInternshipSalary)).setText(salary);
        return form;
    }

    private void submit(AS0140 form, AS0142 list) {
        // settle lets the request and the server's reply finish before the test checks that the
        // form closed itself. returnResult then delivers the form's result to the list, which
        // reloads, so later row assertions see the new report.
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertTrue(form.isFinishing());
        returnResult(form, list);
    }

    /** Number of the student's reports stored for the period */
    private long stored() {
        // Counts only this student's salaries in period P2601, so seeded rows of other students or
        // periods cannot change the 0 and 2 asserted.
        return server.store().where("salaries", "stuId", "2023010101").stream()
                .filter(salary -> "P2601".equals(Store.str(salary, "prcPeriodId"))).count();
    }

    @Test
    public void twoMonthsReportedAreListedAndOpen() throws Exception {
        AS0142 list = openList();
        // The placeholder text shows that no salary of this student is listed before the reports
        // are made.
        assertTrue(texts(list).contains("暂无薪资上报记录"));
        AS0140 form = fill(list, MONTH1, "3500");
        ((EditText) form.findViewById(R.id.etPrcStation)).setText("含加班费");
        // Attaches one picture through the recycler's picker; its bytes are compared with the
        // stored file further down.
        pick(form, R.id.recycler, tempFile(".png", PNG));
        submit(form, list);
        submit(fill(list, MONTH2, "4200"), list);

        assertEquals(2, stored());
        // The store keeps months and dates without dashes, so the YYYY-MM form of MONTH1 is looked
        // up as YYYYMM.
        JsonObject first = server.store().find("salaries", "salaryMonth", MONTH1.toString().replace("-", ""));
        // A new report is stored with verifyFlg 9, which the list and detail below show as 审核中.
        assertEquals(Arrays.asList("3500", MONTH1.atEndOfMonth().toString().replace("-", ""), "含加班费", "9"),
                Arrays.asList(Store.str(first, "salary"), Store.str(first, "salaryDate"),
                        Store.str(first, "reportRemark"), Store.str(first, "verifyFlg")));
        String picPath = Store.str(first.getAsJsonArray("pics").get(0).getAsJsonObject(), "filePath");
        assertArrayEquals(PNG, server.store().file(picPath));

        String today = LocalDate.now().toString();
        // Rows are joined by | as status, today's report date, month and amount, with the newest
        // month first.
        assertEquals(Arrays.asList("审核中|" + today + "上报|" + MONTH2 + "月薪资|4200元/月",
                "审核中|" + today + "上报|" + MONTH1 + "月薪资|3500元/月"), rows(listOf(list)));
        // Opening the older of the two reports checks that the detail screen reads its own record
        // and not simply the first row.
        clickRow(listOf(list), MONTH1 + "月薪资");
        AS0141 detail = next(list);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList(
                "张晓明", MONTH1.toString(), "3500元", MONTH1.atEndOfMonth() + "发放", "含加班费", "审核中")));
        GridView grid = detail.findViewById(R.id.gridView1);
        // The grid holds one item, and it carries the stored path rather than the local file
        // picked.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(picPath, ((Map<?, ?>) grid.getAdapter().getItem(0)).get("path"));
    }

    @Test
    public void chartOptionCarriesTheReportedAmounts() throws Exception {
        AS0142 list = openList();
        submit(fill(list, MONTH1, "3500"), list);
        submit(fill(list, MONTH2, "4200"), list);
        // Clicking btnRevoke on the list opens the chart screen AS0143.
        list.findViewById(R.id.btnRevoke).performClick();
        AS0143 chart = next(list);
        // On the chart screen tvStuNm shows the number of reports, 2次 for the two submitted.
        assertEquals("2次", ((TextView) chart.findViewById(R.id.tvStuNm)).getText().toString());
        WebView web = chart.findViewById(R.id.barChartWebView);
        // The chart is an HTML page loaded into the WebView. Its option object is cut out of the
        // script between "var option = " and the first ";\n" and parsed as JSON, so any change to
        // how that script is laid out breaks this extraction.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        String json = page.substring(page.indexOf("var option = ") + "var option = ".length());
        JsonObject option = JsonParser.parseString(json.substring(0, json.indexOf(";\n"))).getAsJsonObject();
        JsonObject xAxis = option.getAsJsonArray("xAxis").get(0).getAsJsonObject();
        // Months run oldest first on the x axis, the reverse of the list's order.
        assertEquals("[\"" + MONTH1 + "\",\"" + MONTH2 + "\"]", xAxis.get("data").toString());
        JsonObject line = option.getAsJsonArray("series").get(0).getAsJsonObject();
        assertEquals("line", line.get("type").getAsString());
        // Amounts are carried as JSON strings, in the same order as the months.
        assertEquals("[\"3500\",\"4200\"]", line.get("data").toString());
    }

    // a pull-up adds the second page below the first page's rows
    @Test
    public void secondPageIsAddedToTheFirst() throws Exception {
        // i runs from 0 to 10, which seeds 11 reports for MONTH1 and the ten months before it, one
        // more than the first page holds.
        for (int i = 0; i <= 10; i++) {
            JsonObject salary = new JsonObject();
            salary.addProperty("schId", "demo");
            salary.addProperty("stuId", "2023010101");
            salary.addProperty("prcPeriodId", "P2601");
            salary.addProperty("salaryMonth", MONTH1.minusMonths(i).toString().replace("-", ""));
            salary.addProperty("salary", "3000");
            salary.addProperty("reportDt", Store.now());
            salary.addProperty("verifyFlg", "9");
            server.store().list("salaries").add(salary);
        }
        AS0142 list = openList();
        // The first load shows 10 rows, so one seeded report is left for the second page.
        assertEquals(10, listOf(list).getAdapter().getCount());
        // Pulling up fetches the second page, whose single row is appended after the first page's
        // ten, so the list then holds 11.
        pullUp(list.findViewById(R.id.lvList));
        List<String> rows = rows(listOf(list));
        assertEquals(11, rows.size());
        // Rows are newest first: row 0 is MONTH1 and row 10 is MONTH1 minus ten months, the oldest
        // seeded.
        assertTrue(rows.get(0), rows.get(0).contains(MONTH1 + "月薪资"));
        assertTrue(rows.get(10), rows.get(10).contains(MONTH1.minusMonths(10) + "月薪资"));
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        AS0142 list = openList();
        // The form is filled with an empty amount, so the form's own check must refuse the
        // submission.
        AS0140 form = fill(list, MONTH1, "");
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
        // The toast, the form still open and a stored count of 0 together show that the check runs
        // before anything reaches the store.
        assertEquals("实习薪资不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, stored());
    }
}
