/*
 * An Android screen for entering a company or non-company record and submitting it to the "ws0040"
 * web service method "setPrcCmpInfo". onIcCreate binds the views, sets defaults and attaches
 * listeners. Each picker (province, city, kind, scale, industry, company code) opens with
 * startActivityForResult, and onActivityResult stores the returned ids in fields and the names in
 * views, choosing the target by resultCode. getSubmit validates the form, builds JSON from those
 * fields and views, and runs a WebServiceTool on asyncThreadPool. onResultReceived parses the
 * reply into MSchExtPrcCmp, posts it on EventBus and closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.Validator;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.MSchExtPrcCmp;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 添加企业
 */
public class AS0072AddEnterprise extends SchBaseActivity implements AS003xConst, AS004xConst, RadioGroup.OnCheckedChangeListener {
    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private TextView mtvTitle, mTvSubmit, mTvCity;
    //企业名称
    private EditText mEtEmpName;
    //省份
    private TextView mTvChangeType;
    //详细地址
    private EditText mEtAdd;
    //联系人
    private EditText mEtContact;
    //手机
    private EditText mEtPhone, mEtTel, mEtFax, mEtEmails, mEtNote;
    /**
     * Province and city ids returned by the pickers and sent as provinceId and cityId; they stay
     * null until a picker returns, and the province id is passed to the city picker.
     */
    private String mProIdString, mCityIdString;

