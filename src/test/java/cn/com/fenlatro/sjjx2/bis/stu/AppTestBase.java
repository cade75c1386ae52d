package cn.com.fenlatro.sjjx2.bis.stu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010ChooseSchool;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0080;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AdActivity;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import com.solrifen.idsauthsdk.IdsAuthActivity;
import server.SchoolServer;
import server.Store;

/**
 * Runs the app under Robolectric against the school-server stand-in (stubs/server): a fresh server
 * for each test, the "serverUrl" preference pointing at it, and ports 80 and 443 (https) for the names the app fixes.
 * The helpers below are the steps the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A PNG picture of 1 x 1 pixel. */
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer();
        server.start(0);
        server.alsoListen(80);
        server.alsoListenTls(443);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("serverUrl", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // ---- running the app and moving between its screens

    /** Lets the app's server calls finish and runs the main looper until both are quiet. */
    protected static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseActivity.asyncThreadPool;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts an activity with the intent given, settles, and returns its controller (to bring it back later). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> startController(Intent intent)
            throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** Starts an activity with the intent given, and settles. */
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        return AppTestBase.<T>startController(intent).get();
    }

    /** Starts the activity that `from` started last, settles, and returns its controller. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from)
            throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return startController(intent);
    }

    /** Starts the activity that `from` started last, and settles. */
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return AppTestBase.<T>nextController(from).get();
    }

    /** The activity that `from` started for a result last, started, and settled. */
    protected static <T extends Activity> T nextForResult(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity for a result");
        }
        return next(from);
    }

    /** Hands the result that `child` set back to `parent`, which started it for it, and settles. */
    protected static void returnResult(Activity child, Activity parent) {
        Intent request = new Intent(parent, child.getClass());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Forgets the activities started so far (such as the permission request), so that a new one shows. */
    protected static void drainStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Puts the device on a connected Wi-Fi, which the download screens ask for. */
    protected static void connectWifi(Activity activity) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    // ---- logging in and the home screen

    /** The start: the splash (the manifest's launcher) and the login screen it opens. */
    protected static AC0010 openLogin() throws ClassNotFoundException {
        return next(start(new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)));
    }

    /** Chooses a school on the login screen through AC0010ChooseSchool, by its name. */
    protected static void chooseSchool(AC0010 login, String schNm) throws ClassNotFoundException {
        login.findViewById(R.id.tvSchool).performClick();
        AC0010ChooseSchool choose = nextForResult(login);
        ListView list = choose.findViewById(R.id.lvSchoolNm);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View item = list.getAdapter().getView(position, null, list);
            if (((TextView) item.findViewById(R.id.tvAc0013SchNm)).getText().toString().equals(schNm)) {
                list.performItemClick(item, position, 0);
                returnResult(choose, login);
                return;
            }
        }
        throw new AssertionError(schNm + " is not in the school list");
    }

    /** Logs in on AC0010 (choosing the school first when schNm is given), and settles. */
    protected static void logIn(AC0010 login, String schNm, String userName, String password)
            throws ClassNotFoundException {
        if (schNm != null) {
            chooseSchool(login, schNm);
        }
        type(login, R.id.etUserName, userName);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        settle();
    }

    /** Logs in as the seed's student 2023010101 of 示范职业技术学院 and returns the home screen. */
    protected static AS0020 loginAsStudent() throws ClassNotFoundException {
        AC0010 login = openLogin();
        logIn(login, "示范职业技术学院", "2023010101", "abc123");
        return next(login);
    }

    /**
     * Logs in as a student of 示例信息职业技术学院 (sziit) through its single sign-on
     * (IdsAuthActivity and the sign-in page it shows), and returns the home screen.
     */
    protected static AS0020 loginAsSziitStudent(String stuId) throws Exception {
        AC0010 login = openLogin();
        chooseSchool(login, "示例信息职业技术学院");
        IdsAuthActivity ids = nextForResult(login);
        signOn(ids, stuId, "abc123");
        returnResult(ids, login);
        return next(login);
    }

    /**
     * Plays the WebView of IdsAuthActivity: fetches the sign-in page it loads and posts its form with
     * the account given. When the service redirects, hands the address to the activity's
     * WebViewClient, waits until the activity has its answer and returns null; else the page shown.
     */
    protected static String signOn(IdsAuthActivity ids, String user, String password) throws Exception {
        WebView web = ids.findViewById(com.solrifen.idsauthsdk.R.id.identity_webview);
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        String form = read(page.openConnection());
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(form);
        Matcher appId = Pattern.compile("name=\"appId\" value=\"([^\"]*)\"").matcher(form);
        if (!action.find() || !appId.find()) {
            throw new AssertionError("no sign-in form: " + form);
        }
        HttpURLConnection post = (HttpURLConnection) new URL(page, action.group(1)).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("appId=" + URLEncoder.encode(appId.group(1), "UTF-8") + "&username="
                + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                .getBytes(StandardCharsets.UTF_8));
        String location = post.getHeaderField("Location");
        if (location == null) {
            return read(post);
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(page, location).toString());
        long end = System.currentTimeMillis() + 20000;
        while (!ids.isFinishing() && System.currentTimeMillis() < end) {
            settle();
        }
        return null;
    }

    private static String read(URLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Logs in on AC0010 as a student of 示例城市职业学院 (sjzpc), whose sign-in goes through its CAS
     * (stand-in server.Cas, over https) on AC0010's own threads, which settle() does not wait for:
     * settles until AC0010 starts a screen (the permission request it started before is dropped) or shows a toast.
     */
    protected static void logInThroughCas(AC0010 login, String schNm, String userName, String password)
            throws ClassNotFoundException {
        if (schNm != null) {
            chooseSchool(login, schNm);
        }
        drainStarted(login);
        int toasts = ShadowToast.shownToastCount();
        logIn(login, null, userName, password);
        long end = System.currentTimeMillis() + 20000;
        while (ShadowToast.shownToastCount() == toasts
                && shadowOf(login).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end) {
            settle();
        }
    }

    /** Logs in through the CAS as the seed's student 2023410101 of 示例城市职业学院 (sjzpc) and returns the home screen. */
    protected static AS0020 loginAsSjzpcStudent() throws ClassNotFoundException {
        AC0010 login = openLogin();
        logInThroughCas(login, "示例城市职业学院", "2023410101", "abc123");
        return next(login);
    }

    /** The screen that the cell of a grid of the home screen (gvButton, commonGv) showing the text opens. */
    protected static <T extends Activity> T openFromHome(AS0020 home, int grid, String cell)
            throws ClassNotFoundException {
        clickRow((GridView) home.findViewById(grid), cell);
        return next(home);
    }

    /** The me tab of the home screen. */
    protected static AC0080 me(AS0020 home) throws ClassNotFoundException {
        home.findViewById(R.id.rlMyself).performClick();
        return next(next(home));
    }

    // ---- lists and views

    /** Clicks the row of a list whose views show the text given. */
    protected static void clickRow(AdapterView<?> list, String text) {
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            if (rowTexts(row).contains(text)) {
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Texts of the rows of a list, one string per row with its texts joined by "|". */
    protected static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            out.add(String.join("|", rowTexts(list.getAdapter().getView(position, null, list))));
        }
        return out;
    }

    private static List<String> rowTexts(View row) {
        List<String> out = new ArrayList<>();
        collect(row, out);
        return out;
    }

    /** Texts of the visible text views of a screen, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text of a text view of a screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks each view under `view` (of a row or a dialog) that shows the text given. */
    protected static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Pulls the list up past its end and lets the page it loads arrive. */
    protected static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        while (list.canScrollList(1)) {
            list.scrollListBy(list.getHeight());
        }
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
        settle();
    }

    // ---- forms and dialogs

    /** Types a text into a field of a screen. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a field of a form and, when the server has answered, the row of the list screen it opens. */
    protected static void choose(Activity form, int field, int list, String row) throws ClassNotFoundException {
        form.findViewById(field).performClick();
        settle();
        Activity chooser = nextForResult(form);
        View rows = chooser.findViewById(list);
        clickRow(rows instanceof PullToRefreshListView ? ((PullToRefreshListView) rows).getRefreshableView()
                : (AdapterView<?>) rows, row);
        returnResult(chooser, form);
    }

    /** Clicks the submit button (tvSubmit) of a form, and settles. */
    protected static void submit(Activity form) {
        form.findViewById(R.id.tvSubmit).performClick();
        settle();
    }

    /** Presses 确定 of the alert dialog shown last, and settles. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Turns the year, month and day wheels of the CustomDatePicker a field opens, and confirms. */
    protected static void pickDate(Activity screen, int field, LocalDate date) {
        screen.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // the dialog's view: a wheel and its unit, for year, month, day, hour, minute
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        int[] values = {date.getYear(), date.getMonthValue(), date.getDayOfMonth()};
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(2 * i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Answers the picture picker that `screen` started last with a file, settles, and returns the picker's intent. */
    protected static Intent answerPicker(Activity screen, File picture) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        return picker;
    }

    /** Clicks the "+" cell (the last) of a picture grid and answers the picker with a file; the picker's intent. */
    protected static Intent pick(Activity screen, int recyclerId, File picture) {
        RecyclerView grid = screen.findViewById(recyclerId);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        return answerPicker(screen, picture);
    }

    /** Adds a picture to the form's grid (recycler) through the picker, lets it upload, and submits. */
    protected static void attachAndSubmit(Activity form) throws IOException {
        pick(form, R.id.recycler, tempFile(".jpg", new byte[] {1, 2, 3}));
        submit(form);
    }

    // ---- files and stored records

    /** A temporary file with the bytes given. */
    protected static File tempFile(String suffix, byte[] bytes) throws IOException {
        File file = File.createTempFile("pic", suffix);
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** A PNG picture of the size given, all of one colour (0xRRGGBB), in a temporary file. */
    protected static File png(int width, int height, int rgb) throws IOException {
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Values of a record of the stand-in (Store.str), joined by "|". */
    protected static String values(JsonObject record, String... keys) {
        List<String> out = new ArrayList<>();
        for (String key : keys) {
            out.add(Store.str(record, key));
        }
        return String.join("|", out);
    }
}
