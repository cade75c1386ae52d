package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0070;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0070ChgReqSz;

/** A company change request of an approved application: filed on AS0072 (AS0072SZXX), listed, shown on AS0074, filed again on AS0074A. */
public class ChangeRequestTest extends AppTestBase {

    /** The stand-in's change request of a student, or null. */
    private JsonObject changeRequest(String stuId) {
        return server.store().find("prcCmpChgReqs", "stuId", stuId);
    }

    /** Fills the fields both forms require, but the reason, with another company. */
    private static void fill(Activity form, String company) throws Exception {
        choose(form, R.id.tvChangeType, R.id.listView, "更换实习单位");
        choose(form, R.id.tvNewEnterprise, R.id.lvInternship, company);
        choose(form, R.id.tvWay, R.id.listView, "自主联系");
        choose(form, R.id.tvBigType, R.id.listView, "计算机/互联网");
        choose(form, R.id.tvMiddleType, R.id.listView, "软件开发");
        type(form, R.id.etSchoolTeacher, "周经理");
        type(form, R.id.etSchoolTel, "13700000002");
        type(form, R.id.etPrcSalary, "3200");
    }

    private static ListView listOf(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.lvInternshipApplication)).getRefreshableView();
    }

    @Test
    public void fileChangeThenRefileWhenRejected() throws Exception {
        AS0070 list = openFromHome(loginAsStudent(), R.id.commonGv, "实习申请");
        assertTrue(texts(list).contains("暂时没有顶岗实习企业变更申请"));
        list.findViewById(R.id.ibAddOrEdit).performClick();
        Activity form = nextForResult(list);
        fill(form, "示例网络科技有限公司");
        form.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请完善申请信息的必填项", ShadowToast.getTextOfLatestToast());
        assertNull(changeRequest("2023010101"));

        type(form, R.id.etChgReason, "原单位停止招收实习生");
        attachAndSubmit(form);
        JsonObject stored = changeRequest("2023010101");
        assertEquals("CMP002|1|CMP001|3200|9", values(stored, "cmpId", "chgCtg", "beforeCmpId", "prcSalary", "adoptFlg"));
        String filePath = stored.getAsJsonArray("files").get(0).getAsJsonObject().get("filePath").getAsString();
        assertEquals(3, server.store().file(filePath).length);

        // AS0070 reloads its change list; the row opens AS0074 with the request and its state
        returnResult(form, list);
        assertEquals(1, rows(listOf(list)).size());
        assertTrue(rows(listOf(list)).get(0).endsWith("|原单位停止招收实习生|审核中"));
        clickRow(listOf(list), "原单位停止招收实习生");
        List<String> shown = texts(next(list));
        assertTrue(shown.toString(), shown.containsAll(List.of("更换实习单位", "示例网络科技有限公司", "自主联系", "3200元/月", "审核中")));

        // the school rejects it: AS0074 offers to file it again, and AS0074A changes it on the stand-in
        stored.addProperty("adoptFlg", "0");
        stored.addProperty("disadoptReason", "请写明变更的具体原因");
        clickRow(listOf(list), "原单位停止招收实习生");
        Activity rejected = next(list);
        assertTrue(texts(rejected).containsAll(List.of("未通过", "请写明变更的具体原因", "重新申请")));
        rejected.findViewById(R.id.tvSubmit).performClick();
        Activity edit = next(rejected);
        type(edit, R.id.etChgReason, "原单位停止招收实习生，新单位提供软件开发岗位");
        attachAndSubmit(edit);
        assertEquals(1, server.store().list("prcCmpChgReqs").size());
        assertEquals("原单位停止招收实习生，新单位提供软件开发岗位|9|CMP002",
                values(stored, "chgReason", "adoptFlg", "cmpId"));
    }

    @Test
    public void failedAttachmentUploadIsTold() throws Exception {
        AS0070ChgReqSz list = start(new Intent(loginAsSziitStudent("2023110101"), AS0070ChgReqSz.class));
        list.findViewById(R.id.ibAddOrEdit).performClick();
        Activity form = nextForResult(list);
        server.stop();
        pick(form, R.id.recycler, tempFile(".jpg", new byte[] {1, 2, 3}));
        assertEquals("上传失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** With no planned dates (the server did not answer the form's request) a real end date is refused, not a crash. */
    @Test
    public void realEndDateNeedsThePlannedDates() throws Exception {
        AS0070ChgReqSz list = start(new Intent(loginAsSziitStudent("2023110101"), AS0070ChgReqSz.class));
        server.stop();
        list.findViewById(R.id.ibAddOrEdit).performClick();
        Activity form = nextForResult(list);
        form.findViewById(R.id.tvRealEndDt).performClick();
        confirm();
        assertEquals("请选择预定实习日期区间内的日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) form.findViewById(R.id.tvRealEndDt)).getText().toString());
    }

    /** The sziit student files through AS0070ChgReqSz and AS0072SZXX, which also ask for dates and an address. */
    @Test
    public void sziitStudentFilesWithDates() throws Exception {
        // no screen opens AS0070ChgReqSz: it is started as the home screen starts its modules
        AS0070ChgReqSz list = start(new Intent(loginAsSziitStudent("2023110101"), AS0070ChgReqSz.class));
        list.findViewById(R.id.ibAddOrEdit).performClick();
        Activity form = nextForResult(list);
        fill(form, "示例软件有限公司");
        type(form, R.id.etChgReason, "实习岗位调整");
        type(form, R.id.etPrcStation, "测试工程师");
        type(form, R.id.tvWorkAddress, "示范市高新区软件大道100号");
        for (int field : new int[] {R.id.tvRealEndDt, R.id.tvExtStartDt, R.id.tvExtendDt}) {
            form.findViewById(field).performClick();
            confirm();
        }
        attachAndSubmit(form);
        String start = ((TextView) form.findViewById(R.id.tvExtStartDt)).getText().toString().replace("-", "");
        assertEquals("CMP001|CMP002|示范市高新区软件大道100号|" + start + "|" + start,
                values(changeRequest("2023110101"), "cmpId", "beforeCmpId", "cmpAddr", "prcStartDate", "schePrcRelEndDate"));
        returnResult(form, list);
        assertTrue(rows(listOf(list)).get(0).endsWith("|实习岗位调整|审核中"));
    }
}
