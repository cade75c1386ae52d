/*
 * Android screen that edits a student's basic resume details and saves them through the ws0030 web
 * service. It fills its views from a Ws0030ResumeDto passed in the launching Intent under
 * "basicInfo", and shows the "请选择" placeholder for empty values. Code-list fields first fetch a
 * list with getCdidCtgList, then hand it to AS0071Common to pick from. Location fields open
 * AS0072AddProvinceCity instead. Every pick comes back through onActivityResult, which updates
 * both the shown name and the hidden ID or category field. Submit rejects any field still showing
 * the placeholder, builds a new DTO from the views and the stored IDs, sends it with
 * setResumeInfo, and on reply finishes with RESULT_OK.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.Validator;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ResumeDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AS0151 extends SchBaseActivity {
    //*********************************************对象
    private String now;
    /**
     * Month-level birthday picker. It is built in initData, and its callback writes the chosen
     * year and month into birthDay. The birthDay click case relies on initData having run first.
     */
    private CustomDatePicker customDatePicker1;
    /**
     * Resume read from the "basicInfo" extra. It is null when the launching Intent carries none;
     * then every view keeps its layout text and only the birthday gets a click listener.
     */
    public Ws0030ResumeDto resumeDto;
    /**
     * Location IDs are kept apart from the shown names. initData seeds them from the incoming
     * resume, onActivityResult replaces them on each pick, and setResumeInfo sends them alongside
     * the names. The province IDs also go to the city picker under jobProIntentKey.
     */
    public String domicileProvinceId;
    public String domicileCityId;
    public String hukouProvinceId;
    public String hukouCityId;
    /**
     * Salary category code paired with the hopeSalary text. It is set from the resume and replaced
     * when result code 26 arrives.
     */
    public String hopeSalaryCtg;

    //*********************************************String类型变量
    private String type;//码值分类类型：求职状态,工作性质,到岗时间,期望月薪
    /**
     * Category codes for the three code-list fields. Like hopeSalaryCtg, each is sent with its
     * visible text in setResumeInfo and replaced by result codes 23, 24 and 25.
     */
    private String QZZT_CTG;//求职状态分类
    private String GZXZ_CTG;//工作性质分类
    /**
     * Copied from the incoming resume so the save request names it. It stays null when no resume
     * was passed.
     */
    private String resume_id;//简历ID
    private String DGSJ_CTG;//到岗时间分类

    //*********************************************List类型变量
    private List<MCode> mtradeList;
    //*********************************************Button类型控件
    private ImageButton mibBackOrMenu;//返回按钮
    //*********************************************TextView类型控件
    private TextView stuName;//姓名
    private TextView gender;//性别
    private TextView birthDay;//生日
    private TextView mobileNo;//手机
    private TextView residenceProvince;//居住地省
    private TextView residenceCity;//居住地市
    private TextView registerProvince;//户籍省
    private TextView registerCity;//户籍市
    private TextView jobHuntingStatus;//求职状态
    private TextView workNature;//工作性质
    private TextView comingTime;//到岗时间
    private TextView tvSubmit;//提交
    private TextView hopeSalary;//期望的月薪

    //*********************************************CheckBox类型控件
    private CheckBox tvNeekSure;//我已确保信息是真实有效
    //*********************************************EditText类型控件
    private EditText selfEvaluation;//自我评价
    private EditText keyWords;//关键字
    private EditText eamil;//email

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binds every widget field. It must run before initData and setOnClickListener, which both
        // use these fields.
        this.mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        this.stuName = (TextView) this.findViewById(R.id.stuName);
        this.gender = (TextView) this.findViewById(R.id.gender);
        this.birthDay = (TextView) this.findViewById(R.id.birthDay);
        this.mobileNo = (TextView) this.findViewById(R.id.mobileNo);
        this.eamil = (EditText) this.findViewById(R.id.eamil);
        this.residenceProvince = (TextView) this.findViewById(R.id.residenceProvince);
        this.residenceCity = (TextView) this.findViewById(R.id.residenceCity);
        this.registerProvince = (TextView) this.findViewById(R.id.registerProvince);
        this.registerCity = (TextView) this.findViewById(R.id.registerCity);
        this.jobHuntingStatus = (TextView) this.findViewById(R.id.jobHuntingStatus);
        this.workNature = (TextView) this.findViewById(R.id.workNature);
        this.comingTime = (TextView) this.findViewById(R.id.comingTime);
        this.selfEvaluation = (EditText) this.findViewById(R.id.selfEvaluation);
        this.tvNeekSure = (CheckBox) this.findViewById(R.id.tvNeekSure);
        this.keyWords = (EditText) this.findViewById(R.id.keyWords);
        this.tvSubmit = (TextView) this.findViewById(R.id.tvSubmit);
        this.hopeSalary = (TextView) this.findViewById(R.id.hopeSalary);
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The content view is set first because initView looks views up in it. initData then fills
        // the views, and listeners are attached only after that.
        this.setContentView(R.layout.activity_as0151);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    //初始化数据
    @Override
    public void initData(Bundle savedInstanceState) {
        //******************获取接收的数据
        resumeDto = (Ws0030ResumeDto) this.getIntent().getSerializableExtra("basicInfo");
        //******************判断是否有数据，有数据就赋值
        if (null != resumeDto) {
            // Each choice field falls back to the "请选择" placeholder when the resume value is
            // empty. The submit checks later treat that exact text as "not filled", so the
            // placeholder doubles as the blank marker.
            this.stuName.setText(StringUtil.isEmpty(resumeDto.name) ? "请选择" : resumeDto.name);//不为空就赋值给文本框stuName
            // Gender comes from the student record held by the base class, not from the resume.
            // Even so, it is only filled in when a resume was passed.
            this.gender.setText(StringUtil.isEmpty(super.getStuDto().sexKindNm) ? "请选择" : super.getStuDto().sexKindNm);//不为空就赋值给文本框gender
            this.birthDay.setText(StringUtil.isEmpty(resumeDto.birthday) ? "请选择" : resumeDto.birthday);//不为空就赋值给文本框birthday
            this.mobileNo.setText(StringUtil.isEmpty(resumeDto.mobileNo) ? "请选择" : resumeDto.mobileNo);//不为空就赋值给文本框mobileNo
            // Email, self-evaluation and keywords are editable boxes, so they get no placeholder.
            // Keywords are set only when non-empty; otherwise the layout's own content stays.
            this.eamil.setText(resumeDto.eMail);
            this.residenceProvince.setText(StringUtil.isEmpty(resumeDto.domicileProvinceNm) ? "请选择" : resumeDto.domicileProvinceNm);//不为空就赋值给文本框residenceProvince
            this.residenceCity.setText(StringUtil.isEmpty(resumeDto.domicileCityNm) ? "请选择" : resumeDto.domicileCityNm);//不为空就赋值给文本框residenceCity
            this.registerProvince.setText(StringUtil.isEmpty(resumeDto.hukouProvinceNm) ? "请选择" : resumeDto.hukouProvinceNm);//不为空就赋值给文本框registerProvince
            this.registerCity.setText(StringUtil.isEmpty(resumeDto.hukouCityNm) ? "请选择" : resumeDto.hukouCityNm);//不为空就赋值给文本框registerCity
            this.jobHuntingStatus.setText(StringUtil.isEmpty(resumeDto.jobWanted) ? "请选择" : resumeDto.jobWanted);//不为空就赋值给文本框jobHuntingStatus
            this.workNature.setText(StringUtil.isEmpty(resumeDto.jobNature) ? "请选择" : resumeDto.jobNature);//不为空就赋值给文本框workNature
            this.comingTime.setText(StringUtil.isEmpty(resumeDto.workStart) ? "请选择" : resumeDto.workStart);//不为空就赋值给文本框comingTime
            this.selfEvaluation.setText(resumeDto.evaluation);
            if (!StringUtil.isEmpty(resumeDto.keyWord)) {
                this.keyWords.setText(resumeDto.keyWord);
            }
            // IDs and category codes are copied into fields because the views hold only names.
            // setResumeInfo reads them back to send codes that match the shown names.
            this.resume_id = resumeDto.resumeId;
            this.domicileProvinceId = resumeDto.domicileProvinceId;
            this.domicileCityId = resumeDto.domicileCityId;
            this.hukouProvinceId = resumeDto.hukouProvinceId;
            this.hukouCityId = resumeDto.hukouCityId;
            this.QZZT_CTG = resumeDto.jobWantedCtg;//求职状态分类
            this.GZXZ_CTG = resumeDto.jobNatureCtg;//工作性质分类
            this.DGSJ_CTG = resumeDto.workStartCtg;//到岗时间分类
            this.hopeSalary.setText(StringUtil.isEmpty(resumeDto.hopeSalary) ? "请选择" : resumeDto.hopeSalary);
            this.hopeSalaryCtg = resumeDto.hopeSalaryCtg;
        }
        // The birthday becomes tappable only when no birthday is known, either because no resume
        // was passed or its birthday is empty. A loaded birthday stays read-only.
        if (resumeDto == null || StringUtil.isEmpty(resumeDto.birthday)) {
            this.birthDay.setHint("请选择");
            this.birthDay.setOnClickListener(this);
        }
        // The confirmation box starts ticked. The submit path does not read it.
        this.tvNeekSure.setChecked(true);
        // 生日
        final SharedPreferences mySharedPreferences = super.getSharedPreferences(this);
        // Upper bound for the picker, formatted in the same yyyy-MM-dd HH:mm shape as the lower
        // bound built from "1980-01-01" and "00:00".
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                //获取年月
                String birth = time.split(" ")[0].substring(0, 7);
                birthDay.setText(birth);
                SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
                // What is saved is the full time string, not the trimmed year-month shown on
                // screen.
                editor.putString("beginDate", time);
                editor.commit();//提交修改
            }
        }, StringUtil.getJoinString("1980-01-01", " ", "00:00"), now); // 初始日期时间
        // Hours and minutes are hidden while days stay visible, even though the callback keeps
        // only year and month.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
        customDatePicker1.showSpecificDay(true);
    }

    //监听
    @Override
    public void setOnClickListener() {
        // Birthday is not registered here, because initData attaches its listener only under its
        // own condition.
        this.mibBackOrMenu.setOnClickListener(this);
        this.tvSubmit.setOnClickListener(this);
        this.jobHuntingStatus.setOnClickListener(this);
        this.workNature.setOnClickListener(this);
        this.comingTime.setOnClickListener(this);
        this.hopeSalary.setOnClickListener(this);
        this.residenceProvince.setOnClickListener(this);
        this.residenceCity.setOnClickListener(this);
        this.registerProvince.setOnClickListener(this);
        this.registerCity.setOnClickListener(this);
    }

    //获取 码值分类list
    private void getCdidCtgList(String type) {
        // Builds a request whose single item "type" selects the code list to fetch, then runs it
        // on the base class thread pool. The reply comes back to onResultReceived with methodName
        // "getCdidCtgList".
        JSONObject mJsonObject = new JSONObject();
        super.setJSONObjectItem(mJsonObject, "type", type);//目标码属分类ID
        WebServiceTool wt = new WebServiceTool(this, mJsonObject, "ws0030", "getCdidCtgList");
        wt.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wt);
    }

    // 监听事件
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            case R.id.birthDay:
                // Opens the picker with the currently shown text. This case is only reachable when
                // initData attached the birthday listener.
                customDatePicker1.show(this.birthDay.getText().toString());
                break;
            case R.id.jobHuntingStatus: //求职状态
                // type is set after the request is queued, and onResultReceived reads it again to
                // choose which picker code to open. A reply is therefore routed by whatever type
                // holds when it arrives.
                this.getCdidCtgList("6");
                type = "6";
                break;
            case R.id.registerProvince: //户籍 （省）
                intent = new Intent(this, AS0072AddProvinceCity.class);
                /**传递标识，判断是居住地(省)还是居住地(市)还是户籍(省)还是户籍(市)*/
                intent.putExtra("jobAddressKey", String.valueOf(5));
                startActivityForResult(intent, 1);
                break;
            case R.id.residenceProvince: //居住地 （省）
                intent = new Intent(this, AS0072AddProvinceCity.class);
                /**传递标识，判断是居住地(省)还是居住地(市)还是户籍(省)还是户籍(市)*/
                intent.putExtra("jobAddressKey", String.valueOf(1));
                startActivityForResult(intent, 1);
                break;
            case R.id.comingTime://到岗时间
                this.getCdidCtgList("3");
                type = "3";
                break;
            case R.id.hopeSalary: //工资
                this.getCdidCtgList("5");
                type = "5";
                break;
            case R.id.residenceCity: //居住地 （市）
                // A residence city can only be chosen after a real province. Empty text, "不限" and
                // the placeholder all count as no province. When the check passes,
                // domicileProvinceId goes along under jobProIntentKey.
                if (!StringUtil.isEmpty(residenceProvince.getText().toString()) && !StringUtil.isEquals(residenceProvince.getText().toString(), "不限") && !StringUtil.isEquals(residenceProvince.getText().toString(), "请选择")) {
                    intent = new Intent(this, AS0072AddProvinceCity.class);
                    /**传递标识，判断是居住地(省)还是居住地(市)*/
                    intent.putExtra("jobAddressKey", String.valueOf(2));
                    intent.putExtra("jobProIntentKey", domicileProvinceId);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(this, "请先选择居住地-省", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.registerCity: //户籍 （市）
                // Same guard for the hukou city, sending hukouProvinceId instead.
                if (!StringUtil.isEmpty(registerProvince.getText().toString()) && !StringUtil.isEquals(registerProvince.getText().toString(), "不限") && !StringUtil.isEquals(registerProvince.getText().toString(), "请选择")) {
                    intent = new Intent(this, AS0072AddProvinceCity.class);
                    /**传递标识，判断是户籍(省)还是户籍(市)*/
                    intent.putExtra("jobAddressKey", String.valueOf(6));
                    intent.putExtra("jobProIntentKey", hukouProvinceId);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(this, "请先选择户口-省", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.workNature://工作性质
                this.getCdidCtgList("4");
                type = "4";
                break;
            case R.id.tvSubmit: //提交按钮
                // Checks run in screen order and stop at the first field still showing the
                // placeholder, so each tap shows only one error. The view text is compared because
                // the placeholder is the only blank marker the choice fields carry.
                if (StringUtil.isEquals(stuName.getText().toString(), "请选择")) {
                    showErrorMsg("姓名不能为空");
                    return;
                } else if (StringUtil.isEquals(gender.getText().toString(), "请选择")) {
                    showErrorMsg("性别不能为空");
                    return;
                } else if (StringUtil.isEquals(birthDay.getText().toString(), "请选择")) {
                    showErrorMsg("出生日期不能为空");
                    return;
                } else if (StringUtil.isEquals(mobileNo.getText().toString(), "请选择")) {
                    showErrorMsg("手机不能为空");
                    return;
                } else if (StringUtil.isEquals(eamil.getText().toString(), "请选择") || !Validator.isEmail(eamil.getText().toString())) {
                    showErrorMsg("邮箱不能为空或者邮箱格式不正确");
                    return;
                } else if (StringUtil.isEquals(residenceProvince.getText().toString(), "请选择")) {
                    showErrorMsg("居住地-省不能为空");
                    return;
                } else if (StringUtil.isEquals(residenceCity.getText().toString(), "请选择")) {
                    showErrorMsg("居住地-市不能为空");
                    return;
                } else if (StringUtil.isEquals(registerProvince.getText().toString(), "请选择")) {
                    showErrorMsg("户口-省不能为空");
                    return;
                } else if (StringUtil.isEquals(registerCity.getText().toString(), "请选择")) {
                    showErrorMsg("户口-市不能为空");
                    return;
                } else if (StringUtil.isEquals(jobHuntingStatus.getText().toString(), "请选择")) {
                    showErrorMsg("求职状态不能为空");
                    return;
                } else if (StringUtil.isEquals(workNature.getText().toString(), "请选择")) {
                    showErrorMsg("工作性质不能为空");
                    return;
                } else if (StringUtil.isEquals(hopeSalary.getText().toString(), "请选择")) {
                    showErrorMsg("期望月薪不能为空");
                    return;
                } else if (StringUtil.isEquals(comingTime.getText().toString(), "请选择")) {
                    showErrorMsg("到岗时间不能为空");
                    return;
                }
                // Reached only when every check above has passed.
                setResumeInfo();
                break;
        }
    }

    //点保存按钮，完善简历信息
    private void setResumeInfo() {
        // A fresh DTO is built rather than editing resumeDto. Every value sent, including
        // resumeId, therefore comes from the current views or the ID fields.
        JSONObject mJsonObject = new JSONObject();
        Ws0030ResumeDto resumeLibDto = new Ws0030ResumeDto();
        resumeLibDto.resumeId = resume_id;//简历Id
        resumeLibDto.name = stuName.getText().toString();//姓名
        resumeLibDto.gender = gender.getText().toString();//性别
        // Converts the shown year-month, e.g. "1995-06" becomes "199506". A birthday loaded from
        // the resume has its dashes removed the same way.
        resumeLibDto.birthday =birthDay.getText().toString().replace("-","");//生日
        resumeLibDto.mobileNo = mobileNo.getText().toString();//手机
        resumeLibDto.EMail = eamil.getText().toString();//email
        resumeLibDto.domicileProvinceNm = residenceProvince.getText().toString();//居住地（省）
        resumeLibDto.domicileCityNm = residenceCity.getText().toString();//居住地（市）
        resumeLibDto.hukouProvinceNm = registerProvince.getText().toString();//户口(省)
        resumeLibDto.hukouCityNm = registerCity.getText().toString();
        resumeLibDto.domicileProvinceId = domicileProvinceId;//居住地省
        resumeLibDto.domicileCityId = domicileCityId;//居住地市
        resumeLibDto.hukouProvinceId = hukouProvinceId;//户籍省
        resumeLibDto.hukouCityId = hukouCityId;//户籍市
        resumeLibDto.jobWantedCtg = QZZT_CTG;//求职状态分类
        resumeLibDto.jobWanted = jobHuntingStatus.getText().toString();//求职状态
        resumeLibDto.workStartCtg = DGSJ_CTG;//到岗时间分类
        resumeLibDto.workStart = comingTime.getText().toString();//到岗时间
        resumeLibDto.jobNatureCtg = GZXZ_CTG;//工作性质分类
        resumeLibDto.jobNature = workNature.getText().toString();//工作性质
        resumeLibDto.evaluation = selfEvaluation.getText().toString();//自我评价
        // Both flags are sent as "1" on every save from this screen.
        resumeLibDto.openFlg = "1";//是否公开
        resumeLibDto.showPrcFlg = "1";//是否显示
        resumeLibDto.keyWord = keyWords.getText().toString();//关键字
        resumeLibDto.hopeSalary = hopeSalary.getText().toString();
        resumeLibDto.hopeSalaryCtg = hopeSalaryCtg;
        // The DTO travels as a JSON string under the "resumeLibDto" item. The reply reaches
        // onResultReceived as "setResumeInfo".
        super.setJSONObjectItem(mJsonObject, "resumeLibDto", super.changeToJsonStr(resumeLibDto));
        WebServiceTool wt = new WebServiceTool(this, mJsonObject, "ws0030", "setResumeInfo");
        wt.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wt);
    }

    //网络请求后执行的方法
    @Override
    public void onResultReceived(String result, String methodName) {
        Intent mIntent;
        Bundle mBundle = new Bundle();
        // A "SYSTEM_ERR" result ends here, with no message and no navigation, for either request.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        } else {
            switch (methodName) {
                case "getCdidCtgList":
                    // The four branches differ only in the commoncode passed to AS0071Common: 23
                    // for job status, 24 for job nature, 25 for start time and 26 for salary.
                    // onActivityResult handles these same numbers as result codes.
                    if (type.equals("6")) {//求职状态
                        // WSHelper parses the reply into MCode items through a Gson TypeToken. The
                        // list goes into the Bundle as Serializable, so its runtime list type must
                        // be serializable.
                        mtradeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {}.getType());
                        mIntent = new Intent(this, AS0071Common.class);//码值分类信息下拉选择
                        mBundle.putSerializable("tradeList", (Serializable) mtradeList);
                        mIntent.putExtra("commoncode", String.valueOf(23));//传递结果对应的页面标识
                        mIntent.putExtras(mBundle);
                        startActivityForResult(mIntent, 1);
                    } else if (type.equals("4")) {//工作性质
                        mtradeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {}.getType());
                        mIntent = new Intent(this, AS0071Common.class);//码值分类信息下拉选择
                        mBundle.putSerializable("tradeList", (Serializable) mtradeList);
                        mIntent.putExtra("commoncode", String.valueOf(24));//传递结果对应的页面标识
                        mIntent.putExtras(mBundle);
                        startActivityForResult(mIntent, 1);
                    } else if (type.equals("3")) {//到岗时间
                        mtradeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {}.getType());
                        mIntent = new Intent(this, AS0071Common.class);//码值分类信息下拉选择
                        mBundle.putSerializable("tradeList", (Serializable) mtradeList);
                        mIntent.putExtra("commoncode", String.valueOf(25));//传递结果对应的页面标识
                        mIntent.putExtras(mBundle);
                        startActivityForResult(mIntent, 1);
                    } else if (type.equals("5")) {//期望工资
                        mtradeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {}.getType());
                        mIntent = new Intent(this, AS0071Common.class);//码值分类信息下拉选择
                        mBundle.putSerializable("tradeList", (Serializable) mtradeList);
                        mIntent.putExtra("commoncode", String.valueOf(26));//传递结果对应的页面标识
                        mIntent.putExtras(mBundle);
                        startActivityForResult(mIntent, 1);
                    }
                    break;
                case "setResumeInfo":
                    // A successful save returns RESULT_OK with an empty Intent. The caller learns
                    // only that saving finished, not the saved values.
                    this.setResult(RESULT_OK, new Intent());
                    this.finish();
                    break;
            }
        }
    }


    //activity返回数据的时候，进入；
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results are told apart by resultCode rather than requestCode, since every launch here
        // uses request code 1. Each pick sets both the shown text and its hidden code or ID.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 26:
                // 工资
                hopeSalary.setText(data.getStringExtra("HOPE_SALARY"));
                hopeSalaryCtg = data.getStringExtra("HOPE_SALARY_CTG");
                break;
            case 23:
                // 求职状态
                QZZT_CTG = data.getStringExtra("QZZT_CTG");
                this.jobHuntingStatus.setText(data.getStringExtra("QZZT"));
                break;
            case 24:
                // 工作性质
                GZXZ_CTG = data.getStringExtra("GZXZ_CTG");
                this.workNature.setText(data.getStringExtra("GZXZ"));
                break;
            case 25:
                // 到岗时间
                DGSJ_CTG = data.getStringExtra("DGSJ_CTG");
                this.comingTime.setText(data.getStringExtra("DGSJ"));
                break;
            case 12:
                // 居住地，省
                domicileProvinceId = data.getStringExtra("jobProIntentKey");
                if (StringUtil.isEquals(data.getStringExtra("jobProTextIntentKey"), this.residenceProvince.getText().toString())) {
                    // 原先省与现在选择省相同
                    this.residenceProvince.setText(data.getStringExtra("jobProTextIntentKey"));
                } else {
                    // 原先省与现在选择省不同
                    this.residenceProvince.setText(data.getStringExtra("jobProTextIntentKey"));
                    this.residenceCity.setText("请选择");
                }
                break;
            case 13:
                // 居住地，市
                this.residenceCity.setText(data.getStringExtra("jobCityTextIntentKey"));
                // The city name and ID both come from the picker; the province is left unchanged.
                domicileCityId = data.getStringExtra("jobCityIntentKey");
                break;
            case 14:
                // 户籍， 省
                hukouProvinceId = data.getStringExtra("jobProIntentKey");
                if (StringUtil.isEquals(data.getStringExtra("jobProTextIntentKey"), this.registerProvince.getText().toString())) {
                    // 原先省与现在选择省相同
                    this.registerProvince.setText(data.getStringExtra("jobProTextIntentKey"));
                } else {
                    // 原先省与现在选择省不同
                    this.registerProvince.setText(data.getStringExtra("jobProTextIntentKey"));
                    this.registerCity.setText("请选择");
                }
                break;
            case 15:
                // 户籍， 市
                this.registerCity.setText(data.getStringExtra("jobCityTextIntentKey"));
                // The hukou city name and ID are stored together for setResumeInfo.
                hukouCityId = data.getStringExtra("jobCityIntentKey");
                break;
        }
    }
}
