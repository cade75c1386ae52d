/*
 * Drives the student's practice-application screens against the in-process store. Each test opens
 * the form AS0071 through openForm, fills it with fill, submits it, then reads the stored prcReqs
 * record back through application. openForm deletes any earlier application of 2023010101 first,
 * so the list shows its empty text and the add button leads to a new form. The home and list
 * fields are set by openForm and reused by the refiling test, which reopens the list after editing
 * the stored record. The sziit test uses its own student and entry screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0070;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0070ReqSz;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0071;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0073;

/** The practice application: filed on AS0071 from AS0070, stored, shown with its state, filed again. */
public class ApplicationTest extends AppTestBase {

    /**
     * Set by openForm. The refiling test reopens the application list from this home screen after
     * it rejects the stored record.
     */
    private AS0020 home;
    private AS0070 list;

    /** The stand-in's application of a student; removed first when `remove` is set. */
    private JsonObject application(String stuId, boolean remove) {
        // The record is looked up before any removal, so the caller gets the store's own object.
        // Property changes made on it later are what the app reads on its next request.
        JsonObject req = server.store().find("prcReqs", "stuId", stuId);
        // Short-circuits: when remove is false the list is never touched and the record is
        // returned. Null comes back only when removal was asked for and succeeded.
        return remove && server.store().list("prcReqs").remove(req) ? null : req;
    }

    /** The form AS0071, opened with the add button of AS0070 (from the home screen) by a student with no application. */
    private AS0071 openForm() throws Exception {
        // Clearing the record first means the list must show its empty text and the add button
        // opens a new form rather than the rejected-application screen.
        application("2023010101", true);
        home = loginAsStudent();
        list = openFromHome(home, R.id.commonGv, "实习申请");
        assertTrue(texts(list).contains("暂无实习申请"));
        // With no application on file, the add button starts AS0071 for a result. With one on file
        // it starts AS0073, as the refiling test shows.
        list.findViewById(R.id.ibAddOrEdit).performClick();
        return nextForResult(list);
    }

    /** Fills the required fields of the form, the company from the list when one is given. */
    private static void fill(Activity form, String company) throws Exception {
        // A null company skips the list pick. The added-company test passes null because its
        // company was already set by the add flow.
        if (company != null) {
            choose(form, R.id.tvEnterprise, R.id.lvInternship, company);
        }
        choose(form, R.id.tvWay, R.id.listView, "自主联系");
        choose(form, R.id.tvBigSkills, R.id.listView, "计算机/互联网");
        choose(form, R.id.tvMiddleSkills, R.id.listView, "软件开发");
        type(form, R.id.etSchoolTeacher, "周经理");
        type(form, R.id.etSchoolTel, "13700000002");
        type(form, R.id.etPrcSalary, "3000");
    }

    /**
     * Filing stores CMP002 for the listed company, the three attachment bytes and an empty
     * adoptFlg. After a rejection written straight onto the stored object, refiling updates that
     * same object.
     */
    @Test
    public void fileWithCompanyFromListThenRefileWhenRejected() throws Exception {
        AS0071 form = openForm();
        fill(form, "示例网络科技有限公司");
        attachAndSubmit(form);
        JsonObject stored = application("2023010101", false);
        // The five named fields are expected in order, joined by |. The last one, adoptFlg, is
        // empty on a new filing.
        assertEquals("CMP002|02|0101|3000|", values(stored, "cmpId", "recruitWayCtg", "tradeCls2Id", "prcSalary", "adoptFlg"));
        JsonObject file = stored.getAsJsonArray("files").get(0).getAsJsonObject();
        // Checks that the uploaded attachment's bytes reached the store under its filePath: three
        // bytes.
        assertEquals(3, server.store().file(file.get("filePath").getAsString()).length);

        // in review: AS0070 reloads and shows it on AS0073
        returnResult(form, list);
        List<String> shown = texts(next(list));
        // The salary is shown with a unit, so 3000 appears as 3000元/月, and the empty flag is shown
        // as 审核中.
        assertTrue(shown.toString(), shown.containsAll(List.of("示例网络科技有限公司", "自主联系", "软件开发", "3000元/月", "审核中")));

        // the school rejects it: AS0073 shows why, and AS0073A files it again
        stored.addProperty("adoptFlg", "0");
        // Editing the stored object in place is enough; the list opened next loads the rejected
        // state from it.
        stored.addProperty("disadoptReason", "请上传盖章的协议");
        // A new AS0070 is opened so it loads the now-rejected record.
        AS0070 again = openFromHome(home, R.id.commonGv, "实习申请");
        again.findViewById(R.id.ibAddOrEdit).performClick();
        AS0073 rejected = next(again);
        assertTrue(texts(rejected).containsAll(List.of("未通过", "请上传盖章的协议")));
        // On the rejected screen, tvSubmit starts the change form.
        rejected.findViewById(R.id.tvSubmit).performClick();
        Activity change = next(rejected);
        type(change, R.id.etPrcSalary, "3500");
        attachAndSubmit(change);
        // The object read before the rejection now carries salary 3500, and adoptFlg is empty
        // again, so the refiling updated the stored record in place.
        assertEquals("3500|", values(stored, "prcSalary", "adoptFlg"));
    }

