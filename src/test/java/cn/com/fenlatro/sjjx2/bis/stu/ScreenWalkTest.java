/*
 * Walks the app by real touch events from the login screen through every module reachable from the
 * home screen, and on each screen checks that controls and texts can actually be touched. touch
 * dispatches down and up events at a view's screen centre through the window's root, so a covered
 * or misplaced view fails the walk where performClick would pass. usable collects the visible
 * views with shown, then flags those that have zero size, lie outside the 360 x 740 dp screen, or
 * whose centre is taken by another view according to target. scrolls exempts views inside lists
 * and scroll views from the vertical and cover checks, since scrolling brings them into reach.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010ChooseSchool;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;

/**
 * The ways in from the start, by touch, on a phone of 360 x 740 dp: the login screen and its school
 * list, the home screen, the screens of its module grids and its bottom tabs. On each screen every
 * control (a view with a click listener, a field, a check box) and every text shown has a size, lies
 * on the screen (or in a list or scroll view) and takes the touch at its centre itself.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTestBase {

    @Test
    public void everyScreenWithinReachIsUsableByTouch() throws Exception {
        AC0010 login = openLogin();
        usable(login);
        touch(login.findViewById(R.id.tvSchool));
        // The school list returns its choice as a result, and returnResult hands it back so login
        // goes on with that school.
        AC0010ChooseSchool choose = nextForResult(login);
        usable(choose);
        touchRow(choose.findViewById(R.id.lvSchoolNm), "示范职业技术学院");
        returnResult(choose, login);
        type(login, R.id.etUserName, "2023010101");
        type(login, R.id.etPassword, "abc123");
        touch(login.findViewById(R.id.btnLogin));
        // next follows the activity that login started, which is the home screen.
        AS0020 home = next(login);
        usable(home);

        // Cells of the first grid. Each opens a module screen that is checked while home stays
        // beneath it, so the next cell can still be touched there.
        for (String cell : new String[] {"日志", "周记", "月报", "请假申请", "薪资上报", "毕业设计"}) {
            touchRow(home.findViewById(R.id.gvButton), cell);
            Activity module = next(home);
            usable(module);
            if (cell.equals("日志")) {
                // The 日志 filter opens a pop-up window rather than an activity, so the pop-up's own
                // root view is checked separately.
                touch(module.findViewById(R.id.tvFilter));
                usable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView());
            }
        }
        for (String cell : new String[] {"实习申请", "实习协议", "实习计划", "实习总结", "辞职申请", "通讯录",
                "问卷", "自我评价", "实习成绩", "就业信息上报", "留言板"}) {
            touchRow(home.findViewById(R.id.commonGv), cell);
            usable(next(home));
        }
        // Bottom tabs; each touch starts its screen from home, and that screen is checked.
        for (int tab : new int[] {R.id.llJobWanted, R.id.llCheckWork, R.id.llChat}) {
            touch(home.findViewById(tab));
            usable(next(home));
        }
        touch(home.findViewById(R.id.rlMyself));
        // The 我 tab's screen starts another one at once, so next is followed twice, and the title
        // check confirms the right screen was reached.
        Activity me = next(next(home));
        assertEquals("我", text(me, R.id.tvTitle));
        usable(me);
    }

    /** Touches the centre of a view through its window, as a finger does, and lets the app answer. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The touch point is the view's centre in screen pixels: a view at (100, 200) that is 80 x
        // 40 px is touched at (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the root view so they pass through every parent's dispatch and any view
        // on top, as a finger's would.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper for 200 ms runs callbacks posted with a delay after ACTION_UP,
        // and settle then lets the work they start finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settle();
    }

    /** Touches the row (or grid cell) of a list that shows the text given. */
    private static void touchRow(AdapterView<?> list, String text) {
        // Only rows currently laid out are searched. A row scrolled out of view is not found, and
        // the AssertionError names the missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            shown(list.getChildAt(i), texts, new ArrayList<>());
            if (texts.contains(text)) {
                touch(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row on the screen shows " + text);
    }

    /** Fails on a control or text of the screen that is 0 px, off the screen or not reached by a touch. */
    private static void usable(Activity screen) {
        usable(screen.getWindow().getDecorView());
    }

    /** The same for a window's root view (a screen's or a pop-up's). */
    private static void usable(View root) {
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        List<String> faults = new ArrayList<>();
        List<View> views = new ArrayList<>();
        shown(root, new ArrayList<>(), views);
        for (View view : views) {
            // Controls are views with click listeners, fields and check boxes. Other views count
            // only if they show text, and all the rest are skipped.
            boolean control = view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton;
            if (!control && !(view instanceof TextView && ((TextView) view).length() > 0)) {
                continue;
            }
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            String name = name(view);
            // The checks are exclusive and tried in order, so a view gets at most one fault: zero
            // size first, then off screen, then covered.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (at[0] < 0 || at[0] + view.getWidth() > screen.widthPixels
                    || !scrolls(view) && (at[1] < 0 || at[1] + view.getHeight() > screen.heightPixels)) {
                faults.add(name + " is off the screen");
            } else if (control && !scrolls(view)
                    && target(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2) != view) {
                faults.add(name + " is covered");
            }
        }
        // The message names the screen's context class and every fault, so one run reports all
        // problems of a screen at once.
        assertTrue(root.getContext().getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    /** The visible views under `view` (itself first), and the texts they show; the map draws its own. */
    private static void shown(View view, List<String> texts, List<View> views) {
        // A view that is not visible is skipped together with all its children. Children of a
        // MapView are skipped too, since the map draws its own content.
        if (view.getVisibility() != View.VISIBLE || view.getParent() instanceof MapView) {
            return;
        }
        views.add(view);
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth first with the parent before its children, so texts come out in layout
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), texts, views);
        }
    }

    /** The view that takes a touch at the point (screen pixels): the top clickable view there, as touches go. */
    private static View target(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            // A point outside the view's bounds (right and bottom edges excluded), or a view that
            // is not visible, means nothing here takes the touch.
            return null;
        }
        // Children are tried from last to first, so the one drawn on top is asked first. The first
        // child that takes the point wins; otherwise the view itself takes it only if it is
        // clickable or long-clickable.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View taker = target(((ViewGroup) view).getChildAt(i), x, y);
            if (taker != null) {
                return taker;
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Whether the view sits in a list or a scroll view, which brings it onto the screen. */
    private static boolean scrolls(View view) {
        // Walks up through every parent and stops at the top, where the parent is no longer a
        // View.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView || parent instanceof AbsListView || parent instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        // Builds a label for a fault from the class, the resource id if the view has one, and the
        // text, for example TextView/tvTitle '我'.
        String id = view.getId() == View.NO_ID ? "" : "/" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + id + text;
    }
}
