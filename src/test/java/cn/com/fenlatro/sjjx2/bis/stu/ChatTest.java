/*
 * Tests the student's chat through an in-memory IM store. Teacher accounts are registered as if
 * they lived in other apps. openConversations opens the conversation list from the home screen,
 * its add button reaches SearchFriendActivity, and a contact row starts ChatActivity. Replies are
 * injected with IMStore.sendElsewhere, and conversationsOf reads what the teacher's side received.
 * newImRun resets IMStore before each test so accounts and conversations never carry over.
 * contents and convRows turn list views into strings by building each row through its adapter.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.sjjx2.bis.stu.activity.ChatActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.ConversationListActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SearchFriendActivity;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.IMStore;
import cn.jpush.im.android.api.model.UserInfo;

/** Contacts and chat: the student writes to a teacher from the contacts, the teachers write back. */
public class ChatTest extends AppTestBase {

    /** The app keys under which SearchFriendActivity looks the school's and the companies' teachers up */
    private static final String SCH_APP_KEY = "JMESSAGE_SCH_APP_KEY_PLACEHOLDER";
    /**
     * Registering under these keys is what lets SearchFriendActivity find the accounts. The second
     * test registers none and gets the not-logged-in toast instead of a chat.
     */
    private static final String CMP_APP_KEY = "JMESSAGE_CMP_APP_KEY_PLACEHOLDER";

    @Before
    public void newImRun() {
        // Without the reset, an account registered by one test would be found by the next, and the
        // no-account test could reach ChatActivity.
        IMStore.reset();
    }

    @Test
    public void sendToTeacherAndSeeTheAnswers() throws Exception {
        // the teachers use their own apps: IM accounts schId+inSchId and cmpId+empId
        UserInfo teacher = IMStore.registerElsewhere("demoT0001", "admin", SCH_APP_KEY);
        teacher.setNickname("陈老师");
        UserInfo instructor = IMStore.registerElsewhere("CMP001E0001", "admin", CMP_APP_KEY);
        instructor.setNickname("刘经理");
        ConversationListActivity convs = openConversations();
        convs.findViewById(R.id.ibAddOrEdit).performClick();
        SearchFriendActivity contacts = next(convs);
        UserInfo me = JMessageClient.getMyInfo();
        // The student's IM name follows the same pattern as the teachers': the school id demo
        // followed by the student id.
        assertEquals("demo2023010101", me.getUserName());
        ListView teachers = ((PullToRefreshListView) contacts.findViewById(R.id.lvInternshipApplication))
                .getRefreshableView();
        // The company instructor's row comes first. Unset fields show 暂未设置, and the school teacher
        // has neither phone nor WeChat.
        assertEquals(Arrays.asList("暂未设置|liujl_wx|刘经理|校外指导教师", "暂未设置|暂未设置|陈老师|校内指导教师"),
                rows(teachers));

        // Row 1 is the school teacher. getView builds the row fresh, and its chat button is
        // clicked on that copy.
        teachers.getAdapter().getView(1, null, teachers).findViewById(R.id.mtvChat).performClick();
        // Lets the pending IM lookup finish before ChatActivity is expected to have started.
        settle();
        ChatActivity chat = next(contacts);
        assertEquals("陈老师", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
        chat.findViewById(R.id.btnSend).performClick();
        // An empty send is refused with a toast before anything reaches the IM store.
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.etContent)).setText("陈老师您好，周报已提交");
        chat.findViewById(R.id.btnSend).performClick();
        settle();
        Conversation atTeacher = IMStore.conversationsOf(teacher).get(0);
        // On the teacher's side, the conversation targets the student, holds the text and counts
        // one unread message.
        assertEquals(Arrays.asList(me.getUserName(), "陈老师您好，周报已提交", 1), Arrays.asList(atTeacher.getTargetId(),
                ((TextContent) atTeacher.getLatestMessage().getContent()).getText(), atTeacher.getUnReadMsgCnt()));

