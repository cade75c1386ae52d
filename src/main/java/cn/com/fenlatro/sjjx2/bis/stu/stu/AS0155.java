/*
 * Activity for adding, editing or deleting one work-experience entry of a resume. onIcCreate binds
 * the views, then initData fills the form from the intent when indexFlg is "0" and an entry was
 * passed; otherwise the form stays empty and the delete button is hidden. The two month pickers
 * write "yyyy-MM" text into the start and end fields and also store the full picked time in shared
 * preferences. Submit checks the required fields and sends the entry to the "ws0030" service in
 * the background, and delete asks for confirmation first. onResultReceived closes the screen with
 * RESULT_OK unless the reply is "SYSTEM_ERR".
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TResumeWork;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AS0155 extends SchBaseActivity implements AS003xConst{
    // 返回按钮
    private ImageButton mibBackOrMenu;
    // 开始时间和结束时间
    private TextView startTime, endTime;
    // 公司名称、岗位名称和工作记录
    private EditText companyNm, postionNm, workRecord;
    // 保存按钮
    private TextView tvSubmit;
    // 删除按钮
    private Button btnDelete;
    // indexFlg
    private String indexFlg;
    // SeqNo
    private Integer seqNo;

    public List<TResumeWork> tResumeWorkList;

    /**
     * Current time as "yyyy-MM-dd HH:mm". It is passed to both pickers as the second bound, after
     * the fixed "2000-01-01 00:00".
     */
    private String now;
    // resumeId
    private String resume_id;

    // 开始时间和结束时间选择器
    private CustomDatePicker customDatePicker1, customDatePicker2;
    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs after initView, because the branches below write into the bound views.
        indexFlg = getIntent().getStringExtra("indexFlg");
        if (StringUtil.isEquals(indexFlg, "0")) {
            TResumeWork tResumeWork = (TResumeWork) getIntent()
                    .getSerializableExtra("workExpIntentKey");
            // Edit mode with no entry extra falls back to add mode, with delete hidden.
            if (tResumeWork != null) {
                startTime.setText(tResumeWork.startYm);
                endTime.setText(tResumeWork.endYm);
                companyNm.setText(tResumeWork.workCmpNm);
                postionNm.setText(tResumeWork.jobNm);
                workRecord.setText(tResumeWork.workDepict);
                seqNo = tResumeWork.seqNo;
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        // 用于在本地保存选择的时间
        final SharedPreferences mySharedPreferences = super.getSharedPreferences(
                AS0155.this);
        // 当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());
        // 开始时间 规定一下时间范围
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // For example, a picked "2015-03-01 00:00" splits on the space to "2015-03-01",
                // and substring(0, 7) keeps "2015-03". This relies on the picker returning at
                // least seven characters before the space.
                startTime.setText(time.split(" ")[0].substring(0, 7));
                // 将选择的时间保存在本地
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // Stores the full picked string under "beginDate", not the trimmed month shown in
                // the field.
                editor.putString("beginDate", time);
                editor.commit();
            }
        }, StringUtil.getJoinString("2000-01-01", " ", "00:00"), now);
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
        customDatePicker1.showSpecificDay(false); // 不显示天
        // 结束时间
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                endTime.setText(time.split(" ")[0].substring(0, 7));
                // 将选择的时间保存在本地
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // Same as the start picker, but under the "endDate" key.
                editor.putString("endDate", time);
                editor.commit();

            }
        }, StringUtil.getJoinString("2000-01-01", " ", "00:00"), now);
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.showSpecificDay(false); // 不显示天
        customDatePicker2.setIsLoop(false); // 不允许循环滚动
        // intent初始化
        resume_id = getIntent().getStringExtra("resume_id");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        companyNm = (EditText) findViewById(R.id.companyNm);
        postionNm = (EditText) findViewById(R.id.postionNm);
        workRecord = (EditText) findViewById(R.id.workRecord);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        btnDelete = (Button) findViewById(R.id.btnDelete);
    }

    @Override
    public void setOnClickListener() {
        // 左上角返回按钮
        mibBackOrMenu.setOnClickListener(this);
        // 提交按钮
        tvSubmit.setOnClickListener(this);
        // 删除按钮
        btnDelete.setOnClickListener(this);
        // 开始时间和结束时间
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before views are found, views before initData
        // writes into them, and views before listeners are attached.
        setContentView(R.layout.activity_as0155);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回按钮
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 开始时间
            case R.id.startTime:
                customDatePicker1.show(startTime.getText().toString());
                break;
            // 结束时间
            case R.id.endTime:
                customDatePicker2.show(endTime.getText().toString());
                break;
            // 提交按钮
            case R.id.tvSubmit:
                // 其余设置判断
                if (StringUtil.isEmpty(startTime.getText().toString())) {// 工作开始时间
                    showErrorMsg("工作开始时间不能为空");
                } else if (StringUtil.isEmpty(endTime.getText().toString())) {// 工作结束时间
                    showErrorMsg("工作结束时间不能为空");
                } else if (StringUtil.isEmpty(companyNm.getText().toString())) {// 公司名称
                    showErrorMsg("公司名称不能为空");
                } else if (StringUtil.isEmpty(postionNm.getText().toString())) {// 岗位名称
                    showErrorMsg("职位不能为空");
                } else {
                    // 添加工作经验信息
                    setResumeWorkInfo();
                }
                break;
            // 删除按钮
            case R.id.btnDelete:
                // deleteResumeWorkInfo runs only from the positive button. The negative button
                // just closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("确定删除此条工作经验吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteResumeWorkInfo();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create().show();
                break;
        }
    }

    /**
     * 添加工作详情
     */
    private void setResumeWorkInfo() {
        JSONObject jOjb = new JSONObject();

        // 取得Item值
        TResumeWork tResumeWork = new TResumeWork();
        tResumeWork.resumeId = resume_id;
        // Dashes are removed before sending, so a field showing "2015-03" is sent as "201503".
        tResumeWork.startYm = startTime.getText().toString().replace("-", "");
        tResumeWork.endYm = endTime.getText().toString().replace("-", "");
        tResumeWork.workCmpNm = companyNm.getText().toString();
        tResumeWork.jobNm = postionNm.getText().toString();
        tResumeWork.workDepict = workRecord.getText().toString();
        // The sequence number is copied only when an entry was loaded, so a new entry is sent with
        // whatever default TResumeWork holds.
        if (seqNo != null) {
            tResumeWork.seqNo = seqNo;
        }
        // The whole entity is serialized to a JSON string and placed under the single key
        // "workInfoDto".
        super.setJSONObjectItem(jOjb, "workInfoDto", super.changeToJsonStr(tResumeWork));

        WebServiceTool webServiceTool = new WebServiceTool(this, jOjb,
                "ws0030", "setResumeWorkInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // The request runs on asyncThreadPool. Its reply arrives in onResultReceived, tagged
        // "setResumeWorkInfo", because this activity registered as the listener.
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 删除工作详情
     */
    private void deleteResumeWorkInfo() {
        JSONObject jOjb = new JSONObject();
        // Delete is reachable only when an entry was loaded, which is also where seqNo gets its
        // value.
        if (seqNo != null) {
            super.setJSONObjectItem(jOjb, "seqNo", String.valueOf(seqNo));
        }

        super.setJSONObjectItem(jOjb, "resumeId", resume_id);

        WebServiceTool webServiceTool = new WebServiceTool(this, jOjb,
                "ws0030", "deleteResumeWorkInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // Both known methods end the same way: RESULT_OK with an empty intent, then finish. On
        // "SYSTEM_ERR", or for any other method name, the screen stays open.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {// 无系统异常
            if (TextUtils.equals(methodName, "setResumeWorkInfo")) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else if (TextUtils.equals(methodName, "deleteResumeWorkInfo")) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }
}
