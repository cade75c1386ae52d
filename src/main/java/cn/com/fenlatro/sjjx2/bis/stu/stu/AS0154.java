/*
 * Edits one education entry of a resume and saves it through the ws0030 web service. initData
 * fills the form from the first element of a passed list and substitutes defaults for empty
 * values. The two checkboxes keep fullTimeFlg and abroadFlg in step through their listeners.
 * Tapping the degree field queries code table type 7 asynchronously; onResultReceived then opens
 * AS0071Common with the codes, and onActivityResult writes the chosen degree back. Submit builds a
 * DTO from the views and flags, and the activity finishes with RESULT_OK once the save result
 * arrives.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ResumeEduDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 教育经验页面
 */
public class AS0154 extends SchBaseActivity implements AS003xConst {
    private ImageButton         mibBackOrMenu;
    private TextView            tvSubmit;
    private TextView            startTime, endTime;
    private TextView            schoolNm;    //学校
    private TextView            majorNm;    //专业
    private TextView            schoolRecord; //学历
    private CheckBox            tvAllDay; // 全日制标记
    private CheckBox            overSeaStudy; // 海外留学
    private EditText            selfEvaluation; // 专业描述
    public List<Ws0030ResumeEduDto> tResumeEduList;
    private String              type;
    private Integer             seqNo;
    private List<MCode>         mtradeList;//码表数据
    private String              resume_id;

    /**
     * Flags are sent as "1" or "0"; when no entry was passed they stay null until their checkbox
     * changes.
     */
    private String fullTimeFlg;// 全日制标记
    private String abroadFlg;// 留学标记
    private String majorDepict;
    /**
     * Degree code sent with the DTO; it defaults to "04" for a passed entry without one and is
     * replaced by the picker result.
     */
    private String degreesCtg;// 就读程度类别

