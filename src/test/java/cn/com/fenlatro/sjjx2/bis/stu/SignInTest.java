/*
 * Tests attendance sign-in against the test server's store by feeding simulated GPS fixes through
 * the shadowed location service until the screen holds a position. openSignIn must run first,
 * since it grants location permission before the check-work screen starts. fix then pushes the
 * fixes, and tapSign opens the confirmation dialog, whose second text states whether the position
 * lies within the radius. The dialog helpers find views by exact text under the newest dialog's
 * decor view, so each click acts on whichever dialog opened last. The first test also goes on to
 * the calendar and day screens and notes a missed day; the second shows that a position outside
 * the radius is only stored with a note.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0110;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0111;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0112;
import server.Store;

/**
 * Attendance sign-in (AS0110) against the seed's approved position (22.540503,113.934528, radius
 * 500 m), with GPS fixes from the device's location service through AMap's client; then the
 * month's calendar (AS0111) and the day's sign-ins with their notes (AS0112).
 */
public class SignInTest extends AppTestBase {

    @Test
    public void signInIsStoredAndShownOnTheCalendarAndANoteIsKept() throws Exception {
        AS0110 signIn = openSignIn();
        // WGS-84; AMap's client turns it into GCJ-02, a few metres from the approved position.
        fix(22.5435, 113.9297);
        ListView list = signIn.findViewById(R.id.lvAttendance);
        // The first row is the day's one sign-in window, 00:00 to 23:59, as the row assertions
        // below show.
        tapSign(list);
        // Text index 1 of the dialog is the status line, and 位置正常 means the converted position
        // falls inside the 500 m radius.
        assertTrue(textsIn(dialog()).get(1), textsIn(dialog()).get(1).endsWith("当前签到状态：位置正常"));
        click(dialog(), "确定签到");

        assertEquals(1, server.store().list("signIns").size());
        JsonObject stored = server.store().list("signIns").get(0).getAsJsonObject();
        assertEquals(Store.today(), stored.get("workDate").getAsString());
        // checkoutTime is stored as a six-digit time.
        assertTrue(stored.get("checkoutTime").getAsString().matches("\\d{6}"));
        // The stored position is the converted one close to the approved point, not the raw fix,
        // which the pattern on checkinPos checks.
        assertTrue(stored.get("checkinPos").getAsString().matches("22\\.540\\d*,113\\.934\\d*"));
        assertEquals("0", stored.get("abnormalPosFlg").getAsString());
        assertEquals("[00:00|23:59|正常签到]", rows(list).toString());

        signIn.findViewById(R.id.tbFourButton).performClick();
        AS0111 calendar = next(signIn);
        // A calendar cell shows the day number and 签到 on two lines, so the text looked for must
        // include the line break.
        click(calendar.getWindow().getDecorView(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "\n签到");
        AS0112 today = next(calendar);
        assertTrue(rows((ListView) today.findViewById(R.id.lvCheckIn)).get(0)
                .contains(stored.get("checkinPos").getAsString()));

        // Yesterday's window was missed: a note on it.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // If yesterday falls in the previous month, which happens on a run on the 1st, the
        // calendar is first paged back with <.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            click(calendar.getWindow().getDecorView(), "<");
        }
        click(calendar.getWindow().getDecorView(), String.valueOf(yesterday.get(Calendar.DAY_OF_MONTH)));
        ListView missed = ((AS0112) next(calendar)).findViewById(R.id.lvCheckIn);
        // The row is built straight from the adapter, and its note button is clicked on that view,
        // independent of what the list has laid out.
        missed.getAdapter().getView(0, null, missed).findViewById(R.id.tvSetSignNote).performClick();
        ((EditText) dialog().findViewById(R.id.tvRemarks)).setText("当天公司停电");
        click(dialog(), "确定");
        // The note is stored as a second sign-in record, at index 1 after today's, dated
        // yesterday.
        JsonObject note = server.store().list("signIns").get(1).getAsJsonObject();
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()),
                note.get("workDate").getAsString());
        assertEquals("当天公司停电", note.get("stuNote").getAsString());
        assertTrue(rows(missed).get(0).contains("当天公司停电"));
    }

    @Test
    public void signInOutsideRadiusNeedsANote() throws Exception {
        AS0110 signIn = openSignIn();
        // This fix lies more than 2 km from the approved point, well outside the 500 m radius.
        fix(22.5600, 113.9500);
        ListView list = signIn.findViewById(R.id.lvAttendance);
        tapSign(list);
        assertTrue(textsIn(dialog()).get(1), textsIn(dialog()).get(1).endsWith("当前签到状态：位置异常"));
        click(dialog(), "确定签到");
        // 确定 with an empty remark keeps the dialog open and shows the error as the remarks field's
        // hint, and nothing is stored.
        click(dialog(), "确定");
        assertEquals("备注信息不能为空", ((EditText) dialog().findViewById(R.id.tvRemarks)).getHint().toString());
        assertEquals(0, server.store().list("signIns").size());

        // 外出办事 is a preset note shown in the dialog; after choosing it, 确定 stores the sign-in with
        // abnormalPosFlg 1 and that note.
        click(dialog(), "外出办事");
        click(dialog(), "确定");
        JsonObject stored = server.store().list("signIns").get(0).getAsJsonObject();
        assertEquals("1", stored.get("abnormalPosFlg").getAsString());
        assertEquals("外出办事", stored.get("stuNote").getAsString());
        assertEquals("[00:00|23:59|地点异常]", rows(list).toString());
    }

    /** Logs in and opens the check-work tab, with the location permission granted. */
    private static AS0110 openSignIn() throws ClassNotFoundException {
        // Permission is granted before login so the check-work screen can start its location
        // client.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AS0020 home = loginAsStudent();
        home.findViewById(R.id.llCheckWork).performClick();
        return next(home);
    }

    /**
     * Gives GPS fixes at a position until AMap's client has handed one to the screen, which then
     * asks AMap's servers for the address: that fails here, with a toast.
     */
    private static void fix(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Clearing the toasts first keeps an old toast from ending the loop below before any fix
        // has arrived.
        ShadowToast.reset();
        // The loop stops once the address-lookup error toast appears, which shows a fix reached
        // the screen, and gives up after 10 rounds.
        for (int i = 0; i < 10 && !"获取定位信息时出错，请重试！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            // AMap's client passes on no GPS fix without an altitude and the satellites in view.
            location.setAltitude(20);
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            location.setExtras(extras);
            shadowOf(lm).simulateLocation(location);
            // Each round runs a second of main-looper time so the client's delivery and the
            // screen's callbacks can run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            settle();
        }
    }

    private static void tapSign(ListView list) {
        // Builds the first row from the adapter and clicks its sign button directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvSign).performClick();
        settle();
    }

    private static View dialog() {
        // Always the most recent dialog, so once a dialog opens another, every helper call acts on
        // the newer one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Texts of all text views under a view, in layout order. */
    private static List<String> textsIn(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the text view under root that shows exactly this text, and settles. */
    private static void click(View root, String text) {
        View view = find(root, text);
        // On failure the message lists every text under the root, to show what was there instead.
        assertTrue("nothing shows " + text + " in " + textsIn(root), view != null);
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        View found = null;
        // The search is depth first and stops at the first match, so if two views show the same
        // text, the one earlier in layout order is clicked.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