        // the teacher answers while the chat is open: it shows there and is read
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // The clock was moved a minute forward, so this reply is timed later than the sent
        // message.
        IMStore.sendElsewhere(teacher, me.getUserName(), me.getAppKey(), "收到，辛苦了");
        settle();
        ListView messages = chat.findViewById(R.id.lvMessage);
        // A reply from the open chat's partner joins its message list.
        assertEquals(Arrays.asList("陈老师您好，周报已提交", "收到，辛苦了"), contents(messages));

        // then the company instructor writes: newest first in the list, with its unread count
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        IMStore.sendElsewhere(instructor, me.getUserName(), me.getAppKey(), "明天九点到公司报到");
        settle();
        // The instructor's message goes to a different conversation, so the open chat still holds
        // two messages.
        assertEquals(2, messages.getAdapter().getCount());
        chat.findViewById(R.id.ibBackOrMenu).performClick();
        contacts.findViewById(R.id.ibBackOrMenu).performClick();
        // Both screens above it were closed. Resuming the list by hand makes it reload its
        // conversations.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(convs);
        ListView convList = convs.findViewById(R.id.lvConversation);
        // Newest first: the instructor's later message is on top with one unread. The teacher's
        // reply, read while its chat was open, shows no count.
        assertEquals(Arrays.asList("刘经理|明天九点到公司报到|1", "陈老师|收到，辛苦了|"), convRows(convList));

        clickRow(convList, "刘经理");
        chat = next(convs);
        assertEquals(Arrays.asList("明天九点到公司报到"), contents((ListView) chat.findViewById(R.id.lvMessage)));
        // Opening the instructor's chat shows only that message and clears its unread badge in the
        // list.
        assertEquals(Arrays.asList("刘经理|明天九点到公司报到|", "陈老师|收到，辛苦了|"), convRows(convList));
    }

    @Test
    public void teacherWithoutImAccountCannotBeChattedWith() throws Exception {
        ConversationListActivity convs = openConversations();
        convs.findViewById(R.id.ibAddOrEdit).performClick();
        SearchFriendActivity contacts = next(convs);
        ListView teachers = ((PullToRefreshListView) contacts.findViewById(R.id.lvInternshipApplication))
                .getRefreshableView();
        teachers.getAdapter().getView(1, null, teachers).findViewById(R.id.mtvChat).performClick();
        settle();
        assertEquals("添加的用户暂未登录使用", ShadowToast.getTextOfLatestToast());
        // Drains every started intent and checks that none targets ChatActivity. An intent without
        // a component passes.
        for (Intent started; (started = shadowOf(contacts).getNextStartedActivity()) != null; ) {
            assertNotEquals(ChatActivity.class.getName(), started.getComponent() == null ? null
                    : started.getComponent().getClassName());
        }
    }

    /** Logs in and opens the (empty) conversation list from the home screen. */
    private static ConversationListActivity openConversations() throws ClassNotFoundException {
        AS0020 home = loginAsStudent();
        home.findViewById(R.id.llChat).performClick();
        ConversationListActivity convs = next(home);
        // Every test starts from an empty conversation list because IMStore was reset.
        assertEquals(0, ((ListView) convs.findViewById(R.id.lvConversation)).getAdapter().getCount());
        return convs;
    }

    /** The texts of a chat's messages */
    private static List<String> contents(ListView messages) {
        List<String> out = new ArrayList<>();
        for (int position = 0; position < messages.getAdapter().getCount(); position++) {
            // Rows are built by the adapter without a recycled view, so they reflect its current
            // data without any layout pass.
            View row = messages.getAdapter().getView(position, null, messages);
            out.add(((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        }
        return out;
    }

    /** Name, last message and unread count ("" when hidden) of each conversation */
    private static List<String> convRows(ListView convList) {
        List<String> out = new ArrayList<>();
        for (int position = 0; position < convList.getAdapter().getCount(); position++) {
            View row = convList.getAdapter().getView(position, null, convList);
            TextView unread = row.findViewById(R.id.tvUnread);
            out.add(((TextView) row.findViewById(R.id.tvName)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tvContent)).getText() + "|"
                    + (unread.getVisibility() == View.VISIBLE ? unread.getText() : ""));
        }
        return out;
    }
}