    private TextView mtvCmpKind, mtvCmpScale, mtvCmpIndustry;
    /**
     * Codes chosen in the property pickers and sent in the request; the matching TextViews only
     * show the names, which is what the required-field check reads.
     */
    private String mCmpKind, mCmpIndustry, mCmpScale;
    /**
     * Filled from the code picker's result and sent as orgCd; its text is sent whatever conCtg is.
     */
    private TextView enterpriseCode;
    private RelativeLayout mrlEnterpriseCode;
    private RadioGroup radioGroup;
    /**
     * "1" for company and "0" for non-company, set by the radio group; getSubmit reads it only to
     * decide whether the company code is required.
     */
    private String conCtg;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before setOnClickListener, because the listeners are attached to the
        // views it looks up.
        setContentView(R.layout.activity_as0072_addenterprise);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle bundle) {
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Default matches the first radio button, which setOnClickListener checks before the
        // listener exists, so onCheckedChanged never sets this initial value.
        conCtg = "1";
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Compares the checked button's visible label; a label other than the two below leaves
        // conCtg and the code row unchanged.
        RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        if (StringUtil.isEquals(radioButton.getText().toString(), "企业")) {
            // Showing the row for companies lets the user reach the code picker, whose value
            // getSubmit then requires.
            mrlEnterpriseCode.setVisibility(View.VISIBLE);
            conCtg = "1";
        } else if (StringUtil.isEquals(radioButton.getText().toString(), "非企业")) {
            mrlEnterpriseCode.setVisibility(View.GONE);
            conCtg = "0";
        }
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
        mTvChangeType = (TextView) findViewById(R.id.tvChangeType);
        mTvCity = (TextView) findViewById(R.id.tvCity);
        mEtAdd = (EditText) findViewById(R.id.etAdd);
        mEtContact = (EditText) findViewById(R.id.etContact);
        mEtPhone = (EditText) findViewById(R.id.etPhones);
        mEtTel = (EditText) findViewById(R.id.etTel);
        mEtFax = (EditText) findViewById(R.id.etFax);
        mEtEmails = (EditText) findViewById(R.id.etEmails);
        mEtNote = (EditText) findViewById(R.id.etNote);
        mtvCmpKind = (TextView) findViewById(R.id.tvCmpKind);
        mtvCmpScale = (TextView) findViewById(R.id.tvCmpScale);
        mtvCmpIndustry = (TextView) findViewById(R.id.tvCmpIndustry);
        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);
        mrlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvChangeType.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        mtvCmpKind.setOnClickListener(this);
        mtvCmpScale.setOnClickListener(this);
        mtvCmpIndustry.setOnClickListener(this);
        enterpriseCode.setOnClickListener(this);
        // The first child is checked before the change listener is attached, so this initial
        // selection does not call onCheckedChanged.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
        radioButton.setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every picker is started with request code 1, so onActivityResult tells the results apart
        // only by resultCode.
        switch (v.getId()) {
            case R.id.enterpriseCode:
                Intent code = new Intent(this, AS007XAddCmpCode.class);
                startActivityForResult(code, 1);
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                getSubmit();
                break;
            case R.id.tvChangeType:
                Intent intent = new Intent(this, AS0072AddProvinceCity.class);
                // Key "1" opens the picker in province mode.
                intent.putExtra("jobAddressKey", String.valueOf(1));
                startActivityForResult(intent, 1);
                break;
            case R.id.tvCity:
                // The city picker needs a province id, so it opens only when a province name is
                // shown and it is not "不限"; otherwise the user is asked to pick a province first.
                if (!StringUtil.isEmpty(mTvChangeType.getText().toString()) && !StringUtil.isEquals(mTvChangeType.getText().toString(), "不限")) {
                    Intent city = new Intent(this, AS0072AddProvinceCity.class);
                    city.putExtra("jobAddressKey", String.valueOf(2));
                    city.putExtra("jobProIntentKey", mProIdString);
                    startActivityForResult(city, 1);
                } else {
                    Toast.makeText(this, "请先获取省", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvCmpKind:
                Intent cmpkind = new Intent(this, AS0072AddCmpProperty.class);
                // Keys "3", "4" and "5" choose which property list the same picker activity shows,
                // for kind, scale and industry respectively.
                cmpkind.putExtra("jobAddressKey", "3");
                startActivityForResult(cmpkind, 1);
                break;
            case R.id.tvCmpScale:
                Intent cmpscale = new Intent(this, AS0072AddCmpProperty.class);
                cmpscale.putExtra("jobAddressKey", "4");
                startActivityForResult(cmpscale, 1);
                break;
            case R.id.tvCmpIndustry:
                Intent industry = new Intent(this, AS0072AddCmpProperty.class);
                industry.putExtra("jobAddressKey", "5");
                startActivityForResult(industry, 1);
                break;
        }
    }


    private void getSubmit() {
        // Checks run in a fixed order and only the first failure is reported; the company code is
        // required only when conCtg is "1".
        if (StringUtil.isEquals(conCtg, "1") && StringUtil.isEmpty(enterpriseCode.getText().toString())) {  //是否为企业
            showErrorMsg("请输入正确的企业统一信用代码或组织结构代码");
        } else if (StringUtil.isEmpty(mEtEmpName.getText().toString()) ||
                StringUtil.isEmpty(mTvChangeType.getText().toString()) ||
                StringUtil.isEmpty(mTvCity.getText().toString()) ||
                StringUtil.isEmpty(mEtAdd.getText().toString()) ||
                StringUtil.isEmpty(mEtContact.getText().toString()) ||
                StringUtil.isEmpty(mEtPhone.getText().toString()) ||
                StringUtil.isEmpty(mtvCmpKind.getText().toString()) ||
                StringUtil.isEmpty(mtvCmpScale.getText().toString()) ||
                StringUtil.isEmpty(mtvCmpIndustry.getText().toString())
        ) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();               //判断必填项
        } else if (mEtPhone.getText().toString().length() != 11) {
            showErrorMsg("请输入正确的手机号码");
        } else if (!StringUtil.isEmpty(mEtEmails.getText().toString()) && !Validator.isEmail(mEtEmails.getText().toString())) {
            showErrorMsg("请输入正确的邮箱");
        } else if (!StringUtil.isEquals(mEtNote.getText().toString(), "") && Validator.containsEmoji(mEtNote.getText().toString())) {
            showErrorMsg("备注信息中含有表情等非法字符。");
        } else if (!StringUtil.isEquals(mEtContact.getText().toString(), "") && Validator.containsEmoji(mEtContact.getText().toString())) {
            showErrorMsg("联系人姓名中含有表情等非法字符。");
        } else if (!StringUtil.isEquals(mEtAdd.getText().toString(), "") && Validator.containsEmoji(mEtAdd.getText().toString())) {
            showErrorMsg("企业地址中含有表情等非法字符。");
        } else if (!StringUtil.isEquals(mEtEmpName.getText().toString(), "") && Validator.containsEmoji(mEtEmpName.getText().toString())) {
            showErrorMsg("企业名称中含有表情等非法字符。");
        } else {
            // Ids and codes come from the fields set in onActivityResult, while names come from
            // the visible views.
            JSONObject pram = new JSONObject();
            setJSONObjectItem(pram, "cmpNm", mEtEmpName.getText().toString());  //企业名称
            setJSONObjectItem(pram, "orgCd", enterpriseCode.getText().toString());  //企业代码
            setJSONObjectItem(pram, "provinceId", mProIdString);  //省份id
            setJSONObjectItem(pram, "province", mTvChangeType.getText().toString());  //省
            setJSONObjectItem(pram, "cityId", mCityIdString);         //市id
            setJSONObjectItem(pram, "city", mTvCity.getText().toString());  //市名字
            setJSONObjectItem(pram, "cmpAddr", mEtAdd.getText().toString());        //详细地址
            setJSONObjectItem(pram, "contactNm", mEtContact.getText().toString());  //联系人
            setJSONObjectItem(pram, "contactMobile", mEtPhone.getText().toString());   //手机号码
            setJSONObjectItem(pram, "telephone", mEtTel.getText().toString());
            setJSONObjectItem(pram, "faxnumber", mEtFax.getText().toString());
            setJSONObjectItem(pram, "emails", mEtEmails.getText().toString());
            setJSONObjectItem(pram, "note", mEtNote.getText().toString());
            setJSONObjectItem(pram, "cmpKindCtg", mCmpKind);
            setJSONObjectItem(pram, "cmpScaleCtg", mCmpScale);
            setJSONObjectItem(pram, "industryCtg", mCmpIndustry);
            // The reply comes back through onResultReceived with methodFlag "setPrcCmpInfo".
            WebServiceTool tool = new WebServiceTool(getActivity(), pram, "ws0040", "setPrcCmpInfo");
            tool.setOnResultReceivedListener(getActivity());
            asyncThreadPool.execute(tool);
        }
    }

    @Override
    public void onResultReceived(String result, String methodFlag) {
        // The base handler runs first, before this screen acts on the reply.
        super.onResultReceived(result, methodFlag);
        switch (methodFlag) {
            case "setPrcCmpInfo":
                // On "SYSTEM_ERR" the screen stays open with the entered data; any other reply is
                // parsed, posted to EventBus subscribers as the new company, and the screen
                // closes.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    MSchExtPrcCmp prcCmp = WSHelper.getResData(result, MSchExtPrcCmp.class);
                    EventBus.getDefault().post(prcCmp);
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are keyed on resultCode; a cancelled picker returns a code not listed here, so
        // data is never read in that case.
        switch (resultCode) {
            case 12:
                // The province id is always replaced, while the city text is cleared only when the
                // province name differs: switching from 北京 to 上海 empties the city, so submit then
                // asks for a city again.
                mProIdString = data.getStringExtra("jobProIntentKey");
                if (StringUtil.isEquals(data.getStringExtra("jobProTextIntentKey"), mTvChangeType.getText().toString())) {
                    mTvChangeType.setText(data.getStringExtra("jobProTextIntentKey"));
                } else {
                    mTvChangeType.setText(data.getStringExtra("jobProTextIntentKey"));
                    mTvCity.setText("");
                }
                break;
            case 13:
                // The city name feeds the required-field check and the id is sent as cityId.
                mTvCity.setText(data.getStringExtra("jobCityTextIntentKey"));
                mCityIdString = data.getStringExtra("jobCityIntentKey");
                break;
            case 14:
                // Each property result stores its code for the request and its name in the view;
                // both are needed because validation reads the view and the JSON reads the field.
                mCmpKind = data.getStringExtra("jobProIntentKey");
                mtvCmpKind.setText(data.getStringExtra("jobProTextIntentKey"));
                break;
            case 15:
                mCmpScale = data.getStringExtra("jobProIntentKey");
                mtvCmpScale.setText(data.getStringExtra("jobProTextIntentKey"));
                break;
            case 16:
                mCmpIndustry = data.getStringExtra("jobProIntentKey");
                mtvCmpIndustry.setText(data.getStringExtra("jobProTextIntentKey"));
                break;
            case 28:
                // The code returned by the code picker is shown in the TextView that getSubmit
                // reads and sends as orgCd.
                enterpriseCode.setText(data.getStringExtra("cmpCode"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from keeping a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 判断是否为表情字符
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Returns false only for 0x0, tab, line feed, carriage return and 0x20–0xD7FF, and true
        // for every other char value: 'A' (0x41) gives false, while the surrogate half 0xD83D,
        // control char 0x1 and 0xE000–0xFFFF give true.
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||                            //horizontal tab
                (codePoint == 0xA) ||                            //line feed
                (codePoint == 0xD) ||                            //carriage return
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF))) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
