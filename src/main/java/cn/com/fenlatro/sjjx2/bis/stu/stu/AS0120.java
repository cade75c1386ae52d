/*
 * Lets a student file a quit request for the current practice period, view an existing one, or
 * file it again after a rejection. On creation it binds the views and queues an asynchronous
 * "getQuitInfo" call. It then reads the term dates from shared preferences to build the date
 * picker. The reply arrives in onResultReceived, which fills the teacher and company fields and
 * chooses which panels are visible. The reason comes back from a chooser screen through
 * onActivityResult, and the date comes from the picker. Submit sends "setQuitReqInfo", and any
 * non-error reply opens AS0121 and closes this screen. The buttonCheck field links the server
 * reply to the submit button: in RE_SUBMIT the first tap only swaps back to the entry form, and in
 * SUBMIT a tap validates and sends.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.TSchExtQuitReq;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040QuitInfoDto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 离职申请
 */
public class AS0120 extends SchBaseActivity implements AS004xConst {

    /** 普通模式（未提交）基础控件 */
    // 基础控件
    private TextView mtvTitle;
    // 提交按钮
    private TextView mtvSubmitBtn;
    private static final String SUBMIT = "0";
    private static final String RE_SUBMIT = "1";
    /**
     * Starts as SUBMIT. It becomes RE_SUBMIT only when the server reports a rejected request, and
     * the first submit tap after that sets it back to SUBMIT.
     */
    private String buttonCheck = SUBMIT;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView tvSchTeaNm;
    private TextView tvSchTeaPhone;
    private TextView tvSchTeaDept;
    private TextView tvCmpNm;
    private TextView tvCmpTeaNm;
    private TextView tvCmpTeaPhone;
    private TextView tvCmpTeaEmail;
    private TextView tvAddress;
    private TextView tvRecruitWay;
    private TextView tvReasonsForResignation;
    private TextView tvResignationDate;
    private EditText quitReason;
    private TextView subQuitReason;
    private TextView tvDisAdoptReson;
    private TextView tvNoData;
    private String recruitWayCd;
    /**
     * Reason codes from the getQuitInfo reply, passed to the reason chooser as a Serializable
     * extra; null until that reply has been handled.
     */
    private List<MSchCode> mcodeList;
    // 离职原因
    private String mSubCdString;
    /**
     * Company id from the getQuitInfo reply. It is sent back in setQuitReqInfo, and together with
     * tSchExtQuitReq it decides whether an existing request is displayed.
     */
    private String cmpId;
    private LinearLayout resignationInfo;

    private RelativeLayout disAdoptResonModel;
    // 已提交

