/*
 * Checks post applications and the company appraisal against the test server's store. The sjzpc
 * student signs in through CAS: a wrong password is refused, then the right one reaches AS0210. A
 * post is made for a company chosen in AS0212 after an approved company change, then stored,
 * listed and deleted through a confirm dialog. A post with no name is refused. A sziit student
 * uploads an appraisal picture that is then shown. openPosts and clickInDialog are the shared
 * steps.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0210;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0211;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0212;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0220;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0221;
import server.Store;

/**
 * Post applications (offered on the home grid to sjzpc, whose students sign in through its CAS): the sign-in,
 * a post made at a company picked in AS0212, listed, deleted; the company's appraisal uploaded.
 */
public class PostTest extends AppTestBase {

    @Test
    public void wrongPasswordIsRefusedByTheCasThenTheRightOneOpensPosts() throws Exception {
        AC0010 login = openLogin();
        // With a wrong password, the CAS refusal shows a toast and no screen is started.
        logInThroughCas(login, "示例城市职业学院", "2023410101", "abc124");
        assertEquals("账号密码错误！请重新登录。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        logInThroughCas(login, null, "2023410101", "abc123");
        AS0020 home = next(login);
        // The signed-in student's inSchId is the account that was typed, and the home grid's
        // "岗位申请" opens AS0210.
        assertEquals("2023410101", home.getStuDto().inSchId);
        assertTrue(openFromHome(home, R.id.commonGv, "岗位申请") instanceof AS0210);
    }

    @Test
    public void postAtPickedCompanyIsListedThenDeleted() throws Exception {
        // the teacher approved the student's change of company from CMP001 to CMP002 (not done in this app)
        server.store().list("prcCmpChgReqs").add(JsonParser.parseString("{\"schId\": \"sjzpc\", \"stuId\": \"2023410101\","
                + " \"prcPeriodId\": \"P26J1\", \"beforeCmpId\": \"CMP001\", \"cmpId\": \"CMP002\", \"adoptFlg\": \"1\"}"));
        AS0210 posts = openPosts();
        // Before any pick, the screen names "示例软件有限公司" and has no posts.
        assertEquals("示例软件有限公司", ((TextView) posts.findViewById(R.id.tvCmpNm)).getText().toString());
        assertTrue(texts(posts).contains("暂无岗位申请"));
        posts.findViewById(R.id.llCmp).performClick();
        AS0212 cmps = nextForResult(posts);
        ListView cmpList = cmps.findViewById(R.id.lvCmpList);
        // The picker lists both companies. Picking the second and returning it makes it the form's
        // enterprise.
        assertEquals(Arrays.asList("示例软件有限公司", "示例网络科技有限公司"), rows(cmpList));
        clickRow(cmpList, "示例网络科技有限公司");
        returnResult(cmps, posts);

        posts.findViewById(R.id.ibAddOrEdit).performClick();
        AS0211 form = nextForResult(posts);
        assertEquals("示例网络科技有限公司", ((TextView) form.findViewById(R.id.tvEnterprise)).getText().toString());
        ((EditText) form.findViewById(R.id.etPrcStation)).setText("网络运维工程师");
        ((RadioGroup) form.findViewById(R.id.radioAlone)).getChildAt(1).performClick();
        LocalDate start = LocalDate.now().minusDays(20);
        LocalDate end = LocalDate.now().plusDays(40);
        pickDate(form, R.id.tvExtStartDt, start);
        pickDate(form, R.id.tvExtendDt, end);
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertTrue(form.isFinishing());
        returnResult(form, posts);

        JsonObject stored = server.store().find("stations", "stuId", "2023410101");
        // The picked company is stored as CMP002, stationMajorFlg as "1", and the start date as
        // yyyyMMdd, that is, its ISO form with the dashes removed.
        assertEquals("P26J1|CMP002|网络运维工程师|1|0|" + start.toString().replace("-", ""), String.join("|",
                Store.str(stored, "prcPeriodId"), Store.str(stored, "cmpId"), Store.str(stored, "stationNm"),
                Store.str(stored, "stationMajorFlg"), Store.str(stored, "indepUndertakeFlg"),
                Store.str(stored, "stationStartDate")));
        ListView list = posts.findViewById(R.id.lvPostList);
        // The row shows the two flags as "是" and "否", and the dates in ISO form joined by "~".
        assertEquals(Arrays.asList("网络运维工程师|是|否|" + start + "~" + end + "|删除"), rows(list));

        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        // Confirming in the dialog removes the post from the store, and the empty text comes back.
        clickInDialog("确定");
        assertEquals(0, server.store().list("stations").size());
        assertTrue(texts(posts).contains("暂无岗位申请"));
    }

    @Test
    public void postWithoutNameIsRefused() throws Exception {
        AS0210 posts = openPosts();
        posts.findViewById(R.id.ibAddOrEdit).performClick();
        AS0211 form = nextForResult(posts);
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
        // The missing name is refused after settle, and nothing is stored.
        assertEquals("请填写实习岗位", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, server.store().list("stations").size());
    }

    @Test
    public void appraisalUploadedWithPictureShows() throws Exception {
        // The sziit student 2023110103 has "企业鉴定书" on the home grid.
        AS0220 appraisal = openFromHome(loginAsSziitStudent("2023110103"), R.id.commonGv, "企业鉴定书");
        assertTrue(texts(appraisal).contains("暂无企业鉴定书"));
        appraisal.findViewById(R.id.tvSubmit).performClick();
        AS0221 upload = nextForResult(appraisal);
        upload.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请添加企业鉴定附件", ShadowToast.getTextOfLatestToast());

        File png = png(8, 6, 0x000000);
        upload.findViewById(R.id.imgSel).performClick();
        // The picture comes in through imgSel and answerPicker rather than pick.
        answerPicker(upload, png);
        upload.findViewById(R.id.tvSubmit).performClick();
        // The submit asks for confirmation first; "确定" uploads the picture and the screen
        // finishes.
        clickInDialog("确定");
        assertTrue(upload.isFinishing());
        returnResult(upload, appraisal);

        JsonObject stored = server.store().find("cmpAppraisals", "stuId", "2023110103");
        assertArrayEquals(Files.readAllBytes(png.toPath()), server.store().file(Store.str(stored, "peaPath")));
        // teaConfirmFlg is stored as "0". The title is built from the student's name and the
        // practice period.
        assertEquals("0", Store.str(stored, "teaConfirmFlg"));
        assertEquals("周子涵-2025届顶岗实习实习企业鉴定报告",
                ((TextView) appraisal.findViewById(R.id.tvReqName)).getText().toString());
        assertEquals(View.VISIBLE, appraisal.findViewById(R.id.llData).getVisibility());
        assertFalse(texts(appraisal).contains("暂无企业鉴定书"));
    }

    /** AS0210 of the sjzpc student, from the home grid's 岗位申请 (offered only to sjzpc). */
    private static AS0210 openPosts() throws Exception {
        return openFromHome(loginAsSjzpcStudent(), R.id.commonGv, "岗位申请");
    }

    /** Clicks the view showing a text in the dialogs shown (ActionSheetDialog, CustomDialog), and settles. */
    private static void clickInDialog(String text) {
        // Collects matching views from every dialog in getShownDialogs that is still showing, in
        // that list's order. The last match is clicked. If nothing matches, found.get(-1) throws
        // IndexOutOfBoundsException.
        ArrayList<View> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        found.get(found.size() - 1).performClick();
        // settle lets whatever the click starts run before the caller's assertions.
        settle();
    }
}
