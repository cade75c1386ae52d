/*
 * Collects a single name from a text field, broadcasts it as a plain String event on the default
 * EventBus, then closes. Registration with the bus happens in initData and is undone in onDestroy,
 * so the activity is subscribed only while it exists. Posting happens only from the submit button.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

import org.simple.eventbus.EventBus;

public class AS0072AddEmp extends SchBaseActivity implements AS004xConst {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private TextView mTvSubmit;
    private EditText mEtEmpName;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0072_addemp);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("添加企业");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("提交");
        mEtEmpName = (EditText) findViewById(R.id.etEmpName);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.tvSubmit:
            getSubmit();
            break;
        }
    }

    private void getSubmit() {
        String empName = mEtEmpName.getText().toString();
        // An empty name only shows a toast asking for the off-campus instructor's name and keeps
        // the screen open.
        if(StringUtil.isEmpty(empName)){
            Toast.makeText(this, "请填写校外指导教师姓名", Toast.LENGTH_SHORT).show();
        }else{
            // The event is the raw String with no wrapper type, so any subscriber taking a String
            // on the default bus receives it. The screen finishes right after posting.
            EventBus.getDefault().post(empName);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the register in initData; skipping it
        // would leave this destroyed activity subscribed to the bus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