    private LinearLayout submitModel;
    private LinearLayout notSubmitModel;
    private TextView tvSubReasonsForResignation;
    private TextView tvSubResignationDate;
    private TextView tvSchTeaAdopt;
    /**
     * The request already stored on the server, taken from the getQuitInfo reply; null when the
     * reply carries none.
     */
    private TSchExtQuitReq tSchExtQuitReq;
    private boolean mIsListInited;
    private LinearLayout tvData;
    private LinearLayout dataLayout;
    private RelativeLayout schTeaAdoptModel;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0130);
        // 初始化页面
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置点击监听
        setOnClickListener();
    }

    /* 点击监听器 */
    @Override
    public void setOnClickListener()
    {
        // Only these four views get this activity as their listener; mibAddOrEdit is hidden in
        // initView.
        mibBackOrMenu.setOnClickListener(this);
        tvReasonsForResignation.setOnClickListener(this);
        tvResignationDate.setOnClickListener(this);
        mtvSubmitBtn.setOnClickListener(this);

    }

    /**
     * Values stored under "beginDate" and "endDate" when initData runs. The picker callback writes
     * the chosen time back under "beginDate", so the next launch reads that value.
     */
    private String beginShowTime;
    private String endShowTime;

    /**
     * Term bounds from shared preferences. They set the picker's range, and the end date also
     * decides whether the picker is built at all.
     */
    private String mTermBeginDate;
    private String mTermEndDate;

    /**
     * Sends only prcPeriodId. The tool runs on asyncThreadPool, so this returns at once, and the
     * reply comes back to onResultReceived with the tag "getQuitInfo" because this activity
     * registers as the listener.
     */
    private void getQuitInfo() {
        JSONObject obj = new JSONObject();
        super.setJSONObjectItem(obj, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool tool = new WebServiceTool(this, obj, "ws0040", "getQuitInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    /**
     * Current time formatted as yyyy-MM-dd HH:mm at the moment initData runs.
     */
    private String now;

    /*
     * 处理接口返回结果
     */
    @Override
    public void onResultReceived(String apiResult, String requestTag) {
        // Shared by both cases and used only when AS0121 is opened.
        Intent intent = new Intent();
        switch (requestTag)
        {

            case "getQuitInfo":
                // Any reply other than the literal "SYSTEM_ERR" is parsed as Ws0040QuitInfoDto;
                // the error reply falls through to the no-company message at the end.
                if (!StringUtil.isEquals(apiResult, "SYSTEM_ERR"))
                {
                    Ws0040QuitInfoDto resData = WSHelper.getResData(apiResult,
                            Ws0040QuitInfoDto.class);
                    cmpId = resData.cmpId;
                    // Stored in a field. "1" selects the filled-in form and detail layout; any
                    // other value leads either to the redirect or to the no-data message.
                    chgFlg = resData.flg;
                    mcodeList = resData.mcodeList;
                    tSchExtQuitReq = resData.tSchExtQuitReq;
                    if(StringUtil.isEquals(chgFlg, "1"))
                    {
                        recruitWayCd = resData.recruitWayCtg;
                        String schTeaNm = resData.schTeaNm;
                        String schMobileNo = resData.schMobileNo;
                        String deptNm = resData.deptNm;
                        String empNm = resData.empNm;
                        String empMobile = resData.empMobile;
                        String empEmail = resData.empEmail;
                        String cmpNm = resData.cmpNm;
                        String address = resData.address;
                        String recruitWay = resData.recruitWay;

                        // 界面显示数据填充
                        tvSchTeaNm.setText(schTeaNm);
                        tvSchTeaPhone.setText(schMobileNo);
                        tvSchTeaDept.setText(deptNm);
                        tvCmpNm.setText(cmpNm);
                        tvCmpTeaNm.setText(empNm);
                        tvCmpTeaPhone.setText(empMobile);
                        tvCmpTeaEmail.setText(empEmail);
                        tvAddress.setText(address);
                        tvRecruitWay.setText(recruitWay);
                        // An existing request is shown only when the reply has one and cmpId is
                        // non-empty; otherwise the blank entry form is shown.
                        if (null != tSchExtQuitReq && !StringUtil.isEmpty(cmpId))
                        {
                            // Reason codes "01" to "04" map to fixed labels. Any other code leaves
                            // the label as it was.
                            if (StringUtil.isEquals(tSchExtQuitReq.quitResonId, "01"))
                            {
                                tvSubReasonsForResignation.setText("薪资待遇");
                            } else if (StringUtil.isEquals(tSchExtQuitReq.quitResonId, "02"))
                            {
                                tvSubReasonsForResignation.setText("工作环境");
                            } else if (StringUtil.isEquals(tSchExtQuitReq.quitResonId, "03"))
                            {
                                tvSubReasonsForResignation.setText("个人及家庭原因");
                            } else if (StringUtil.isEquals(tSchExtQuitReq.quitResonId, "04"))
                            {
                                tvSubReasonsForResignation.setText("其他");
                            }
                            tvSubResignationDate.setText(tSchExtQuitReq.quitDt);
                            subQuitReason.setText(tSchExtQuitReq.quitResonDescription.trim());
                            // adoptFlg "9" labels the request unreviewed and hides the submit
                            // button, so nothing can be sent. "0" labels it rejected, shows the
                            // rejection reason and the submitted panel, and arms RE_SUBMIT. Any
                            // other value hides the review row and shows the entry form.
                            if (StringUtil.isEquals("9", tSchExtQuitReq.adoptFlg))
                            {
                                tvSchTeaAdopt.setText("未审核");
                                tvSchTeaAdopt.setTextColor(Color
                                        .parseColor("#FF9224"));
                                mtvSubmitBtn.setVisibility(View.GONE);
                                notSubmitModel.setVisibility(View.VISIBLE);
                                submitModel.setVisibility(View.GONE);
                            } else if (StringUtil.isEquals("0", tSchExtQuitReq.adoptFlg))
                            {
                                tvSchTeaAdopt.setText("被驳回");
                                tvSchTeaAdopt.setTextColor(Color
                                        .parseColor("#AE0000"));
                                mtvSubmitBtn.setVisibility(View.VISIBLE);
                                mtvSubmitBtn.setText("重新申请");
                                disAdoptResonModel.setVisibility(View.VISIBLE);
                                tvDisAdoptReson.setText(tSchExtQuitReq.disadoptReason);
                                // With RE_SUBMIT set, the next submit tap only switches back to
                                // the entry form and does not send anything.
                                buttonCheck = RE_SUBMIT;
                                notSubmitModel.setVisibility(View.GONE);
                                submitModel.setVisibility(View.VISIBLE);
                            } else
                            {
                                schTeaAdoptModel.setVisibility(View.GONE);
                                notSubmitModel.setVisibility(View.VISIBLE);
                                submitModel.setVisibility(View.GONE);
                            }
                        } else
                        {
                            schTeaAdoptModel.setVisibility(View.GONE);
                            notSubmitModel.setVisibility(View.VISIBLE);
                            submitModel.setVisibility(View.GONE);

                        }

                    }else
                    {
                        // This check tests cmpId only for null, unlike the isEmpty check above, so
                        // an empty id still counts as present here.
                        if(null != tSchExtQuitReq && null != cmpId)
                        {
                            dataLayout.setVisibility(View.GONE);
                            tvData.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                            tvNoData.setText("辞职申请审核中，无法再次申请");
                            mtvSubmitBtn.setVisibility(View.GONE);
                            // When a request already exists, AS0121 is opened in place of this
                            // screen, and finish() removes this screen so back does not return to
                            // it.
                            intent.setClass(this, AS0121.class);
                            startActivityForResult(intent, 1);
                            finish();
                        }else
                        {
                            // With no request or no company, the no-company message is shown and
                            // the submit button is hidden.
                            dataLayout.setVisibility(View.VISIBLE);
                            tvData.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("暂无实习企业，不能提交辞职申请");
                            mtvSubmitBtn.setVisibility(View.GONE);
                        }
                    }

                } else
                {
                    // A "SYSTEM_ERR" reply shows the same message as the case with no company.
                    dataLayout.setVisibility(View.VISIBLE);
                    tvData.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText("暂无实习企业，不能提交辞职申请");
                    mtvSubmitBtn.setVisibility(View.GONE);
                }

                break;

            // The status screen opens only on success. On "SYSTEM_ERR" the form stays open.
            case "setQuitReqInfo":
                if (!StringUtil.isEquals(apiResult, "SYSTEM_ERR"))
                {
                    intent.setClass(this, AS0121.class);
                    startActivityForResult(intent, 1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * 初始化控件
     * </p>
     * <p>
     * 基本逻辑构造：
     * <ul>
     * <li>绑定控件</li>
     * <li>设置控件初始显示状态</li>
     * </ul>
     * </p>
     * 
     * @param savedInstanceState 参数说明
     */
    @Override
    public void initView(Bundle savedInstanceState)
    {
        /* 基础控件初始化 */
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // The school id "sjzpc" gets a different title; every other school gets the default one.
        if (StringUtil.isEquals(super.getSchId(), "sjzpc"))
        {
            mtvTitle.setText("实习终止");
        } else
        {
            mtvTitle.setText("辞职申请");

        }
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
        // Shown as "提交" at first; the getQuitInfo reply may later hide it or relabel it.
        mtvSubmitBtn.setVisibility(View.VISIBLE);
        mtvSubmitBtn.setText("提交");
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        resignationInfo = (LinearLayout) findViewById(R.id.ResignationInfo);
        // 驳回原因模块
        disAdoptResonModel = (RelativeLayout) findViewById(R.id.disAdoptResonModel);
        // Stays hidden until a reply reports a rejected request.
        disAdoptResonModel.setVisibility(View.GONE);
        tvDisAdoptReson = (TextView) findViewById(R.id.tvDisAdoptReson);

        // 未提交界面控件
        tvSchTeaNm = (TextView) findViewById(R.id.tvSchTeaNm);
        tvSchTeaPhone = (TextView) findViewById(R.id.tvSchTeaPhone);
        tvSchTeaDept = (TextView) findViewById(R.id.tvSchTeaDept);
        tvCmpNm = (TextView) findViewById(R.id.tvCmpNm);
        tvCmpTeaNm = (TextView) findViewById(R.id.tvCmpTeaNm);
        tvCmpTeaPhone = (TextView) findViewById(R.id.tvCmpTeaPhone);
        tvCmpTeaEmail = (TextView) findViewById(R.id.tvCmpTeaEmail);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvRecruitWay = (TextView) findViewById(R.id.tvRecruitWay);
        tvReasonsForResignation = (TextView) findViewById(R.id.tvReasonsForResignation);
        tvResignationDate = (TextView) findViewById(R.id.tvResignationDate);
        quitReason = (EditText) findViewById(R.id.quitReason);
        // 已提交
        submitModel = (LinearLayout) findViewById(R.id.submitModel);
        notSubmitModel = (LinearLayout) findViewById(R.id.notSubmitModel);
        tvSubReasonsForResignation = (TextView) findViewById(R.id.tvSubReasonsForResignation);
        tvSubResignationDate = (TextView) findViewById(R.id.tvSubResignationDate);
        subQuitReason = (TextView) findViewById(R.id.subQuitReason);
        tvSchTeaAdopt = (TextView) findViewById(R.id.tvSchTeaAdopt);

        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        tvData = (LinearLayout) findViewById(R.id.tvData);
        tvNoData = (TextView) findViewById(R.id.tvNoData);

        schTeaAdoptModel = (RelativeLayout) findViewById(R.id.schTeaAdoptModel);

    }

    /* 初始化控件数据 */
    @Override
    public void initData(Bundle savedInstanceState)
    {
        // Queued first, so the form is still filled from the reply even when the term-end check
        // below returns early.
        getQuitInfo();
        final SharedPreferences mySharedPreferences = super.getSharedPreferences(this);

        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        beginShowTime = mySharedPreferences.getString("beginDate", null);
        endShowTime = mySharedPreferences.getString("endDate", null);
        mTermBeginDate = mySharedPreferences.getString("termBeginDate", null);
        mTermEndDate = mySharedPreferences.getString("termEndDate", null);
        if (StringUtil.isBlank(mTermBeginDate))
        {
            // 实习终止开始时间
            mTermBeginDate = mySharedPreferences.getString("termBeginDate", null);
        }

        if (StringUtil.isBlank(mTermEndDate))
        {
            // 实习终止结束时间
            mTermEndDate = mySharedPreferences.getString("termEndDate", null);
        }

        // 判断当前系统时间是否大于实习终止结束时间，如果大于则不能进行提交
        if (DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(), mTermEndDate))
        {
            showErrorMsg("实习阶段已结束，无法辞职");
            return;
        }

        // Each range bound is the term date passed through changeDisplayDate with "-", then joined
        // with " 00:00". This gives the "yyyy-MM-dd HH:mm" shape the picker expects.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Only the part before the space goes into the field, so "yyyy-MM-dd HH:mm"
                // becomes "yyyy-MM-dd". The full string is saved under "beginDate".
                tvResignationDate.setText(time.split(" ")[0]);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("beginDate", time);
                editor.commit();
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ","00:00"),
                StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ","00:00")); // 日期范围格式为 yyyy-MM-dd HH:mm

        // With hours and minutes hidden, the time part always comes from the picker's own value,
        // not from user input.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动

        // The date field is prefilled with today only when today equals the term end date;
        // otherwise it stays empty until a date is picked.
        if (StringUtil.isEquals(DateUtil.getNowYYYYMMDD(), mTermEndDate))
        {
            tvResignationDate.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(),
                    "-"));
        }

    }

    private String chgFlg;
    private CustomDatePicker customDatePicker1;

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId())
        {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvReasonsForResignation:
                // The reason codes go out as "quitCtg" with the commoncode "16". The chosen reason
                // is read back in onActivityResult under result code 16.
                intent.setClass(this, AS0071Common.class);
                bundle.putSerializable("quitCtg", (Serializable) mcodeList);
                intent.putExtra("commoncode", String.valueOf(16));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tvResignationDate:

                // 日期格式为yyyy-MM-dd
                if (customDatePicker1 == null)
                {
                    showErrorMsg("实习阶段已结束，无法辞职");
                    break;
                }
                // The picker opens at whatever the date field currently shows, which may be empty.
                customDatePicker1.show(tvResignationDate.getText().toString());
                break;
            case R.id.tvSubmit:
                // In re-submit mode the first tap only brings back the entry form and resets the
                // label and mode; it sends nothing.
                if (StringUtil.isEquals(buttonCheck, RE_SUBMIT))
                {
                    notSubmitModel.setVisibility(View.VISIBLE);
                    submitModel.setVisibility(View.GONE);
                    mtvSubmitBtn.setText("提交");
                    buttonCheck = SUBMIT;

                    break;
                }
                if (StringUtil.isEquals(buttonCheck, SUBMIT))
                {
                    // Requires a picked date, a chosen reason label and a typed description. The
                    // reason id sent is whatever onActivityResult last stored.
                    if (!StringUtil.isEmpty(tvResignationDate.getText().toString())
                            && !StringUtil.isEmpty(tvReasonsForResignation.getText().toString())
                            && !StringUtil.isEmpty(quitReason.getText().toString()))
                    {
                        // The request is asynchronous, and this screen finishes when it succeeds.
                        setQuitReqInfo();
                    } else
                    {
                        Toast.makeText(this, "请填写必填项", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /*
     * 接收离职原因和离职日期的选择结果
     * 
     * @param requestCode
     * 
     * @param resultCode
     * 
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is keyed on resultCode, not requestCode: 16 comes with the reason choice and
        // 15 comes from AS0120AttendanceDate. Other codes, such as a cancelled screen, change
        // nothing, and both handled codes read from data.
        switch (resultCode)
        {
            case 16:
                // The id is sent later as quitResonId, while the label is what the required-field
                // check reads.
                mSubCdString = data.getStringExtra("quitCtgId");
                tvReasonsForResignation.setText(data.getStringExtra("quitCtg"));
                break;
            case 15:
                tvResignationDate.setText(data.getStringExtra("quitDateString"));
                break;
        }

    }

    /**
     * <p>
     * 申请离职
     * </p>
     * <p>
     * 基本逻辑构造：
     * <ul>
     * <li>上传离职申请信息</li>
     * </ul>
     * </p>
     */
    private void setQuitReqInfo()
    {
        // Company and contact values are read back from the views that the getQuitInfo reply
        // filled. The reply to this call arrives in onResultReceived under the tag
        // "setQuitReqInfo".
        JSONObject obj = new JSONObject();
        super.setJSONObjectItem(obj, "prcPeriodId", super.getPrcPeriodId());
        setJSONObjectItem(obj, "stuNm", super.getStuDto().name);
        setJSONObjectItem(obj, "cmpId", cmpId);
        setJSONObjectItem(obj, "cmpNm", tvCmpNm.getText().toString());
        setJSONObjectItem(obj, "stuNm", super.getStuDto().name);
        setJSONObjectItem(obj, "recruitWayCtg", recruitWayCd);
        setJSONObjectItem(obj, "empNm", tvCmpTeaNm.getText().toString());
        setJSONObjectItem(obj, "empMobile", tvCmpTeaPhone.getText().toString());
        setJSONObjectItem(obj, "empEmail", tvCmpTeaEmail.getText().toString());
        setJSONObjectItem(obj, "quitResonId", mSubCdString);
        setJSONObjectItem(obj, "quit_reson_description", quitReason.getText().toString());
        setJSONObjectItem(obj, "quit_dt", tvResignationDate.getText().toString());
        WebServiceTool tool = new WebServiceTool(this, obj, "ws0040", "setQuitReqInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    @Override
    protected void onDestroy()
    {
        // NotificationApplication.TAG is cleared after super.onDestroy, so any later reader of it
        // sees an empty string once this screen is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        NotificationApplication.TAG = "";
    }

}
