/*
 * Opens the student's resume through the job search screen and edits each of its parts: basic
 * info, job intent, languages, education and work. Each edit is checked both in the server store's
 * records for resume R0001 and in what the resume screen shows afterwards. Every editing screen is
 * started for result from the resume; save clicks its submit, expects it to finish and passes the
 * result back so the resume redraws. stored reads the last store record for R0001 in a list, which
 * the tests treat as the one the last save wrote.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0032EduExp;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0100;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0101;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0150;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0151;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0152;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0153;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0154;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0155;

/** The student's resume (AS0101) and the screens that edit its parts, against the seed's resume R0001. */
public class ResumeTest extends AppTestBase {

    /** 我的简历 of the job search, opened from the home screen's 求职 tab. */
    private AS0101 openResume() throws Exception {
        AS0020 home = loginAsStudent();
        // The resume is two screens deep: llJobWanted on home opens the search, and the search's
        // tvSubmit opens the resume.
        home.findViewById(R.id.llJobWanted).performClick();
        AS0100 search = next(home);
        search.findViewById(R.id.tvSubmit).performClick();
        return next(search);
    }

    @Test
    public void editEachPartAndSeeItInTheResume() throws Exception {
        AS0101 resume = openResume();
        // Name, place and start time come from the seeded resume.
        assertTrue(texts(resume).containsAll(List.of("张晓明", "广东省深圳市", "随时到岗")));

        // basic info: 到岗时间 and 居住地-市
        click(resume, R.id.tvBasicInfoEdit);
        AS0151 basic = nextForResult(resume);
        choose(basic, R.id.comingTime, R.id.listView, "一周内");
        choose(basic, R.id.residenceCity, R.id.listView, "佛山市");
        save(basic, resume);
        // Choosing 一周内 is expected to store workStartCtg "02".
        assertEquals("02", stored("resumes").get("workStartCtg").getAsString());
        assertTrue(texts(resume).containsAll(List.of("广东省佛山市", "一周内")));

        // job intent: two jobs of two classes, and a place
        click(resume, R.id.llJobIntentAdd);
        AS0152 intent = nextForResult(resume);
        // In this screen residenceProvince opens the job picker, not a place list.
        click(intent, R.id.residenceProvince);
        AS0150 jobs = nextForResult(intent);
        // The right list shows the jobs of the class selected on the left; one job is picked in
        // the first class, then the class is switched and a second job is picked, so each left row
        // then shows a count of 1.
        clickRow((ListView) jobs.findViewById(R.id.pop_listview_right), "Java开发工程师");
        clickRow((ListView) jobs.findViewById(R.id.pop_listview_left), "网络运维");
        clickRow((ListView) jobs.findViewById(R.id.pop_listview_right), "网络管理员");
        assertEquals(List.of("软件开发(1)", "网络运维(1)"), rows((ListView) jobs.findViewById(R.id.pop_listview_left)));
        click(jobs, R.id.tvSubmit);
        returnResult(jobs, intent);
        // The chosen jobs are joined with ", " in pick order.
        assertEquals("Java开发工程师, 网络管理员", text(intent, R.id.residenceProvince));
        choose(intent, R.id.registerProvince, R.id.listView, "广东省");
        choose(intent, R.id.registerCity, R.id.listView, "深圳市");
        save(intent, resume);
        assertEquals("[{\"jobId\":\"WJ010101\"},{\"jobId\":\"WJ010201\"}]", stored("resumes").get("hopeJobs").toString());
        assertEquals("Java开发工程师, 网络管理员", text(resume, R.id.tvPrcDept));
        assertEquals("广东省深圳市", text(resume, R.id.huomian));

        // a language deleted: 日语
        ListView langs = resume.findViewById(R.id.languageLv);
        // Row 1 is the second language, 日语; its edit button is reached through a view built
        // straight from the adapter.
        langs.getAdapter().getView(1, null, langs).findViewById(R.id.tvLanguageEdit).performClick();
        AS0153 lang = nextForResult(resume);
        click(lang, R.id.btnDelete);
        confirm();
        returnResult(lang, resume);
        // Deleting it leaves only the English record.
        assertEquals(1, server.store().list("resumeLangs").size());
        assertEquals(List.of("英语掌握程度熟练，读写能力熟练，听说能力良好|编辑"), rows(langs));

        // an education: refused while it ends before it starts, then added, then changed
        click(resume, R.id.llEduAdd);
        AS0154 edu = nextForResult(resume);
        type(edu, R.id.schoolNm, "示范职业技术学院");
        type(edu, R.id.majorNm, "软件技术");
        // time1 is the start and time3 the end; an end of 2020-06 before a start of 2023-09 must
        // be refused, with nothing stored.
        type(edu, R.id.time1, "2023-09");
        type(edu, R.id.time3, "2020-06");
        choose(edu, R.id.schoolRecord, R.id.listView, "专科");
        click(edu, R.id.tvSubmit);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(edu.isFinishing());
        assertEquals(0, server.store().list("resumeEdus").size());
        // An end of 2026-06 comes after the start, so this save passes.
        type(edu, R.id.time3, "2026-06");
        save(edu, resume);
        assertTrue(texts(resume).containsAll(List.of("示范职业技术学院", "2023-09 ~ 2026-06", "软件技术", "专科")));
        click(resume, R.id.tvEduEdit);
        edu = nextForResult(resume);
        assertEquals("示范职业技术学院", text(edu, R.id.schoolNm));
        type(edu, R.id.majorNm, "移动应用开发");
        save(edu, resume);
        // Editing changes the same record instead of adding one; 专科 is stored as degreesCtg "04".
        assertEquals(1, server.store().list("resumeEdus").size());
        assertEquals("04", stored("resumeEdus").get("degreesCtg").getAsString());
        click(resume, R.id.llEduExperience);
        AS0032EduExp view = next(resume);
        assertEquals(List.of("2023-09 ~ 2026-06|示范职业技术学院|移动应用开发|专科"),
                rows((ListView) view.findViewById(R.id.lvEduExp)));
    }

