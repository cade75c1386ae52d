/*
 * Shows a fixed list of three reply states and returns the tapped one's text to the caller.
 * onIcCreate sets the layout, then finds the views, fills the list and attaches the listeners, and
 * each of these steps needs the views found in the step before.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;

/**
 * 回复状态筛选
 * <p>
 * Offers the reply states the message board filters its subjects by (全部, 未回复, 已回复). A tap
 * answers with RESULT_OK and the chosen text in the "replyStatus" extra, and closes the screen.
 */
public class ReplyStatusActivity extends SchBaseActivity {

    /** 回复状态 */
    private static final String[] REPLY_STATUS = {"全部", "未回复", "已回复"};

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ListView mlistView;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply_status);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("回复状态");
        // Color.parseColor reads #000000 as opaque black for the title text.
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mlistView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each row inflates item_as0071_common and puts its string into tvCommon, so row positions
        // match REPLY_STATUS indexes.
        mlistView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_as0071_common, R.id.tvCommon,
                REPLY_STATUS));
    }

    @Override
    public void setOnClickListener() {
        // The activity itself handles the back button through onClick below.
        mibBackOrMenu.setOnClickListener(this);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The text itself is returned, not the index: position 1 sends "未回复", so callers
                // compare against these exact strings.
                intent.putExtra("replyStatus", REPLY_STATUS[position]);
                setResult(RESULT_OK, intent);
                // finish runs right after setResult, so the caller's onActivityResult sees
                // RESULT_OK with this Intent.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            // 不设结果返回，留言板的筛选不变
            onBackPressed();
            break;
        default:
            break;
        }
    }
}
