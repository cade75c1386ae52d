/*
 * Shows the detail of one internship change request and lets the student open its attached images,
 * download its Word files, or start a new request when it was rejected. onIcCreate binds the views
 * and hides rows by school id. It then sends the applyDt and cmpId intent extras to the ws0040
 * getChgReqInfo service on a worker pool. The reply comes back through onResultReceived, which
 * parses it into a Ws0040ReqPrcDetailDto and fills the text rows, the image grid, the attachment
 * list and the approval result. The file list and the tapped index pos are held in fields that the
 * tap listeners, both adapters and download() all read, so they are valid only after a reply has
 * been handled.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcCmpChgReq;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.json_key.WS0040JsonKey;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.util.WsConst;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040ReqPrcDetailDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *<p>
 * AS0074_sstu134查看申请详细画面
 *</p>
 */
public class AS0074 extends SchBaseActivity implements AS004xConst, WS0040JsonKey,WsConst{
    /** 类型,新实习计划,非实习开始 */
    private TextView mTvType;
    /** 申请新地点/新函购企业/岗位 */
    private TextView mTvNew;
    /** 招聘渠道 */
    private TextView mtvRecruit;
    /** 产业1 */
    private TextView mtvTradeCls1Nm;
    /** 产业2 */
    private TextView mtvTradeCls2Nm;
    /** 变更理由 */
    private TextView mTvContent;
    /** 申请部门 */
    private TextView mTvReqDepart;
    /** 岗位 */
    private TextView mTvComPos;
    /** 联系人 */
    private TextView mTvTeaNm;
    /** 联系电话 */
    private TextView mTvTeaMobile;
    /** 教师Email */
    private TextView mTvTeaEmail;
    /** 联系人岗位 */
    private TextView mTvTeaPos;    
    /** 启动时间 */
    private TextView mtvPrcStartDt;
    /** 结束时间 */
    private TextView mtvPrcEndDt;
    /** 保险类型 */
    private TextView mtvPrcInsuranceDt;
    /** 实习住宿地址 */
    private TextView mtvPrcAddrDt;
    /** 实习薪水 */
    private TextView tvPrcSalaryNum;
    /** 申请按钮 */
    private TextView mSubmit;
    /** 图片列表 */
    private GridView mgridView1;
    /** 滚动条 */
    private ScrollView mscrollView;
    /** 文件显示部分 */
    private LinearLayout llFile;
    /** 审批结果 */
    private TextView mTvResult;
    /** 文件列表 */
    private ListView lvAttachment;
    /** adapter */
    private ListViewAdapter mAdapter;
    /** file信息 */
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFileList;
    /** 选中的position */
    private int pos;
    /** 返回 */
    private ImageButton mibBackOrMenu;
    /** 右边按钮 */
    private ImageButton mibAddOrEdit;
    /** 企业名称 */
    private TextView tvCmpNowNm;
    /** 开始结束时间 */
    private TextView tvStartEndTime;
    /** 实际结束时间 */
    private TextView tvRealEndDt;
    /**
     * When true, taps on attachment rows return at once and no download is tried.
     */
    private boolean isDowanloadUnabled;
    /** Grid数据集 */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();
    /** 图片集 */
    private ArrayList<String> imgs = new ArrayList<String>();
    /** 保险条 */
    private RelativeLayout mrlPrcInsurance;
    /** 保险条线 */
    private View mvline5;
    /** 住宿地点 */
    private RelativeLayout mrlPrcAddr;        
    /** 住宿地点线 */
    private View mvline6;
    /** 结束 */
    private RelativeLayout mrlPrcEndDt;      
    /** 启动线 */   
    private View mvline7;    
    /** 启动 */
    private RelativeLayout mrlPrcStartDt; 
    /** 结束线 */
    private View mvline8;
    /** 地址显示区域 */
    private LinearLayout llSZXXcmp;
    /** 教师email */
    private RelativeLayout mrlTeaEmail;
    /** 不通过理由区域 */
    private  RelativeLayout mRlDisAdoptReason;
    /** 不通过理由 */
    private TextView mDisAdoptReason;
    /** 企业code */
    private RelativeLayout rlEnterpriseCode;
    /**
     * Department row; hidden for the sjzpc school and shown for every other school.
     */
    private LinearLayout llDept;
    /**
     * Post row; shown or hidden together with llDept.
     */
    private LinearLayout llPost;
    /**
     * Shows orgCd; its row rlEnterpriseCode is visible only when orgCd is not empty.
     */
    private TextView enterpriseCode;
    /** 审批结果区域 */
    private RelativeLayout rlExercitationResult;
    /** 是否是实习单位 */
    private TextView tvIsEmsStr;
    /** 实习单位名称 */
    private TextView tvEmsStr;
    /** 山职院单位信息view */
    private LinearLayout llSjzEms;
    /** 实习单位名称等信息 */
    private LinearLayout llEmsNm;
    /** 身份证号 */
    private TextView mtvTeaIdCard;
    /**
     * Row holding the contact's ID card number; hidden for every school except sziit.
     */
    private LinearLayout mllTeaIdCard;
    /** 是否是下载中 */
    private boolean mIsDownloadOnClick;
    /** 详细Dto */
    private Ws0040ReqPrcDetailDto ws0040ReqPrcDetailDto;
    /** 文件列表数据 */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();
    /** title */
    private TextView mtvTitle;
  
