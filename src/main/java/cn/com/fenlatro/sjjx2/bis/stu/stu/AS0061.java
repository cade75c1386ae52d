/*
 * Shows a student's internship summary report, its teacher and company review state, scores and
 * attachment, and lets the student open or download that attachment or start a new report.
 * onIcCreate binds the views, asks the "ws0040" service for the report through getEndRptInfo, and
 * wires the clicks. Each service answer comes back through onResultReceived, which routes on the
 * api name. The "getEndRpt" answer is kept in prodto, which onClick later reads to open the
 * rich-text page or the attachment. A new report is edited in AS0062, started with request code 5,
 * and onActivityResult reloads the report when that screen returns.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040EndInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040RptInfo;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 实习总结查看
 */
public class AS0061 extends SchBaseActivity implements AS004xConst {
    /**
     * Placeholder put into the teacher or company comment field when that reviewer has not acted
     * yet.
     */
    public static final String NOT_CHECK = "未批阅";

    // 企业已批阅标志
    public static final String EMP_FLG = "1";

    // 标题栏
    private TextView  mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;

    /**
     * Star bars for the teacher score (Star1) and the company score (Star2), used by every school
     * except "sjzpc".
     */
    private RatingBar mrbCompanyRemarkStar1;
    private RatingBar mrbCompanyRemarkStar2;
    private TextView mtvTime;
    private LinearLayout llSchTeaRemark;
    private TextView mtvTeaComment;
    private TextView  mtvMarkingTime;
    private TextView  mtvComMarkingTime;
    private TextView  mtvEntComment;
    /**
     * Text score fields, shown only for school id "sjzpc", in the form "85 分".
     */
    private TextView  tvTeaScore;
    private TextView  tvEmpScore;
    /**
     * Visible only when the teacher returned the report (flag "0"); tvUntread then holds the
     * teacher's remark.
     */
    private LinearLayout llUntread;
    private TextView tvUntread;
    private TextView  mtvContent;
    // 是否onclick开始下载标志
    private boolean mIsDownloadOnClick = false;
    // 下载文件路径
    private String mDownloadFilePath;
    private TextView  mtvName;
    private LinearLayout mllReport;
    // 下载按钮
    private ImageView mivDownload;
    // 下载按钮
    private TextView mtvDownLoad;
    private TextView tvNotices;
    private TextView tvNoData;
    private ScrollView scrollView;
    private List<TSchExtPrcRptFile> mfileList;
    /**
     * Last report parsed from "getEndRpt"; null until that answer arrives, or when the service
     * returned no report.
     */
    private Ws0040RptInfo    prodto;
    private Ws0040EndInfoDto mWs0040Dto;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up the views.
        setContentView(R.layout.activity_as0061);

        // Views are bound first, because the report request later writes into them and the click
        // listeners attach to them.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only starts the request; the screen is filled later, in onResultReceived.
        getEndRptInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习总结");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add button stays hidden unless "getEndRpt" returns no report.
        mibAddOrEdit.setVisibility(View.GONE);

