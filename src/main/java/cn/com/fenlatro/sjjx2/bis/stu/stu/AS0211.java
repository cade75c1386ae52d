/*
 * Form for creating or editing one internship position, opened from the position list. initData
 * picks the mode from the updateFlg extra. With "1" it fills every field from the passed
 * Ws0210PostDto, including its stationId. Otherwise the company comes from the cmpId and cmpNm
 * extras and postId is empty. The two radio groups keep isRelated and isAlone as "1"/"0" flags,
 * and the two date pickers write date text into the start and end fields. Submitting checks the
 * fields and the date order, sends everything to the ws0040 setStation method, and on a non-error
 * reply returns result code 2 so the list reloads.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS021xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.stu.ws0210.Ws0210PostDto;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 岗位申请编辑
 */
public class AS0211 extends SchBaseActivity implements AS021xConst {
    private TextView             mtvTitle;
    private ImageButton          mibBackOrMenu;
    private ImageButton          mibAddOrEdit;
    private TextView             mtvSubmit;
    /** 实习企业 */
    private TextView             tvEnterprise;
    /** 实习岗位 */
    private EditText             etPrcStation;
    private RadioGroup           radioRelated;
    private RadioGroup           radioAlone;
    /** 实习开始时间 */
    private TextView             tvExtStartDt;
    /** 实习结束时间 */
    private TextView             tvExtendDt;
    /**
     * Both pickers are bounded by the term begin and end dates read in initView.
     */
    private CustomDatePicker     customDatePicker1;
    private CustomDatePicker     customDatePicker2;

    /**
     * Sent as stationId to setStation. It is an empty string for a new position and the existing
     * stationId when editing.
     */
    private String               postId;
    /**
     * Must be non-empty for beforeSubmit to pass; it comes from the DTO when editing, from the
     * caller's extras for a new position, or from a result with code 1.
     */
    private String               cmpId;
    /** 岗位是否与专业相关 */
    private String               isRelated;
    /** 是否独立承担工作 */
    private String               isAlone;

