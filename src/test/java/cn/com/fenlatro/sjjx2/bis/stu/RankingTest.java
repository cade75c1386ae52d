/*
 * Opens the points ranking from the me screen, checks every ranked row, narrows the ranking to one
 * department through the pop-up filter and a department picker started for result, then opens one
 * student's records and adds up their points. The ranking rows come from the ListView inside a
 * PullToRefreshListView. The pop-up's content view is kept so that its OK can be clicked after the
 * picker has handed back its result.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0080;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0160;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0161;
import cn.com.fenlatro.sjjx2.bis.stu.stu.ASFilterDept;

/** Points ranking: from the me tab, ranked by points, narrowed by a department, one student's records. */
public class RankingTest extends AppTestBase {

    @Test
    public void rankingByDepartmentAndRecords() throws Exception {
        AC0080 me = me(loginAsStudent());
        me.findViewById(R.id.tvJifen).performClick();
        AS0160 ranking = next(me);
        ListView list = ((PullToRefreshListView) ranking.findViewById(R.id.lvTrainee)).getRefreshableView();
        assertEquals(Arrays.asList("张晓明|软件技术|13", "李华|软件技术|13", "王芳|计算机网络技术|10",
                "赵强|市场营销|4|1"), rows(list));

        ranking.findViewById(R.id.tvMark).performClick();
        // The filter is a PopupWindow and not part of the activity's views, so it is reached
        // through the application shadow's latest pop-up.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.llAt0050FilterDept).performClick();
        ASFilterDept dept = nextForResult(ranking);
        clickRow((ListView) dept.findViewById(R.id.lvAcademy), "经济管理系");
        // The picker's result must reach the ranking before OK is pressed, otherwise the chosen
        // department would not be applied when filtering.
        returnResult(dept, ranking);
        filter.findViewById(R.id.tvAt0050Ok).performClick();
        settle();
        assertEquals(Arrays.asList("赵强|市场营销|1"), rows(list));

        clickRow(list, "赵强");
        AS0161 records = next(ranking);
        ListView recordList = ((PullToRefreshListView) records.findViewById(R.id.lvTrainee)).getRefreshableView();
        // Each record row ends in "+n"; the text after the last '+' is parsed and summed, e.g. a
        // single row ending "+1" gives 1, which must equal 赵强's 1 in the filtered ranking.
        int sum = 0;
        for (String row : rows(recordList)) {
            sum += Integer.parseInt(row.substring(row.lastIndexOf('+') + 1));
        }
        assertEquals(1, sum);
    }
}