        mrbCompanyRemarkStar1 = (RatingBar) findViewById(R.id.rbCompanyRemarkStar1);
        mrbCompanyRemarkStar2 = (RatingBar) findViewById(R.id.rbCompanyRemarkStar2);
        mtvTime = (TextView) findViewById(R.id.tvTime);
        mtvMarkingTime = (TextView) findViewById(R.id.tvMarkingTime);
        llSchTeaRemark = (LinearLayout) findViewById(R.id.llSchTeaRemark);
        mtvTeaComment = (TextView) findViewById(R.id.tvTeaComment);
        mtvComMarkingTime = (TextView) findViewById(R.id.tvComMarkingTime);
        mtvEntComment = (TextView) findViewById(R.id.tvEntComment);
        mtvContent = (TextView) findViewById(R.id.tvContent);
        mtvName = (TextView) findViewById(R.id.tvName);
        mllReport = (LinearLayout) findViewById(R.id.llReport);
        tvNotices = (TextView) findViewById(R.id.tvNotices);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llUntread = (LinearLayout) findViewById(R.id.llUntread);
        tvUntread = (TextView) findViewById(R.id.tvUntread);
        mtvDownLoad = (TextView) findViewById(R.id.tvDownLoad);
        tvEmpScore = (TextView) findViewById(R.id.tvEmpScore);
        tvTeaScore = (TextView) findViewById(R.id.tvTeaScore);
        // School id "sjzpc" switches scores from star bars to text; onClick and onResultReceived
        // repeat this check, so all three places must change together.
        if(StringUtil.isEquals(super.getSchId(), "sjzpc")){
            mrbCompanyRemarkStar1.setVisibility(View.GONE);
            mrbCompanyRemarkStar2.setVisibility(View.GONE);
            tvTeaScore.setVisibility(View.VISIBLE);
            tvEmpScore.setVisibility(View.VISIBLE);
        }else{
            mrbCompanyRemarkStar1.setVisibility(View.VISIBLE);
            mrbCompanyRemarkStar2.setVisibility(View.VISIBLE);
            tvTeaScore.setVisibility(View.GONE);
            tvEmpScore.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener() {
        // The activity is the one listener for all three views, and onClick dispatches on the view
        // id.
        mibBackOrMenu.setOnClickListener(this);
        mtvContent.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // 返回
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvContent:
                // 附件不存在的情况
                if(StringUtil.isEmpty(prodto.attachFilePath)){
                    intent = new Intent(this, AS0062.class);
                    intent.putExtra("contextURL",prodto.richTextPath);
                    intent.putExtra("title",prodto.title);
                    intent.putExtra("teaConfirmFlg",prodto);
                    startActivity(intent);
                }else{
                    // The attachment is cached under a path built from the school and in-school
                    // ids, so a later tap finds the same file and opens it locally.
                    mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(),getInSchId());
                    String fileNm = prodto.attachFileNm;
                    // 判断文件存不存在,如果存在直接打开
                    File file = new File(mDownloadFilePath + "/" + fileNm);
                    // A zero-length file counts as absent, so an empty copy is downloaded again
                    // instead of being opened.
                    if (file.exists() && !(file.length() == 0)) {
                        String filenamestring = String.valueOf(file);
                        File f = new File(filenamestring);
                        if (f.exists()) {
                            openFileByThird(filenamestring);
                        }
                        // 文件不存在,开始下载
                    } else {
                        // 正在下载
                        if (mIsDownloadOnClick) {
                            showErrorMsg("正在下载，请稍等 ");
                            // 开始下载
                        } else {
                            // 正在下载标志 = true
                            showErrorMsg("开始下载 ");
                            mIsDownloadOnClick = true;
                            // The download URL is serverUrl joined with the relative
                            // attachFilePath. DownloadService gets the file name, directory and
                            // URL, which match the path checked above.
                            String urls = StringUtil.getJoinString(serverUrl, prodto.attachFilePath);
                            // 下载文件
                            Intent downloadService = new Intent(getActivity(), DownloadService.class);
                            downloadService.putExtra("fileName", fileNm);
                            downloadService.putExtra("localfileDir", mDownloadFilePath);
                            downloadService.putExtra("url", urls);
                            // 启动下载Service
                            startService(downloadService);
                            mIsDownloadOnClick = false;
                        }
                    }

                }
                break;

            // The add button is shown only when no report exists.
            case R.id.ibAddOrEdit:
                // For "sjzpc" the server is asked first through "judgmentReport"; every other
                // school goes straight to the editor.
                if(StringUtil.isEquals(super.getSchId(), "sjzpc")){
                    checkIsEnd();
                }else{
                    Intent intents = new Intent(this, AS0062.class);
                    // Request code 5 is matched in onActivityResult to reload the report.
                    startActivityForResult(intents,5);
                }

                break;

            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 5:
                // The reload ignores resultCode, so coming back from the editor without saving
                // also fetches the report again.
                getEndRptInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the rptId from the launching intent and the student's current prcPeriodId. The call
     * runs on asyncThreadPool and answers through onResultReceived with api "getEndRpt".
     */
    private void getEndRptInfo() {
        JSONObject jsonParam = new JSONObject();
        // 报告ID
        setJSONObjectItem(jsonParam, "rptId", getIntent().getStringExtra("rptId"));
        // 期间ID
        setJSONObjectItem(jsonParam, "prcPeriodId", getStuDto().prcPeriodId);
        // 获取总结信息
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonParam, "ws0040", "getEndRpt");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Asks "judgmentReport" about the current period; the answer decides in onResultReceived
     * whether the editor opens.
     */
    private void checkIsEnd(){
        JSONObject jsonObject = new JSONObject();
        setJSONObjectItem(jsonObject,"prcPeriodId",getStuDto().prcPeriodId);
        WebServiceTool webServiceTool = new WebServiceTool(this,jsonObject,"ws0040","judgmentReport");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String api) {
        // A "SYSTEM_ERR" answer is dropped with no message, so the screen keeps its previous
        // state.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        // Both requests share this listener, so the api name tells which answer arrived.
        switch (api){
            case "getEndRpt":
                // If parsing yields null, the else branch below shows the empty state.
                prodto = WSHelper.getResData(result, new TypeToken<Ws0040RptInfo>() {}.getType());
                if (prodto != null) {
                    tvNoData.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    // A report already exists, so the option to create one is hidden.
                    mibAddOrEdit.setVisibility(View.GONE);
                    mtvName.setText(prodto.title);
                    mtvTime.setText(prodto.commitDt);
                    mtvMarkingTime.setText(prodto.teaConfirmDt);
                    //审核通过
                    if (StringUtil.isEquals(prodto.teaConfirmFlg,"1")) {
                        llUntread.setVisibility(View.GONE);
                        llSchTeaRemark.setVisibility(View.VISIBLE);
                        mtvTeaComment.setText(prodto.teaRemark);
                    }
                    //审核不通过
                    else if(StringUtil.isEquals(prodto.teaConfirmFlg,"0")){
                        llSchTeaRemark.setVisibility(View.GONE);
                        llUntread.setVisibility(View.VISIBLE);
                        tvUntread.setText(prodto.teaRemark);
                    //未审核
                    }else{
                        llSchTeaRemark.setVisibility(View.VISIBLE);
                        llUntread.setVisibility(View.GONE);
                        mtvTeaComment.setText(NOT_CHECK);
                    }
                    // A null score leaves its widget untouched. Star bars get intValue(), so any
                    // fractional part is dropped.
                    if(prodto.teaJudgeStarCnt != null){
                        if(StringUtil.isEquals(super.getSchId(), "sjzpc")){
                            tvTeaScore.setText(String.valueOf(prodto.teaJudgeStarCnt.toString() + " 分"));
                        }else{
                            mrbCompanyRemarkStar1.setRating(prodto.teaJudgeStarCnt.intValue());
                        }
                    }
                    if(prodto.empJudgeStarCnt != null){
                        if(StringUtil.isEquals(super.getSchId(), "sjzpc")){
                            tvEmpScore.setText(String.valueOf(prodto.empJudgeStarCnt.toString() + " 分"));
                        }else{
                            mrbCompanyRemarkStar2.setRating(prodto.empJudgeStarCnt.intValue());
                        }
                    }
                    mtvComMarkingTime.setText(prodto.empConfirmDt);
                    // The company remark is shown only when empConfirmFlg equals EMP_FLG;
                    // otherwise the placeholder is shown, even if a remark is present.
                    if (StringUtil.isEquals(prodto.empConfirmFlg,EMP_FLG)) {
                        mtvEntComment.setText(prodto.empRemark);
                    }else{
                        mtvEntComment.setText(NOT_CHECK);
                    }
                    // The temporary-save flag is checked first and wins over the review state. The
                    // teacher flags "1", "0" and "9" then give approved, returned and not yet
                    // reviewed, and any other value leaves the notice text as it was.
                    if(StringUtil.isEquals(prodto.tempSaveFlg,"1")){
                        tvNotices.setText("该报告为临时保存，请及时正式提交！");
                        tvNotices.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange_text));
                    }else if(StringUtil.isEquals(prodto.teaConfirmFlg,"1")){
                        tvNotices.setText("该报告教师已经审批通过");
                        tvNotices.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_text));
                    }
                    else if(StringUtil.isEquals(prodto.teaConfirmFlg,"0")){
                        tvNotices.setText("该报告教师已退回");
                        tvNotices.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    }else if(StringUtil.isEquals(prodto.teaConfirmFlg,"9")){
                        tvNotices.setText("该报告教师尚未审批");
                        tvNotices.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange_text));
                    }
                    //附件不存在不显示附件区域
                    if(!StringUtil.isEmpty(prodto.attachFilePath)){
                        mtvContent.setText(prodto.attachFileNm);
                        mtvDownLoad.setVisibility(View.VISIBLE);
                    }else{
                        mtvDownLoad.setVisibility(View.GONE);
                    }
                } else {
                    // Empty state: the details are hidden and the add button is offered.
                    tvNoData.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    mibAddOrEdit.setVisibility(View.VISIBLE);
                }
                break;
            case "judgmentReport":
                // Any answer other than "1" opens the editor with request code 5; "1" does nothing
                // and shows no message.
                if(!StringUtil.isEquals("1",result)){
                    Intent intent = new Intent(this, AS0062.class);
                    startActivityForResult(intent,5);
                }
                break;
            default:
                break;
        }
    }


}
