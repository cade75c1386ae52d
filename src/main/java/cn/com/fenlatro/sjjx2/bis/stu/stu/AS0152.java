/*
 * Lets the user edit a resume's job intention: one or more wanted jobs and up to three target
 * places, each a province plus a city. The resume arrives as a Ws0030ResumeDto extra, and its
 * place and job lists prefill the views and the id fields. Tapping a field opens a job picker or a
 * province/city picker, and the result code each picker returns decides which view and id get
 * updated. Submit checks that a job and the first place are chosen, then sends the places and jobs
 * with the resume id to the ws0030 service; a reply closes the screen with RESULT_OK.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.MWorkJob;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.TResumeHJob;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.TResumeHPlace;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ResumeDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: AS0152
 * @Description: 求职意向
 */
public class AS0152 extends SchBaseActivity {
    /**
     * 返回按钮
     */
    private ImageButton mibBackOrMenu;
    /**
     * 期望职位
     */
    private TextView residenceProvince;
    /**
     * 目标地点1-省
     */
    private TextView registerProvince;
    /**
     * 目标地点1-市
     */
    private TextView registerCity;
    /**
     * 目标地点2-省
     */
    private TextView jobHuntingStatus;
    /**
     * 目标地点2-市
     */
    private TextView workNature;
    /**
     * 目标地点3-省
     */
    private TextView comingTime;
    /**
     * 目标地点3-市
     */
    private TextView comingTime1;
    /**
     * 提交按钮
     */
    private TextView tvSubmit;

    /**
     * Province and city ids of the first target place, set by the prefill or by result codes 12
     * and 13. They are sent unchanged with the place on submit, and the province id is handed to
     * the city picker as jobProIntentKey.
     */
    private String domicileProvinceId1;
    private String domicileCityId1;

    /**
     * Ids of the second and third places; on submit a place is only sent when both its province id
     * and city id are non-empty.
     */
    private String domicileProvinceId2;
    private String domicileCityId2;
    private String domicileProvinceId3;
    private String domicileCityId3;

    /**
     * Jobs currently chosen. It starts empty and is replaced as a whole by the prefill or by the
     * job picker's result. It is passed to the job picker as jobSelectList and becomes the job
     * list sent on submit.
     */
    private List<MWorkJob> workJobSelectedList = new ArrayList<>();

    /**
     * Resume passed in by the caller; after prefill only its resumeId is read again, on submit.
     */
    public Ws0030ResumeDto resumeDto;


