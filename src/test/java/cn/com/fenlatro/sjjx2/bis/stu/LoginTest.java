/*
 * Exercises the login flows that start at AC0010, against the test server: password login, restart
 * with a saved token, logout, single sign-on through IdsAuthActivity's web view, password reset by
 * SMS code, the first-login password change, and the failure paths. The state that carries between
 * steps lives in the default SharedPreferences. XQ_TOKEN holds the session token and serverUrl the
 * server address, and prefs() reads them so they can be checked after screens have finished.
 * Screens are chained with next and nextForResult, and results are passed back with returnResult.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0011;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0012;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0022;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0080;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import com.solrifen.idsauthsdk.IdsAuthActivity;

/**
 * The login job: logging in through AC0010 opens the home screen, the saved token skips the login
 * on the next start, logging out returns to AC0010; a school's single sign-on (IdsAuthActivity);
 * the forgotten password (AC0011, AC0012); the
 * rules it rests on: a wrong password or an empty user name stays on AC0010, a first login goes
 * through AC0022.
 */
public class LoginTest extends AppTestBase {

    @Test
    public void loginRestartAndLogout() throws Exception {
        AC0010 login = openLogin();
        logIn(login, "示范职业技术学院", "2023010101", "abc123");
        AS0020 home = next(login);
        assertTrue(texts(home).contains("张晓明,"));
        assertTrue(rows((GridView) home.findViewById(R.id.gvButton)).contains("日志"));
        // The saved token is looked up in the server's store, which proves that XQ_TOKEN belongs
        // to the account that just logged in.
        assertEquals("张晓明", server.store().account(prefs().getString("XQ_TOKEN", null)).get("name").getAsString());

        // 下次启动：保存的令牌跳过登录画面
        assertEquals(AS0020.class, next(openLogin()).getClass());

        // Logout goes through the personal screen reached from home. confirm accepts the exit
        // dialog, after which the token is gone and AC0010 shows its student login.
        AC0080 me = me(home);
        me.findViewById(R.id.rlExit).performClick();
        confirm();
        AC0010 loggedOut = next(me);
        assertNull(prefs().getString("XQ_TOKEN", null));
        assertTrue(texts(loggedOut).contains("学生登录"));
    }

    @Test
    public void singleSignOnRefusesWrongPasswordThenLogsIn() throws Exception {
        AC0010 login = openLogin();
        chooseSchool(login, "示例信息职业技术学院");
        IdsAuthActivity ids = nextForResult(login);
        // As used here, signOn returns the error text the sign-on page showed, or null when
        // sign-on succeeded; a wrong password leaves IdsAuthActivity open.
        assertTrue(signOn(ids, "2023110101", "wrong1").contains("用户名或密码错误"));
        assertFalse(ids.isFinishing());
        assertNull(signOn(ids, "2023110101", "abc123"));
        returnResult(ids, login);
        AS0020 home = next(login);
        assertTrue(texts(home).contains("陈思远,"));
    }

