/*
 * Edits one language-skill entry of a resume: four tappable fields each open a code-table picker,
 * and submit or delete sends the entry to the ws0030 web service. A tap on a field starts an
 * asynchronous getCdidCtgList query. Its result arrives in onResultReceived, which launches
 * AS0071Common with the returned codes. The chosen text and code then come back through
 * onActivityResult into the view and its matching code field. The fields type and buttonId, set in
 * onClick, tell onResultReceived which picker to open, and a successful save or delete ends the
 * activity with RESULT_OK.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ResumeLanguageDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 语言技能
 */
public class AS0153 extends SchBaseActivity {

    public List<Ws0030ResumeLanguageDto> resumeLanguageDtoList;

    private ImageButton mibBackOrMenu;
    private TextView    tvSubmit;
    private Button      btnDelete;

    private TextView residenceProvince;      //语言类别
    private TextView residenceCity;          //掌握程度
    private TextView registerProvince;       //读写能力
    private TextView registerCity;           //听说能力

    /**
     * Each code travels with the text shown in its TextView; onActivityResult updates both
     * together so the text shown and the code sent stay in step.
     */
    private String languageCtg;               //语言类别编码
    private String mstDegreeCtg;              //掌握程度编码
    private String rwAbilityCtg;              //读写能力编码
    private String lsAbilityCtg;              //听说能力编码
    /**
     * Filled only from a passed entry; when null or empty it is left out of both the save DTO and
     * the delete parameters.
     */
    private String seqNo;                    //序号
    private List<MCode> mtradeList;//码表数据
    /**
     * Records which code-table type was last requested: "1" for the language list, "2" for the
     * three ability lists. onResultReceived reads it to choose the picker.
     */
    private String type;
    private String resume_id;
    private String indexFlg;                    //是否编辑模式标记

    /**
     * All three ability fields query type "2", so this view id tells onResultReceived which of
     * them the picker is for. It is not set for the language field, which type "1" alone
     * identifies.
     */
    private int buttonId;

