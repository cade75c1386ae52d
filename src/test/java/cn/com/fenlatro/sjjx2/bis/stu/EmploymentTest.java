package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0180Add;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0190;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0200;
import server.Store;

/** The employment report filed and shown, the assessment results, the self-evaluation with a picture. */
public class EmploymentTest extends AppTestBase {

    private static final String REPORT = "就业信息上报";

    /** Clicks a field of a form and the row of the list screen it opens (when the server has answered). */
    private static void choose(Activity form, int field, int list, String row) throws Exception {
        form.findViewById(field).performClick();
        settle();
        Activity chooser = nextForResult(form);
        View rows = chooser.findViewById(list);
        clickRow(rows instanceof PullToRefreshListView ? ((PullToRefreshListView) rows).getRefreshableView()
                : (AdapterView<?>) rows, row);
        returnResult(chooser, form);
    }

    /** Clicks the "+" cell of a picture grid and answers the system picker with a new file. */
    private static File pick(Activity screen, int recyclerId) throws Exception {
        RecyclerView grid = screen.findViewById(recyclerId);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("proof", ".jpg");
        Files.write(picture.toPath(), new byte[] {7, 8, 9});
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        return picture;
    }

    private static String values(JsonObject o, String... keys) {
        return Arrays.stream(keys).map(key -> Store.str(o, key)).collect(Collectors.joining("|"));
    }

    /** The first file of a stored record holds the picture's bytes. */
    private void assertStoredFile(File picture, JsonObject record) throws Exception {
        String path = Store.str(record.getAsJsonArray("files").get(0).getAsJsonObject(), "filePath");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.store().file(path));
    }

    private static void submit(Activity form) {
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
    }

    @Test
    public void employmentReportOnlyWhenTrackedFiledThenShown() throws Exception {
        JsonObject stu = server.store().find("students", "stuId", "2023010101");
        stu.addProperty("graduTrackFlg", "0");
        AC0010 login = openLogin();
        chooseSchool(login, "示范职业技术学院");
        ((EditText) login.findViewById(R.id.etUserName)).setText("2023010101");
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc123");
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        // the home screen with its controller: it asks for the student again when it comes back
        ActivityController<AS0020> controller = Robolectric.buildActivity(AS0020.class,
                shadowOf(login).getNextStartedActivity()).setup();
        settle();
        AS0020 home = controller.get();
        shadowOf(home).clearNextStartedActivities();
        clickRow(home.findViewById(R.id.commonGv), REPORT);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("毕业实习未截止，无法上报就业信息!", ShadowToast.getTextOfLatestToast());

        // tracking opens: AS0180 finds no report filed and hands over to the form
        stu.addProperty("graduTrackFlg", "1");
        controller.pause().stop().restart().start().resume();
        settle();
        clickRow(home.findViewById(R.id.commonGv), REPORT);
        AS0180Add form = next(next(home));
        submit(form);
        assertEquals("请选择实习企业", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("employInfos", "stuId", "2023010101"));

        choose(form, R.id.rlWorkStatus, R.id.listView, "已就业");
        choose(form, R.id.rlWorkCmp, R.id.lvInternship, "示例软件有限公司");
        choose(form, R.id.rlLargeType, R.id.listView, "计算机/互联网");
        choose(form, R.id.rlMidiType, R.id.listView, "软件开发");
        ((TextView) form.findViewById(R.id.editPosition)).setText("Java开发工程师");
        choose(form, R.id.rlIndusType, R.id.listView, "信息传输、软件和信息技术服务业");
        ((TextView) form.findViewById(R.id.editEmpNm)).setText("刘经理");
        ((TextView) form.findViewById(R.id.editEmpPhone)).setText("13700000001");
        choose(form, R.id.rlCmpScale, R.id.listView, "50-200人");
        choose(form, R.id.rlCmpNature, R.id.listView, "民营企业");
        choose(form, R.id.rlSalary, R.id.listView, "5000-8000元");
        File picture = pick(form, R.id.recycler1);
        submit(form);
        assertTrue(form.isFinishing());
        JsonObject stored = server.store().find("employInfos", "stuId", "2023010101");
        assertEquals("1|CMP001|0101|440300|示范市高新区软件大道100号|03", values(stored, "employSituation", "cmpId",
                "wtCls2Id", "cityId", "cmpAddr", "salary"));
        assertStoredFile(picture, stored);

        // back on the home screen (which asks for the student again) AS0180 shows the report
        controller.pause().stop().restart().start().resume();
        settle();
        clickRow(home.findViewById(R.id.commonGv), REPORT);
        Activity detail = next(home);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("张晓明", "已就业", "示例软件有限公司", "深圳市",
                "信息传输、软件和信息技术服务业", "软件开发", "Java开发工程师", "50-200人", "民营企业", "5000-8000元", "修改")));
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void assessmentResultsShownWeighted() throws Exception {
        AS0020 home = loginAsStudent();
        clickRow(home.findViewById(R.id.commonGv), "实习成绩");
        AS0190 results = next(home);
        assertEquals("87.0", ((TextView) results.findViewById(R.id.tvTotalScore)).getText().toString());
        assertEquals("权重比例：60 %", ((TextView) results.findViewById(R.id.tvSchPct)).getText().toString());
        assertEquals(Arrays.asList("实习态度|评分标准:按时提交日志周记|45|(所占分数50)",
                "实习报告|评分标准:内容完整、条理清楚|40|(所占分数50)", "实习报告内容充实，态度认真。"),
                rows((ListView) results.findViewById(R.id.lvSchResult)));
        assertEquals(Arrays.asList("工作能力|评分标准:能完成岗位任务|54|(所占分数60)",
                "职业素养|评分标准:遵守企业规章制度|36|(所占分数40)", "工作积极主动，能独立完成开发任务。"),
                rows((ListView) results.findViewById(R.id.lvCmpResult)));
    }

    @Test
    public void selfEvaluationWithPictureStoredAndShownAgain() throws Exception {
        AS0020 home = loginAsStudent();
        clickRow(home.findViewById(R.id.commonGv), "自我评价");
        AS0200 eval = next(home);
        submit(eval);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("selfEvals", "stuId", "2023010101"));

        ((EditText) eval.findViewById(R.id.etSelfMarks)).setText("实习期间按时完成开发任务，沟通能力有提高。");
        File picture = pick(eval, R.id.recycler);
        submit(eval);
        JsonObject stored = server.store().find("selfEvals", "stuId", "2023010101");
        assertEquals("实习期间按时完成开发任务，沟通能力有提高。|P2601", values(stored, "stuEval", "prcPeriodId"));
        assertStoredFile(picture, stored);

        clickRow(home.findViewById(R.id.commonGv), "自我评价");
        AS0200 again = next(home);
        assertTrue(texts(again).toString(), texts(again).containsAll(Arrays.asList("实习期间按时完成开发任务，沟通能力有提高。", "修改")));
        assertEquals(1, ((GridView) again.findViewById(R.id.gridView1)).getAdapter().getCount());
    }
}
