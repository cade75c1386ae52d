/*
 * A single-choice filter screen for review status, with five rows: all, SchEvaluate yes and no,
 * and CmpEvaluate yes and no. initData reads the current code from the "statusIntentKey" extra and
 * shows the check mark of the matching row. It shows the all row's mark instead when that extra is
 * missing or empty. A tap on any row shows only that row's check mark, stores the row's code in
 * the shared mIntent under the same key, returns it with result code 1 and closes the screen. The
 * codes are "" for all, "1" for SchEvaluate yes, "2" for SchEvaluate no, "3" for CmpEvaluate yes
 * and "4" for CmpEvaluate no.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

/**
 * 计划日志－报告状态
 * 
 */
public class AS0042FilterStatus extends SchBaseActivity implements AS004xConst {

    // 標題欄
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;

    // 批閱狀態
    private LinearLayout mllAll;
    private LinearLayout mllSchEvaluateNo;
    private LinearLayout mllSchEvaluateYes;
    private LinearLayout mllCmpEvaluateNo;
    private LinearLayout mllCmpEvaluateYes;

    // 打鉤的狀態
    private ImageView mivAs0042All;
    private ImageView mivAs0042SchEvaluateNo;
    private ImageView mivAs0042SchEvaluateYes;
    private ImageView mivAs0042CmpEvaluateNo;
    private ImageView mivAs0042CmpEvaluateYes;
    /**
     * One intent serves the whole screen. Only the row branches of onClick fill it, and it becomes
     * the result data.
     */
    private Intent mIntent = new Intent();

    /**
     * 初期化
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_as0042_evaluate);
        // 初期化处理
        initView(savedInstanceState);
        initData(savedInstanceState);
        // OnClick监听
        setOnClickListener();
    }

    /**
     * 初始化View数据
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题栏
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("批阅状态");
        // 批閱狀態
        mllAll = (LinearLayout) findViewById(R.id.llAll);
        mllSchEvaluateNo = (LinearLayout) findViewById(R.id.llSchEvaluateNo);
        mllSchEvaluateYes = (LinearLayout) findViewById(R.id.llSchEvaluateYes);
        mllCmpEvaluateNo = (LinearLayout) findViewById(R.id.llCmpEvaluateNo);
        mllCmpEvaluateYes = (LinearLayout) findViewById(R.id.llCmpEvaluateYes);

        mivAs0042All = (ImageView) findViewById(R.id.ivAs0042All);
        mivAs0042SchEvaluateNo = (ImageView) findViewById(R.id.ivAs0042SchEvaluateNo);
        mivAs0042SchEvaluateYes = (ImageView) findViewById(R.id.ivAs0042SchEvaluateYes);
        mivAs0042CmpEvaluateNo = (ImageView) findViewById(R.id.ivAs0042CmpEvaluateNo);
        mivAs0042CmpEvaluateYes = (ImageView) findViewById(R.id.ivAs0042CmpEvaluateYes);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The caller's current filter arrives under the same key that carries the reply, so this
        // value uses the codes onClick writes.
        String statusString = getIntent().getStringExtra("statusIntentKey");
        if (!StringUtil.isEmpty(statusString)) {
            // Only the matching row's mark is made visible here. Any other nonempty value, for
            // example "5", turns on no mark at all.
            if (StringUtil.isEquals(statusString, "1")) {
                mivAs0042SchEvaluateYes.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(statusString, "2")) {
                mivAs0042SchEvaluateNo.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(statusString, "3")) {
                mivAs0042CmpEvaluateYes.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(statusString, "4")) {
                mivAs0042CmpEvaluateNo.setVisibility(View.VISIBLE);
            }

        } else {
            // 未指定状态时勾选全部
            mivAs0042All.setVisibility(View.VISIBLE);

        }
    }

    /**
     * OnClick设定
     */