    /**
     * Copies the resume's places into slots one to three in list order; entries past the third are
     * ignored. Jobs are read only inside the non-empty place check, so a resume with jobs but no
     * places leaves both the job field and workJobSelectedList empty. It writes to views, so
     * initView must run first.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        resumeDto = (Ws0030ResumeDto) intent.getSerializableExtra("jobIntent");
        if (null != resumeDto.placeHopeList && resumeDto.placeHopeList.size() > 0) {
            registerProvince.setText(resumeDto.placeHopeList.get(0).provinceNm);
            registerCity.setText(resumeDto.placeHopeList.get(0).cityNm);
            domicileCityId1 = resumeDto.placeHopeList.get(0).cityId;
            domicileProvinceId1 = resumeDto.placeHopeList.get(0).provinceId;
            if (resumeDto.placeHopeList.size() > 1) {
                jobHuntingStatus.setText(resumeDto.placeHopeList.get(1).provinceNm);
                workNature.setText(resumeDto.placeHopeList.get(1).cityNm);
                domicileCityId2 = resumeDto.placeHopeList.get(1).cityId;
                domicileProvinceId2 = resumeDto.placeHopeList.get(1).provinceId;
            }
            if (resumeDto.placeHopeList.size() > 2) {
                comingTime.setText(resumeDto.placeHopeList.get(2).provinceNm);
                comingTime1.setText(resumeDto.placeHopeList.get(2).cityNm);
                domicileCityId3 = resumeDto.placeHopeList.get(2).cityId;
                domicileProvinceId3 = resumeDto.placeHopeList.get(2).provinceId;
            }
            List<String> hopeListJob = new ArrayList<>();
            for (int j = 0; j < resumeDto.JobHopeList.size(); j++) {
                hopeListJob.add(resumeDto.JobHopeList.get(j).jobNm);
            }
            // Each TResumeHJob is copied field by field into a new MWorkJob, giving the job picker
            // the same type it returns.
            List<MWorkJob> jobList = new ArrayList<>();
            for (TResumeHJob job : resumeDto.JobHopeList) {
                MWorkJob workJob = new MWorkJob();
                workJob.jobId = job.jobId;
                workJob.jobNm = job.jobNm;
                workJob.wtCls1Id = job.wtCls1Id;
                workJob.wtCls1Nm = job.wtCls1Nm;
                workJob.wtCls2Id = job.wtCls2Id;
                workJob.wtCls2Nm = job.wtCls2Nm;
                jobList.add(workJob);
            }
            workJobSelectedList = jobList;
            // Joins the job names for display, e.g. jobs A and B: the list prints as "[A, B]" and
            // becomes "A, B". Brackets inside a job name are stripped too.
            residenceProvince.setText(hopeListJob.toString().replace("[", "").replace("]", ""));
        }

    }

    /**
     * Binds every view; initData and setOnClickListener dereference these fields, so this runs
     * before both.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        residenceProvince = (TextView) findViewById(R.id.residenceProvince);
        registerProvince = (TextView) findViewById(R.id.registerProvince);
        registerCity = (TextView) findViewById(R.id.registerCity);
        jobHuntingStatus = (TextView) findViewById(R.id.jobHuntingStatus);
        workNature = (TextView) findViewById(R.id.workNature);
        comingTime = (TextView) findViewById(R.id.comingTime);
        comingTime1 = (TextView) findViewById(R.id.comingTime1);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
    }

    /**
     * The activity itself is the listener, so every tap is routed through onClick by view id.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        residenceProvince.setOnClickListener(this);
        registerProvince.setOnClickListener(this);
        registerCity.setOnClickListener(this);
        jobHuntingStatus.setOnClickListener(this);
        workNature.setOnClickListener(this);
        comingTime.setOnClickListener(this);
        comingTime1.setOnClickListener(this);
    }

    /**
     * Order matters: layout first so findViewById works, then views, then prefill, then listeners.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0152);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // The nested checks report only the first missing field, in the order job,
                // province, city. A field counts as missing when empty or still showing the
                // placeholder 请选择. Places two and three are optional here.
                if (!StringUtil.isEmpty(residenceProvince.getText().toString()) && !StringUtil.isEquals(residenceProvince.getText().toString(), "请选择")) {
                    if (!StringUtil.isEmpty(registerProvince.getText().toString()) && !StringUtil.isEquals(registerProvince.getText().toString(), "请选择")) {
                        if (!StringUtil.isEmpty(registerCity.getText().toString()) && !StringUtil.isEquals(registerCity.getText().toString(), "请选择")) {
                            setResumeHopeInfo();
                        } else {
                            showErrorMsg("目标地点-市不能为空");
                        }
                    } else {
                        showErrorMsg("目标地点-省不能为空");
                    }
                } else {
                    showErrorMsg("期望职位不能为空");
                }
                break;
            case R.id.residenceProvince:
                // Request code 10; the chosen jobs come back under result code RESULT_OK in the
                // hopeJobSelectList extra.
                Intent jobIntent = new Intent(this, AS0150.class);
                jobIntent.putExtra("jobSelectList", (Serializable) workJobSelectedList);
                startActivityForResult(jobIntent, 10);
                break;
            case R.id.registerProvince:
                // Every place picker uses request code 1, and onActivityResult ignores the request
                // code. Only the returned result code tells the slots apart, and the jobAddressKey
                // value sent here differs per field (1, 2, 5, 6, 7, 8).
                Intent intentAddress = new Intent(this, AS0072AddProvinceCity.class);
                intentAddress.putExtra("jobAddressKey", String.valueOf(1));
                startActivityForResult(intentAddress, 1);
                break;
            case R.id.registerCity:
                // A city can only be picked after a concrete province: not empty, not 不限 and not
                // the placeholder. The province id is passed so the picker receives it as
                // jobProIntentKey.
                if (!StringUtil.isEmpty(registerProvince.getText().toString()) && !StringUtil.isEquals(registerProvince.getText().toString(), "不限") && !StringUtil.isEquals(registerProvince.getText().toString(), "请选择")) {
                    Intent intentAddress1 = new Intent(this, AS0072AddProvinceCity.class);
                    intentAddress1.putExtra("jobAddressKey", String.valueOf(2));
                    intentAddress1.putExtra("jobProIntentKey", domicileProvinceId1);
                    startActivityForResult(intentAddress1, 1);
                } else {
                    Toast.makeText(this, "请先选择目标地点-省", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.jobHuntingStatus:
                Intent intentAddress2 = new Intent(this, AS0072AddProvinceCity.class);
                intentAddress2.putExtra("jobAddressKey", String.valueOf(5));
                startActivityForResult(intentAddress2, 1);
                break;
            case R.id.workNature:
                // Same rule for the second place, using its own province id.
                if (!StringUtil.isEmpty(jobHuntingStatus.getText().toString()) && !StringUtil.isEquals(jobHuntingStatus.getText().toString(), "不限") && !StringUtil.isEquals(jobHuntingStatus.getText().toString(), "请选择")) {
                    Intent intentAddress3 = new Intent(this, AS0072AddProvinceCity.class);
                    intentAddress3.putExtra("jobAddressKey", String.valueOf(6));
                    intentAddress3.putExtra("jobProIntentKey", domicileProvinceId2);
                    startActivityForResult(intentAddress3, 1);
                } else {
                    Toast.makeText(this, "请先选择目标地点-省", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.comingTime:
                Intent intentAddress4 = new Intent(this, AS0072AddProvinceCity.class);
                intentAddress4.putExtra("jobAddressKey", String.valueOf(7));
                startActivityForResult(intentAddress4, 1);
                break;
            case R.id.comingTime1:
                // Third place city: requires a province text that is neither empty nor 不限, then
                // passes the third province id.
                if (!StringUtil.isEmpty(comingTime.getText().toString()) && !StringUtil.isEquals(comingTime.getText().toString(), "不限")) {
                    Intent intentAddress5 = new Intent(this, AS0072AddProvinceCity.class);
                    intentAddress5.putExtra("jobAddressKey", String.valueOf(8));
                    intentAddress5.putExtra("jobProIntentKey", domicileProvinceId3);
                    startActivityForResult(intentAddress5, 1);
                } else {
                    Toast.makeText(this, "请先选择目标地点-省", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the current view texts and ids rather than from the original resume.
     * It runs only after onClick has checked the first place and the job field.
     */
    private void setResumeHopeInfo() {
        JSONObject json = new JSONObject();
        Ws0030ResumeDto dto = new Ws0030ResumeDto();
        List<TResumeHPlace> placeHopeList = new ArrayList<>();
        List<TResumeHJob> JobHopeList = new ArrayList<>();
        TResumeHPlace placeHope1 = new TResumeHPlace();
        TResumeHJob jobHope = new TResumeHJob();
        jobHope.jobNm = residenceProvince.getText().toString();
        placeHope1.provinceId = domicileProvinceId1;
        placeHope1.provinceNm = registerProvince.getText().toString();
        placeHope1.cityId = domicileCityId1;
        placeHope1.cityNm = registerCity.getText().toString();
        TResumeHPlace placeHope2 = new TResumeHPlace();

        TResumeHJob jobHope2 = new TResumeHJob();
        jobHope2.jobNm = residenceProvince.getText().toString();
        placeHope2.provinceId = domicileProvinceId2;
        placeHope2.provinceNm = jobHuntingStatus.getText().toString();
        placeHope2.cityId = domicileCityId2;
        placeHope2.cityNm = workNature.getText().toString();

        TResumeHPlace placeHope3 = new TResumeHPlace();
        TResumeHJob jobHope3 = new TResumeHJob();
        jobHope3.jobNm = residenceProvince.getText().toString();
        placeHope3.provinceId = domicileProvinceId3;
        placeHope3.provinceNm = comingTime.getText().toString();
        placeHope3.cityId = domicileCityId3;
        placeHope3.cityNm = comingTime1.getText().toString();

        // Place one always comes first; places two and three follow only when both their ids are
        // set. Example: slot two empty and slot three filled gives a two-entry list, with slot
        // three's place in second position.
        placeHopeList.add(placeHope1);
        if (!StringUtil.isEmpty(domicileProvinceId2) && !StringUtil.isEmpty(domicileCityId2)) {
            placeHopeList.add(placeHope2);
        }
        if (!StringUtil.isEmpty(domicileProvinceId3) && !StringUtil.isEmpty(domicileCityId3)) {
            placeHopeList.add(placeHope3);
        }
        dto.placeHopeList = placeHopeList;
        // Jobs are taken from workJobSelectedList, not from the displayed text, so the ids and
        // category fields chosen in the picker are what gets sent.
        dto.JobHopeList = toObject(workJobSelectedList);
        // Json入力パラメータ設定
        super.setJSONObjectItem(json, "hopeInfoDto", super.changeToJsonStr(dto));
        // The dto is turned into a JSON string and stored as a string value under hopeInfoDto,
        // with resumeId beside it.
        super.setJSONObjectItem(json, "resumeId", resumeDto.resumeId);
        // 非同期処理呼び出し
        WebServiceTool webServiceTool = new WebServiceTool(this, json, "ws0030",
                "setResumeHopeInfo");
        // The listener is registered before the tool is queued, so the reply reaches
        // onResultReceived with api setResumeHopeInfo.
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * The type parameter is named TResumeHJob and hides the imported class, so the cast below is
     * to an erased type variable. It is unchecked and never fails at run time. The returned list
     * holds the same MWorkJob objects, not copies; an empty input gives an empty list.
     */
    public static <TResumeHJob> List<TResumeHJob> toObject(List<MWorkJob> list) {
        List<TResumeHJob> obj = new ArrayList<TResumeHJob>();
        for (MWorkJob clazz : list) {
            TResumeHJob tResumeHJob = (TResumeHJob) clazz;
            obj.add(tResumeHJob);
        }
        return obj;
    }

    /**
     * WebService返回数据
     *
     * @param result WebService返回数据
     * @param api    WebService名
     */
    @Override
    public void onResultReceived(String result, String api) {
        // On SYSTEM_ERR it returns without finishing, so the screen stays open and the user can
        // submit again.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }

        switch (api) {
            case "setResumeHopeInfo":
                // The caller gets only RESULT_OK with an empty Intent; it must reload the resume
                // itself to see the saved values.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Replaces the whole selection with the picker's list, then rebuilds the displayed
                // text the same way as initData.
                workJobSelectedList = (List<MWorkJob>) data.getSerializableExtra("hopeJobSelectList");
                List<String> hopeListJob = new ArrayList<>();
                for (int j = 0; j < workJobSelectedList.size(); j++) {
                    hopeListJob.add(workJobSelectedList.get(j).jobNm);
                }
                residenceProvince.setText(hopeListJob.toString().replace("[", "").replace("]", ""));
                break;
            case 12:
                domicileProvinceId1 = data.getStringExtra("jobProIntentKey");
                // Picking the same province text again keeps the city. A different province resets
                // the city text to the placeholder, so submit rejects the form until a new city is
                // chosen.
                if (StringUtil.isEquals(data.getStringExtra("jobProTextIntentKey"), registerProvince.getText().toString())) {
                    registerProvince.setText(data.getStringExtra("jobProTextIntentKey"));
                } else {
                    registerProvince.setText(data.getStringExtra("jobProTextIntentKey"));
                    registerCity.setText("请选择");
                }
                break;
            case 13:
                // Sets the text and the id of place one's city together, keeping the displayed
                // city and the sent id in step.
                registerCity.setText(data.getStringExtra("jobCityTextIntentKey"));
                domicileCityId1 = data.getStringExtra("jobCityIntentKey");
                break;
            // Second place, province chosen. Same rule as code 12: a different province resets the
            // city text, and also the city id, so the old city is not sent with the new province.
            case 14:
                domicileProvinceId2 = data.getStringExtra("jobProIntentKey");
                if (StringUtil.isEquals(data.getStringExtra("jobProTextIntentKey"), jobHuntingStatus.getText().toString())) {
                    jobHuntingStatus.setText(data.getStringExtra("jobProTextIntentKey"));
                } else {
                    jobHuntingStatus.setText(data.getStringExtra("jobProTextIntentKey"));
                    workNature.setText("请选择");
                    domicileCityId2 = null;
                }
                break;
            case 15:
                // Place two's city id and text, as for code 13.
                domicileCityId2 = data.getStringExtra("jobCityIntentKey");
                workNature.setText(data.getStringExtra("jobCityTextIntentKey"));
                break;
            // Third place, province chosen. Same rule as code 14.
            case 16:
                domicileProvinceId3 = data.getStringExtra("jobProIntentKey");
                if (StringUtil.isEquals(data.getStringExtra("jobProTextIntentKey"), comingTime.getText().toString())) {
                    comingTime.setText(data.getStringExtra("jobProTextIntentKey"));
                } else {
                    comingTime.setText(data.getStringExtra("jobProTextIntentKey"));
                    comingTime1.setText("请选择");
                    domicileCityId3 = null;
                }
                break;
            case 17:
                // Place three's city id and text, as for code 13.
                domicileCityId3 = data.getStringExtra("jobCityIntentKey");
                comingTime1.setText(data.getStringExtra("jobCityTextIntentKey"));
                break;
            default:
                break;
        }

    }
}
