/*
 * Drives the student's "me" tab end to end against the in-process server and checks what reaches
 * its store: the profile edit with a picked head photo, field checks on that edit, a password
 * change, feedback, downloaded notice files, favourites, report drafts and a failed app update.
 * Each test logs in, opens screens by clicking their views, hands results back between screens
 * with nextForResult/returnResult, and lets queued work run with settle before asserting. The
 * student() helper and Store.str read the server-side records that the screens' requests wrote.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0020;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0021;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0022;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0070;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0080;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0081;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0082;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0083;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0084;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0087;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0051;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0102;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import server.Store;

/** The me tab: profile edit with a head photo, feedback, downloads, favourites and report drafts. */
public class ProfileTest extends AppTestBase {

    /** The profile AC0020 opened from the me tab */
    private static AC0020 profile(AC0080 me) throws ClassNotFoundException {
        // Clicking the user-info row is what starts the profile; nextForResult then takes that
        // screen, so a later returnResult can deliver its result back to the me tab.
        me.findViewById(R.id.rlUserInfo).performClick();
        return nextForResult(me);
    }

    /**
     * Searches the store again on each call, so each assertion reads the record for student
     * 2023010101 as the server last saved it.
     */
    private JsonObject student() {
        return server.store().find("students", "stuId", "2023010101");
    }

    @Test
    public void profileEditWithPhotoIsSavedAndShownAgain() throws Exception {
        AC0080 me = me(loginAsStudent());
        AC0020 profile = profile(me);
        // The profile first shows the student's existing record: number, department, class, phone,
        // e-mail and name.
        assertTrue(texts(profile).containsAll(Arrays.asList("2023010101", "信息工程系", "软件2301班", "13800000001",
                "zhangxm@example.com", "张晓明")));

        profile.findViewById(R.id.tvSubmit).performClick();
        AC0021 edit = nextForResult(profile);
        ((EditText) edit.findViewById(R.id.etPhoneNo)).setText("13912345678");
        ((EditText) edit.findViewById(R.id.etEMail)).setText("zxm@school.example.com");
        // a head photo picked from the gallery is uploaded and saved with the fields
        edit.findViewById(R.id.rlUserPhoto).performClick();
        // No submit is clicked on the edit screen. Answering the picker with the PNG is enough for
        // the upload and the save of the typed fields, after which the screen is already
        // finishing.
        answerPicker(edit, tempFile(".png", PNG));
        assertTrue(edit.isFinishing());
        assertEquals("13912345678", Store.str(student(), "mobileNo"));
        assertEquals("zxm@school.example.com", Store.str(student(), "eMail"));
        // photoPathS holds the store path of the uploaded photo, so its bytes must be exactly the
        // PNG that was picked.
        assertArrayEquals(PNG, server.store().file(Store.str(student(), "photoPathS")));

        // Results go back in order, edit to profile and then profile to me, so the tab can open a
        // fresh profile built from the saved data.
        returnResult(edit, profile);
        profile.onBackPressed();
        returnResult(profile, me);
        // A newly opened AC0020 must show the values saved above, not the ones it showed at first.
        assertTrue(texts(profile(me)).containsAll(Arrays.asList("13912345678", "zxm@school.example.com")));

        me.findViewById(R.id.tvFeedback).performClick();
        AC0081 feedback = next(me);
        ((EditText) feedback.findViewById(R.id.etFeedbackWords)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.tvSubmit).performClick();
        // Queued work has to run before the screen's finishing is checked.
        settle();
        assertTrue(feedback.isFinishing());
        JsonObject stored = server.store().find("feedbacks", "feedbackWords", "希望增加夜间模式");
        // The user and school names are not typed on the feedback screen. They come from the
        // logged-in student's data and are stored with the feedback.
        assertEquals("张晓明", Store.str(stored, "userNm"));
        assertEquals("示范职业技术学院", Store.str(stored, "orgNm"));
    }