    @Test
    public void workWithoutCompanyIsRefusedByTheScreen() throws Exception {
        AS0101 resume = openResume();
        click(resume, R.id.llWorkAdd);
        AS0155 work = nextForResult(resume);
        // Each date picker is accepted with its default value, which is later stored as startYm
        // "200001".
        for (int picker : new int[] {R.id.startTime, R.id.endTime}) {
            click(work, picker);
            confirm();
        }
        type(work, R.id.postionNm, "Java开发实习生");
        click(work, R.id.tvSubmit);
        assertEquals("公司名称不能为空", ShadowToast.getTextOfLatestToast());
        // Without a company name, only the seeded work record remains.
        assertEquals(1, server.store().list("resumeWorks").size());

        type(work, R.id.companyNm, "示例网络科技有限公司");
        save(work, resume);
        assertEquals(2, server.store().list("resumeWorks").size());
        assertEquals("200001", stored("resumeWorks").get("startYm").getAsString());
        assertEquals(2, ((ListView) resume.findViewById(R.id.workLv)).getAdapter().getCount());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settles after each click so the screen's response is in place before the next assertion.
        settle();
    }

    /** Saves an editing screen and hands its result back to the resume. */
    private static void save(Activity screen, AS0101 resume) {
        click(screen, R.id.tvSubmit);
        assertTrue(screen.isFinishing());
        returnResult(screen, resume);
    }

    /** The last record of a list of the stand-in */
    private JsonObject stored(String listNm) {
        // Takes the records of the list whose resumeId is R0001; get(size - 1) throws if none
        // match.
        List<JsonObject> records = server.store().where(listNm, "resumeId", "R0001");
        return records.get(records.size() - 1);
    }
}
