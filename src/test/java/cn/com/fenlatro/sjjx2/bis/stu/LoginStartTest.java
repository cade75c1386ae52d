/*
 * Opens the app's start screens through openLogin and checks that picking a school from the list
 * shows that school's name on AC0010.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;

/** The start: the splash opens the login screen, and the school chosen from initSch's list shows there. */
public class LoginStartTest extends AppTestBase {

    @Test
    public void startShowsLoginAndChosenSchool() throws Exception {
        AC0010 login = openLogin();
        chooseSchool(login, "示范职业技术学院");
        assertEquals("示范职业技术学院", ((TextView) login.findViewById(R.id.tvSchool)).getText().toString());
    }
}
