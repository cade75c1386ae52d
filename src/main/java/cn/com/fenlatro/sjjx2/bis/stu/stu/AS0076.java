/*
 * Shows the detail page of one student report, chosen by the planId passed in the launching
 * Intent. Each time the screen starts it builds a fresh row list and sends web service ws0040
 * method getExtPrcStuPlanInfo to the shared thread pool. The reply comes back through
 * onResultReceived, which decodes a list of Ws0040PrcStuPlanDto, copies each record's attachment
 * name and path into mListData, and fills the status, teacher, star rating, remark and attachment
 * row from the first record. Submission dates stored in shared preferences, together with the
 * review state, decide whether the resubmit button shows. The click handlers read planFile,
 * planFileNm and mPrcProtocolPath as the fetch left them, to open the rich-text page, to download
 * or open the attachment, or to go to the submit page.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040PrcStuPlanDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * [报告管理]详细页 
 */
public class AS0076 extends SchBaseActivity implements AS004xConst {
    /* UI */
    private TextView tvReqTitle;
    private TextView tvPlanNm;
    private TextView tvContent;
    private RatingBar rbCompanyRemarkStar1;
    private TextView tvTeaNm;
    private TextView tvTeaConfirmFlg;
    private TextView tvUntread;
    private TextView tvTeaComment;
    private RelativeLayout rlFile;
    private LinearLayout llteaRemark;
    private LinearLayout llUntread;

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private RelativeLayout mrlFile;
    private TextView mTvReqTitle;
    private TextView mSubmit;
    /** 图片 */
    private ImageView mivDocImg;
    private ImageView mimvDownLoad;
    private ImageView mimageView;

    /* 意见 */
    private TextView metTeaReason;

    private LinearLayout mllTeaReason;

    /* 文件 */
    private Intent mIntent;
    private String mPrcProtocolNm;
    private String mPrcProtocolPath;
    /**
     * One map per returned record: "prcProtocolNm" and "planFileNm" both hold the attachment name,
     * and "imgFileFlg" holds the attachment path. onResultReceived only reads row 0.
     */
    private List<Map<String, String>> mListData;

    private ArrayList<String> imgs = new ArrayList<>();

    /**
     * Stays null until a fetch with a non-SYSTEM_ERR reply is decoded. Its first element drives
     * everything shown on the page.
     */
    private List<Ws0040PrcStuPlanDto> planFile;

    private String planId;

    /**
     * Set only when the first row has a non-empty attachment name. It is used as the local file
     * name when the attachment is downloaded or opened.
     */
    private String planFileNm;
    private String approveFlg;
    private String approvalOpinion="";

    private String planCtg;

    private String imgFileFlg;

    /** 文件保存地址 */
    private String mDownloadFilePath;

    private boolean mIsDownloadOnClick;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there searches this
        // layout.
        super.setContentView(R.layout.activity_stu_reqplan_detail);

