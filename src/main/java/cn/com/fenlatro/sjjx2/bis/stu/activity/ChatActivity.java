/*
 * Shows the one-to-one JMessage conversation named by the intent extras and lets the user send
 * text into it. initData finds or creates the Conversation, binds MsgListAdapter and registers
 * this screen for message events. refreshMsgList is the single reload path: it reads every message
 * from mConv, clears the unread count and scrolls to the bottom. It runs after the first load,
 * after each send and after each incoming message from the same peer. The adapter reads the
 * mMsgList field on every call, so replacing the list object in refreshMsgList is enough for the
 * view to pick it up once notified.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 单聊画面
 * <p/>
 * 由通讯录（SearchFriendActivity）、会话列表（ConversationListActivity）及聊天消息通知的点击
 * （NotificationClickEventReceiver）打开，Intent中为对方的 targetId、targetAppKey 及标题 convTitle。
 * 显示与对方的会话消息，发送文本消息，收到对方的消息时追加显示。
 */
public class ChatActivity extends SchBaseActivity {
    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 消息列表 */
    private ListView mlvMessage;
    /** 消息输入框 */
    private EditText metContent;
    /** 发送按钮 */
    private Button mbtnSend;
    /** 与对方的会话 */
    private Conversation mConv;
    /** 会话的消息（旧的在前） */
    private List<Message> mMsgList = new ArrayList<Message>();
    /** 适配器对象 */
    private MsgListAdapter mAdapter;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 画面Layout
        setContentView(R.layout.activity_chat);
        // 画面项目设定
        initView(savedInstanceState);
        // 画面数据显示
        initData(savedInstanceState);
        // 画面点击事件设定
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mlvMessage = (ListView) findViewById(R.id.lvMessage);
        metContent = (EditText) findViewById(R.id.etContent);
        mbtnSend = (Button) findViewById(R.id.btnSend);
        mbtnSend.setText("发送");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String targetId = getIntent().getStringExtra(NotificationApplication.TARGET_ID);
        String targetAppKey = getIntent().getStringExtra(NotificationApplication.TARGET_APP_KEY);
        String convTitle = getIntent().getStringExtra(NotificationApplication.CONV_TITLE);
        // 与对方的会话，还没有时新建
        mConv = JMessageClient.getSingleConversation(targetId, targetAppKey);
        // getSingleConversation gives null when no local conversation with this peer exists yet,
        // as for a first chat opened from the contact list; creating one here keeps mConv non-null
        // for every later method.
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(targetId, targetAppKey);
        }
        // 对方没有昵称时（convTitle为空）显示会话的标题
        if (StringUtil.isEmpty(convTitle)) {
            convTitle = mConv.getTitle();
        }
        mtvTitle.setText(convTitle);

        // The adapter must be set before refreshMsgList, which calls notifyDataSetChanged on it.
        mAdapter = new MsgListAdapter(this);
        mlvMessage.setAdapter(mAdapter);
        refreshMsgList();
        // 收到消息时追加显示（onEventMainThread），onDestroy中注销
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.btnSend:
                sendTextMessage();
                break;
        }
    }

    /**
     * 发送输入的文本
     */
    private void sendTextMessage() {
        String text = metContent.getText().toString();
        // Text that StringUtil.isBlank rejects returns here before any message is created, so the
        // conversation is left unchanged.
        if (StringUtil.isBlank(text)) {
            showErrorMsg("请输入消息内容");
            return;
        }
        // 消息加入会话后发送，发送结果由回调通知
        Message msg = mConv.createSendTextMessage(text);
        // The callback only reports a failure with the server's message text; nothing is done on
        // success and the list is not reloaded from here.
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode != 0) {
                    showErrorMsg("消息发送失败：" + responseMessage);
                }
            }
        });
        JMessageClient.sendMessage(msg);
        // The field is cleared and the list reloaded right after sendMessage, without waiting for
        // the callback, so the new message shows as soon as it is in the conversation.
        metContent.setText("");
        refreshMsgList();
    }

    /**
     * 收到消息（JMessageClient调用）：对方发来的消息已加入会话，重新显示会话的消息
     *
     * @param event 消息事件
     */
    public void onEventMainThread(MessageEvent event) {
        // Events for every conversation reach this receiver; only a sender matching this
        // conversation's target by both user name and app key causes a reload, so the same user
        // name under another app key is ignored.
        UserInfo fromUser = event.getMessage().getFromUser();
        if (StringUtil.isEquals(fromUser.getUserName(), mConv.getTargetId())
                && StringUtil.isEquals(fromUser.getAppKey(), mConv.getTargetAppKey())) {
            refreshMsgList();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the client from calling onEventMainThread,
        // and so refreshMsgList, on a screen being torn down.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * 显示会话的全部消息，滚动到最新一条；显示的消息即为已读
     */
    private void refreshMsgList() {
        mMsgList = mConv.getAllMessage();
        // Every reload marks the conversation read, including one caused by an incoming message
        // while the screen is open, so ConversationListActivity shows no unread count for it on
        // return.
        mConv.resetUnreadCount();
        mAdapter.notifyDataSetChanged();
        // With n messages this selects index n − 1, the newest, since the list is ordered oldest
        // first.
        mlvMessage.setSelection(mMsgList.size() - 1);
    }

    /**
     * 消息列表的adapter类：自己发送的消息靠右，对方的靠左
     */
    private class MsgListAdapter extends BaseAdapter {
        private Context mContext;
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public MsgListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mMsgList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a row is inflated and its TextViews cached in a ViewHolder tag
            // only when convertView is null; otherwise the cached holder is reused and every field
            // is overwritten below, so no earlier row's text or gravity remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mtvTime = (TextView) convertView.findViewById(R.id.tvTime);
                viewHolder.mtvContent = (TextView) convertView.findViewById(R.id.tvContent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Message msg = mMsgList.get(position);
            // A message counts as mine only when both its sender user name and app key equal the
            // logged-in user's; mine are aligned to the end side, the peer's to the start side.
            UserInfo myInfo = JMessageClient.getMyInfo();
            boolean isMine = StringUtil.isEquals(msg.getFromUser().getUserName(), myInfo.getUserName())
                    && StringUtil.isEquals(msg.getFromUser().getAppKey(), myInfo.getAppKey());
            int gravity = isMine ? Gravity.END : Gravity.START;
            viewHolder.mtvTime.setGravity(gravity);
            viewHolder.mtvContent.setGravity(gravity);
            viewHolder.mtvTime.setText(mDateFormat.format(new Date(msg.getCreateTime())));
            viewHolder.mtvContent.setText(((TextContent) msg.getContent()).getText());
            return convertView;
        }

        public class ViewHolder {
            TextView mtvTime;
            TextView mtvContent;
        }
    }
}
