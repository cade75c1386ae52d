/*
 * Lists the logged-in user's conversations with each peer's title, latest text, last message time
 * and unread count, and opens ChatActivity for a tapped row. refreshConvList is the only loader:
 * it replaces mConvList with the client's list, sorts it with SortConvList, toggles the empty hint
 * and notifies the adapter. It runs from onResume, which also covers the first display after
 * onIcCreate, and from onEventMainThread for any incoming message. The adapter and the item click
 * both index the current mConvList, so they always see the list from the last refresh.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.utils.SortConvList;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 聊天会话列表
 * <p/>
 * 列出登录用户的JMessage会话（最后消息时间倒序）及各会话的未读消息数，点击打开与对方的聊天画面（ChatActivity）；
 * 标题栏右端按钮打开通讯录（SearchFriendActivity），从通讯录可以开始新的会话。
 * 各主画面的“聊天”按钮打开本画面，返回后回到原画面。
 */
public class ConversationListActivity extends SchBaseActivity {
    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 通讯录按钮 */
    private ImageButton mibAddOrEdit;
    /** 会话列表 */
    private ListView mlvConversation;
    /** 无数据提示信息 */
    private TextView mtvNoData;
    /** 会话数据 */
    private List<Conversation> mConvList = new ArrayList<Conversation>();
    /** 适配器对象 */
    private ConvListAdapter mAdapter;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 画面Layout
        setContentView(R.layout.activity_conversation_list);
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
        mtvTitle.setText("消息");
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mlvConversation = (ListView) findViewById(R.id.lvConversation);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Nothing is loaded here; the list stays empty until onResume calls refreshConvList right
        // after creation.
        mAdapter = new ConvListAdapter(this);
        mlvConversation.setAdapter(mAdapter);
        // 收到消息时刷新列表（onEventMainThread），onDestroy中注销
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mlvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开与该会话对方的聊天画面
                Conversation conv = mConvList.get(position);
                // These three extras are the ones ChatActivity reads in initData to find or create
                // the conversation; passing the title makes that screen show the same name as this
                // row.
                Intent intent = new Intent(ConversationListActivity.this, ChatActivity.class);
                intent.putExtra(NotificationApplication.TARGET_ID, conv.getTargetId());
                intent.putExtra(NotificationApplication.CONV_TITLE, conv.getTitle());
                intent.putExtra(NotificationApplication.TARGET_APP_KEY, conv.getTargetAppKey());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.ibAddOrEdit:
                // 通讯录
                startActivity(new Intent(this, SearchFriendActivity.class));
                break;
        }
    }

    /**
     * 从聊天画面等返回时，重新读取会话（最后消息可能已变）
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from ChatActivity lands here; since that screen resets the unread count on
        // every reload, the count for that conversation is gone after this refresh.
        refreshConvList();
    }

    /**
     * 收到消息（JMessageClient调用）
     *
     * @param event 消息事件
     */
    public void onEventMainThread(MessageEvent event) {
        // Unlike ChatActivity, no sender check is made: a message in any conversation reloads and
        // re-sorts the whole list.
        refreshConvList();
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the client from calling onEventMainThread on a screen being torn
        // down.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * 读取登录用户的会话，按最后消息时间倒序显示
     */
    private void refreshConvList() {
        // The list object is replaced rather than filled, which works because the adapter reads
        // mConvList on every call after notifyDataSetChanged.
        mConvList = JMessageClient.getConversationList();
        Collections.sort(mConvList, new SortConvList());
        if (mConvList.isEmpty()) {
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无会话，点击右上角从通讯录选择联系人");
        } else {
            mtvNoData.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 会话列表的adapter类
     */
    private class ConvListAdapter extends BaseAdapter {
        private Context mContext;
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public ConvListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mConvList.size();
        }

        @Override
        public Object getItem(int position) {
            return mConvList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and its four TextViews cached in a ViewHolder tag only when there
            // is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mtvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.mtvContent = (TextView) convertView.findViewById(R.id.tvContent);
                viewHolder.mtvDate = (TextView) convertView.findViewById(R.id.tvDate);
                viewHolder.mtvUnread = (TextView) convertView.findViewById(R.id.tvUnread);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Conversation conv = mConvList.get(position);
            viewHolder.mtvName.setText(conv.getTitle());
            // 最后一条消息，没有消息时为空
            Message latest = conv.getLatestMessage();
            if (latest != null) {
                viewHolder.mtvContent.setText(((TextContent) latest.getContent()).getText());
            } else {
                viewHolder.mtvContent.setText("");
            }
            // The last message time, in milliseconds, is shown to the minute with the adapter's
            // single formatter.
            viewHolder.mtvDate.setText(mDateFormat.format(new Date(conv.getLastMsgDate())));
            // 未读消息数，没有时不显示
            if (conv.getUnReadMsgCnt() > 0) {
                // Visibility is set in both branches because rows are recycled: a view that showed
                // a count for one conversation must be hidden when reused for one with none.
                viewHolder.mtvUnread.setVisibility(View.VISIBLE);
                viewHolder.mtvUnread.setText(String.valueOf(conv.getUnReadMsgCnt()));
            } else {
                viewHolder.mtvUnread.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView mtvName;
            TextView mtvContent;
            TextView mtvDate;
            TextView mtvUnread;
        }
    }
}
