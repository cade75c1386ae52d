/*
 * Walks the job search from the home screen: paging the list, narrowing it with the filter popup,
 * then opening a job and its company. The popup's place and type pickers are activities started
 * for a result and handed back with returnResult. The server's store is read directly to check
 * what the app sent, and changed directly to alter data between steps. Lists are read through
 * their adapters, so rows need not be on screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030FilterJobAdd;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030FilterJobAddList;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030FilterJobType;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0100;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0102;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0103;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0104;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;

/** The job search (AS0100) with its filters, a job's details (AS0102), its company (AS0103/AS0104). */
public class JobSearchTest extends AppTestBase {

    /** The job search, opened from the home screen's 求职 tab. */
    private AS0100 openJobSearch() throws Exception {
        AS0020 home = loginAsStudent();
        home.findViewById(R.id.llJobWanted).performClick();
        return next(home);
    }

    @Test
    public void filterByPlaceAndTypeThenOpenJobAndCompany() throws Exception {
        AS0100 search = openJobSearch();
        // PullToRefreshListView wraps the real ListView, and all adapter counts are read from that
        // inner view.
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lvJob)).getRefreshableView();
        // 13 jobs for the school: a first page of 10
        assertEquals(10, list.getAdapter().getCount());
        // Pulling up loads the next page, which holds the remaining 3 jobs, so the adapter grows
        // from 10 to 13.
        pullUp((PullToRefreshListView) search.findViewById(R.id.lvJob));
        assertEquals(13, list.getAdapter().getCount());

        // place: 广东省 / 深圳市
        search.findViewById(R.id.tvFilter).performClick();
        // The filter opens as a popup window, not an activity, so its view is fetched from the
        // application's latest popup. The same view is used for every filter step below.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.llAs0030JobAddress).performClick();
        AS0030FilterJobAdd place = nextForResult(search);
        place.findViewById(R.id.tvJobProvince).performClick();
        pick(place, "广东省");
        place.findViewById(R.id.tvJobCity).performClick();
        pick(place, "深圳市");
        // tvAs0030Ok closes the place picker, and returnResult hands its choice to the search
        // screen before the type filter is chosen.
        place.findViewById(R.id.tvAs0030Ok).performClick();
        returnResult(place, search);
        // type: 实习
        filter.findViewById(R.id.llAs0030JobType).performClick();
        AS0030FilterJobType type = nextForResult(search);
        clickRow((ListView) type.findViewById(R.id.lvJobType), R.id.tvAs0030JobType, "实习");
        returnResult(type, search);
        // Only the popup's own OK applies both filters and reloads the list.
        filter.findViewById(R.id.tvAs0030Ok).performClick();
        settle();

        // Of the 13 jobs, exactly these two are in 深圳市 and of type 实习.
        assertEquals(List.of("Java开发实习生", "软件测试实习生"), column(list, R.id.tvJobNm));

        clickRow(list, R.id.tvJobNm, "软件测试实习生");
        AS0102 details = next(search);
        List<String> texts = texts(details);
        // The texts go into the failure message so a mismatch shows what the screen held. The
        // release date is read from the store so the check does not depend on when the data was
        // made.
        assertTrue(texts.toString(), texts.containsAll(List.of("软件测试实习生", "示例软件有限公司", "2500-3500元/月",
                "广东省深圳市", "3人", "49", "发布于" + job("J0003").get("releaseDate").getAsString())));
        // The count shown on the screen equals the store's browseTimes for J0003.
        assertEquals("49", job("J0003").get("browseTimes").getAsString());

        details.findViewById(R.id.tvCmpNm).performClick();
        AS0103 company = next(details);
        assertTrue(texts(company).contains("示范市高新区软件大道100号"));
        company.findViewById(R.id.llJobList).performClick();
        AS0104 jobs = next(company);
        // AS0104 lists that company's postings, 7 of them.
        assertEquals(7, ((ListView) jobs.findViewById(R.id.lvJobList)).getAdapter().getCount());
    }

    @Test
    public void collectAndSendResume() throws Exception {
        AS0100 search = openJobSearch();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lvJob)).getRefreshableView();
        clickRow(list, R.id.tvJobNm, "Java开发实习生");
        AS0102 details = next(search);
        TextView collect = details.findViewById(R.id.tvManager);
        // The collect button's color is resolved through ColorUtil against the details screen. It
        // must not be blue before the job is collected.
        int blue = ColorUtil.getColor(details, R.color.blue);
        assertNotEquals(blue, collect.getCurrentTextColor());

        collect.performClick();
        settle();
        // Collecting writes a record keyed by the job id J0001 for the logged-in student, with
        // collectType "2".
        JsonObject collected = server.store().find("collects", "id", "J0001");
        assertEquals("2023010101", collected.get("stuId").getAsString());
        assertEquals("2", collected.get("collectType").getAsString());
        // opened again, the job shows as collected
        clickRow(list, R.id.tvJobNm, "Java开发实习生");
        details = next(search);
        assertEquals(blue, ((TextView) details.findViewById(R.id.tvManager)).getCurrentTextColor());

        details.findViewById(R.id.tvComment).performClick();
        // Sending a résumé asks for confirmation first. Afterwards the record exists and tvComment
        // no longer takes clicks.
        confirm();
        JsonObject sent = server.store().find("resumeSends", "jobId", "J0001");
        assertEquals("2023010101", sent.get("stuId").getAsString());
        assertFalse(details.findViewById(R.id.tvComment).isClickable());
    }

    // the company of a job opens even when it has no postings left
    @Test
    public void companyWithNoPostingsShowsItsName() throws Exception {
        AS0100 search = openJobSearch();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lvJob)).getRefreshableView();
        clickRow(list, R.id.tvJobNm, "网络工程师");
        AS0102 details = next(search);
        // meanwhile the company withdraws all its postings
        for (JsonObject job : server.store().where("jobs", "cmpId", "CMP002")) {
            job.addProperty("delFlg", "1");
        }
        details.findViewById(R.id.tvCmpNm).performClick();
        AS0103 company = next(details);
        assertEquals("示例网络科技有限公司", ((TextView) company.findViewById(R.id.tvCmpNmS)).getText().toString());
    }

    /** Picks a row of the place list that `from` opened and hands the result back. */
    private static void pick(AS0030FilterJobAdd from, String name) throws Exception {
        // The place list is itself an activity, started for a result from the place picker.
        AS0030FilterJobAddList choose = nextForResult(from);
        clickRow((ListView) choose.findViewById(R.id.lvAddress), R.id.tvAs0030Address, name);
        returnResult(choose, from);
    }

    private static void clickRow(ListView list, int textId, String text) {
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // getView with a null convertView inflates a fresh row for each position, so rows off
            // screen are found too.
            View row = list.getAdapter().getView(position, null, list);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                list.performItemClick(row, position, position);
                return;
            }
        }
        // A missing text fails the test at once instead of clicking a wrong row.
        throw new AssertionError(text + " is not in the list");
    }

    private static List<String> column(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // Rows are built the same way as in clickRow, in adapter order.
            View row = list.getAdapter().getView(position, null, list);
            out.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return out;
    }

    private JsonObject job(String jobId) {
        // Reads the live job record, so values compared are what the server holds at that moment.
        return server.store().find("jobs", "jobId", jobId);
    }
}