    /**
     * initView must run before initData, because initData checks radio buttons and fills views
     * that initView looks up and whose listeners it installs.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0211);

        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();
    }

// ********************************************************************************************************* //
// ****************************************************INIT********************************************* //
// ********************************************************************************************************* //

    @Override
    public void initData(Bundle bundle) {
        // 默认选择“是”
        isRelated = "1";
        isAlone = "1";
        ((RadioButton) radioRelated.getChildAt(0)).setChecked(true);
        ((RadioButton) radioAlone.getChildAt(0)).setChecked(true);

        // Edit mode only when updateFlg is exactly "1". In that case a postDto extra must be
        // present, since its fields are read at once.
        if (StringUtil.isEquals(getIntent().getStringExtra("updateFlg"), "1")) {
            Ws0210PostDto dto = (Ws0210PostDto) getIntent().getSerializableExtra("postDto");
            postId = dto.stationId;
            cmpId = dto.cmpId;
            // 企业名称
            tvEnterprise.setText(dto.cmpNm);
            // 岗位名称
            etPrcStation.setText(dto.stationNm);
            // 是否与所学专业强关联
            if (StringUtil.isEquals(dto.stationMajorFlg, "1")) {
                isRelated = "1";
                ((RadioButton) radioRelated.getChildAt(0)).setChecked(true);
            } else {
                isRelated = "0";
                ((RadioButton) radioRelated.getChildAt(1)).setChecked(true);
            }
            // 是否独立承担工作
            if (StringUtil.isEquals(dto.indepUndertakeFlg, "1")) {
                isAlone = "1";
                ((RadioButton) radioAlone.getChildAt(0)).setChecked(true);
            } else {
                isAlone = "0";
                ((RadioButton) radioAlone.getChildAt(1)).setChecked(true);
            }
            // 实习开始时间
            tvExtStartDt.setText(dto.stationStartDate);
            // 实习结束时间
            tvExtendDt.setText(dto.stationEndDate);

        } else {
            // 新建岗位
            postId = "";
            // New position: the company ID and name are those AS0210 passed, that is, the company
            // shown there.
            cmpId = getIntent().getStringExtra("cmpId");
            tvEnterprise.setText(getIntent().getStringExtra("cmpNm"));

        }
    }

    @Override
    public void initView(Bundle bundle) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("岗位申请");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        // 实习企业
        tvEnterprise = (TextView) findViewById(R.id.tvEnterprise);
        // 实习岗位
        etPrcStation = (EditText) findViewById(R.id.etPrcStation);
        // 实习开始时间
        tvExtStartDt = (TextView) findViewById(R.id.tvExtStartDt);
        // 实习结束时间
        tvExtendDt = (TextView) findViewById(R.id.tvExtendDt);
        // 是否相关专业
        radioRelated = (RadioGroup) findViewById(R.id.radioRelated);
        // 是否独立承担工作
        radioAlone = (RadioGroup) findViewById(R.id.radioAlone);

        // The flag is derived from the checked button's label, not its ID: 是 gives "1" and 否 gives
        // "0". Any other label leaves the flag as it was, so the layout labels must match these
        // literals.
        radioRelated.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioId = group.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(radioId);
                if (StringUtil.isEquals(radioButton.getText().toString(), "是"))
                    isRelated = "1";
                else if (StringUtil.isEquals(radioButton.getText().toString(), "否")) {
                    isRelated = "0";
                }
            }
        });
        radioAlone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioId = group.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(radioId);
                if (StringUtil.isEquals(radioButton.getText().toString(), "是"))
                    isAlone = "1";
                else if (StringUtil.isEquals(radioButton.getText().toString(), "否")) {
                    isAlone = "0";
                }
            }
        });

        // The term bounds come from shared preferences through the base class; a missing key
        // yields null.
        SharedPreferences mSharedPref = super.getSharedPreferences(this);
        String termBeginDate = mSharedPref.getString("termBeginDate", null);
        String termEndDate = mSharedPref.getString("termEndDate", null);
        // 实习开始时间
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {

            @Override
            public void handle(String time) {
                tvExtStartDt.setText(time.split(" ")[0].substring(0, 10));
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00"));
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.showSpecificDay(true);
        customDatePicker1.setIsLoop(true); // 允许循环滚动

        // 实习结束时间
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {

            @Override
            public void handle(String time) {
                tvExtendDt.setText(time.split(" ")[0].substring(0, 10));
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00"));
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.showSpecificDay(true);
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        tvEnterprise.setOnClickListener(this);
        tvEnterprise.setOnClickListener(this);
        tvExtStartDt.setOnClickListener(this);
        tvExtendDt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch(v.getId()){
            // 返回
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 提交
            case R.id.tvSubmit:
                beforeSubmit();
                break;
            // 实习开始时间
            case R.id.tvExtStartDt:
                // The picker opens at the field's current text: empty for a new position, or the
                // stored date when editing.
                customDatePicker1.show(tvExtStartDt.getText().toString());
                break;
            // 实习结束时间
            case R.id.tvExtendDt:
                customDatePicker2.show(tvExtendDt.getText().toString());
                break;
            default:
                break;
        }

    }

    /**
     * Only setStation is handled. A non-error reply sets result code 2 with an empty intent and
     * closes the screen, which AS0210 treats as a signal to reload. The result is set before
     * onBackPressed so it is in place when the activity finishes. A "SYSTEM_ERR" reply leaves the
     * form open with the input intact.
     */
    @Override
    public void onResultReceived(String res, String methodName) {
        if (!StringUtil.isEquals(res, "SYSTEM_ERR")) {
            switch(methodName){
                case "setStation":
                    Intent data = new Intent();
                    setResult(2, data);

                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Result code 1 replaces the company with the returned cmpId and cmpNm; any other code changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(resultCode){
            case 1:
                cmpId = data.getStringExtra("cmpId");
                tvEnterprise.setText(data.getStringExtra("cmpNm"));
                break;
            default:
                break;
        }

    }

    // ********************************************************************************************************* //
    // **************************************************PRIVATE********************************************* //
    // ********************************************************************************************************* //

    /** 提交前检查 */
    private void beforeSubmit() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);

        // A company needs both a non-empty ID and a non-empty displayed name.
        if (StringUtil.isEmpty(cmpId) || StringUtil.isEmpty(tvEnterprise.getText().toString())) {
            Toast.makeText(AS0211.this, "请选择实习企业", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(etPrcStation.getText().toString())) {
            Toast.makeText(AS0211.this, "请填写实习岗位", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(tvExtStartDt.getText().toString())) {
            Toast.makeText(AS0211.this, "请选择实习开始时间", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(tvExtendDt.getText().toString())) {
            Toast.makeText(AS0211.this, "请选择实习结束时间", Toast.LENGTH_SHORT).show();
        } else {
            // 校验时间
            String strTime1 = tvExtStartDt.getText().toString().replaceAll("-", "");
            String strTime2 = tvExtendDt.getText().toString().replaceAll("-", "");

            if (Integer.parseInt(strTime1) > Integer.parseInt(strTime2)) {
                Toast.makeText(AS0211.this, "实习开始时间不能晚于实习结束时间", Toast.LENGTH_SHORT).show();
            } else {
                setPostInfo();
            }
        }
    }

    /** 设定岗位信息 */
    private void setPostInfo() {
        JSONObject json = new JSONObject();
        // 实习期间ID
        super.setJSONObjectItem(json, "prcPeriodId", super.getPrcPeriodId());
        // 企业ID
        super.setJSONObjectItem(json, "cmpId", cmpId);
        // 实习单位名称
        super.setJSONObjectItem(json, "cmpNm", tvEnterprise.getText().toString());
        // 实习生姓名
        super.setJSONObjectItem(json, "stuNm", super.getStuDto().name);
        // 岗位ID
        super.setJSONObjectItem(json, "stationId", postId);
        // 岗位名称
        super.setJSONObjectItem(json, "stationNm", etPrcStation.getText().toString());
        // 岗位是否与专业相关
        super.setJSONObjectItem(json, "stationMajorFlg", isRelated);
        // 是否独立承担工作
        super.setJSONObjectItem(json, "indepUndertakeFlg", isAlone);
        // 起始日期
        super.setJSONObjectItem(json, "stationStartDate", tvExtStartDt.getText().toString().replaceAll("-", ""));
        // 终止日期
        super.setJSONObjectItem(json, "stationEndDate", tvExtendDt.getText().toString().replaceAll("-", ""));

        // The reply returns through onResultReceived as "setStation".
        WebServiceTool wsTool = new WebServiceTool(getActivity(), json, "ws0040", "setStation");
        wsTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wsTool);

    }
}