    @Override
    public void initData(Bundle savedInstanceState) {

        // Only the first element of the list is shown and edited; a null or empty list leaves
        // every field and resume_id unset.
        tResumeEduList = (List<Ws0030ResumeEduDto>) getIntent().getSerializableExtra("eduExpIntentKey");
        if (tResumeEduList != null && tResumeEduList.size() > 0) {
            startTime.setText(tResumeEduList.get(0).startYm);
            if (StringUtil.isEmpty(tResumeEduList.get(0).endYm)) {
                // An empty end date is shown as 至今; setResumeEduInfo turns that text back into an
                // empty endYm.
                tResumeEduList.get(0).endYm = "至今";
            }
            endTime.setText(tResumeEduList.get(0).endYm);
            schoolNm.setText(tResumeEduList.get(0).schNm);
            majorNm.setText(tResumeEduList.get(0).majorNm);
            if (StringUtil.isEmpty(tResumeEduList.get(0).subNm)) {
                // An empty degree name is displayed as 专科.
                schoolRecord.setText("专科");
            } else {
                schoolRecord.setText(tResumeEduList.get(0).subNm);
            }
            if (StringUtil.isEmpty(tResumeEduList.get(0).degreesCtg)) {
                tResumeEduList.get(0).degreesCtg = "04";
            }
            degreesCtg = tResumeEduList.get(0).degreesCtg;
            selfEvaluation.setText(tResumeEduList.get(0).majorDepict);
            seqNo = tResumeEduList.get(0).seqNo;
            resume_id = getIntent().getStringExtra("resume_id");
            // Overseas is checked when the flag is non-empty and not "0": "1" checks it and keeps
            // "1", while null or "0" unchecks it and stores "0".
            if ((!StringUtil.isEmpty(tResumeEduList.get(0).abroadFlg)) && (!StringUtil.isEquals(tResumeEduList.get(0).abroadFlg, "0"))) {
                overSeaStudy.setChecked(true);
                abroadFlg = tResumeEduList.get(0).abroadFlg;
            } else {
                overSeaStudy.setChecked(false);
                abroadFlg = "0";
            }
            //全日制
            if ((!StringUtil.isEmpty(tResumeEduList.get(0).fullTimeFlg)) && (!StringUtil.isEquals(tResumeEduList.get(0).fullTimeFlg, "1"))) {
                tvAllDay.setChecked(false);
                fullTimeFlg = tResumeEduList.get(0).fullTimeFlg;
            } else {
                tvAllDay.setChecked(true);
                fullTimeFlg = "1";
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        startTime = (TextView) findViewById(R.id.time1);
        endTime = (TextView) findViewById(R.id.time3);
        schoolNm = (TextView) findViewById(R.id.schoolNm);
        majorNm = (TextView) findViewById(R.id.majorNm);
        schoolRecord = (TextView) findViewById(R.id.schoolRecord);
        tvAllDay = (CheckBox) findViewById(R.id.tvAllDay);
        overSeaStudy = (CheckBox) findViewById(R.id.overSeaStudy);
        selfEvaluation = (EditText) findViewById(R.id.selfEvaluation);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        schoolRecord.setOnClickListener(this);
        //全日制选择
        tvAllDay.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    fullTimeFlg = "1";
                } else {
                    fullTimeFlg = "0";
                }
            }
        });
        // 留学选择
        overSeaStudy.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    abroadFlg = "1";
                } else {
                    abroadFlg = "0";
                }
            }
        });
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initData runs before setOnClickListener, so its setChecked calls happen before the
        // checkbox listeners exist; that is why initData assigns the flags itself.
        this.setContentView(R.layout.activity_as0154);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }


    /**
     * 教育经验变更事件
     */
    private void setResumeEduInfo() {
        JSONObject jsonParams = new JSONObject();
        Ws0030ResumeEduDto tEduInfoDto = new Ws0030ResumeEduDto();
        tEduInfoDto.resumeId = resume_id;
        tEduInfoDto.abroadFlg = abroadFlg;
        tEduInfoDto.fullTimeFlg = fullTimeFlg;
        // Dates lose their dashes, e.g. "2015-09" becomes "201509"; no field is checked before
        // sending.
        tEduInfoDto.startYm = startTime.getText().toString().replace("-", "");
        if (StringUtil.isEquals(endTime.getText().toString(), "至今")) {
            tEduInfoDto.endYm = "";
        } else {
            tEduInfoDto.endYm = endTime.getText().toString().replace("-", "");
        }

        tEduInfoDto.majorNm = majorNm.getText().toString();
        tEduInfoDto.majorDepict = selfEvaluation.getText().toString();
        tEduInfoDto.degreesCtg = degreesCtg;
        tEduInfoDto.subNm = schoolRecord.getText().toString();
        tEduInfoDto.schNm = schoolNm.getText().toString();

        // seqNo is copied only when the passed entry had one, so a new entry is sent without it.
        if (seqNo != null) {
            tEduInfoDto.seqNo = seqNo;
        }
        super.setJSONObjectItem(jsonParams, "eduInfoDto", super.changeToJsonStr(tEduInfoDto));
        WebServiceTool task = new WebServiceTool(this, jsonParams, "ws0030", "setResumeEduInfo");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    /**
     * 从码表里查询就读程度
     */
    private void getCdidCtgList(String type) {
        JSONObject jsonParams = new JSONObject();
        super.setJSONObjectItem(jsonParams, "type", type);
        WebServiceTool task = new WebServiceTool(this, jsonParams, "ws0030", "getCdidCtgList");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        Bundle bundle = new Bundle();

        // A SYSTEM_ERR result is ignored without a message and the screen stays open.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }

        switch (methodName) {
            case "getCdidCtgList":
                // The getCdidCtgList result always opens the degree picker with commoncode 27,
                // since that is the only code query this screen makes.
                mtradeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {
                }.getType());
                Intent intent = new Intent(this, AS0071Common.class);
                bundle.putSerializable("tradeList", (Serializable) mtradeList);
                intent.putExtra("commoncode", String.valueOf(27));
                intent.putExtras(bundle);

                startActivityForResult(intent, 1);
                break;
            case "setResumeEduInfo":
                this.setResult(RESULT_OK, new Intent());
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;

            case R.id.tvSubmit:
                setResumeEduInfo();
                break;
            case R.id.schoolRecord://学历
                this.getCdidCtgList("7");
                type = "7";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 27, matching the commoncode sent, updates the degree code and text; any
        // other result, including a cancelled picker, is ignored.
        switch (resultCode) {
            case 27:
                degreesCtg = data.getStringExtra("DEGREES_CTG");
                schoolRecord.setText(data.getStringExtra("DEGREES"));
                break;
            default:
                break;
        }
    }

}
