/*
 * Drives the student's employment report, assessment results and self-evaluation screens against
 * the in-process store. The report test switches the student's graduTrackFlg in the store and
 * cycles the home screen's ActivityController, so the home screen fetches the student again; this
 * fetch is what opens or closes the report entry. Filed records are read back from employInfos and
 * selfEvals. assertStoredFile compares the stored bytes of the first attached file with the picked
 * picture.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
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

    /** The first file of a stored record holds the picture's bytes. */
    private void assertStoredFile(File picture, JsonObject record) throws Exception {
        // filePath is the key under which the store keeps the uploaded bytes.
        String path = Store.str(record.getAsJsonArray("files").get(0).getAsJsonObject(), "filePath");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.store().file(path));
    }

    @Test
    public void employmentReportOnlyWhenTrackedFiledThenShown() throws Exception {
        JsonObject stu = server.store().find("students", "stuId", "2023010101");
        // The stored object is changed before login, so the home screen loads a student with
        // tracking off.
        stu.addProperty("graduTrackFlg", "0");
        AC0010 login = openLogin();
        logIn(login, "示范职业技术学院", "2023010101", "abc123");
        // the home screen with its controller: it asks for the student again when it comes back
        ActivityController<AS0020> controller = nextController(login);
        AS0020 home = controller.get();
        // Clearing first makes the null check below see only what the click starts.
        shadowOf(home).clearNextStartedActivities();
        clickRow(home.findViewById(R.id.commonGv), REPORT);
        // With tracking off, the cell starts nothing and only a toast appears.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("毕业实习未截止，无法上报就业信息!", ShadowToast.getTextOfLatestToast());

        // tracking opens: AS0180 finds no report filed and hands over to the form
        stu.addProperty("graduTrackFlg", "1");
        // Pause through resume is the lifecycle that makes the home screen reload the student.
        // Without it, the old flag would stay. settle lets that request finish.
        controller.pause().stop().restart().start().resume();
        settle();
        // openFromHome lands on AS0180, which finds no report and starts the form; next returns
        // that form.
        AS0180Add form = next(openFromHome(home, R.id.commonGv, REPORT));
        submit(form);
        // The company is the first field checked on an empty form.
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
        // another large class drops the middle class chosen under the first one
        choose(form, R.id.rlLargeType, R.id.listView, "销售/市场");
        submit(form);
        // Switching the large class after the middle one cleared the middle class. The required
        // middle class is reported, and nothing is stored.
        assertEquals("请选择行业中分类", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("employInfos", "stuId", "2023010101"));
        // Picking both again restores a valid pair.
        choose(form, R.id.rlLargeType, R.id.listView, "计算机/互联网");
        choose(form, R.id.rlMidiType, R.id.listView, "软件开发");
        File picture = tempFile(".jpg", new byte[] {7, 8, 9});
        pick(form, R.id.recycler1, picture);
        submit(form);
        // A successful submit finishes the form.
        assertTrue(form.isFinishing());
        JsonObject stored = server.store().find("employInfos", "stuId", "2023010101");
        // cityId and cmpAddr were never entered on the form; they come with the chosen company.
        // wtCls2Id 0101 matches the 软件开发 class, as in the application form.
        assertEquals("1|CMP001|0101|440300|示范市高新区软件大道100号|03", values(stored, "employSituation", "cmpId",
                "wtCls2Id", "cityId", "cmpAddr", "salary"));
        assertStoredFile(picture, stored);

        // back on the home screen (which asks for the student again) AS0180 shows the report
        controller.pause().stop().restart().start().resume();
        settle();
        Activity detail = openFromHome(home, R.id.commonGv, REPORT);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("张晓明", "已就业", "示例软件有限公司", "深圳市",
                "信息传输、软件和信息技术服务业", "软件开发", "Java开发工程师", "50-200人", "民营企业", "5000-8000元", "修改")));
        // One picture in the detail grid: the one picked on the form.
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void assessmentResultsShownWeighted() throws Exception {
        AS0190 results = openFromHome(loginAsStudent(), R.id.commonGv, "实习成绩");
        // The total is shown with one decimal place.
        assertEquals("87.0", ((TextView) results.findViewById(R.id.tvTotalScore)).getText().toString());
        // The school part shows its weight as a percentage.
        assertEquals("权重比例：60 %", ((TextView) results.findViewById(R.id.tvSchPct)).getText().toString());
        // Each item row joins name, criterion, score and the item's maximum. The last row is the
        // evaluator's remark.
        assertEquals(Arrays.asList("实习态度|评分标准:按时提交日志周记|45|(所占分数50)",
                "实习报告|评分标准:内容完整、条理清楚|40|(所占分数50)", "实习报告内容充实，态度认真。"),
                rows((ListView) results.findViewById(R.id.lvSchResult)));
        // The company part lists its items the same way, with its own maxima of 60 and 40.
        assertEquals(Arrays.asList("工作能力|评分标准:能完成岗位任务|54|(所占分数60)",
                "职业素养|评分标准:遵守企业规章制度|36|(所占分数40)", "工作积极主动，能独立完成开发任务。"),
                rows((ListView) results.findViewById(R.id.lvCmpResult)));
    }

    @Test
    public void selfEvaluationWithPictureStoredAndShownAgain() throws Exception {
        AS0020 home = loginAsStudent();
        AS0200 eval = openFromHome(home, R.id.commonGv, "自我评价");
        // Empty text is refused with a toast before anything is stored.
        submit(eval);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("selfEvals", "stuId", "2023010101"));

        ((EditText) eval.findViewById(R.id.etSelfMarks)).setText("实习期间按时完成开发任务，沟通能力有提高。");
        File picture = tempFile(".jpg", new byte[] {7, 8, 9});
        pick(eval, R.id.recycler, picture);
        submit(eval);
        JsonObject stored = server.store().find("selfEvals", "stuId", "2023010101");
        // prcPeriodId is not entered on the screen, yet it is stored as P2601.
        assertEquals("实习期间按时完成开发任务，沟通能力有提高。|P2601", values(stored, "stuEval", "prcPeriodId"));
        assertStoredFile(picture, stored);

        // Reopening shows the stored text and the 修改 button instead of an empty form, plus the one
        // picture.
        AS0200 again = openFromHome(home, R.id.commonGv, "自我评价");
        assertTrue(texts(again).toString(), texts(again).containsAll(Arrays.asList("实习期间按时完成开发任务，沟通能力有提高。", "修改")));
        assertEquals(1, ((GridView) again.findViewById(R.id.gridView1)).getAdapter().getCount());
    }
}
