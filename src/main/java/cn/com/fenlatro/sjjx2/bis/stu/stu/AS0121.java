/*
 * Shows the student's resignation request for the current practice period and lets it be sent
 * again. Creation lays out the views, then asks the ws0040 service for getQuitInfo on
 * asyncThreadPool. The reply fills the labels and caches the ids that a later submit sends back:
 * cmpId, recruitWayCd, mcodeList and mSubCdString. Tapping the reason or date label opens a
 * picker, and its result (resultCode 16 or 15) updates the label and, for the reason,
 * mSubCdString. Submit checks three labels, posts setQuitReqInfo, and on success reloads with
 * getQuitInfo so the screen shows the new state.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.TSchExtQuitReq;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040QuitInfoDto;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AS0121 extends SchBaseActivity implements AS004xConst {
    private TextView mtvTitle;
    private TextView mtvSubmitBtn;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private boolean mIsListInited;

    private TextView tvSchTeaNm; // 校内老师姓名
    private TextView tvSchTeaPhone; // 校内老师电话
    private TextView tvSchTeaDept; // 校内老师部门
    private TextView tvCmpNm; // 企业名称
    private TextView tvCmpTeaNm; // 企业老师姓名
    private TextView tvCmpTeaPhone; // 企业老师电话
    private TextView tvCmpTeaEmail; // 企业老师邮件
    private TextView tvAddress; // 地址
    private TextView tvRecruitWay; // 招聘渠道
    private TextView tvReasonsForResignation; // 理由
    private TextView tvResignationDate; // 离职日期
    private TextView quitReason; // 离职原因
    private TextView tvSchTeaAdopt;//校内老师审核
    private RelativeLayout schTeaAdoptModel;//校内老师审核布局
    /**
     * Reason code sent as quitResonId. It is set either from the loaded request or from the reason
     * picker, whichever came last.
     */
    private String mSubCdString;
    /**
     * Reason choices from the server. They are handed to the reason picker as the "quitCtg" extra.
     */
    private List<MSchCode> mcodeList;
    /**
     * Only ever set from the server reply, and echoed back on submit; it is never shown.
     */
    private String cmpId;
    private String recruitWayCd;
    /**
     * Null when the server holds no request for this period; in that case the labels stay as the
     * layout left them.
     */
    private TSchExtQuitReq tSchExtQuitReq;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0131);
        // initView must run first because the reply handler and setOnClickListener use the view
        // fields it assigns.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getQuitInfo();
    }

    /**
     * The only input is prcPeriodId. The reply arrives later in onResultReceived under the name
     * "getQuitInfo".
     */
    private void getQuitInfo() {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool wst = new WebServiceTool(AS0121.this, jsonObject,  "ws0040",
                "getQuitInfo");
        wst.setOnResultReceivedListener(AS0121.this);
        asyncThreadPool.execute(wst);

    }

    @Override
    public void onResultReceived(String ret, String mWebName) {
        // mWebName is the method name given to WebServiceTool, so each reply is routed by the call
        // that made it.
        switch (mWebName) {
            case "getQuitInfo":
                // A reply of "SYSTEM_ERR" marks a failed call; nothing on screen or in the cached
                // fields changes then.
                if (!StringUtil.isEquals(ret, "SYSTEM_ERR")) {
                    Ws0040QuitInfoDto ws0040QuitInfoDto = WSHelper.getResData(ret, Ws0040QuitInfoDto.class);
                    // These are cached even when no request exists, so the picker and submit still
                    // have the company and reason codes.
                    cmpId = ws0040QuitInfoDto.cmpId;
                    mcodeList = ws0040QuitInfoDto.mcodeList;
                    tSchExtQuitReq = ws0040QuitInfoDto.tSchExtQuitReq;
                    recruitWayCd = ws0040QuitInfoDto.recruitWayCtg;
                    if (tSchExtQuitReq != null) {
                        String recruitWayCtg = ws0040QuitInfoDto.recruitWayCtg;//招聘渠道编码
                        String schTeaNm = ws0040QuitInfoDto.schTeaNm;//校内老师名称
                        String schMobileNo = ws0040QuitInfoDto.schMobileNo;//校内老师手机号
                        String deptNm = ws0040QuitInfoDto.deptNm;//校内老师所属部门名称
                        String empNm = ws0040QuitInfoDto.empNm;//企业老师名称
                        String empMobile = ws0040QuitInfoDto.empMobile;//企业老师手机号
                        String empEmail = ws0040QuitInfoDto.empEmail;//企业老师邮箱
                        String cmpNm = ws0040QuitInfoDto.cmpNm;//企业名称
                        String address = ws0040QuitInfoDto.address;//企业地址
                        String recruitWay = ws0040QuitInfoDto.recruitWay;//招聘渠道
                        tvSchTeaNm.setText(schTeaNm);
                        tvSchTeaPhone.setText(schMobileNo);
                        tvSchTeaDept.setText(deptNm);
                        tvCmpNm.setText(cmpNm);
                        tvCmpTeaNm.setText(empNm);
                        tvCmpTeaPhone.setText(empMobile);
                        tvCmpTeaEmail.setText(empEmail);
                        tvAddress.setText(address);
                        tvRecruitWay.setText(recruitWay);
                        // Only codes "01" to "04" map to a label; any other code leaves the reason
                        // label unchanged, though mSubCdString still takes it.
                        if (StringUtil.isEquals(tSchExtQuitReq.quitResonId, "01")) {
                            tvReasonsForResignation.setText("薪资待遇");
                        } else if (StringUtil.isEquals(tSchExtQuitReq.quitResonId, "02")) {
                            tvReasonsForResignation.setText("工作环境");
                        } else if (StringUtil.isEquals(tSchExtQuitReq.quitResonId, "03")) {
                            tvReasonsForResignation.setText("个人及家庭原因");
                        } else if (StringUtil.isEquals(tSchExtQuitReq.quitResonId, "04")) {
                            tvReasonsForResignation.setText("其他");
                        }
                        tvResignationDate.setText(tSchExtQuitReq.quitDt);
                        // Seeding the code here lets a resubmit send the stored reason without
                        // reopening the picker.
                        mSubCdString = tSchExtQuitReq.quitResonId;
                        quitReason.setText(tSchExtQuitReq.quitResonDescription);
                        // Only "9" and "0" are handled; any other flag leaves the audit label and
                        // submit button as they were.
                        if (StringUtil.isEquals("9", tSchExtQuitReq.adoptFlg)) {
                            tvSchTeaAdopt.setText("未审核");
                            tvSchTeaAdopt.setTextColor(Color.parseColor("#FF9224"));
                        } else if (StringUtil.isEquals("0", tSchExtQuitReq.adoptFlg)) {
                            tvSchTeaAdopt.setText("被驳回");
                            tvSchTeaAdopt.setTextColor(Color.parseColor("#AE0000"));
                            // Only this branch makes the submit button visible and relabels it,
                            // which is the path for sending the request again.
                            mtvSubmitBtn.setVisibility(View.VISIBLE);
                            mtvSubmitBtn.setText("重新申请");
                        }
                    }
                }
                break;
            case "setQuitReqInfo":
                // The server's own message is shown by WebServiceTool. On success the request
                // is loaded again to show its new state.
                if (!StringUtil.isEquals(ret, "SYSTEM_ERR")) {
                    getQuitInfo();
                }
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // The title text depends on whether the school id equals "sjzpc".
        if (StringUtil.isEquals(super.getSchId(),"sjzpc")){
            mtvTitle.setText("实习终止");
        }else {
            mtvTitle.setText("辞职申请");
        }
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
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
        quitReason = (TextView) findViewById(R.id.quitReason);
        schTeaAdoptModel = (RelativeLayout) findViewById(R.id.schTeaAdoptModel);
        tvSchTeaAdopt = (TextView) findViewById(R.id.tvSchTeaAdopt);
    }

    @Override
    public void setOnClickListener() {
        // The activity itself handles all four clicks in onClick.
        mibBackOrMenu.setOnClickListener(this);
        tvReasonsForResignation.setOnClickListener(this);
        tvResignationDate.setOnClickListener(this);
        mtvSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the reason-picker branch fills this bundle.
        Bundle bd = new Bundle();

        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                // Back opens AS0020 as a new activity instead of calling onBackPressed.
                Intent intent = new Intent(AS0121.this, AS0020.class);
                startActivity(intent);
                break;
            case R.id.tvSubmit:
                // The reason is checked through its label text, not through mSubCdString, so a
                // code that mapped to no label blocks submit.
                if (!StringUtil.isEmpty(tvResignationDate.getText().toString()) && !StringUtil.isEmpty(tvReasonsForResignation.getText().toString())
                        && !StringUtil.isEmpty(quitReason.getText().toString())) {
                    setQuitReqInfo();
                } else {
                    Toast.makeText(this, "请填写必填项", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvReasonsForResignation:
                // The cast requires the list returned by the server to be Serializable;
                // "commoncode" "16" goes along with it.
                bd.putSerializable("quitCtg", (Serializable) mcodeList);
                // Both pickers use request code 1, so onActivityResult tells them apart by
                // resultCode.
                startActivityForResult(new Intent(this, AS0071Common.class)
                        .putExtra("commoncode", String.valueOf(16)).putExtras(bd), 1);
                break;
            case R.id.tvResignationDate:
                startActivityForResult(new Intent(this, AS0120AttendanceDate.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 15 (date) and 16 (reason) are handled; any other result, including a
        // cancelled picker, changes nothing.
        switch (resultCode) {

            // 选择离职日期
            case 15:
                tvResignationDate.setText(data.getStringExtra("quitDateString"));
                break;

            // 选择离职理由
            case 16:
                // quitCtgId is the code sent as quitResonId. quitCtg is only the label shown.
                mSubCdString = data.getStringExtra("quitCtgId");
                tvReasonsForResignation.setText(data.getStringExtra("quitCtg"));
                break;
        }
    }

    /**
     * Builds the request from cached ids plus the current label texts, so the labels must already
     * hold the loaded or picked values. The description and date keys are snake_case, while the
     * other keys are camelCase.
     */
    private void setQuitReqInfo() {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "prcPeriodId", super.getPrcPeriodId());
        setJSONObjectItem(jsonObject, "stuNm", super.getStuDto().name);
        setJSONObjectItem(jsonObject, "cmpId", cmpId);
        setJSONObjectItem(jsonObject, "cmpNm", tvCmpNm.getText().toString());
        setJSONObjectItem(jsonObject, "stuNm", super.getStuDto().name);
        setJSONObjectItem(jsonObject, "recruitWayCtg", recruitWayCd);
        setJSONObjectItem(jsonObject, "empNm", tvCmpTeaNm.getText().toString());
        setJSONObjectItem(jsonObject, "empMobile", tvCmpTeaPhone.getText().toString());
        setJSONObjectItem(jsonObject, "empEmail", tvCmpTeaEmail.getText().toString());
        // mSubCdString is set by the reason picker result or from the request loaded from the
        // server.
        setJSONObjectItem(jsonObject, "quitResonId", mSubCdString);
        setJSONObjectItem(jsonObject, "quit_reson_description", quitReason.getText().toString());
        setJSONObjectItem(jsonObject, "quit_dt", tvResignationDate.getText().toString());
        WebServiceTool wst = new WebServiceTool(AS0121.this, jsonObject, "ws0040",
                "setQuitReqInfo");
        wst.setOnResultReceivedListener(AS0121.this);
        asyncThreadPool.execute(wst);
    }
}