    /*
      * <p>标题: onIcCreate</p>
      * 
      * @param savedInstanceState
      */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there reads from it.
        // Listeners are attached last, after initData has only started the request, so they exist
        // before any reply can fill the screen.
        setContentView(R.layout.activity_as0074);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }
  
    /*
      * <p>标题: initView</p>
      * 
      * @param savedInstanceState
      */
    @Override
    public void initView(Bundle savedInstanceState) {
        // title
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // The title text and its black color are fixed here and are not changed by the reply.
        mtvTitle.setText("实习变更申请详细");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // Only the back button is used on this screen; the right-hand button is hidden just below.
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 右边按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        // 类型,重新实习报告,非实习开始
        mTvType = (TextView) findViewById(R.id.tvType);
        // 申请新单位/岗位
        mTvNew = (TextView) findViewById(R.id.tvNew);
        // 招聘渠道
        mtvRecruit = (TextView) findViewById(R.id.tvRecruit);
        // 产业1
        mtvTradeCls1Nm = (TextView) findViewById(R.id.tvTradeCls1Nm);
        // 产业2
        mtvTradeCls2Nm = (TextView) findViewById(R.id.tvTradeCls2Nm);
        // 变更理由
        mTvContent = (TextView) findViewById(R.id.tvContent);
        // 申请部门
        mTvReqDepart = (TextView) findViewById(R.id.tvReqDepart);
        // 岗位名
        mTvComPos = (TextView) findViewById(R.id.tvComPos);
        // 联系人
        mTvTeaNm = (TextView) findViewById(R.id.tvTeaNm);
        // 联系电话
        mTvTeaMobile = (TextView) findViewById(R.id.tvTeaMobile);
        // 联系人Email
        mTvTeaEmail = (TextView) findViewById(R.id.tvTeaEmail);
        // 联系人岗位
        mTvTeaPos = (TextView) findViewById(R.id.tvTeaPos);        
        // 图片列表
        mgridView1 = (GridView) findViewById(R.id.gridView1);
        mscrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the page at the top before any content has been loaded into it.
        mscrollView.smoothScrollTo(0, 0);
        llFile = (LinearLayout) findViewById(R.id.llFile);
        // 文件列表
        lvAttachment = (ListView) findViewById(R.id.lvAttachment);
        // 实习薪水
        tvPrcSalaryNum = (TextView) findViewById(R.id.tvPrcSalaryNum);
        // 申请按钮
        mSubmit = (TextView) findViewById(R.id.tvSubmit);
        // 申请结果
        mTvResult = (TextView) findViewById(R.id.tvResult);
        // 审批结果区域
        rlExercitationResult = (RelativeLayout) findViewById(R.id.rlExercitationResult);
        //未通过理由
        mRlDisAdoptReason = (RelativeLayout) findViewById(R.id.rlDisAdoptReason);
        mDisAdoptReason = (TextView) findViewById(R.id.tvDisAdoptReasonContent);
        // 企业code
        rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);
        // 保险类型
        mrlPrcInsurance = (RelativeLayout)findViewById(R.id.rlPrcInsurance);
        mtvPrcInsuranceDt = (TextView)findViewById(R.id.tvPrcInsuranceDt);    
        // 住宿地点
        mrlPrcAddr = (RelativeLayout)findViewById(R.id.rlPrcAddr);
        mtvPrcAddrDt = (TextView)findViewById(R.id.tvPrcAddrDt);
        // 结束时间
        mrlPrcEndDt = (RelativeLayout)findViewById(R.id.rlPrcEndDt);
        mtvPrcEndDt = (TextView)findViewById(R.id.tvPrcEndDt);
        // 启动时间
        mrlPrcStartDt = (RelativeLayout)findViewById(R.id.rlPrcStartDt);
        mtvPrcStartDt = (TextView)findViewById(R.id.tvPrcStartDt);
        //分割线
        mvline5 = (View) findViewById(R.id.vline5);
        mvline6 = (View) findViewById(R.id.vline6);
        mvline7 = (View) findViewById(R.id.vline7);
        mvline8 = (View) findViewById(R.id.vline8);
        mrlTeaEmail = (RelativeLayout)findViewById(R.id.rlTeaEmail);
        mllTeaIdCard = (LinearLayout)findViewById(R.id.llTeaIdCard);
        mtvTeaIdCard = (TextView)findViewById(R.id.tvTeaIdCard);
        llDept = (LinearLayout)findViewById(R.id.llDept); 
        llPost = (LinearLayout)findViewById(R.id.llPost);
        // 山职院--单位信息
        llSjzEms =  (LinearLayout)findViewById(R.id.llSjzEms);        
        tvIsEmsStr =  (TextView)findViewById(R.id.tvIsEmsStr); 
        llEmsNm =  (LinearLayout)findViewById(R.id.llEmsNm);
        tvEmsStr =  (TextView)findViewById(R.id.tvEmsStr);               
        llSZXXcmp = (LinearLayout) findViewById(R.id.llSZXXcmp);
        tvCmpNowNm = (TextView) findViewById(R.id.tvCmpNowNm);
        tvStartEndTime = (TextView) findViewById(R.id.tvStartEndTime);
        tvRealEndDt = (TextView) findViewById(R.id.tvRealEndDt);

        // sziit以外的学校不显示以下项目
        if (!StringUtil.isEquals(super.getSchId().toString(), "sziit")) {
            // 保险类型
            mrlPrcInsurance.setVisibility(View.GONE);
            // The rows and their value views are hidden together, so no empty labels remain. The
            // divider lines below are hidden as well so no stray separators are left.
            mtvPrcInsuranceDt.setVisibility(View.GONE);
            // 住宿地点
            mrlPrcAddr.setVisibility(View.GONE);
            mtvPrcAddrDt.setVisibility(View.GONE);
            // 结束
            mrlPrcEndDt.setVisibility(View.GONE);
            mtvPrcEndDt.setVisibility(View.GONE);
            // 启动
            mrlPrcStartDt.setVisibility(View.GONE);
            mtvPrcStartDt.setVisibility(View.GONE);
            // 分割线
            mvline5.setVisibility(View.GONE);
            // vline5 to vline8 are the separators for the insurance, lodging, end and start rows
            // hidden above.
            mvline6.setVisibility(View.GONE);
            mvline7.setVisibility(View.GONE);
            mvline8.setVisibility(View.GONE);
            //身份证号
            mllTeaIdCard.setVisibility(View.GONE);
        } else {
            //本部 去掉email
            mrlTeaEmail.setVisibility(View.GONE);
        } 

        // 山职院不用显示
        if(StringUtil.isEquals(super.getSchId().toString(), "sjzpc")){
            // This check is separate from the sziit one above, so a school that is neither sziit
            // nor sjzpc loses the sziit-only rows and keeps the department and post rows.
            llDept.setVisibility(View.GONE);
            llPost.setVisibility(View.GONE);
            // 山职院--单位信息显示
            llSjzEms.setVisibility(View.VISIBLE);
        } else {
            // 山职院单位信息不显示
            llSjzEms.setVisibility(View.GONE);
            llDept.setVisibility(View.VISIBLE);
            llPost.setVisibility(View.VISIBLE);
        }
    }
  
    /*
      * <p>标题: initData</p>
      * 
      * @param savedInstanceState
      */
    @Override
    public void initData(Bundle savedInstanceState) {
        //Tag
        NotificationApplication.TAG = "AS0074";  
        // 获取详细数据
        getChgReqInfo();

    }
  
    /*
      * <p>标题: setOnClickListener</p>
      */
    @Override
    public void setOnClickListener() {
        // 申请按钮点击事件
        mSubmit.setOnClickListener(this);
        // The back and submit views share this activity's onClick, which tells them apart by view
        // id.
        mibBackOrMenu.setOnClickListener(this);
        // Each tap is handled only after a reply has set mtSchExtPrcStuReqFileList, because the
        // listener indexes it directly.
        lvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // The tapped index is stored in a field because download() reads the file at pos
                  // instead of taking a parameter.
                  pos = position;
                  // Only names containing "doc" (which includes "docx") react to a tap. Other rows
                  // are ignored. A download starts only when Wi-Fi is reported connected, and no
                  // message is shown otherwise.
                  if (mtSchExtPrcStuReqFileList.get(pos).fileNm.indexOf("doc") != -1) {
                    if (isDowanloadUnabled) {
                        return;
                    }
                    // The activity itself is the context used for the Wi-Fi check.
                    if (isWifiConnected(AS0074.this)) {
                        // 判断文件
                        download();
                    }
                  }
              }
        });        
    }
  
    /*
      * <p>标题: onResultReceived</p>
      * 
      * @param strJsonFromTransfer
      * 
      * @param wsJsonKey
      */
    @Override
    public void onResultReceived(String strJsonFromTransfer, String wsJsonKey) {
        // A "SYSTEM_ERR" reply skips all filling, so the screen keeps the visibility and texts set
        // in initView.
        if (!StringUtil.isEquals(strJsonFromTransfer, "SYSTEM_ERR")) {
            //カラムで宣言したDtoを利用することで、JSONデータから直接取出すことができる
            Type ws0040ReqPrcDetailDtoType = new TypeToken<Ws0040ReqPrcDetailDto>() {}.getType();
            // The TypeToken gives Gson-style parsing the concrete DTO type. A null result leaves
            // the screen unfilled, just like an error reply.
            ws0040ReqPrcDetailDto = (Ws0040ReqPrcDetailDto) WSHelper.getResData(strJsonFromTransfer,
                    ws0040ReqPrcDetailDtoType);
            if (ws0040ReqPrcDetailDto != null) {
                // T_SCH_EXT_PRC_CMP_CHG_REQ Dto
                TSchExtPrcCmpChgReq tSchExtPrcCmpChgReq = ws0040ReqPrcDetailDto.tSchExtPrcCmpChgReq; 
                // Default for the sjzpc "is internship unit" row. It becomes "是" only when
                // isPostCmpPeriod equals "1", and then the unit name row is made visible with
                // postCmpName.
                String cmpEmsNm = "否"; 
                // 山职院是否是实习单位的情况
                if (StringUtil.isEquals(super.getSchId().toString(), "sjzpc")) {

                    if (StringUtil.isEquals(tSchExtPrcCmpChgReq.isPostCmpPeriod, "1")) {
                        llEmsNm.setVisibility(View.VISIBLE);
                        cmpEmsNm = "是";
                        String postCmpName = tSchExtPrcCmpChgReq.postCmpName.toString();
                        tvEmsStr.setText(postCmpName);
                    } 
                }
                // 设置是否是实习单位
                if (StringUtil.isEquals(super.getSchId().toString(), "sjzpc")) {
                    // Only the sjzpc school shows this row; other schools hid llSjzEms in
                    // initView.
                    tvIsEmsStr.setText(cmpEmsNm);
                }
                // 变更类型显示
                mTvType.setText(ws0040ReqPrcDetailDto.chgCtgNm);
                // 新单位
                mTvNew.setText(tSchExtPrcCmpChgReq.cmpNm);
                // 招聘渠道
                mtvRecruit.setText(ws0040ReqPrcDetailDto.recruitWayCtgNm);
                // 产业1
                mtvTradeCls1Nm.setText(tSchExtPrcCmpChgReq.tradeCls1Nm);
                // 产业2
                mtvTradeCls2Nm.setText(tSchExtPrcCmpChgReq.tradeCls2Nm);    
                // 变更理由
                mTvContent.setText(tSchExtPrcCmpChgReq.chgReason);
                // 申请部门
                mTvReqDepart.setText(tSchExtPrcCmpChgReq.prcDept);
                // 联系人
                mTvTeaNm.setText(tSchExtPrcCmpChgReq.empNm);
                // 联系电话
                mTvTeaMobile.setText(tSchExtPrcCmpChgReq.empMobile);                
                // 启动时间
                if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.prcStartDate)) {
                    // Each optional value is written only when it is non-empty; otherwise the view
                    // keeps the text it already had.
                    mtvPrcStartDt.setText(tSchExtPrcCmpChgReq.prcStartDate);
                }
                // 结束时间
                if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.prcEndDate)) {
                    mtvPrcEndDt.setText(tSchExtPrcCmpChgReq.prcEndDate);
                }
                // 保险类型
                if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.insuranceNm)) {
                    mtvPrcInsuranceDt.setText(tSchExtPrcCmpChgReq.insuranceNm);
                }
                // 住宿地点
                if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.cmpAddr)) {
                    mtvPrcAddrDt.setText(tSchExtPrcCmpChgReq.cmpAddr);
                }
                // 教师身份证号输入
                if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.empIdCard)) {
                    mtvTeaIdCard.setText(tSchExtPrcCmpChgReq.empIdCard);
                }
                // 联系人岗位
                mTvTeaPos.setText(tSchExtPrcCmpChgReq.empPosition);
                
                //申请部门
                if (!StringUtil.isEquals(tSchExtPrcCmpChgReq.prcDept, "")) {
                    // prcDept was already written above. This second write replaces an empty
                    // department with the "暂无数据" placeholder.
                    mTvReqDepart.setText(tSchExtPrcCmpChgReq.prcDept);
                } else {
                    mTvReqDepart.setText("暂无数据");
                }
      
                //岗位名
                if (!StringUtil.isEquals("null", tSchExtPrcCmpChgReq.prcStation)) {
                    // The station, email and position are shown as given unless they equal the
                    // literal string "null", which is replaced by "暂无数据".
                    mTvComPos.setText(tSchExtPrcCmpChgReq.prcStation);
                } else {
                    mTvComPos.setText("暂无数据");
                }
      
                //联系人邮箱
                if (!StringUtil.isEquals("null", tSchExtPrcCmpChgReq.empEmail)) {
                    mTvTeaEmail.setText(tSchExtPrcCmpChgReq.empEmail);
                } else {
                    mTvTeaEmail.setText("暂无数据");
                }
      
                //员工岗位
                if (!StringUtil.isEquals("null", tSchExtPrcCmpChgReq.empPosition)) {
                    mTvTeaPos.setText(tSchExtPrcCmpChgReq.empPosition);
                } else {
                    mTvTeaPos.setText("暂无数据");
                }
      
                //实习薪资
                if (!StringUtil.isEquals("null", String.valueOf(tSchExtPrcCmpChgReq.prcSalary))) {
                    // The salary goes through String.valueOf first, so a value that prints as
                    // "null" shows the placeholder. Otherwise the unit is appended; for example
                    // 3000 becomes "3000元/月".
                    tvPrcSalaryNum.setText(tSchExtPrcCmpChgReq.prcSalary + "元/月");
                } else {
                    tvPrcSalaryNum.setText("暂无数据");
                }
      
                //企业编码
                if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.orgCd)) {
                    // The enterprise code row is visible only when orgCd is not empty, and hidden
                    // otherwise.
                    rlEnterpriseCode.setVisibility(View.VISIBLE);
                    enterpriseCode.setText(tSchExtPrcCmpChgReq.orgCd);
                } else {
                    rlEnterpriseCode.setVisibility(View.GONE);
                }

                // sziit的显示
                if (StringUtil.isEquals(super.getSchId().toString(), "sziit")) {

                    // 住宿地点
                    mtvPrcAddrDt.setText("暂无设置");
                    // 启动
                    mtvPrcStartDt.setText("暂无设置");
                    // 结束
                    mtvPrcEndDt.setText("暂无设置");
                    // 身份证号
                    mtvTeaIdCard.setText("暂无设置");
                    // For sziit, every value written above is reset to "暂无设置" first. Each one is
                    // then refilled from a different source: the insurance from the DTO's own
                    // insuranceNm, the dates from schePrcStartDate and schePrcEndDate instead of
                    // prcStartDate and prcEndDate, and the address and ID card again. As a result,
                    // sziit never shows prcStartDate or prcEndDate.
                    mtvPrcInsuranceDt.setText("暂无设置");
                    // 保险类型
                    if (!StringUtil.isEmpty(ws0040ReqPrcDetailDto.insuranceNm)) {
                        mtvPrcInsuranceDt.setText(ws0040ReqPrcDetailDto.insuranceNm);
                    }
                    // 启动时间
                    if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.schePrcStartDate)) {
                        mtvPrcStartDt.setText(tSchExtPrcCmpChgReq.schePrcStartDate);
                    }
                    // 结束时间
                    if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.schePrcEndDate)) {
                        mtvPrcEndDt.setText(tSchExtPrcCmpChgReq.schePrcEndDate);
                    }
                    // 住宿地点
                    if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.cmpAddr)) {
                        mtvPrcAddrDt.setText(tSchExtPrcCmpChgReq.cmpAddr);
                    }
                    // 身份证号
                    if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.empIdCard)) {
                        mtvTeaIdCard.setText(tSchExtPrcCmpChgReq.empIdCard);
                    }
                }

                // This is the list that the tap listeners, both adapters and download() index by
                // position.
                mtSchExtPrcStuReqFileList = ws0040ReqPrcDetailDto.tSchExtPrcStuReqFileList;
                // 设置文件
                if (mtSchExtPrcStuReqFileList != null && mtSchExtPrcStuReqFileList.size() != 0) {
                    //图片部分设置
                    setImage();
                }
                // Builds the rows for the attachment list and fills imgs with each filePath in
                // list order. Because of this, a grid position and the same index in imgs refer to
                // the same file.
                if (mtSchExtPrcStuReqFileList != null && mtSchExtPrcStuReqFileList.size() != 0) {
                    for (TSchExtPrcStuReqFile info : mtSchExtPrcStuReqFileList) {
                        Map<String, Object> m = new HashMap<String, Object>();
                        m.put("fileNm", info.fileNm);
                        m.put("path", info.filePath);
                        imgs.add(info.filePath);
                        mListData.add(m);
                        // 判断扩展名
                        int index = info.fileNm.lastIndexOf(".");
                        // The extension is taken from the last dot, dot included. For example,
                        // "a.b.docx" gives ".docx", and a name with no dot gives "".
                        String format = index == -1 ? "" : info.fileNm.substring(index, info.fileNm.length());
                        // Visibility is set again for each file, so the last file decides it. For
                        // example, [x.png, y.doc] ends with the file list shown and the grid
                        // hidden. The list adapter's getView may change it again.
                        if (format.equals(".doc")||format.equals(".docx")) {
                            llFile.setVisibility(View.VISIBLE);// DOC
                            mgridView1.setVisibility(View.GONE);
                        } else {
                            llFile.setVisibility(View.GONE);// 图片
                            mgridView1.setVisibility(View.VISIBLE);
                        }
                    }
                    // 上传文件列表数据
                    String[] from = {"fileNm"};
                    int[] to = {R.id.tvFileNm };
                    // Only the "fileNm" key is bound, to tvFileNm; "path" is carried in each row
                    // map but not displayed.
                    mAdapter = new ListViewAdapter(getApplicationContext(), mListData,
                        R.layout.item_as0073_file_list, from, to);
                    lvAttachment.setAdapter(mAdapter);
                    // The height is computed from the adapter's rows, so it must run after
                    // setAdapter.
                    ListViewUtil.setListViewHeightBasedOnChildren(lvAttachment);
                }

                // 如果没通过检查
                if (StringUtil.isEquals(tSchExtPrcCmpChgReq.adoptFlg, "0")) {
                    // 可以重新申请
                    mSubmit.setVisibility(View.VISIBLE);
                    // An adoptFlg of "0" means rejected. The resubmit button, the rejection reason
                    // and a red "未通过" are shown.
                    mSubmit.setText("重新申请");
                    mRlDisAdoptReason.setVisibility(View.VISIBLE);
                    mDisAdoptReason.setText(tSchExtPrcCmpChgReq.disadoptReason);
                    mTvResult.setText("未通过");
                    mTvResult.setTextColor(getResources().getColor(R.color.red_text));
                } else if (StringUtil.isEquals(tSchExtPrcCmpChgReq.adoptFlg, "1")) {
                    // An adoptFlg of "1" means approved. The reason row and the button are hidden,
                    // and a green result is shown.
                    mRlDisAdoptReason.setVisibility(View.GONE);
                    // 不可以再申请新实习计划
                    mSubmit.setVisibility(View.GONE);
                    mTvResult.setText("已通过");
                    mTvResult.setTextColor(getResources().getColor(R.color.green_text));
                } else {
                    // Any other adoptFlg, including null, shows the DTO's newAdoptInfo text in
                    // orange with the button hidden.
                    mRlDisAdoptReason.setVisibility(View.GONE);
                    // 不可以再申请新实习计划
                    mSubmit.setVisibility(View.GONE);
                    mTvResult.setText(ws0040ReqPrcDetailDto.newAdoptInfo);
                    mTvResult.setTextColor(getResources().getColor(R.color.orange_text));
                }
            }
        } 
    }
  
    /*
      * <p>标题: onClick</p>
      * 
      * @param v
      */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids other than the two cases do nothing.
        switch (v.getId()) {
            // 返回按钮
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 申请按钮
            case R.id.tvSubmit:
                Intent nextActivity = null;
                // sziit opens AS0074ASZXX and every other school opens AS0074A. Both receive the
                // whole DTO under "ws0040ReqPrcDetailDto", inside a bundle stored as the
                // "chgModify" extra. The screen then finishes, so going back from the edit screen
                // does not return here.
                if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                    nextActivity = new Intent(this, AS0074ASZXX.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ws0040ReqPrcDetailDto", ws0040ReqPrcDetailDto);
                    nextActivity.putExtra("chgModify", bundle);
                    startActivity(nextActivity);
                } else {
                    nextActivity = new Intent(this, AS0074A.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ws0040ReqPrcDetailDto", ws0040ReqPrcDetailDto);
                    nextActivity.putExtra("chgModify", bundle);
                    startActivity(nextActivity);
                }
                // 关闭当前Activity
                finish();
                break;
        }
    }
  
    /**
      * 获取实习变更申请详情方法
      */
    private void getChgReqInfo() {

        // The request carries the same applyDt and cmpId values that the opening intent was given
        // under those names.
        JSONObject obj = new JSONObject();
        String newActivity1 = this.getIntent().getStringExtra("applyDt");
        String newActivity2 = this.getIntent().getStringExtra("cmpId");
        super.setJSONObjectItem(obj, "applyDt", newActivity1);

        super.setJSONObjectItem(obj, "cmpId", newActivity2);

        // The reply is delivered to this activity's onResultReceived, registered as the listener
        // just below.
        WebServiceTool wst = new WebServiceTool(this, obj, "ws0040",
                                                "getChgReqInfo");
        wst.setOnResultReceivedListener(this);
        // The request runs on the inherited asyncThreadPool instead of the calling thread.
        asyncThreadPool.execute(wst);
    }
  
    /**
      * 设置图片
      */
    private void setImage() {
        // Builds one grid entry per file, including doc files. The thumbRelativeUrl key, set to
        // filePath, is the one GridViewAdapter.getView reads.
        int index = 0;
        Map<String, Object> m = null;
        TSchExtPrcStuReqFile fileInfo = null;
        while (index < mtSchExtPrcStuReqFileList.size()) {
            fileInfo = mtSchExtPrcStuReqFileList.get(index);
            m = new HashMap<String, Object>();
            m.put("fileNm", fileInfo.fileNm);
            m.put("path", fileInfo.filePath);
            // 图片路径
            m.put("thumbRelativeUrl", fileInfo.filePath);
            mAdapterList.add(m);
            index++;
        }
        // 图片显示
        GridViewAdapter gridViewAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_as0071_grid_item,
                                              new String[] {"itemImage"}, new int[] {R.id.imageView1});
        // The "itemImage" and imageView1 mapping is not used for drawing, because
        // GridViewAdapter.getView inflates and fills each cell itself.
        mgridView1.setAdapter(gridViewAdapter);
        // 求得最高度
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);
        // 设置监听事件
        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // BrowserActivity gets the tapped file's full URL (serverUrl followed by
                   // filePath), the relative paths of all files, and the tapped index into that
                   // list.
                   Intent intent = new Intent(AS0074.this, BrowserActivity.class);
                   intent.putExtra("path", BaseActivity.serverUrl+mtSchExtPrcStuReqFileList.get(position).filePath);
                   intent.putStringArrayListExtra("images", imgs);
                   intent.putExtra("position", position);
                   startActivity(intent);
              }
        });
    }
    
    /**
     * 内部类 listViewAdapter
     */
    private class ListViewAdapter extends SimpleAdapter {
        /**
         * 
         * @param context
         * @param data
         * @param resource
         * @param from
         * @param to
         */
        public ListViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            // Plain SimpleAdapter binding; the name text comes from the "fileNm" key given in
            // onResultReceived.
            super(context, data, resource, from, to);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class binds the name text first; the code below only changes the visibility
            // of llFile and the grid, and the doc icon.
            View _View = super.getView(position, convertView, parent);
            ImageView iv = (ImageView) _View.findViewById(R.id.ivDoc);
            LinearLayout llfile = (LinearLayout) _View.findViewById(R.id.lLayout);
            // 判断文件
              if (mtSchExtPrcStuReqFileList.get(pos).fileNm.lastIndexOf("doc") == -1 && mtSchExtPrcStuReqFileList.get(pos).fileNm.lastIndexOf("docx") == -1) {// 文件不为doc
                llFile.setVisibility(View.GONE);
                mgridView1.setVisibility(View.VISIBLE);
            } else {// 文件为doc
                llFile.setVisibility(View.VISIBLE);
                mgridView1.setVisibility(View.GONE);
                // 设置图片
                iv.setImageResource(R.drawable.icon_doc);
            }
            if (position > 0
                 || (mtSchExtPrcStuReqFileList.get(pos).fileNm.indexOf("png") != -1
                        || mtSchExtPrcStuReqFileList.get(pos).fileNm.indexOf("jpg") != -1
                        || mtSchExtPrcStuReqFileList.get(pos).fileNm.indexOf("bmp") != -1 || mtSchExtPrcStuReqFileList.get(pos).fileNm
                        .indexOf("jpeg") != -1)) {
                llFile.setVisibility(View.GONE);
                mgridView1.setVisibility(View.VISIBLE);
            }
            return _View;
        }
    }
    
    /**
      * 下载文件 
      */
    private void download() {
        // SD卡根目录路径
        String localfileDir = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        // Stays empty when a local copy already exists, because no URL is needed then.
        String urlPath = "";
        // An empty file name is reported the same way as a missing file.
        if (!StringUtil.isEmpty(mtSchExtPrcStuReqFileList.get(pos).fileNm)) {
            String fileName = new StringBuilder(mtSchExtPrcStuReqFileList.get(pos).fileNm).toString();
            // The local target is localfileDir + "/" + the server-supplied file name.
            File fw = new File(new StringBuilder(localfileDir).append("/").append(fileName).toString());
            // The name is resolved to a canonical path before any download. For example,
            // "../x.doc" resolves outside localfileDir and is refused with "文件已不存在".
            if (!isInsideDir(new File(new StringBuilder(localfileDir).append("/").toString()), fw)) {
                showErrorMsg("文件已不存在");
                return;
            }
            // A missing or zero-length local file counts as not downloaded. Any other existing
            // file shows "该文件已经下载过了".
            if (!fw.exists() || fw.length() == 0) {
                if (mIsDownloadOnClick) {
                    showErrorMsg("正在下载，请稍等 ");
                } else {
                    // The flag is set before the service starts and cleared right after it.
                    mIsDownloadOnClick = true; // 点击下载后开关打开
                    // When filePath already contains "/docs/", the URL is serverUrl plus filePath.
                    // Otherwise "/docs/" is prefixed to filePath and doubled slashes
                    // are collapsed. For example, "/a/b.doc" becomes "/docs//a/b.doc" and then
                    // "/docs/a/b.doc".
                    if (mtSchExtPrcStuReqFileList.get(pos).filePath.indexOf("/docs/") != -1) {
                        urlPath = mtSchExtPrcStuReqFileList.get(pos).filePath;
                    } else {
                        urlPath = StringUtil.getJoinString("/docs/", mtSchExtPrcStuReqFileList.get(pos).filePath).replace("//", "/");
                    }
                    // The final URL is serverUrl followed by the path chosen above.
                    String url = StringUtil.getJoinString(BaseActivity.serverUrl, urlPath);
                    // 开启服务
                    Intent downLoadFaceIntent = new Intent(this, DownloadService.class);
                    downLoadFaceIntent.putExtra("fileName", fileName);
                    downLoadFaceIntent.putExtra("localfileDir", localfileDir);
                    downLoadFaceIntent.putExtra("url", url);
                    // DownloadService receives the file name, the target directory and the URL as
                    // extras, and does the transfer itself.
                    startService(downLoadFaceIntent);
                    mIsDownloadOnClick = false;
                    showErrorMsg("下载完成");
                }
            } else {
                // 否则弹出提示框
                showErrorMsg("该文件已经下载过了");
            }
        } else {
            // 如果不存在，弹出提示框
            showErrorMsg("文件已不存在");
        }
    }
  
    /**
     * 判断文件是否位于指定目录下
     * @param dir 目录
     * @param file 文件
     * @return 位于目录下时返回true
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve "." and ".." parts, so the prefix test compares real
            // locations.
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                // The trailing separator stops a sibling such as "docs2/x" from matching a base of
                // "docs".
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as outside the directory.
            return false;
        }
    }

    /**
     *        Wi-Fiが利用可能かをチェックする <br/>
     * @param context：コンテキスト
     * @return Wi-Fiが利用可能な場合、True を返す。利用できない場合、False　を返す。
     */
    public boolean isWifiConnected(Context context) {
        // A null context, or a device with no Wi-Fi network info, gives false.
        if (context != null) {
              ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
              if (mWiFiNetworkInfo != null) {
                // isConnected reports whether the Wi-Fi network is connected right now.
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * GridViewAdapter
     */
    private class GridViewAdapter extends SimpleAdapter {
        /** 填充Adapter */
        private List<? extends Map<String, ?>> listData = null;
        /** 位置map */
        private Map<String, View> positionMap = new HashMap<String, View>();
        /** 填充器 */
        private LayoutInflater inflater;
        /**
         * @param context ：コンテキスト
         * @param data リストアイテムに設定するデータ
         * @param resource：リストアイテムレイアウトXMLのリソースID
         * @param from：　リストアイテムのレイアウトに表示する項目。表示する項目の名前
         * @param to：from引数で並べられた項目番目に、対応した表示items の名前
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            // The data list is kept here because getView is overridden and reads each entry's
            // thumbRelativeUrl directly.
            super(context, data, resource, from, to);
            this.listData = data;
            // The inflater is used instead of SimpleAdapter's own view creation.
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
  
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The position is turned into a string because positionMap is keyed by strings.
            String position_str = String.valueOf(position);
            final ViewCache cache;
            // A new cell is inflated only when there is no view to reuse. A reused view already
            // carries its ViewCache tag, so the ImageView lookup is done once per cell.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_as0071_grid_item, null);
                cache = new ViewCache();
                cache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            String thumbRelativeUrl = (String) listData.get(position).get("thumbRelativeUrl");
            // A blank path shows the no-picture image at once. Otherwise getImg loads the image,
            // which shows a loading frame until it arrives.
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                cache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(thumbRelativeUrl, cache.imageView1);
            }
            // Keeps the latest view drawn for each position; a later call for the same position
            // replaces it.
            positionMap.put(position_str, convertView);
    
            return convertView;
        }
  
        /**
         * ViewCache
         */
        public final class ViewCache {
            /** 显示的图片 */
            public ImageView imageView1;
        }
    }

    /**
     * 加载图片
     * @param picPath 照片位置
     * @param iv imageView
     */
    private void getImg(String picPath, ImageView iv) {
        // A blank path returns without touching the view, so it keeps whatever image it had.
        if (StringUtil.isBlank(picPath)) {
            return;
        }
        // The placeholder shows while loading and the error image replaces it if the load fails.
        RequestOptions requestOptions = new RequestOptions();
        //占位符
        requestOptions.placeholder(R.drawable.wb_loading_frame);
        //错误占位符
        requestOptions.error(R.drawable.common_no_pic_1);
        if (StringUtil.isEquals(super.getSchId(), "sziit") && (!BaseActivity.serverUrl.contains("http"))) {
            // 服务器地址不含http时添加前缀
            picPath = StringUtil.getJoinString("http://", BaseActivity.serverUrl, picPath);
            Glide.with(this).load(picPath).apply(requestOptions).into(iv);
        }  else if (StringUtil.isEquals(super.getSchId(), "ezy")) {
            // 带认证头加载图片
            picPath = StringUtil.getJoinString(BaseActivity.serverUrl, picPath);
            // For ezy, the request carries a Basic Authorization header built from the inherited
            // ezyHeader value.
            GlideUrl glideUrl = new GlideUrl(picPath,
                                             new LazyHeaders.Builder().addHeader("Authorization",
                                                                                 "Basic " + ezyHeader)
                                                                      .build());
    
            Glide.with(this).load(glideUrl).apply(requestOptions).into(iv);
        } else {
            // Every other case, including sziit when serverUrl already contains "http", loads
            // serverUrl followed by the path with no extra headers.
            picPath = StringUtil.getJoinString(BaseActivity.serverUrl, picPath);
            Glide.with(this).load(picPath).apply(requestOptions).into(iv);
        }
    }
}