        // 初始化ui
        this.initView(savedInstanceState);
        // 初始化数据
        this.initData(savedInstanceState);
        // 注册控件监听事件
        this.setOnClickListener();

    }
    
    @Override
    protected void onStart() {
       super.onStart();
       // onStart runs again each time the screen returns to the front, so the list is replaced
       // before each fetch. Without this, rows from the earlier fetch would stay in front of the
       // new ones.
       this.mListData = new ArrayList<Map<String,String>>();
       this.getExtPrcPlanFiles();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        this.mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mibBackOrMenu.setVisibility(View.VISIBLE);
        this.mSubmit = (TextView) findViewById(R.id.tvSubmit);
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setVisibility(View.GONE);
        this.mimvDownLoad = (ImageView) findViewById(R.id.imvDownLoad);
        // mTvReqTitle and tvReqTitle are found by the same id, so they point to one widget. Text
        // set through either reference, and the click listener set on mTvReqTitle, all land on
        // that widget.
        this.mTvReqTitle = (TextView) findViewById(R.id.tvReqTitle);
        this.mivDocImg = (ImageView) findViewById(R.id.ivDocImg);
        this.tvReqTitle = (TextView) findViewById(R.id.tvReqTitle);
        this.mimvDownLoad = (ImageView) findViewById(R.id.imvDownLoad);
        this.mrlFile = (RelativeLayout) findViewById(R.id.rlFile);
        this.tvTeaConfirmFlg = (TextView) findViewById(R.id.tvTeaConfirmFlg);
        this.tvPlanNm = (TextView) findViewById(R.id.tvPlanNm);
        this.tvContent = (TextView) findViewById(R.id.tvContent);
        this.rbCompanyRemarkStar1 = (RatingBar) findViewById(R.id.rbCompanyRemarkStar1);
        this.rlFile = (RelativeLayout) findViewById(R.id.rlFile);
        this.llteaRemark = (LinearLayout) findViewById(R.id.llteaRemark);
        this.tvTeaNm = (TextView) findViewById(R.id.tvTeaNm);
        this.tvTeaComment = (TextView) findViewById(R.id.tvTeaComment);
        this.tvUntread = (TextView) findViewById(R.id.tvUntread);
        this.llUntread = (LinearLayout) findViewById(R.id.llUntread);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mIntent = getIntent();
        // planId is the key the fetch sends to the server. The click handlers also pass it on to
        // the next page under the extra name "planCtg".
        this.planId = this.mIntent.getStringExtra("planId");
        this.planCtg = this.mIntent.getStringExtra("planCtg");
        this.approveFlg = this.mIntent.getStringExtra("approveFlg");
        this.mPrcProtocolNm = this.mIntent.getStringExtra("prcProtocolNm");
        this.approvalOpinion = this.mIntent.getStringExtra("approvalOpinion");
        mSubmit.setVisibility(View.GONE);
        // The page title is built by StringUtil.getJoinString from the protocol name and "详细", so
        // "周报" would give "周报详细".
        this.mtvTitle.setText(StringUtil.getJoinString(this.mPrcProtocolNm, "详细"));

    }

    /**
     * 获取实习生报告文件
     */
    private void getExtPrcPlanFiles() {
        // 取得登录信息
        JSONObject jo = new JSONObject();
        // The request body carries the practice period, the report id and the logged-in student's
        // id, each written through setJSONObjectItem.
        super.setJSONObjectItem(jo, "prcPeriodId", super.getPrcPeriodId());
        super.setJSONObjectItem(jo, "planId", this.planId);
        super.setJSONObjectItem(jo, "stuId", super.getStuDto().stuId);
        WebServiceTool webServiceTool = new WebServiceTool(this, jo, "ws0040",
                "getExtPrcStuPlanInfo");
        // The reply is delivered to onResultReceived below, together with the method name
        // "getExtPrcStuPlanInfo", so the handler can tell which call answered.
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodFlgName) {
        // A "SYSTEM_ERR" reply is ignored, and the page keeps whatever it showed before.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
        
        } else {
            int methodState = -1;
            // The method name is mapped to a state number. Only getExtPrcStuPlanInfo maps to 0, so
            // any other name stays at -1 and is ignored.
            switch (methodFlgName) {
            case "getExtPrcStuPlanInfo":
                methodState = 0;
                break;
            default:
                break;
            }
            switch (methodState) {
            case 0:
                this.planFile = (List<Ws0040PrcStuPlanDto>) WSHelper.getResData(result,
                        new TypeToken<List<Ws0040PrcStuPlanDto>>() {
                        }.getType());
                // A null or empty list leaves the page unchanged. Every later get(0) in this
                // branch depends on this guard.
                if(this.planFile != null&& this.planFile.size()!=0) {
                    for (Ws0040PrcStuPlanDto prcStuPlan : this.planFile) {
                        Map<String, String> data = new HashMap<String, String>();
                        // Each record becomes one map, appended in the same order as planFile.
                        // That is why row 0 of mListData matches record 0.
                        data = new HashMap<String, String>();
                        data.put("prcProtocolNm", prcStuPlan.attachFileNm);
                        data.put("imgFileFlg", prcStuPlan.attachFilePath);
                        data.put("planFileNm", prcStuPlan.attachFileNm);
                        this.mListData.add(data);
                    }
                    // When tempSaveFlg is "0", the review status is shown. Any other value means a
                    // temporary save, and the else branch asks the student to submit. Status
                    // codes: "9" is shown as pending, "1" as passed and "0" as rejected. Any other
                    // code leaves the status text untouched.
                    if (StringUtil.isEquals(this.planFile.get(0).tempSaveFlg, "0")) {
                        // 未处理
                        if (StringUtil.isEquals(this.planFile.get(0).teaConfirmFlg, "9")) {
                            tvTeaConfirmFlg.setText("未处理");
                            llUntread.setVisibility(View.GONE);
                            tvTeaConfirmFlg.setTextColor(getResources().getColor(R.color.orange_text));
                        } else if (StringUtil.isEquals(this.planFile.get(0).teaConfirmFlg, "1")) {
                            tvTeaConfirmFlg.setText("已通过");
                            llUntread.setVisibility(View.GONE);
                            tvTeaConfirmFlg.setTextColor(getResources().getColor(R.color.green_text));
                        } else if (StringUtil.isEquals(this.planFile.get(0).teaConfirmFlg, "0")) {
                            tvTeaConfirmFlg.setText("已驳回");
                            // A rejected report shows the teacher's remark in the llUntread block
                            // and hides the normal remark block llteaRemark.
                            llUntread.setVisibility(View.VISIBLE);
                            llteaRemark.setVisibility(View.GONE);
                            tvUntread.setText(this.planFile.get(0).teaRemark);
                            tvTeaConfirmFlg.setTextColor(getResources().getColor(R.color.red_text));
                        }
                    } else {
                        tvTeaConfirmFlg.setText("该报告为临时保存，请及时提交!");
                        llUntread.setVisibility(View.GONE);
                        tvTeaConfirmFlg.setTextColor(getResources().getColor(R.color.orange_text));
                    }
                    // 提交有效期判断
                    SharedPreferences pref = super.getSharedPreferences(this);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String today = sdf.format(new Date());
                    // These four dates are read from the shared preferences returned by the base
                    // class. Only termBeginDate and termEndDate are used in the checks below.
                    String beginDate = pref.getString("beginDate",null); // 初审开始日期
                    String endDate = pref.getString("endDate", null); // 初审结束日期
                    String termBeginDate = pref.getString("termBeginDate",null); // 提交开始日期
                    String termEndDate = pref.getString("termEndDate",null); // 提交结束日期
                    
                    if(StringUtil.isBlank(termBeginDate)){
                        termBeginDate = pref.getString("termBeginDate",null);
                    }
                    if(StringUtil.isBlank(termEndDate)){
                        termEndDate = pref.getString("termEndDate",null);
                    }
                    
                    String newDateToDate = DateUtil.getNowYYYYMMDD();
                    //提交开始时间比最新时间  大
                    if(DateUtil.compareToDateString(termBeginDate , newDateToDate)){
                        mSubmit.setVisibility(View.GONE);
                    }
                    //   提交时间比最新时间  小 
                    if (DateUtil.compareToDateString(newDateToDate,termEndDate)) {
                        mSubmit.setVisibility(View.GONE);
                    }else{
                        
                      //处理状态为已驳回，提交才可见
                        if (StringUtil.isEquals(this.planFile.get(0).teaConfirmFlg, "0")){
                            mSubmit.setVisibility(View.VISIBLE);
                            mSubmit.setText("重新上传");
                        }else{
                            mSubmit.setVisibility(View.GONE);
                        }
                    }
                    
                    // The teacher comment is filled in only for a passed report. A rejected report
                    // shows its remark in llUntread instead.
                    if (StringUtil.isEquals(this.planFile.get(0).teaConfirmFlg, "1")){
                        tvTeaComment.setText(this.planFile.get(0).teaRemark);
                    }
                    
                    this.tvPlanNm.setText(this.mPrcProtocolNm);
                    this.tvTeaNm.setText(this.planFile.get(0).teaNm);
                    // The star count comes as a string and is parsed with Float.valueOf, so "4"
                    // gives a rating of 4.0. A null value gives 0, and a non-numeric value would
                    // throw NumberFormatException.
                    if (planFile.get(0).teaJudgeStarCnt != null) {
                        this.rbCompanyRemarkStar1.setRating(Float.valueOf(planFile.get(0).teaJudgeStarCnt));
                    } else {
                        this.rbCompanyRemarkStar1.setRating(0);
                    }

                    // The attachment row is hidden when the first record has no attachment name,
                    // whether that name is null or empty.
                    if (this.planFile.get(0).attachFileNm == null
                            || StringUtil.isEquals(this.planFile.get(0).attachFileNm, "")) {
                        this.rlFile.setVisibility(View.GONE);
                    }else{
                        this.rlFile.setVisibility(View.VISIBLE);
                        this.tvReqTitle.setText(this.planFile.get(0).attachFileNm);
                    }
                    
                    if (mListData.get(0).get("planFileNm") != null
                            && !StringUtil.isEquals(mListData.get(0).get("planFileNm"), "")) {
                        this.planFileNm = mListData.get(0).get("planFileNm");
                        // The suffix starts at the last dot: "plan.pdf" has its last dot at index
                        // 4, which gives ".pdf" and the PDF icon. A name with no dot gives "".
                        // Matching is case-sensitive, so any suffix not matched here leaves the
                        // icon as it was.
                        int doclastIndexOfA = this.mListData.get(0).get("prcProtocolNm").lastIndexOf(".");
                        // 文件名无扩展名时不取后缀
                        String doclastNameA = doclastIndexOfA < 0 ? "" : this.mListData.get(0).get("prcProtocolNm").substring(doclastIndexOfA,
                                 this.mListData.get(0).get("prcProtocolNm").length());
                        if (doclastNameA.equals(".pdf")) {
                            mivDocImg.setImageResource(R.drawable.icon_pdf);
                        } else if (doclastNameA.equals(".word")) {
                            mivDocImg.setImageResource(R.drawable.icon_doc);
                        }
                        // The attachment path is kept so the download URL can be built from it
                        // when the title is tapped.
                        this.mPrcProtocolPath = this.mListData.get(0).get("imgFileFlg");
                        mTvReqTitle.setText(this.planFileNm);
                    }
                    
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void setOnClickListener() {
        // Each registered view sends its clicks to onClick, which dispatches on the view id.
        this.mibBackOrMenu.setOnClickListener(this);
        this.mTvReqTitle.setOnClickListener(this);
        this.tvContent.setOnClickListener(this);
         this.mSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            this.onBackPressed();
            break;

        case R.id.tvContent:
            // 复文本解析
            if (this.planFile == null || this.planFile.isEmpty()) {
                break;
            }
            Intent intent = new Intent(this, AS0075A.class);
            // A tap before a completed fetch has delivered at least one record is ignored.
            intent.putExtra("contextURL", this.planFile.get(0).richTextPath);
            intent.putExtra("title", this.mPrcProtocolNm);
            intent.putExtra("teaConfirmFlg", this.planFile.get(0));
            intent.putExtra("planCtg", this.planId);
            intent.putExtra("prcProtocolNm", this.mPrcProtocolNm);
            this.startActivity(intent);
            break;
        case R.id.tvReqTitle:
            // The download directory is derived from the school ids by FileUtil. The same
            // directory is used both to check for the file and to save it.
            mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());

            /** 下载 **/ {
                String fileName = this.planFileNm;
                // 文件存在就打开
                File file = new File(mDownloadFilePath + "/" + fileName);
                // A missing file, or one of length zero, counts as not yet downloaded. Otherwise
                // the existing file is opened.
                if (!file.exists() || file.length() == 0) {
                    if (this.mIsDownloadOnClick) {
                        showErrorMsg("正在下载，请稍等");
                        break;
                    }
                    showErrorMsg("开始下载 ");
                    this.mIsDownloadOnClick = true;
                    // The download URL is the server address from BaseActivity followed by the
                    // attachment path stored by the fetch.
                    String url = StringUtil.getJoinString(BaseActivity.serverUrl, this.mPrcProtocolPath);
                    Intent newIntent = new Intent(getActivity(), DownloadService.class);
                    newIntent.putExtra("fileName", fileName);
                    newIntent.putExtra("localfileDir", mDownloadFilePath);
                    newIntent.putExtra("url", url);
                    // The service gets the same directory and file name that the existence check
                    // above uses.
                    this.startService(newIntent);
                    this.mIsDownloadOnClick = false;
                } else {
                    String filePath = String.valueOf(file);
                    File openFile = new File(filePath);
                    if (openFile.exists()) {
                        // The file is handed to openFileByThird with the same path that was
                        // checked above.
                        this.openFileByThird(filePath);
                    }
                }
            }

            break;
        
        case R.id.tvSubmit:
            //提交页
            Intent planIntent = new Intent(this, AS0075A.class);
            planIntent.putExtra("planCtg", this.planId);
            planIntent.putExtra("teaConfirmFlg", this.planFile.get(0));
            planIntent.putExtra("prcProtocolNm", this.mPrcProtocolNm);
            this.startActivityForResult(planIntent, 14);
            this.finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result code 14, both lists are cleared before the refetch, so the new reply is not
        // appended to the old rows.
        if (resultCode == 14) {
            // 清空数据，并重新获取
            this.planFile.clear();
            this.mListData.clear();
            this.getExtPrcPlanFiles();
        }
    }
    /**
     * 获取图片
     */
    private void getImg(String imgPath, ImageView img) {

        // A blank path loads nothing and leaves the ImageView as it is. Otherwise the relative
        // path is joined to the server address and loaded by Glide.
        if (!StringUtil.isBlank(imgPath)) {
            RequestOptions options = new RequestOptions();
            // While loading, the ImageView shows wb_loading_frame. If the load fails, it shows
            // common_no_pic_1.
            options.placeholder(R.drawable.wb_loading_frame);// 加载过程中显示的图片
            options.error(R.drawable.common_no_pic_1);//加载失败时显示的图片

            imgPath = StringUtil.getJoinString(BaseActivity.serverUrl, imgPath);
            Glide.with(this).load(imgPath).apply(options)// 加入显示配置
                    .into(img);
        }
    }

    /** 内部类・定义Adapter */
    private class GridViewAdapter extends SimpleAdapter {
        /** 列表数据 */
        private List<? extends Map<String, ?>> listData = null;
        /** 位置集合 */
        private Map<String, View> positionMap = new HashMap<String, View>();

        /**
         * The inflater is taken from the context once in the constructor and reused for every new
         * grid cell.
         */
        private LayoutInflater inflater;

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> listData, int resource, String[] from,
                int[] to) {
            // The same list goes to SimpleAdapter and is also kept in listData, so getView reads
            // the same rows the adapter counts.
            super(context, listData, resource, from, to);

            this.listData = listData;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The position is turned into a string, which is used as the key in positionMap.
            String key = String.valueOf(position);

            // 定义一个ViewCache，用以缓存当前内容
            ViewCache viewCache = null;
            // A recycled convertView already carries its ViewCache as a tag, so only a new view is
            // inflated and has its ImageView looked up.
            if (convertView == null) {
                // 使用layout文件，设置组件内容
                convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                // 将ViewCache与convertView进行绑定
                convertView.setTag(viewCache);
            } else {
                // 如果convertView不为空，说明内容已经存在，则不需要新建，直接从缓存中读取
                viewCache = (ViewCache) convertView.getTag();
            }

            // Each row's "prcProtocolNm" value is treated as an image path. A blank value shows
            // the default picture, and any other value is loaded through getImg.
            String imgprcProtocolNm = (String) this.listData.get(position).get("prcProtocolNm");

            if (StringUtil.isBlank(imgprcProtocolNm)) {
                // 设置默认图片
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(imgprcProtocolNm, viewCache.imageView1);
            }

            // 将处理后的convertView放入位置集合中
            this.positionMap.put(key, convertView);

            return convertView;
        }

        /** Viewcache类 */
        public final class ViewCache {
            /**
             * Holds the single ImageView of a grid cell, so a recycled cell skips findViewById.
             */
            public ImageView imageView1;
        }
    }

}
