/*
 * Acts as a pass-through entry screen that opens AC0010. onIcCreate sets the layout, starts AC0010
 * and finishes at once. initData looks for a stored "XQ_TOKEN" and starts AC0010 directly when one
 * is present. onResume can instead schedule that start after a delay, but only while mIsLogin is
 * false.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends SchBaseActivity {

    /** 控制活动跳转条件 */
    private boolean mIsLogin = true;
    /** 本地用户信息 */
    private SharedPreferences sp;

    private Intent mIntent;

    @Override
    public void initData(Bundle bundle) {
        // 获取存入的数据
        sp = getSharedPreferences(this);
        // A missing token reads as null, which StringUtil.isEmpty is used to test.
        String key = sp.getString("XQ_TOKEN", null);
        mIntent = new Intent(this, AC0010.class);
        // 已保存token时直接跳转
        if (!StringUtil.isEmpty(key)) {
            mIsLogin = true;
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    public void initView(Bundle bundle) {

    }

    @Override
    public void onIcCreate(Bundle bundle) {
        setContentView(R.layout.activity_ad);
        // AC0010 is started with no condition, and finish() removes this screen from the back
        // stack.
        startActivity(new Intent(this, AC0010.class));
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        // mIsLogin starts true, and initData only ever sets it to true. The delayed start runs on
        // the Timer's own thread 2000 ms later and reuses mIntent, which initData creates.
        if (!mIsLogin) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    startActivity(mIntent);
                    finish();
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 2000L);

        }
        super.onResume();
    }

    @Override
    public void setOnClickListener() {

    }
}