    @Test
    public void failedSingleSignOnStaysOnLogin() throws Exception {
        AC0010 login = openLogin();
        chooseSchool(login, "示例信息职业技术学院");
        IdsAuthActivity ids = nextForResult(login);
        // Starts already queued by AC0010 are drained, so the final peekNextStartedActivity check
        // sees only what the failure might start.
        drainStarted(login);
        // the service refuses a code it never gave out
        WebView web = ids.findViewById(com.solrifen.idsauthsdk.R.id.identity_webview);
        // The URL is handed straight to the web view client, as if the service had redirected back
        // with this code.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://ids1.example/authserver/mobile/default.html?mobile_code=unknown");
        // This loop polls for at most 20000 ms, running queued work on each pass until
        // IdsAuthActivity finishes. If it never finishes, the assertions below fail instead of the
        // test hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!ids.isFinishing() && System.currentTimeMillis() < end) {
            settle();
        }
        // AC0010 treats any result other than RESULT_OK as a failure: it shows 登录失败 and starts no
        // other screen.
        assertNotEquals(Activity.RESULT_OK, shadowOf(ids).getResultCode());
        returnResult(ids, login);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void loginWithoutNetworkSaysSoAndLeavesTheScreenFree() throws Exception {
        AC0010 login = openLogin();
        chooseSchool(login, "示范职业技术学院");
        // With no active network the app sees itself as offline. logIn gets null for the school
        // because the school was already chosen above.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        logIn(login, null, "2023010101", "abc123");
        assertEquals("似乎已断开与互联网的连接。", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be dismissed again, so the screen is not left blocked behind
        // it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A login the server does not answer is handed back as failed: AC0010 goes back to the default address. */
    @Test
    public void loginTheServerDoesNotAnswerResetsTheServerAddress() throws Exception {
        AC0010 login = openLogin();
        chooseSchool(login, "示范职业技术学院");
        // Once the server is stopped the login goes unanswered, and afterwards serverUrl holds the
        // default address again.
        server.stop();
        logIn(login, null, "2023010101", "abc123");
        assertEquals("http://server.example", PreferenceManager.getDefaultSharedPreferences(login).getString("serverUrl", null));
    }

    @Test
    public void forgottenPasswordSetsNewOne() throws Exception {
        AC0010 login = openLogin();
        chooseSchool(login, "示范职业技术学院");
        type(login, R.id.etUserName, "2023010101");
        login.findViewById(R.id.tvFindPwd).performClick();
        settle();
        AC0011 sms = next(login);
        sms.findViewById(R.id.bConfremButton).performClick();
        settle();
        // The code typed in is the last one the test server recorded for the student's phone
        // number.
        type(sms, R.id.etNumber, server.lastSmsCode("13800000001"));
        sms.findViewById(R.id.btnNextStep).performClick();
        settle();
        AC0012 reset = next(sms);
        type(reset, R.id.etNewPwd, "newPass8");
        type(reset, R.id.etRepeatPwd, "newPass8");
        reset.findViewById(R.id.btnFinish).performClick();
        settle();
        AC0010 back = next(reset);
        // Logging in with the new password proves that the reset reached the server's account.
        logIn(back, null, "2023010101", "newPass8");
        AS0020 home = next(back);
        assertTrue(texts(home).contains("张晓明,"));
    }

    @Test
    public void wrongPasswordOrEmptyUserNameStaysOnLogin() throws Exception {
        AC0010 login = openLogin();
        chooseSchool(login, "示范职业技术学院");
        // Starts queued while the school was chosen are drained, so the null check below covers
        // only these login attempts.
        drainStarted(login);
        type(login, R.id.etPassword, "abc123");
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        // An empty user name is reported through the field's hint rather than a toast.
        assertEquals("账号不能为空", ((EditText) login.findViewById(R.id.etUserName)).getHint().toString());

        type(login, R.id.etUserName, "2023010101");
        type(login, R.id.etPassword, "abc124");
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        // A wrong password shows a toast, starts no screen and saves no token.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(prefs().getString("XQ_TOKEN", null));
    }

    @Test
    public void firstLoginChangesPasswordThenLogsIn() throws Exception {
        AC0010 login = openLogin();
        // This account is in its first-login state, so AC0010 opens AC0022 and no token is saved
        // until a new password is set.
        chooseSchool(login, "示例商贸职业学院");
        type(login, R.id.etUserName, "2024210101");
        type(login, R.id.etPassword, "210101");
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        AC0022 change = next(login);
        assertNull(prefs().getString("XQ_TOKEN", null));
        type(change, R.id.etNewPwd, "trade2024");
        type(change, R.id.etConfirmPwd, "trade2024");
        change.findViewById(R.id.tvSubmit).performClick();
        settle();
        AC0010 again = next(change);
        assertEquals("trade2024", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());
        // reopened with the saved password, AC0010 logs in by itself
        assertNotNull(prefs().getString("XQ_TOKEN", null));
        assertEquals("刘洋", server.store().account(prefs().getString("XQ_TOKEN", null)).get("name").getAsString());
        // peekNextStartedActivity leaves the queued start in place; the explicit logIn below also
        // reaches AS0020.
        assertEquals(AS0020.class.getName(), shadowOf(again).peekNextStartedActivity().getComponent().getClassName());
        logIn(again, null, "2024210101", "trade2024");
        AS0020 home = next(again);
        assertTrue(texts(home).contains("刘洋,"));
    }

    /**
     * Reads the default preferences through the application context, so no activity has to be
     * alive.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
