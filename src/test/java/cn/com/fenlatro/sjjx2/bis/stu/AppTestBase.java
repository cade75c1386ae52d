package cn.com.fenlatro.sjjx2.bis.stu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010ChooseSchool;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AdActivity;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import server.SchoolServer;

/**
 * Runs the app under Robolectric against the school-server stand-in (stubs/server): a fresh server
 * for each test, the "serverUrl" preference pointing at it, and port 80 for the names the app fixes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer();
        server.start(0);
        server.alsoListen(80);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("serverUrl", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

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

    /** Starts an activity with the intent given, and settles. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that `from` started last, and settles. */
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(intent);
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

    /** Logs in as the seed's student 2023010101 of 示范职业技术学院 and returns the home screen. */
    protected static AS0020 loginAsStudent() throws ClassNotFoundException {
        AC0010 login = openLogin();
        chooseSchool(login, "示范职业技术学院");
        ((EditText) login.findViewById(R.id.etUserName)).setText("2023010101");
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc123");
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        return next(login);
    }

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
}