    /**
     * Adding a company from the picker's submit button, after a code lookup, puts the new company
     * into the form. The filed application then refers to that company's cmpId.
     */
    @Test
    public void fileWithAddedCompany() throws Exception {
        AS0071 form = openForm();
        form.findViewById(R.id.tvEnterprise).performClick();
        Activity choose = nextForResult(form);
        choose.findViewById(R.id.tvSubmit).performClick();
        Activity add = next(choose);
        add.findViewById(R.id.enterpriseCode).performClick();
        // The code screen is opened for a result. returnResult then hands the typed code back to
        // the add screen, where it becomes orgCd.
        Activity code = nextForResult(add);
        type(code, R.id.etCmpCode, "91000000MA0000009X");
        submit(code);
        returnResult(code, add);
        type(add, R.id.etEmpName, "示例制造有限公司");
        // The province is picked through tvChangeType, then the city. Per the assertion below, the
        // pair is stored as cityId 320500.
        choose(add, R.id.tvChangeType, R.id.listView, "江苏省");
        choose(add, R.id.tvCity, R.id.listView, "苏州市");
        type(add, R.id.etAdd, "苏州市工业园区1号");
        type(add, R.id.etContact, "吴经理");
        type(add, R.id.etPhones, "13700000009");
        choose(add, R.id.tvCmpKind, R.id.listView, "民营企业");
        choose(add, R.id.tvCmpScale, R.id.listView, "50人以下");
        choose(add, R.id.tvCmpIndustry, R.id.listView, "制造业");
        submit(add);
        JsonObject cmp = server.store().find("companies", "cmpNm", "示例制造有限公司");
        // orgCd is the code typed on the code screen. industryCtg C follows from the 制造业 choice.
        assertEquals("91000000MA0000009X|320500|C|demo", values(cmp, "orgCd", "cityId", "industryCtg", "schId"));

        // the added company is the form's company
        assertEquals("示例制造有限公司", ((TextView) form.findViewById(R.id.tvEnterprise)).getText().toString());
        // Null keeps the company that the add flow placed in tvEnterprise.
        fill(form, null);
        attachAndSubmit(form);
        // Compared as JsonElements, so the cmpId must match in both type and value.
        assertEquals(cmp.get("cmpId"), application("2023010101", false).get("cmpId"));
    }

    @Test
    public void missingFieldsAreRefused() throws Exception {
        AS0071 form = openForm();
        fill(form, "示例软件有限公司");
        submit(form);
        // The attachment check runs before the field check: every field is filled, yet the toast
        // names the missing attachment.
        assertEquals("请添加申请附件", ShadowToast.getTextOfLatestToast());
        // Clearing the salary while an attachment is present moves the refusal to the
        // required-field toast.
        type(form, R.id.etPrcSalary, "");
        attachAndSubmit(form);
        assertEquals("请完善申请信息的必填项", ShadowToast.getTextOfLatestToast());
        // Neither refusal stored anything.
        assertNull(application("2023010101", false));
    }

    // an attachment whose upload failed does not count as the required attachment
    @Test
    public void attachmentThatFailedToUploadIsRequired() throws Exception {
        AS0071 form = openForm();
        fill(form, "示例软件有限公司");
        // A file that is created and then deleted leaves a path that no longer exists, so its
        // upload fails.
        File gone = tempFile(".jpg", new byte[] {1, 2, 3});
        assertTrue(gone.delete());
        pick(form, R.id.recycler, gone);
        assertEquals("上传失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        submit(form);
        // The failed pick left no attachment, so submitting is refused exactly as if none had been
        // added.
        assertEquals("请添加申请附件", ShadowToast.getTextOfLatestToast());
        assertNull(application("2023010101", false));
    }

    /** The sziit student files through AS0070ReqSz; the form also asks for post, address and dates. */
    @Test
    public void sziitStudentFilesWithDates() throws Exception {
        // The sziit student has a separate record, cleared first just as openForm does for the
        // common student.
        application("2023110101", true);
        // no screen opens AS0070ReqSz: it is started as the home screen starts its modules
        AS0070ReqSz entry = start(new Intent(loginAsSziitStudent("2023110101"), AS0070ReqSz.class));
        assertTrue(texts(entry).contains("暂无实习申请"));
        entry.findViewById(R.id.ibAddOrEdit).performClick();
        AS0071 form = nextForResult(entry);
        fill(form, "示例网络科技有限公司");
        type(form, R.id.etPrcStation, "测试工程师");
        type(form, R.id.tvWorkAddress, "示范市科技园网络路8号");
        attachAndSubmit(form);
        // Dates are checked after the other fields. With post, address and attachment in place,
        // the start date is the first complaint.
        assertEquals("请选择实习开始时间", ShadowToast.getTextOfLatestToast());
        for (int field : new int[] {R.id.tvExtStartDt, R.id.tvExtendDt}) {
            form.findViewById(field).performClick();
            // Each date field's click is followed by one confirm, which accepts the date the
            // dialog shows.
            confirm();
        }
        submit(form);
        String start = ((TextView) form.findViewById(R.id.tvExtStartDt)).getText().toString();
        // The shown date is yyyy-MM-dd. The store keeps it without dashes, as the prcStartDate
        // check below expects.
        assertTrue(start, start.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(start.replace("-", "") + "|示范市科技园网络路8号",
                values(application("2023110101", false), "prcStartDate", "cmpAddr"));
    }
}
