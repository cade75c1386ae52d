/*
 * Shows the detail of the student's practice application, fetched from the "ws0040" service method
 * "getReqInfo", and lets the student reapply after a rejection. onIcCreate binds the views and
 * hides rows according to the school id. getReqInfo then posts the period id on the background
 * pool, and onResultReceived fills the texts from the first request record, sets the review result
 * and sends the attachments to an image grid or a doc list. The response fills mList,
 * mtSchExtPrcStuReqFileList and ws0040ReqPrcDetailDto, which the click handlers later read. Grid
 * taps open BrowserActivity, and doc-list taps start DownloadService only while Wi-Fi is
 * connected.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReq;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040ReqPrcDetailDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AS0073 extends SchBaseActivity implements AS004xConst {

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mSubmit;
    private TextView mtvAS0073Person, mTvAS0073Enterprise, mTvAS0073Way, mTvAS0073Big, mTvAS0070Middle,
            mTvAS0073Section, mTvAS0073Jobs, mTvAS0073Tea, mTvAS0073Phone, mTvAS0073Email, mTvAS0073Position, mTvResult;
    private GridView mgridView1;
    private ListView mlvAttachment;
    private LinearLayout llFile;
    private TextView tvPrcSalaryNum;
    /**
     * Rows for the image grid, built by setImage with the keys fileNm, path and thumbRelativeUrl.
     * GridViewAdapter reads only path.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();
    private RelativeLayout rlExercitationResult, mRlDisAdoptReason;
    private TextView mDisAdoptReason;
    private ListViewAdapter mAdapter;
    /**
     * Rows for the doc list with the keys fileNm and path. One row is added per attachment of any
     * type, in the same order as mtSchExtPrcStuReqFileList, so a list position also indexes that
     * list.
     */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();
    /**
     * Request records from the response. Only index 0 is shown, and its adoptFlg also decides
     * where the toolbar back button goes.
     */
    private List<TSchExtPrcStuReq> mList;

    private RelativeLayout rlEnterpriseCode;// 企业编号行
    private TextView enterpriseCode;// 企业编号

    private RelativeLayout mrlPrcInsurance;
    private TextView mtvPrcInsuranceDt;

    private RelativeLayout mrlPrcAddr;
    private TextView mtvPrcAddrDt;

    private RelativeLayout mrlPrcEndDt;
    private TextView mtvPrcEndDt;

    private RelativeLayout mrlPrcStartDt;
    private TextView mtvPrcStartDt;

    private View mvline5, mvline6, mvline7, mvline8;

    private LinearLayout mllTeaEmail;
    private LinearLayout mllTeaIdCard;
    private TextView mtvTeaIdCard;


    // 是否在指定公司实习，如是则显示指定公司名称
    private LinearLayout llSjzEms, llEmsNm;
    private TextView tvIsEmsStr, tvEmsStr;

    /**
     * Position of the last tapped doc-list row. The click listener writes it and download() reads
     * it, so it must be set before download() runs.
     */
    private int pos;

    /**
     * Checked in download(). It is set to true just before the service starts and reset to false
     * right after startService returns.
     */
    private boolean mIsDownloadOnClick;

    /**
     * Attachments from the response. Grid positions, doc-list positions and imgs all follow this
     * list's order.
     */
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFileList;

    /**
     * Path of every attachment, docs included, passed whole to BrowserActivity together with the
     * tapped position.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    /**
     * While this is true, taps on doc rows return before the Wi-Fi check and before any download.
     */
    private boolean isDowanloadUnabled;

    private LinearLayout llDept, llPost;


    /**
     * Whole parsed response, kept so the reapply button can hand it to AS0073A.
     */
    private Ws0040ReqPrcDetailDto ws0040ReqPrcDetailDto;

    /**
     * The layout must be set before initView looks up views. initView must come before initData
     * because the request's result handler writes into those views.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0073);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the shared NotificationApplication.TAG to this screen's name before the request
        // starts.
        NotificationApplication.TAG = "AS0073";
        getReqInfo();
    }

    /**
     * 设置RadioGroup为不可点击状态
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        // Only direct children are disabled, while the group itself stays enabled. The method
        // works on any RadioGroup passed in.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * 设置RadioGroup为可点击状态
     */
    public void enableRadioGroup(RadioGroup radioGroup) {
        // Counterpart of disableRadioGroup: re-enables each direct child of the group.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * Looks up every view once, then switches rows on or off by school id. The response handler
     * later only fills texts and never restores these rows.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习申请详细");
        // Title text is forced to black through Color.parseColor.
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mSubmit = (TextView) findViewById(R.id.tvSubmit);
        // The submit button stays hidden until the response reports adoptFlg "0", when it becomes
        // the reapply button.
        mSubmit.setVisibility(View.GONE);

        mtvAS0073Person = (TextView) findViewById(R.id.tvAS0073Person);

        mTvAS0073Enterprise = (TextView) findViewById(R.id.tvAS0073Enterprise);

        mTvAS0073Way = (TextView) findViewById(R.id.tvAS0073Way);

        mTvAS0073Big = (TextView) findViewById(R.id.tvAS0073Big);

        mTvAS0070Middle = (TextView) findViewById(R.id.tvAS0070Middle);

        mTvAS0073Section = (TextView) findViewById(R.id.tvAS0073Section);

        mTvAS0073Jobs = (TextView) findViewById(R.id.tvAS0073Jobs);

        mTvAS0073Tea = (TextView) findViewById(R.id.tvAS0073Tea);

        mTvAS0073Phone = (TextView) findViewById(R.id.tvAS0073Phone);

        mTvAS0073Email = (TextView) findViewById(R.id.tvAS0073Email);

        mTvAS0073Position = (TextView) findViewById(R.id.tvAS0073Position);

        mgridView1 = (GridView) findViewById(R.id.gridView1);

        mlvAttachment = (ListView) findViewById(R.id.lvAttachment);
        llFile = (LinearLayout) findViewById(R.id.llFile);
        tvPrcSalaryNum = (TextView) findViewById(R.id.tvPrcSalaryNum);
        mTvResult = (TextView) findViewById(R.id.tvResult);
        rlExercitationResult = (RelativeLayout) findViewById(R.id.rlExercitationResult);
        mRlDisAdoptReason = (RelativeLayout) findViewById(R.id.rlDisAdoptReason);
        mDisAdoptReason = (TextView) findViewById(R.id.tvDisAdoptReasonContent);

        rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);//企业编号
        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);

        mrlPrcInsurance = (RelativeLayout) findViewById(R.id.rlPrcInsurance);
        mtvPrcInsuranceDt = (TextView) findViewById(R.id.tvPrcInsuranceDt);
        mrlPrcAddr = (RelativeLayout) findViewById(R.id.rlPrcAddr);
        mtvPrcAddrDt = (TextView) findViewById(R.id.tvPrcAddrDt);
        mrlPrcEndDt = (RelativeLayout) findViewById(R.id.rlPrcEndDt);
        mtvPrcEndDt = (TextView) findViewById(R.id.tvPrcEndDt);
        mrlPrcStartDt = (RelativeLayout) findViewById(R.id.rlPrcStartDt);
        mtvPrcStartDt = (TextView) findViewById(R.id.tvPrcStartDt);
        mvline5 = findViewById(R.id.vline5);
        mvline6 = findViewById(R.id.vline6);
        mvline7 = findViewById(R.id.vline7);
        mvline8 = findViewById(R.id.vline8);
        mllTeaEmail = (LinearLayout) findViewById(R.id.llTeaEmail);
        mllTeaIdCard = (LinearLayout) findViewById(R.id.llTeaIdCard);
        mtvTeaIdCard = (TextView) findViewById(R.id.tvTeaIdCard);
        llSjzEms = (LinearLayout) findViewById(R.id.llSjzEms);
        tvIsEmsStr = (TextView) findViewById(R.id.tvIsEmsStr);
        llEmsNm = (LinearLayout) findViewById(R.id.llEmsNm);
        tvEmsStr = (TextView) findViewById(R.id.tvEmsStr);


        // For every school id except "sziit", the insurance, address and start and end date rows,
        // their separators and the teacher id-card row are hidden. For "sziit", only the teacher
        // email row is hidden.
        if (!StringUtil.isEquals(super.getSchId().toString(), "sziit")) {
            mrlPrcInsurance.setVisibility(View.GONE);
            mtvPrcInsuranceDt.setVisibility(View.GONE);
            mrlPrcAddr.setVisibility(View.GONE);
            mtvPrcAddrDt.setVisibility(View.GONE);
            mrlPrcEndDt.setVisibility(View.GONE);
            mtvPrcEndDt.setVisibility(View.GONE);
            mrlPrcStartDt.setVisibility(View.GONE);
            mtvPrcStartDt.setVisibility(View.GONE);
            mvline5.setVisibility(View.GONE);
            mvline6.setVisibility(View.GONE);
            mvline7.setVisibility(View.GONE);
            mvline8.setVisibility(View.GONE);
            mllTeaIdCard.setVisibility(View.GONE);
        } else {
            mllTeaEmail.setVisibility(View.GONE);
        }

        llDept = (LinearLayout) findViewById(R.id.llDept);
        llPost = (LinearLayout) findViewById(R.id.llPost);


        // "sjzpc" shows the designated-company block and hides the department and post rows, and
        // every other id does the reverse. Because "sjzpc" is not "sziit", the hiding above also
        // applies to it.
        if (StringUtil.isEquals(super.getSchId().toString(), "sjzpc")) {
            llSjzEms.setVisibility(View.VISIBLE);
            llDept.setVisibility(View.GONE);
            llPost.setVisibility(View.GONE);
        } else {
            llSjzEms.setVisibility(View.GONE);
            llDept.setVisibility(View.VISIBLE);
            llPost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnClickListener() {
        // Both views route to onClick, which branches on the view id.
        mSubmit.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        // Only the doc list gets a tap handler here. setImage sets the grid's handler when
        // attachments arrive.
        mlvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {

                // Stored in a field because download() takes no argument and reads the tapped
                // index from pos.
                pos = position;
                String type = mtSchExtPrcStuReqFileList.get(pos).fileNm;
                // The match is on "doc" anywhere in the file name, so "a.doc" and "a.docx" both
                // pass. Names without it are ignored.
                if (type.indexOf("doc") != -1) {//doc类型

                    if (isDowanloadUnabled) {
                        return;
                    }
                    // Downloads start only when Wi-Fi reports connected. On any other network the
                    // tap is ignored without a message.
                    if (isWifiConnected(AS0073.this)) {
                        download();
                    } else {
                        return;
                    }

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                // Toolbar back: when the first record has adoptFlg "1", the screen simply closes.
                // Otherwise AS0020 is opened first. A null or empty list also just closes.
                if (mList != null && mList.size() != 0) {
                    if (StringUtil.isEquals(mList.get(0).adoptFlg, "1")) {
                        finish();
                    } else {
                        startActivity(new Intent(this, AS0020.class));
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            // Reapply: the DTO goes into a Bundle under "ws0040ReqPrcDetailDto", and that Bundle
            // is stored as the "reqModify" extra for AS0073A.
            case R.id.tvSubmit:
                //重新申请
                intent = new Intent(this, AS0073A.class);
                bundle = new Bundle();
                bundle.putSerializable("ws0040ReqPrcDetailDto", ws0040ReqPrcDetailDto);
                intent.putExtra("reqModify", bundle);
                startActivity(intent);
                // This screen is closed, so returning from AS0073A does not land here.
                finish();
                break;
            default:
        }
    }

    /**
     * System back always opens AS0020 before closing, unlike the toolbar button, which skips
     * AS0020 for approved requests.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AS0020.class));
        finish();
    }

    /**
     * The request body holds only prcPeriodId. WebServiceTool runs on asyncThreadPool and hands
     * its result to onResultReceived with the method name "getReqInfo".
     */
    private void getReqInfo() {
        JSONObject imputMap = new JSONObject();
        super.setJSONObjectItem(imputMap, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool wst = new WebServiceTool(this, imputMap, "ws0040", "getReqInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // The method name is mapped to a number first. Any name other than "getReqInfo" leaves -1,
        // and nothing is done.
        int switchFlg = -1;
        switch (method) {
            case "getReqInfo":
                switchFlg = 0;
                break;
        }
        switch (switchFlg) {
            case 0:
                // A "SYSTEM_ERR" result skips every update with no message, so the views keep what
                // initView set.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    ws0040ReqPrcDetailDto = WSHelper.getResData(result, Ws0040ReqPrcDetailDto.class);

                    mList = ws0040ReqPrcDetailDto.tSchExtPrcStuReqList;
                    mtSchExtPrcStuReqFileList = ws0040ReqPrcDetailDto.tSchExtPrcStuReqFileList;

                    // Only the first record is displayed. With a null or empty list, the texts
                    // stay unset but attachments are still handled below.
                    if (mList != null && mList.size() > 0) {

                        // The company, recruit way, both trade classes and the student name are
                        // used as they are. The optional fields below fall back to a placeholder
                        // when StringUtil.isEmpty reports them empty.
                        String cmpNm = mList.get(0).cmpNm.toString();

                        String recruitWayCtgNm = ws0040ReqPrcDetailDto.recruitWayCtgNm.toString();

                        String tradeCls1Nm = mList.get(0).tradeCls1Nm.toString();

                        String tradeCls2Nm = mList.get(0).tradeCls2Nm.toString();

                        // The label defaults to "no". It becomes "yes", and the company-name row
                        // is shown, only for "sjzpc" with isPostCmpPeriod "1".
                        String isPostCmpPeriod = "否";

                        if (StringUtil.isEquals(super.getSchId().toString(), "sjzpc") && StringUtil.isEquals(mList.get(0).isPostCmpPeriod, "1")) {// 在指定公司实习
                            llEmsNm.setVisibility(View.VISIBLE);
                            isPostCmpPeriod = "是";
                            String postCmpName = mList.get(0).postCmpName.toString();
                            tvEmsStr.setText(postCmpName);
                        }

                        // Same pattern for each optional field: start with the placeholder text
                        // and replace it only with a non-empty record value.
                        String prcDept = "暂无设置";
                        if (!StringUtil.isEmpty(mList.get(0).prcDept)) {
                            prcDept = mList.get(0).prcDept.toString();
                        }

                        String prcStation = "暂无设置";
                        if (!StringUtil.isEmpty(mList.get(0).prcStation)) {
                            prcStation = mList.get(0).prcStation.toString();
                        }

                        String empNm = "暂无设置";// 带实训教师
                        if (!StringUtil.isEmpty(mList.get(0).empNm)) {
                            empNm = mList.get(0).empNm.toString();
                        }

                        String empMobile = "暂无设置";// 带实训教师电话
                        if (!StringUtil.isEmpty(mList.get(0).empMobile)) {
                            empMobile = mList.get(0).empMobile.toString();
                        }

                        String empEmail = "暂无设置";// 带实训教师邮箱
                        if (!StringUtil.isEmpty(mList.get(0).empEmail)) {
                            empEmail = mList.get(0).empEmail.toString();
                        }

                        String empPosition = "暂无设置";// 上岗职位
                        if (!StringUtil.isEmpty(mList.get(0).empPosition)) {
                            empPosition = mList.get(0).empPosition.toString();
                        }

                        String cmpAddr = "暂无设置";// 实训地址
                        if (!StringUtil.isEmpty(mList.get(0).cmpAddr)) {
                            cmpAddr = mList.get(0).cmpAddr.toString();
                        }

                        String empIdCard = "暂无设置";// 带实训教师身份证号
                        if (!StringUtil.isEmpty(mList.get(0).empIdCard)) {
                            empIdCard = mList.get(0).empIdCard.toString();
                        }

                        String prcStartDate = "暂无设置";// 实习开始时间
                        if (!StringUtil.isEmpty(mList.get(0).prcStartDate)) {
                            prcStartDate = mList.get(0).prcStartDate.toString();
                        }

                        String prcEndDate = "暂无设置"; // 实习结束时间
                        if (!StringUtil.isEmpty(mList.get(0).prcEndDate)) {
                            prcEndDate = mList.get(0).prcEndDate.toString();
                        }

                        // The enterprise code row is shown only when orgCd is non-empty.
                        if (!StringUtil.isEmpty(mList.get(0).orgCd)) {
                            rlEnterpriseCode.setVisibility(View.VISIBLE);
                            enterpriseCode.setText(mList.get(0).orgCd);
                        } else {
                            rlEnterpriseCode.setVisibility(View.GONE);
                        }

                        if (StringUtil.isEquals(super.getSchId().toString(), "sjzpc")) {
                            tvIsEmsStr.setText(isPostCmpPeriod);
                        }

                        mtvAS0073Person.setText(mList.get(0).stuNm.toString());

                        mTvAS0073Enterprise.setText(cmpNm);

                        mTvAS0073Way.setText(recruitWayCtgNm);

                        mTvAS0073Big.setText(tradeCls1Nm);

                        mTvAS0070Middle.setText(tradeCls2Nm);

                        // For "sziit", the defaults are written first, then non-empty record
                        // values override them. For example, with prcStartDate "A" and
                        // schePrcStartDate "B" the start row shows "B". With schePrcStartDate
                        // empty it shows "A", or the placeholder if both are empty.
                        if (StringUtil.isEquals(super.getSchId().toString(), "sziit")) {
                            mtvPrcAddrDt.setText(cmpAddr);
                            mtvPrcStartDt.setText(prcStartDate);
                            mtvPrcEndDt.setText(prcEndDate);
                            mtvTeaIdCard.setText(empIdCard);

                            // The insurance name comes from the response DTO, not from the record,
                            // and defaults to the placeholder text.
                            mtvPrcInsuranceDt.setText("暂无设置");
                            if (!StringUtil.isEmpty(ws0040ReqPrcDetailDto.insuranceNm)) {
                                mtvPrcInsuranceDt.setText(ws0040ReqPrcDetailDto.insuranceNm);
                            }

                            if (!StringUtil.isEmpty(mList.get(0).schePrcStartDate)) {
                                mtvPrcStartDt.setText(mList.get(0).schePrcStartDate);
                            }

                            if (!StringUtil.isEmpty(mList.get(0).schePrcEndDate)) {
                                mtvPrcEndDt.setText(mList.get(0).schePrcEndDate);
                            }

                            if (!StringUtil.isEmpty(mList.get(0).cmpAddr)) {
                                mtvPrcAddrDt.setText(mList.get(0).cmpAddr);
                            }

                            if (!StringUtil.isEmpty(mList.get(0).empIdCard)) {
                                mtvTeaIdCard.setText(mList.get(0).empIdCard);
                            }

                        }

                        if (!StringUtil.isEquals(prcDept, "")) {
                            mTvAS0073Section.setText(prcDept);
                        } else {
                            mTvAS0073Section.setText("暂无数据");
                        }

                        if (!StringUtil.isEquals(prcStation, "")) {
                            mTvAS0073Jobs.setText(prcStation);
                        } else {
                            mTvAS0073Jobs.setText("暂无数据");
                        }

                        mTvAS0073Tea.setText(empNm);

                        mTvAS0073Phone.setText(empMobile);

                        if (!StringUtil.isEmpty(empEmail)) {
                            mTvAS0073Email.setText(empEmail);
                        } else {
                            mTvAS0073Email.setText("暂无数据");
                        }

                        if (!StringUtil.isEmpty(empPosition)) {
                            mTvAS0073Position.setText(empPosition);
                        } else {
                            mTvAS0073Position.setText("暂无数据");
                        }

                        // prcSalary goes through String.valueOf, so a null value becomes "null"
                        // and shows the no-data text. Any other value gets the per-month suffix,
                        // so 3000 shows as "3000元/月".
                        if (!StringUtil.isEquals("null", String.valueOf(mList.get(0).prcSalary))) {
                            tvPrcSalaryNum.setText(mList.get(0).prcSalary + "元/月");
                        } else {
                            tvPrcSalaryNum.setText("暂无数据");
                        }

                        // adoptFlg "0" means rejected: it reveals the reapply button and the
                        // reason, with red text. "1" means approved: it hides both, with green
                        // text. Any other value shows the DTO's newAdoptInfo in orange and leaves
                        // the submit button as it was.
                        if (StringUtil.isEquals(mList.get(0).adoptFlg, "0")) {
                            mSubmit.setVisibility(View.VISIBLE);
                            mSubmit.setText("重新申请");
                            mRlDisAdoptReason.setVisibility(View.VISIBLE);
                            mDisAdoptReason.setText(mList.get(0).disadoptReason);
                            mTvResult.setText("未通过");
                            mTvResult.setTextColor(getResources().getColor(R.color.red_text));
                        } else if (StringUtil.isEquals(mList.get(0).adoptFlg, "1")) {
                            mRlDisAdoptReason.setVisibility(View.GONE);
                            mSubmit.setVisibility(View.GONE);
                            mTvResult.setText("已通过");
                            mTvResult.setTextColor(getResources().getColor(R.color.green_text));
                        } else {
                            mRlDisAdoptReason.setVisibility(View.GONE);
                            mTvResult.setText(ws0040ReqPrcDetailDto.newAdoptInfo);
                            mTvResult.setTextColor(getResources().getColor(R.color.orange_text));
                        }

                    }
                    // The grid is built from every attachment, doc files included, whenever the
                    // list is non-empty.
                    if (mtSchExtPrcStuReqFileList != null && mtSchExtPrcStuReqFileList.size() != 0) {
                        setImage();
                    }

                    if (mtSchExtPrcStuReqFileList != null && mtSchExtPrcStuReqFileList.size() != 0) {

                        // Visibility is rewritten for each file, so the last file's extension
                        // decides which block shows. With [a.docx, b.jpg], the grid is shown and
                        // the doc list is hidden.
                        for (TSchExtPrcStuReqFile dto : mtSchExtPrcStuReqFileList) {

                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("fileNm", dto.fileNm);
                            item.put("path", dto.filePath);

                            // Every path is added, so imgs positions match the grid positions
                            // passed to BrowserActivity.
                            imgs.add(dto.filePath);
                            mListData.add(item);
                            //截取文件后缀判断是否为doc类型文件
                            String type = dto.fileNm.lastIndexOf(".") != -1 ? dto.fileNm.substring(dto.fileNm.lastIndexOf("."), dto.fileNm.length()) : "";
                            if (type.equals(".doc") || type.equals(".docx")) {//doc类型

                                llFile.setVisibility(View.VISIBLE);
                                mgridView1.setVisibility(View.GONE);
                                String[] strings = {"fileNm"};
                                int[] resourceId = {R.id.tvFileNm};
                                // A new adapter is bound on each doc file. It maps fileNm to
                                // tvFileNm over all rows of mListData added so far.
                                mAdapter = new ListViewAdapter(getApplicationContext(), mListData, R.layout.item_as0073_file_list, strings, resourceId);
                                mlvAttachment.setAdapter(mAdapter);
                                // The height is recomputed after each setAdapter because the row
                                // count has changed.
                                ListViewUtil.setListViewHeightBasedOnChildren(mlvAttachment);

                            } else {
                                llFile.setVisibility(View.GONE);
                                mgridView1.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
                break;
        }
    }

    /**
     * Builds the grid rows from the attachments, binds GridViewAdapter and sets the tap handler.
     * It is called only once the attachment list is non-empty.
     */
    private void setImage() {

        for (TSchExtPrcStuReqFile dto : mtSchExtPrcStuReqFileList) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("fileNm", dto.fileNm);
            item.put("path", dto.filePath);
            item.put("thumbRelativeUrl", dto.thumbPath);
            mAdapterList.add(item);
        }

        // The "itemImage" key does not occur in the rows. GridViewAdapter replaces getView and
        // sets each image itself, so SimpleAdapter's from/to binding is not used.
        GridViewAdapter adapter = new GridViewAdapter(
                this
                , mAdapterList
                , R.layout.item_as0043_grid_item
                , new String[]{"itemImage"}
                , new int[]{R.id.imageView1}
        );
        mgridView1.setAdapter(adapter);

        // The grid height is set from its children, with 3 passed to ListViewUtil.
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);

        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(AS0073.this, BrowserActivity.class);
                // The "path" extra is serverUrl followed by the tapped file's path, while "images"
                // carries the paths without serverUrl. The position indexes both.
                intent.putExtra("path", serverUrl + mtSchExtPrcStuReqFileList.get(position).filePath);
                intent.putStringArrayListExtra("images", imgs);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

    }

    /**
     * Grid adapter that loads each cell's image from the row's "path" through getImg, reusing
     * recycled cells through a ViewCache tag.
     */
    private class GridViewAdapter extends SimpleAdapter {

        public final class ViewCache {
            public ImageView imageView1;
        }

        private LayoutInflater inflater = null;
        private List<? extends Map<String, ?>> listData = null;
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource, String[] from,
                               int[] to) {
            super(context, data, resource, from, to);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.listData = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String key = String.valueOf(position);
            ViewCache viewHolder = null;

            // A cell is inflated only when no recycled view is given. The holder kept in its tag
            // saves a findViewById on reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);

                viewHolder = new ViewCache();
                viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewCache) convertView.getTag();
            }

            // A blank path shows the no-picture drawable right away. Any other path goes to
            // getImg, which picks the URL form by school id.
            String path = (String) listData.get(position).get("path");
            if (StringUtil.isBlank(path)) {
                viewHolder.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(path, viewHolder.imageView1);
            }

            // Keeps the latest view for each position, keyed by the position as text.
            positionMap.put(key, convertView);

            return convertView;
        }

    }

    /**
     * Starts DownloadService for the attachment at pos. It stops early when the name is empty, the
     * file already exists, or the flag shows a download in progress.
     */
    private void download() {

        // The local folder depends on both the school id and the in-school id, so different users
        // get different folders.
        String docRootPath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        String downFileName = "";
        // An empty file name shows the file-missing message and starts nothing.
        if (!StringUtil.isEmpty(mtSchExtPrcStuReqFileList.get(pos).fileNm)) {
            downFileName = new StringBuilder(mtSchExtPrcStuReqFileList.get(pos).fileNm).toString();
            File downLoadFile = new File(new StringBuilder(docRootPath).append("/").append(downFileName).toString());
            // An existing non-empty file at docRootPath/fileNm stops a second download.
            if (downLoadFile.exists() && downLoadFile.length() != 0) {
                showErrorMsg("该文件已经下载过了");
            } else if (mIsDownloadOnClick) {
                showErrorMsg("正在下载，请稍等 ");
            } else {
                mIsDownloadOnClick = true;
                String urlStr = "";
                // A filePath that already contains "/docs/" is used as is. Otherwise "/docs/" is
                // joined in front and each "//" is collapsed, so "/docs//up/a.doc" becomes
                // "/docs/up/a.doc".
                if (mtSchExtPrcStuReqFileList.get(pos).filePath.indexOf("/docs/") != -1) {
                    urlStr = mtSchExtPrcStuReqFileList.get(pos).filePath;
                } else {
                    urlStr = StringUtil.getJoinString("/docs/", mtSchExtPrcStuReqFileList.get(pos).filePath).replace("//", "/");
                }
                String fullUrl = StringUtil.getJoinString(serverUrl, urlStr);
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("fileName", downFileName);
                intent.putExtra("localfileDir", docRootPath);
                intent.putExtra("url", fullUrl);
                // startService returns without waiting for the service's work, and the completion
                // message below is shown at that point.
                startService(intent);
                mIsDownloadOnClick = false;
                showErrorMsg("下载完成");
            }
        } else {
            showErrorMsg("文件已不存在");
            return;
        }

    }

    /**
     * A null context, or no Wi-Fi NetworkInfo, gives false. Otherwise the result is the Wi-Fi
     * network's isConnected().
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo
                    = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Doc-list adapter: SimpleAdapter binds the file name, then every row's icon is set to the doc
     * drawable.
     */
    private class ListViewAdapter extends SimpleAdapter {
        public ListViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            ImageView ivDoc = (ImageView) view.findViewById(R.id.ivDoc);

            LinearLayout lLayout = (LinearLayout) view.findViewById(R.id.lLayout);

            ivDoc.setImageResource(R.drawable.icon_doc);
            return view;
        }
    }

    /**
     * 按学校配置加载相对路径的图片
     */
    private void getImg(String relativeUrl, ImageView imageView) {

        // A blank relative URL returns without touching the ImageView.
        if (StringUtil.isBlank(relativeUrl)) {
            return;
        }

        // 加载placeholder和error图片
        RequestOptions requestOptions = new RequestOptions();
        // The loading frame shows while the request runs, and the no-picture drawable replaces it
        // if the load fails.
        requestOptions.placeholder(R.drawable.wb_loading_frame);
        requestOptions.error(R.drawable.common_no_pic_1);

        // The URL is built three ways by school id. Only the "sziit" branch checks for "http" in
        // serverUrl, and only the "ezy" branch sends an Authorization header, built from "Basic "
        // and ezyHeader.
        if (StringUtil.isEquals(super.getSchId(), "sziit") && !serverUrl.contains("http")) {// 服务器地址缺少协议时补上http://
            String url = StringUtil.getJoinString("http://", serverUrl, relativeUrl);
            Glide.with(this).load(url).apply(requestOptions).into(imageView);
        } else if (StringUtil.isEquals(super.getSchId(), "ezy")) {// 添加Authorization头
            GlideUrl glideUrl = new GlideUrl(StringUtil.getJoinString(serverUrl, relativeUrl), new LazyHeaders.Builder()
                    .addHeader("Authorization", "Basic " + ezyHeader)
                    .build());
            Glide.with(this).load(glideUrl).apply(requestOptions).into(imageView);
        } else {
            // Every other school joins serverUrl and the relative path with no scheme check and no
            // extra headers.
            Glide.with(this).load(StringUtil.getJoinString(serverUrl, relativeUrl))
                    .apply(requestOptions).into(imageView);
        }

    }

}