    /** Validator's rules (QQ, e-mail) and the screen's length rule for the phone refuse the edit. */
    @Test
    public void invalidQqEmailOrPhoneIsRefused() throws Exception {
        AC0020 profile = profile(me(loginAsStudent()));
        profile.findViewById(R.id.tvSubmit).performClick();
        AC0021 edit = nextForResult(profile);
        ((EditText) edit.findViewById(R.id.etQQId)).setText("0123");
        edit.findViewById(R.id.tvSubmit).performClick();
        // "0123" is refused because of its leading zero. Each refusal is a toast whose text ends
        // with a space.
        assertEquals("QQ格式错误，请重试 ", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.etQQId)).setText("100001");
        ((EditText) edit.findViewById(R.id.etEMail)).setText("zhangxm@example");
        edit.findViewById(R.id.tvSubmit).performClick();
        // An address with no dot after the @ fails the e-mail rule.
        assertEquals("邮箱错误，请重试 ", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.etEMail)).setText("zhangxm@example.com");
        ((EditText) edit.findViewById(R.id.etPhoneNo)).setText("1380000");
        edit.findViewById(R.id.tvSubmit).performClick();
        settle();
        // The phone number has only 7 digits, so it fails on length after QQ and e-mail both pass.
        assertEquals("手机号错误，请重试 ", ShadowToast.getTextOfLatestToast());
        // Because the edit was refused, the screen stays open and the stored phone still holds the
        // seeded value.
        assertFalse(edit.isFinishing());
        assertEquals("13800000001", Store.str(student(), "mobileNo"));
    }

    /** A single sign-on student has no saved password: the old one typed on AC0022 is sent and the change saved. */
    @Test
    public void passwordChangedFromProfileEditIsSaved() throws Exception {
        // This login path is for a single sign-on student, who has no password kept on the device.
        AC0020 profile = profile(me(loginAsSziitStudent("2023110101")));
        profile.findViewById(R.id.tvSubmit).performClick();
        AC0021 edit = nextForResult(profile);
        edit.findViewById(R.id.tvEditPwd).performClick();
        AC0022 change = next(edit);
        type(change, R.id.etOldPwd, "abc123");
        type(change, R.id.etNewPwd, "newPass8");
        type(change, R.id.etConfirmPwd, "newPass8");
        submit(change);
        // The server record now holds the new password, which shows that the old password typed on
        // AC0022 was accepted.
        assertEquals("newPass8", Store.str(server.store().find("students", "stuId", "2023110101"), "password"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void downloadedNoticeFilesAreListedWithTheirSizeOpenAndDeleteOneByOne() throws Exception {
        AC0080 me = me(loginAsStudent());
        // The PDF is downloaded first, so it is row 0 of the list. The DOC becomes row 1.
        download(me, "安全培训材料.pdf");
        download(me, "安全承诺书.doc");
        me.findViewById(R.id.llMyDownLoad).performClick();
        AC0083 downloads = next(me);
        ListView list = downloads.findViewById(R.id.smlvListMyDownload);
        long size = server.store().file("/docs/notice/N0012/安全培训材料.pdf").length;
        // A row reads date|name|size|type|delete. The date is today because the download just
        // happened, and the size is formatted by FileUtil from the server file's byte count.
        assertEquals(LocalDate.now() + "|安全培训材料.pdf|" + FileUtil.byteToFileSize(size) + "|文档|删除",
                rows(list).get(0));

        // Clicks the delete text inside row 1, the DOC, and the confirm dialog that follows
        // removes it.
        clickText(list.getAdapter().getView(1, null, list), "删除");
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        // Clears the queue of started activities, so the next one read is the viewer opened by the
        // row click.
        shadowOf(downloads).clearNextStartedActivities();
        clickRow(list, "安全培训材料.pdf");
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The VIEW intent points to the local copy, whose length must equal the server file's.
        assertEquals(size, new File(open.getData().getPath()).length());
    }

    @Test
    public void deletedFavouriteLeavesStandInAndList() throws Exception {
        AC0080 me = me(loginAsStudent());
        me.findViewById(R.id.tvMyFavorite).performClick();
        AC0084 favourites = next(me);
        ListView list = ((PullToRefreshSwipeMenuListView) favourites.findViewById(R.id.lvListMyCollect))
                .getRefreshableView();
        // The seeded student has three favourites.
        assertEquals(3, list.getAdapter().getCount());

        clickText(list.getAdapter().getView(1, null, list), "删除");
        confirm();
        // Deleting row 1 removes collect J0012 from the store as well as from the list. Its job
        // title then no longer appears in any row.
        assertNull(server.store().find("collects", "id", "J0012"));
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(rows(list).toString().contains("网络工程师"));

        clickRow(list, "数据库管理员");
        AS0102 job = next(favourites);
        assertEquals("J0007", job.getIntent().getBundleExtra("jobBundle").getString("jobId"));
        // The remaining job opens AS0102 with its id and overDue flag passed in the "jobBundle"
        // extra.
        assertEquals("1", job.getIntent().getBundleExtra("jobBundle").getString("overDue"));
    }

    @Test
    public void draftSavedWhileWritingReopensFromTheDraftList() throws Exception {
        AS0020 home = loginAsStudent();
        AS0030 reports = openFromHome(home, R.id.gvButton, "日志");
        String today = LocalDate.now().toString();
        // Today's row opens the daily report writer.
        clickRow(((PullToRefreshListView) reports.findViewById(R.id.lvMyReport)).getRefreshableView(), today);
        AS0051 write = nextForResult(reports);
        ((EditText) write.findViewById(R.id.etComment)).setText("整理了接口文档");
        // tvSubmit here saves a local draft. It is not the report submit: the report shows up
        // afterwards in the me tab's draft list.
        write.findViewById(R.id.tvSubmit).performClick();
        assertTrue(write.isFinishing());

        AC0080 me = me(home);
        me.findViewById(R.id.llMyRepCache).performClick();
        AC0070 drafts = next(me);
        ListView list = drafts.findViewById(R.id.lvMyReportCache);
        // A draft row reads date|text|type and appears once.
        assertEquals(Arrays.asList(today + "|整理了接口文档|日志"), rows(list));
        clickRow(list, "整理了接口文档");
        // Opening the draft restores its text into a new writer.
        AS0051 reopened = nextForResult(drafts);
        assertEquals("整理了接口文档", ((EditText) reopened.findViewById(R.id.etComment)).getText().toString());
    }

    /** The school has a new version whose file the stand-in does not have: the download fails. */
    @Test
    public void failedUpdateDownloadClosesItsDialogAndSaysSo() throws Exception {
        // The school record is changed before login, so the about screen sees a new version whose
        // URL points at the local server.
        JsonObject school = server.store().school("demo");
        school.addProperty("appVersionFlg", "1");
        school.addProperty("releaseUrl", server.url() + "/release/sjjx.apk");
        // The download path needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AC0080 me = me(loginAsStudent());
        me.findViewById(R.id.rlAbout).performClick();
        AC0082 about = next(me);
        TextView newVersion = about.findViewById(R.id.tvNewVersion);
        assertEquals("New", newVersion.getText().toString());
        newVersion.performClick();
        // confirm accepts the update prompt. The dialog shown after it is the download progress.
        confirm();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to 10 seconds, running queued work on each pass, for the progress dialog to
        // close after the download fails.
        long end = System.currentTimeMillis() + 10000;
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            settle();
        }
        assertFalse(progress.isShowing());
        assertEquals("下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** Downloads an attachment of notice N0012 from its screen, through DownloadService, on a connected Wi-Fi. */
    private static void download(Activity from, String fileNm) throws Exception {
        // Sets up a connected Wi-Fi network before the notice screen offers its attachments for
        // download.
        connectWifi(from);
        // Opens the notice screen directly for notice N0012, whose attachments are the files named
        // by the callers.
        AC0087 notice = start(new Intent(from, AC0087.class).putExtra("noticeId", "N0012"));
        clickRow((ListView) notice.findViewById(R.id.lvAttachment), fileNm);
        Intent started;
        // Skips any other services that have been started until the DownloadService intent comes
        // up.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(DownloadService.class.getName()));
        // Robolectric only records startService intents, so the service is built with that intent
        // and its start command is run here.
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create()
                .startCommand(0, 1).get();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 30 ms, for up to 10 seconds, until the service stops itself, which means the
        // file has been written.
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
        }
        settle();
    }
}