    @Override
    public void initData(Bundle savedInstanceState) {

        // The entry passed by the caller under "language"; null means a new entry.
        Ws0030ResumeLanguageDto langInfo = (Ws0030ResumeLanguageDto) getIntent().getSerializableExtra("language");
        indexFlg = this.getIntent().getStringExtra("indexFlg");
        // Fields are filled and delete is offered only when indexFlg is "0" and an entry was
        // passed. Any other indexFlg leaves the form empty and hides delete, even if an entry came
        // along.
        if (StringUtil.isEquals(indexFlg, "0")) {
            if (langInfo != null) {
                // The display text, the four codes and seqNo come from the passed entry; a picker
                // result in onActivityResult replaces a text and its code.
                residenceProvince.setText(langInfo.lang);
                residenceCity.setText(langInfo.mstDegree);
                registerProvince.setText(langInfo.rwAbility);
                registerCity.setText(langInfo.lsAbility);
                languageCtg = langInfo.langCtg;
                mstDegreeCtg = langInfo.mstDegreeCtg;
                rwAbilityCtg = langInfo.rwAbilityCtg;
                lsAbilityCtg = langInfo.lsAbilityCtg;
                seqNo = langInfo.seqNo;
                // 存在表示是编辑画面
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                // 不存在表示是新增画面
                btnDelete.setVisibility(View.GONE);
            }
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        // resume_id is read in every mode and is sent with both save and delete.
        resume_id = getIntent().getStringExtra("resume_id");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        residenceProvince = (TextView) findViewById(R.id.residenceProvince);
        residenceCity = (TextView) findViewById(R.id.residenceCity);
        registerProvince = (TextView) findViewById(R.id.registerProvince);
        registerCity = (TextView) findViewById(R.id.registerCity);
        btnDelete = (Button) findViewById(R.id.btnDelete);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        residenceProvince.setOnClickListener(this);
        residenceCity.setOnClickListener(this);
        registerProvince.setOnClickListener(this);
        registerCity.setOnClickListener(this);
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData, since initData writes into the views it looks up;
        // listeners are attached last.
        this.setContentView(R.layout.activity_as0153);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete:
                // 显示确认对话框
                new AlertDialog.Builder(this).setMessage("确定删除此条语言能力吗？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteResumeLangInfo();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
                break;

            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            case R.id.tvSubmit:
                // A field fails when its text is empty or still the placeholder 请选择. Checks run in
                // screen order and only the first failure is shown, so setResumeLangInfo is called
                // only when all four fields hold a choice.
                if (StringUtil.isEmpty(residenceProvince.getText().toString())||StringUtil.isEquals(residenceProvince.getText().toString(),"请选择" )){
                    showErrorMsg("语言类别不能为空");
                }else  if (StringUtil.isEmpty(residenceCity.getText().toString())||StringUtil.isEquals(residenceCity.getText().toString(),"请选择" )){
                        showErrorMsg("掌握程度不能为空");
                    }else  if (StringUtil.isEmpty(registerProvince.getText().toString())||StringUtil.isEquals(registerProvince.getText().toString(),"请选择" )){
                        showErrorMsg("读写能力不能为空");
                    }else  if (StringUtil.isEmpty(registerCity.getText().toString())||StringUtil.isEquals(registerCity.getText().toString(),"请选择" )){
                            showErrorMsg("听说能力不能为空");
                        }else {
                    setResumeLangInfo();
                }

                break;
            case R.id.residenceProvince:
                // Tapping a field only starts the code-table query; the picker opens later, when
                // the result arrives in onResultReceived.
                this.getCdidCtgList("1");
                type = "1";
                break;
            case R.id.residenceCity:
                this.getCdidCtgList("2");
                type = "2";
                buttonId = R.id.residenceCity;
                break;
            case R.id.registerProvince:
                this.getCdidCtgList("2");
                type = "2";
                buttonId = R.id.registerProvince;
                break;
            case R.id.registerCity:
                this.getCdidCtgList("2");
                type = "2";
                buttonId = R.id.registerCity;
                break;
            default:
                break;
        }
    }

    /**
     * 从码表里查询选项
     */
    private void getCdidCtgList(String type) {
        // Queries the given code-table type through the ws0030 service on the shared thread pool;
        // the answer comes back to onResultReceived under the method name getCdidCtgList.
        JSONObject jsonParams = new JSONObject();
        super.setJSONObjectItem(jsonParams, "type", type);
        WebServiceTool task = new WebServiceTool(this, jsonParams, "ws0030", "getCdidCtgList");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    /**
     * 语言能力变更事件
     */
    private void setResumeLangInfo() {
        JSONObject jsonParams = new JSONObject();
        Ws0030ResumeLanguageDto resumeLangDto = new Ws0030ResumeLanguageDto();

        resumeLangDto.resumeId = resume_id;
        // For a new entry these codes are null until the matching picker has returned a value.
        resumeLangDto.langCtg = languageCtg;
        resumeLangDto.mstDegreeCtg = mstDegreeCtg;
        resumeLangDto.lsAbilityCtg = lsAbilityCtg;
        resumeLangDto.rwAbilityCtg = rwAbilityCtg;
        if (! StringUtil.isEmpty(seqNo)) {
            resumeLangDto.seqNo = seqNo;
        }
        // The DTO is serialized to a JSON string and nested as the langInfoDto item; on success
        // onResultReceived finishes the screen.
        super.setJSONObjectItem(jsonParams, "langInfoDto", super.changeToJsonStr(resumeLangDto));
        WebServiceTool task = new WebServiceTool(this, jsonParams, "ws0030", "setResumeLangInfo");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    /**
     * 删除语言能力
     */
    private void deleteResumeLangInfo() {
        JSONObject jsonParams = new JSONObject();

        // seqNo is included only when present, resumeId always.
        if (! StringUtil.isEmpty(seqNo)) {
            super.setJSONObjectItem(jsonParams, "seqNo", seqNo);
        }
        super.setJSONObjectItem(jsonParams, "resumeId", resume_id);

        WebServiceTool task = new WebServiceTool(this, jsonParams, "ws0030", "deleteResumeLangInfo");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        Bundle bundle = new Bundle();

        // A SYSTEM_ERR result is dropped without a message, leaving the screen as it was.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (methodName) {
            case "getCdidCtgList":
                // Type "1" opens the language picker with commoncode 19. Each type "2" branch
                // opens the picker for its own ability field with commoncode 20, 21 or 22 and a
                // title. For example, tapping registerCity sets buttonId so that only the 22
                // branch fires.
                if (type.equals("1")) {
                    mtradeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {
                    }.getType());
                    Intent intent = new Intent(this, AS0071Common.class);
                    // The parsed code list is handed to AS0071Common as a Serializable extra under
                    // tradeList.
                    bundle.putSerializable("tradeList", (Serializable) mtradeList);
                    intent.putExtra("commoncode", String.valueOf(19));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                if (type.equals("2") && buttonId == R.id.residenceCity) {
                    mtradeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {
                    }.getType());
                    Intent intent = new Intent(this, AS0071Common.class);
                    bundle.putSerializable("tradeList", (Serializable) mtradeList);
                    intent.putExtra("commoncode", String.valueOf(20));
                    intent.putExtra("titleString", "掌握程度");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                if (type.equals("2") && buttonId == R.id.registerProvince) {
                    mtradeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {
                    }.getType());
                    Intent intent = new Intent(this, AS0071Common.class);
                    bundle.putSerializable("tradeList", (Serializable) mtradeList);
                    intent.putExtra("commoncode", String.valueOf(21));
                    intent.putExtra("titleString", "读写能力");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                if (type.equals("2") && buttonId == R.id.registerCity) {
                    mtradeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {
                    }.getType());
                    Intent intent = new Intent(this, AS0071Common.class);
                    bundle.putSerializable("tradeList", (Serializable) mtradeList);
                    intent.putExtra("commoncode", String.valueOf(22));
                    intent.putExtra("titleString", "听说能力");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                break;
            case "setResumeLangInfo": {
                // Save and delete end alike: RESULT_OK with an empty Intent, then finish.
                this.setResult(RESULT_OK, new Intent());
                this.finish();
                break;
            }
            case "deleteResumeLangInfo": {
                this.setResult(RESULT_OK, new Intent());
                this.finish();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch is chosen by resultCode, not requestCode, which is always 1 here; the numbers
        // 19 to 22 match the commoncode values sent for each field. RESULT_OK (-1) and
        // RESULT_CANCELED (0) fall to default, so a cancelled picker changes nothing.
        switch (resultCode) {
            case 19:
                // Each case reads a code and a display text under its own extra keys, then updates
                // the code field and its TextView together.
                languageCtg = data.getStringExtra("language_id");
                residenceProvince.setText(data.getStringExtra("language"));
                break;
            case 20:
                mstDegreeCtg = data.getStringExtra("mst_degree_ctg");
                residenceCity.setText(data.getStringExtra("mst_degree"));
                break;
            case 21:
                rwAbilityCtg = data.getStringExtra("rwAbilityCtg");
                registerProvince.setText(data.getStringExtra("rwAbility"));
                break;
            case 22:
                lsAbilityCtg = data.getStringExtra("lsAbilityCtg");
                registerCity.setText(data.getStringExtra("lsAbility"));
                break;
            default:
                 break;
        }
    }

}
