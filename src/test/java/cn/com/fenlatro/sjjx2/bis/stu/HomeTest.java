/*
 * Drives the home screen AS0020 through Robolectric after logging in against the test server that
 * AppTestBase holds. It reads the two module grids cell by cell, clicks cells, and checks either
 * which activity the click started or the toast shown instead. The scan path encodes a real QR
 * code into a fake camera frame and feeds it through the scanner's preview callback, so the whole
 * decode runs. Each click first clears the started-activity queue, so a later
 * getNextStartedActivity sees only what that click started.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.stu.camera.CameraManager;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030;
import cn.com.fenlatro.sjjx2.bis.stu.stu.CommonScan;
import cn.com.fenlatro.sjjx2.bis.stu.stu.CommonScanContent;

/** The home screen AS0020: the module grid built from the student's flags, and the scan it opens. */
public class HomeTest extends AppTestBase {

    @Test
    public void gridShowsEnabledModulesAndCellOpensItsScreen() throws Exception {
        // The expected lists give the exact cells, in grid order, for the student that
        // loginAsStudent logs in as. A module that is added, removed or moved breaks them.
        AS0020 home = loginAsStudent();
        assertEquals(Arrays.asList("日志", "周记", "月报", "请假申请", "薪资上报", "毕业设计"),
                cells(home, R.id.gvButton));
        assertEquals(Arrays.asList("实习申请", "实习协议", "实习计划", "实习总结", "辞职申请", "通讯录", "问卷",
                "自我评价", "实习成绩", "就业信息上报", "留言板"), cells(home, R.id.commonGv));

        // The click must start AS0030 directly, and its bundle extra carries prcKbn, which is "2"
        // for the 周记 cell.
        click(home, R.id.gvButton, "周记");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AS0030.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getBundleExtra("bundle").getString("prcKbn"));
    }

    /**
     * sziit: a report cell shows AS0020's message until the student's practice application is
     * adopted, and opens the reports once it is (the home screen asks again when it comes back).
     */
    @Test
    public void sziitReportWaitsForAdoptedApplication() throws Exception {
        // The JsonObject taken from the store is the live record the server answers from. Changing
        // adoptFlg here, and again below, changes what the app is told without logging in again.
        JsonObject req = server.store().where("prcReqs", "stuId", "2023110101").get(0);
        req.addProperty("adoptFlg", "0");
        AC0010 login = openLogin();
        logIn(login, "示例信息职业技术学院", "2023110101", "abc123");
        // The controller is kept, not just the activity, so the test can later run home through a
        // stop and a restart.
        ActivityController<AS0020> controller = nextController(login);
        AS0020 home = controller.get();

        click(home, R.id.gvButton, "日志");
        // A refused cell starts nothing and only shows the toast.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("实习申请未通过，无法提交日志!", ShadowToast.getTextOfLatestToast());

        req.addProperty("adoptFlg", "1");
        // Cycling home through pause, stop, restart, start and resume is how the test returns to
        // the screen. settle then lets the new answer land before the second click.
        controller.pause().stop().restart().start().resume();
        settle();
        click(home, R.id.gvButton, "日志");
        assertEquals(AS0030.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedWebAddressOpensViewerOtherTextOpensContent() throws Exception {
        AS0020 home = loginAsStudent();
        // The scanner needs the CAMERA permission and at least one camera, and
        // ShadowCamera.addCameraInfo makes camera 0 exist for Camera.open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        // Text that is a web address comes back as an ACTION_VIEW intent on that exact address.
        Intent web = scan(home, "https://www.example.com/job/42");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://www.example.com/job/42"), web.getData());

        // Any other text, including spaces and non-ASCII characters, goes to CommonScanContent,
        // which shows it verbatim in tvContent.
        Intent other = scan(home, "工位 A-12");
        assertEquals(CommonScanContent.class.getName(), other.getComponent().getClassName());
        CommonScanContent content = start(other);
        assertEquals("工位 A-12", ((TextView) content.findViewById(R.id.tvContent)).getText().toString());
    }

    /** Back once only shows DoubleClickBack's toast; again within its interval it leaves through AC0010. */
    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        AS0020 home = loginAsStudent();
        // drainStarted empties the queue of activities started during login, so the null check
        // below sees only what back started.
        drainStarted(home);
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());

        // The second press comes straight after the first, well within DoubleClickBack's interval.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(AC0010.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("exitFlg", false));
        // AC0010 created with exitFlg finishes itself at once, and that is how the app leaves.
        assertTrue(Robolectric.buildActivity(AC0010.class, exit).create().get().isFinishing());
    }

    /** Texts of the cells of a grid of the home screen */
    private static List<String> cells(AS0020 home, int gridId) {
        // Only the grid's child views are read, so only cells the GridView has laid out are
        // listed, in position order.
        GridView grid = home.findViewById(gridId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.textEmploy)).getText().toString());
        }
        return texts;
    }

    private static void click(AS0020 home, int gridId, String text) {
        GridView grid = home.findViewById(gridId);
        // The text must be a cell of that grid. Its index in cells is the adapter position, which
        // performItemClick gets as both position and id.
        int position = cells(home, gridId).indexOf(text);
        // Clearing first makes the next getNextStartedActivity return what this click started
        // rather than an older intent.
        shadowOf(home).clearNextStartedActivities();
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
    }

    /**
     * Opens the scanner from the home screen, lets the surface come up, shows the camera a preview
     * frame holding a QR code of the text, and returns what the scanner started once it has closed.
     */
    private static Intent scan(AS0020 home, String text) throws Exception {
        home.findViewById(R.id.ibScan).performClick();
        // The scan button must have started CommonScan. Its intent is replayed into a controller
        // so the test owns the scanner's lifecycle.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup runs create, start, resume and visible in turn.
        ActivityController<CommonScan> controller = Robolectric.buildActivity(CommonScan.class, intent).setup();
        CommonScan scan = controller.get();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        // Robolectric's fake surface never reports itself created, so each registered
        // SurfaceHolder.Callback is told by hand, as if the preview surface had appeared.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera the scanner opened is read from CameraManager's mCamera field. The frame is
        // built at that camera's preview size, so its byte count and layout match what the preview
        // callback gets for that size.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        // Decoding may finish after the callback returns, so the loop idles the main looper every
        // 20 ms until the scanner finishes or 10 seconds pass. If time runs out the loop just
        // stops, and the intent returned may be null, which fails the caller's checks.
        long end = System.currentTimeMillis() + 10000;
        while (!scan.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Tearing the scanner down before returning means no scanner is left running when the next
        // scan opens another.
        controller.pause().stop().destroy();
        return shadowOf(scan).getNextStartedActivity();
    }

    /** A camera preview frame (NV21) with a QR code of the text in its middle */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code's side is a third of the frame height, for example 160 for a 480-row preview.
        // UTF-8 is set so that non-ASCII text survives the round trip. The matrix's real width and
        // height are read from it below rather than assumed.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 3, height / 3,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // Centering example: a 640x480 preview with a 160-pixel code gives left = (640 - 160) / 2
        // = 240 and top = (480 - 160) / 2 = 160.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        // NV21 holds a full-size luma plane followed by an interleaved chroma plane of half that
        // size. For 640x480 that is 640 * 480 * 3 / 2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 leaves the chroma bytes neutral, so the frame is plain grey scale. The loop below
        // only ever writes the first width * height bytes, the luma plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + code.getWidth() && y >= top && y < top + code.getHeight()
                        && code.get(x - left, y - top);
                // Luma is 0 for a dark module and 255 for everything else, including the margin
                // around the code.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