    @Override
    public void setOnClickListener() {
        // 标题栏
        mibBackOrMenu.setOnClickListener(this);

        // 批阅状态的选择事件
        mllAll.setOnClickListener(this);
        mllSchEvaluateNo.setOnClickListener(this);
        mllSchEvaluateYes.setOnClickListener(this);
        mllCmpEvaluateNo.setOnClickListener(this);
        mllCmpEvaluateYes.setOnClickListener(this);

    }

    /**
     * 单击处理
     * 
     */
    @Override
    public void onClick(View v) {
        // Back finishes without calling setResult, so no status code is returned.
        if (v.getId() == R.id.ibBackOrMenu) {
            AS0042FilterStatus.this.onBackPressed();
        } else if (v.getId() == R.id.llAll) {
            // Each row branch follows the same pattern: it makes its own mark visible, hides the
            // other four, puts its code, sets result code 1 and finishes.
            mivAs0042All.setVisibility(View.VISIBLE);
            mivAs0042SchEvaluateNo.setVisibility(View.GONE);
            mivAs0042SchEvaluateYes.setVisibility(View.GONE);
            mivAs0042CmpEvaluateNo.setVisibility(View.GONE);
            mivAs0042CmpEvaluateYes.setVisibility(View.GONE);
            // An empty string, rather than a missing extra, means all. It is the same value that
            // initData treats as no filter.
            mIntent.putExtra("statusIntentKey", "");
            setResult(1, mIntent);
            finish();
        } else if (v.getId() == R.id.llSchEvaluateYes) {
            mivAs0042All.setVisibility(View.GONE);
            mivAs0042SchEvaluateYes.setVisibility(View.VISIBLE);
            mivAs0042SchEvaluateNo.setVisibility(View.GONE);
            mivAs0042CmpEvaluateYes.setVisibility(View.GONE);
            mivAs0042CmpEvaluateNo.setVisibility(View.GONE);
            // Code "1" matches the first case in initData, so reopening the screen with this reply
            // checks this row again.
            mIntent.putExtra("statusIntentKey", "1");
            setResult(1, mIntent);
            finish();
        }else if (v.getId() == R.id.llSchEvaluateNo) {
            mivAs0042All.setVisibility(View.GONE);
            mivAs0042SchEvaluateNo.setVisibility(View.VISIBLE);
            mivAs0042SchEvaluateYes.setVisibility(View.GONE);
            mivAs0042CmpEvaluateYes.setVisibility(View.GONE);
            mivAs0042CmpEvaluateNo.setVisibility(View.GONE);
            // Code "2" matches the second case in initData and brings back the SchEvaluateNo mark
            // on the next visit.
            mIntent.putExtra("statusIntentKey", "2");
            setResult(1, mIntent);
            finish();
        }else if (v.getId() == R.id.llCmpEvaluateYes) {
            mivAs0042All.setVisibility(View.GONE);
            mivAs0042CmpEvaluateYes.setVisibility(View.VISIBLE);
            mivAs0042CmpEvaluateNo.setVisibility(View.GONE);
            mivAs0042SchEvaluateNo.setVisibility(View.GONE);
            mivAs0042SchEvaluateYes.setVisibility(View.GONE);
            // Code "3" matches the third case in initData and brings back the CmpEvaluateYes mark
            // on the next visit.
            mIntent.putExtra("statusIntentKey", "3");
            setResult(1, mIntent);
            finish();
        }else if (v.getId() == R.id.llCmpEvaluateNo) {
            mivAs0042All.setVisibility(View.GONE);
            mivAs0042CmpEvaluateNo.setVisibility(View.VISIBLE);
            mivAs0042CmpEvaluateYes.setVisibility(View.GONE);
            mivAs0042SchEvaluateNo.setVisibility(View.GONE);
            mivAs0042SchEvaluateYes.setVisibility(View.GONE);
            // Code "4" matches the last case in initData and brings back the CmpEvaluateNo mark on
            // the next visit.
            mIntent.putExtra("statusIntentKey", "4");
            setResult(1, mIntent);
            finish();
        }

    }

    /**
     * This screen makes no web-service calls, so the callback has nothing to do.
     */
    @Override
    public void onResultReceived(String pResInfo, String pMethod) {
    }
}
