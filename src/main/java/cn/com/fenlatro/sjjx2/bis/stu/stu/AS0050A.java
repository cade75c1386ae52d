/*
 * Shows the stored history of one daily log, weekly journal or monthly report, chosen by the
 * "prcKbn" value ("1", "2" or "3") in the launching intent's "bundle" extra. onIcCreate picks the
 * matching layout, then initView binds and hides views, initData posts the matching ws0040 history
 * request on asyncThreadPool, and onResultReceived fills the screen when the reply arrives. The
 * reply's picture list feeds a GridView through GridViewAdapter and getImg, and its file list
 * feeds a ListView whose taps start DownloadService. The share handler requests a share URL, and
 * the reply goes to ShareUtil with a title read back from the views already filled.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ShareUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040DailyInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040DailyPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040MonthInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040MonthlyPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeekInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeeklyPrcDetailDto;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日志、周记、月报的历史详细信息界面
 */
public class AS0050A extends SchBaseActivity implements AS004xConst {


    // 返回箭头，菜单
    private ImageButton mibBackOrMenu;
    // 标题右侧按钮，分享
    private ImageButton mibAddOrEdit;
    // 标题
    private TextView mtvTitle;
    // 日期（日志用）
    private TextView mtvDate;
    // 日期（周用）
    private TextView mtvYearAndWeek;
    // 周记的开始到结束日期
    private TextView mtvStartEndDay;
    // 日期（月用）
    private TextView mtvMonth;
    // 总结内容（日志），（周记），（月报）
    private TextView mtvPrcComment;
    // 评价内容（日志），（周记），（月报）
    private TextView mtvSchRemark;
    // 老师评价栏显示老师
    private TextView mtvSchTea;
    // 企业评价栏显示企业 （日志），（周记），（月报）
    private TextView mtvCompanyEmp;
    // 企业评论时间
    private TextView mtvCompanyAgreeDate;
    // 老师评论时间
    private TextView mtvSchAgreeDate;
    // 企业评语
    private TextView mtvCompanyRemark;
    // 图片网格
    private GridView mgridView1;
    // 星期几
    private TextView mtvWeek;
    // 填写时间
    private TextView mtvPrcWriteTime;
    /**
     * Looked up from the layout only to be hidden in initView; no other code in this class touches
     * it.
     */
    private Button modifyDailyBtn;
    // 分享父布局对象
    private LinearLayout mllShareParentView;
    // 附件布局
    private LinearLayout mllFile;
    // 老师评分
    private RatingBar mrbSchRemarkStar;
    // 企业评分
    private RatingBar mrbCompanyRemarkStar;
    // 没有企业评分
    private RatingBar mrbUnCompanyRemarkStar;
    // 没有老师评分
    private RatingBar mrbUnSchRemarkStar;

    // 单个附件的listview
    private ListView mlvAS0043Attachment;

    // 文字附件显示
    private TextView mtvFile;

    // 图片网格的数据
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();
    // 总结文件名称列表
    private List<TSchExtPrcPicVideoFile> mFileNameList;
    // 附件文件名称列表
    private List<TSchExtPrcRptFile> mPrcFileList;
    // 点击图片放大功能
    private ArrayList<String> imgs = new ArrayList<String>();

    // 上一个界面传递过来的参数
    private Bundle mBundle;
    // 上一个界面传递过来的参数
    private String mPrcKbn;
    /**
     * Copied from the daily reply's rptDate in the getDailyHistInfo branch of onResultReceived.
     */
    private String rptDate1;

    // 上一个界面传递过来的参数
    private String seqNo;
    // 上一个界面传递过来的参数
    private String beginDate;
    // 上一个界面传递过来的参数
    private String endDate;
    // 上一个界面传递过来的参数
    private String execDiff;

    // 日志信息对象
    private Ws0040DailyInfoDto mDailyInfoDto;
    // 周信息对象
    private Ws0040WeekInfoDto mWeeklyInfoDto;
    // 月信息对象
    private Ws0040MonthInfoDto mMonthlyInfoDto;

    /**
     * Month text of the loaded monthly report, set only in the getMonthlyHistInfo branch.
     */
    private String prcMonth;
    /**
     * Week number of the loaded weekly journal, stored as text and set only in the
     * getWeeklyHistInfo branch.
     */
    private String prcWeek;

    /**
     * Header above the teacher remark; onResultReceived swaps its text for the back-reason string
     * when teaConfirmFlg is "9".
     */
    private TextView pingyuTag;
    /**
     * This tag, the enterprise block and the star block are hidden in initView, and no code in
     * this class makes them visible again.
     */
    private TextView tvEnterpriseTag;
    private LinearLayout llEnterprise;
    private LinearLayout llStar;
    private LinearLayout llSchAgreeTime;
    /**
     * Title-bar history button, hidden in initView for this history screen.
     */
    private ImageButton tvHistory;
    /**
     * The pass and back blocks and the back-reason text are bound in initView; no other code here
     * changes them.
     */
    private LinearLayout llPass;
    private LinearLayout llBack;
    private TextView tvBackReason;
    /**
     * Filled with stuNm from whichever of the three history replies arrives.
     */
    private TextView tvStuNm;

    // 是否正在下载附件
    private boolean mIsDailyReportDownloadOnClick;
    /**
     * One guard per report kind. The kind is fixed by prcKbn for the life of the screen, so in a
     * given instance only the flag matching that kind can ever become true.
     */
    private boolean mIsWeeklyReportDownloadOnClick;
    private boolean mIsMonthlyReportDownloadOnClick;
    // 下载的文件的路径
    private String mDownloadFilePath;
    // 正在下载的文件
    private File mDownloadingFile;

    /**
     * Entry point: reads the launch parameters, picks the layout, then binds views, requests data
     * and wires clicks, in that order, because initData and setOnClickListener both use views that
     * initView looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The intent must carry a Bundle extra named "bundle"; every later read of launch
        // parameters, including rptId, rptDate and week, goes through mBundle.
        mBundle = getIntent().getBundleExtra("bundle");
        mPrcKbn = mBundle.getString("prcKbn");
        execDiff = mBundle.getString("execDiff");
        seqNo = mBundle.getString("seqNo");
        beginDate = mBundle.getString("beginDate");
        endDate = mBundle.getString("endDate");

        // "1" selects the daily layout, "2" the weekly one and "3" the monthly one; for any other
        // value no layout is set here.
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            setContentView(R.layout.activity_as0043_daily);
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            setContentView(R.layout.activity_as0043_weekly);
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            setContentView(R.layout.activity_as0043_monthly);
        }

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Binds the views used by all three report kinds by id. Each view that is hidden here must
     * exist in whichever layout onIcCreate set, since setVisibility is called directly on the
     * lookup result.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 总结附件布局
        mllFile = (LinearLayout) findViewById(R.id.llFile);

        // 总结日期
        mtvDate = (TextView) findViewById(R.id.tvDate);

        // 总结内容
        mtvPrcComment = (TextView) findViewById(R.id.tvPrcComment);

        // 实习企业评价评语
        mtvCompanyRemark = (TextView) findViewById(R.id.tvCompanyRemark);

        // 实习企业评价人
        mtvCompanyEmp = (TextView) findViewById(R.id.tvCompanyEmp);

        // 实习企业评价日期
        mtvCompanyAgreeDate = (TextView) findViewById(R.id.tvCompanyAgreeDate);

        // 实习学校评价评语
        mtvSchRemark = (TextView) findViewById(R.id.tvSchRemark);

        // 实习学校评价老师
        mtvSchTea = (TextView) findViewById(R.id.tvSchTea);

        // 实习学校评价日期
        mtvSchAgreeDate = (TextView) findViewById(R.id.tvSchAgreeDate);

        // 企业评分
        mrbCompanyRemarkStar = (RatingBar) findViewById(R.id.rbCompanyRemarkStar);

        // 老师评分
        mrbSchRemarkStar = (RatingBar) findViewById(R.id.rbSchRemarkStar);

        // 星期几
        mtvWeek = (TextView) findViewById(R.id.tvWeek);

        // 填写时间
        mtvPrcWriteTime = (TextView) findViewById(R.id.tvPrcWriteTime);

        // 周记的「第N周」
        mtvYearAndWeek = (TextView) findViewById(R.id.tvYearAndWeek);

        // 周记的开始到结束日期
        mtvStartEndDay = (TextView) findViewById(R.id.tvStartEndDay);

        // 月份
        mtvMonth = (TextView) findViewById(R.id.tvMonth);

        // 标题名称
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // 详细信息界面，自定义标题的左箭头
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        // 自定义标头的右侧按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The share button starts hidden; onClick still handles its id.
        mibAddOrEdit.setVisibility(View.GONE);
        // 图片网格
        mgridView1 = (GridView) findViewById(R.id.gridView1);

        // 附件的listview
        mlvAS0043Attachment = (ListView) findViewById(R.id.lvAS0043Attachment);
        // 每日工作添加和修改
        modifyDailyBtn = (Button) findViewById(R.id.modifyDailyBtn);
        // Editing is not offered on this history screen, so the add and modify button is hidden.
        modifyDailyBtn.setVisibility(View.GONE);

        // Parent layout passed to ShareUtil.showShare in each of the three share branches of
        // onResultReceived.
        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);

        // Label above the picture and file area; onResultReceived shows it when either list is
        // non-empty and hides it only when both are empty.
        mtvFile = (TextView) findViewById(R.id.fileTv);

        llPass = (LinearLayout) findViewById(R.id.ll_pass);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvBackReason = (TextView) findViewById(R.id.tv_back_reason);
        tvHistory = (ImageButton) findViewById(R.id.ibHistory);
        tvHistory.setVisibility(View.GONE);

        pingyuTag = (TextView) findViewById(R.id.pingyu_tag);
        tvEnterpriseTag = (TextView) findViewById(R.id.tvEnterprise_tag);
        tvEnterpriseTag.setVisibility(View.GONE);
        llEnterprise = (LinearLayout) findViewById(R.id.llEnterprise);
        llEnterprise.setVisibility(View.GONE);
        llStar = (LinearLayout) findViewById(R.id.llStar);
        llStar.setVisibility(View.GONE);
        tvStuNm = (TextView) findViewById(R.id.tvStuNm);
        llSchAgreeTime = (LinearLayout) findViewById(R.id.llSchAgreeTime);
        llSchAgreeTime.setVisibility(View.GONE);
    }

    /**
     * Sends exactly one history request chosen by prcKbn; the reply returns through
     * onResultReceived keyed by the method name. The request bodies differ: daily sends the period
     * id, rptId, seqNo and date, weekly sends rptId, school year and term, and monthly sends only
     * rptId.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 如果是日志
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            // 日志
            mtvTitle.setText("日志历史详情");
            String rptId = mBundle.getString("rptId");

            // 生成Json
            JSONObject jReq = new JSONObject();
            setJSONObjectItem(jReq, "prcPeriodId", getPrcPeriodId());
            setJSONObjectItem(jReq, "rptId", rptId);
            setJSONObjectItem(jReq, "seqNo",seqNo);
            // The bundle's rptDate must be present; its dashes are stripped, so a "yyyy-MM-dd"
            // value is sent as "yyyyMMdd".
            setJSONObjectItem(jReq, "rptDate", mBundle.getString("rptDate").replaceAll("-", ""));

            // 请求日志历史信息
            WebServiceTool tool = new WebServiceTool(this, jReq, "ws0040", "getDailyHistInfo");
            // This activity is the listener, so the reply arrives in onResultReceived under the
            // method name "getDailyHistInfo".
            tool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(tool);
            // 如果是周记
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            // 周记
            mtvTitle.setText("周记历史详情");
            String rptId = mBundle.getString("rptId");
            // 生成Json
            JSONObject jReq = new JSONObject();

            setJSONObjectItem(jReq, "rptId", rptId);
            setJSONObjectItem(jReq, "schYearId", getSchYearId());
            // getTermId's result is turned into text with String.valueOf before it goes into the
            // JSON body.
            setJSONObjectItem(jReq, "termId", String.valueOf(getTermId()));

            // 请求周记历史信息
            WebServiceTool tool = new WebServiceTool(this, jReq, "ws0040", "getWeeklyHistInfo");
            // The weekly reply comes back under "getWeeklyHistInfo" and reads beginDate and
            // endDate from the bundle to show the date range.
            tool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(tool);

            // 如果是月报
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            // 月报
            mtvTitle.setText("月报历史详情");
            String rptId = mBundle.getString("rptId");
            // 生成Json
            JSONObject jReq = new JSONObject();

            setJSONObjectItem(jReq, "rptId", rptId);

            // 请求月报历史信息
            WebServiceTool tool = new WebServiceTool(this, jReq, "ws0040", "getMonthlyHistInfo");
            // The monthly reply comes back under "getMonthlyHistInfo".
            tool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(tool);
        }
    }

    /**
     * Only the two title buttons are wired here; the grid and attachment listeners are set later
     * in onResultReceived, once their data exists.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        // 自定义标题右上角的分享.
            case R.id.ibAddOrEdit:// share
                // The share request body carries only rptId; the service method chosen below
                // depends on the report kind.
                JSONObject jReq = new JSONObject();
                // 报告ID
                super.setJSONObjectItem(jReq, "rptId", mBundle.getString("rptId"));
                // 分享日报(每日工作)
                String method = null;
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    method = "getShareDailyRptUrl";
                    // 分享周记
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    method = "getShareWeekRptUrl";
                    // 分享月报
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    method = "getShareMonthRptUrl";
                }
                // method stays null when prcKbn is not "1", "2" or "3", and then no request is
                // sent.
                if (!StringUtil.isBlank(method)) {
                    WebServiceTool wsTool = new WebServiceTool(getActivity(), jReq, "ws0040", method);
                    wsTool.setOnResultReceivedListener(this);
                    asyncThreadPool.execute(wsTool);
                }
                break;
            // 返回按钮
            case R.id.ibBackOrMenu:
                // The title's back arrow behaves like the system back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 根据日期得出相应的星期几
     * 
     * @param time 日期：yyyy-MM-dd
     * 
     * @return 根据日期得出相应的星期几
     */
    private static String getWeek(String time) {
        String week = "null";
        String Week = "";
        Date date = strToDate(time);

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // "EEEE" gives the full day name in the device's default locale, and the chain below
        // compares it with English names.
        SimpleDateFormat dayNames = new SimpleDateFormat("EEEE");
        week = dayNames.format(c.getTime());
        if (StringUtil.isEquals("Monday", week)) {
            Week = "星期一";
        } else if (StringUtil.isEquals("Tuesday", week)) {
            Week = "星期二";
        } else if (StringUtil.isEquals("Wednesday", week)) {
            Week = "星期三";
        } else if (StringUtil.isEquals("Thursday", week)) {
            Week = "星期四";
        } else if (StringUtil.isEquals("Friday", week)) {
            Week = "星期五";
        } else if (StringUtil.isEquals("Saturday", week)) {
            Week = "星期六";
        } else {
            // This else branch takes Sunday and any day name not matched by the comparisons above.
            Week = "星期日";
        }

        return Week;
    }

    private static Date strToDate(String strDate) {
        // parse with a ParsePosition returns null instead of throwing when the text does not start
        // with a "yyyy-MM-dd" date, and it ignores any text after a valid date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * 
     * 填充网格view
     */
    private void setImage() {
        // Adds one map per picture to mAdapterList and one savePath to imgs, in list order, so
        // grid position i, mFileNameList index i and imgs index i all name the same picture. It
        // runs before any attachment path is added to imgs.
        for (TSchExtPrcPicVideoFile fileName : mFileNameList) {
            // 类型 文件名称 图片路径
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", fileName.fileName);
            map.put("path", fileName.savePath);
            // The grid cell loads its image from thumbRelativeUrl, which holds savePath rather
            // than thumbPath.
            map.put("thumbRelativeUrl", fileName.savePath);

            // With null views no listener is attached, so this call only starts fetching thumbPath
            // into the thumbnail cache.
            getImg(fileName.thumbPath, null, null, null);

            // videoFlg "1" marks a video; getView and the item click handler below both branch on
            // this value.
            map.put("type", fileName.videoFlg);
            imgs.add(fileName.savePath);

            mAdapterList.add(map);
        }

        // 图片网格view
        GridViewAdapter mViewAdapter =
                new GridViewAdapter(this, mAdapterList, R.layout.item_as0043_grid_item, new String[] {"itemImage"}, new int[] {R.id.imageView1});

        // GridViewAdapter draws each cell itself from mAdapterList instead of using
        // SimpleAdapter's "itemImage" binding.
        mgridView1.setAdapter(mViewAdapter);

        // 根据子项设置网格高度
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);

        // 点击事件
        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // Videos open CommonVideo with the full URL, serverUrl followed by savePath;
                // pictures open BrowserActivity with the same URL plus the whole imgs list and the
                // tapped position, so it can page through the pictures.
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {

                    Intent intent = new Intent(getActivity(), CommonVideo.class);
                    intent.putExtra("videoUrl", new StringBuilder(BaseActivity.serverUrl).append(mFileNameList.get(position).savePath).toString());
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(AS0050A.this, BrowserActivity.class);
                    intent.putExtra("path", new StringBuilder(BaseActivity.serverUrl).append(mFileNameList.get(position).savePath).toString());
                    intent.putStringArrayListExtra("images", imgs);// 传递的图片数据的list
                    intent.putExtra("position", position);
                    startActivity(intent);

                }

            }
        });
    }

    /**
     * 获取图片
     * 
     * @param photograph
     * @param iv
     */
    private void getImg(String photograph, final ImageView iv, final ImageView ivPlay, final String videoFlg) {

        // A blank path does nothing here; getView shows a placeholder for blank URLs before
        // calling this method.
        if (!StringUtil.isBlank(photograph)) {
            // The cache file name is the text after the last "/": "a/b/c.jpg" gives "c.jpg", and a
            // path with no "/" keeps its whole text, since lastIndexOf returns -1 and -1 + 1 is 0.
            final ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(this, photograph, FileUtil.getTempImageThumb("ws0040"),
                    photograph.substring(photograph.lastIndexOf("/") + 1));
            // Only a call with a target view attaches a listener; without one the loader just runs
            // and fills the cache.
            if (iv != null) {
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                    // 是视频
                    if (StringUtil.isEquals("1", videoFlg)) {
                        ivPlay.setVisibility(View.VISIBLE);
                        iv.setAlpha(0.5f);
                    } else {
                        ivPlay.setVisibility(View.GONE);
                        iv.setAlpha(1f);

                    }
                        // Scales the bitmap to the view's current width and height.
                        ImageUtil.setScaledImg(iv, bmp, iv.getWidth(), iv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                    // 是视频
                    if (StringUtil.isEquals("1", videoFlg)) {
                        // On failure the cell shows the video or picture placeholder, matching the
                        // same videoFlg test as the success path, and the failure is logged.
                        iv.setImageResource(R.drawable.common_no_video_1);
                    } else {
                        iv.setImageResource(R.drawable.common_no_pic_1);
                    }

                        Log.e("as0043", "图片url不正确");
                    }
                });
            }

            // The image load runs on asyncThreadPool, the same pool used for the web service
            // calls.
            asyncThreadPool.execute(asyncBitMap);
        }
    }


    /**
     * Handles every ws0040 reply started from this screen. A null method name or the reply
     * "SYSTEM_ERR" skips all handling, so the screen keeps its layout defaults. shareTitle is used
     * only by the three share cases.
     */
    @Override
    public void onResultReceived(String response, String methodName) {
        String shareTitle = null;
        if ((methodName != null) && (!StringUtil.isEquals(response, "SYSTEM_ERR"))) {
            switch (methodName) {

            // 日志历史处理结果数据
                case "getDailyHistInfo":

                // 获取传递过来的日期
                    String dayTime = mBundle.getString("rptDate");
                    // 返回日志周记和月的查看传递过来的
                    String week = mBundle.getString("week");

                // 解析返回的结果
                    Ws0040DailyPrcDetailDto wsDailyPrcDetail =
                        (Ws0040DailyPrcDetailDto) WSHelper.getResData(response, new TypeToken<Ws0040DailyPrcDetailDto>() {
                        }.getType());

                // 返回对象
                    mDailyInfoDto = wsDailyPrcDetail.tSchExtPrcDailyRptHist;
                    // The parsed daily record is kept in mDailyInfoDto, and every view below is
                    // filled from it; the weekday label instead comes from the bundle's "week"
                    // value.
                    tvStuNm.setText(mDailyInfoDto.stuNm);
                    rptDate1 = mDailyInfoDto.rptDate;

                // 设置日期
                    mtvDate.setText(mDailyInfoDto.rptDate);

                // 设置内容描述
                    mtvPrcComment.setText(mDailyInfoDto.rptContent);

                // 学校老师评价框
                    if (!StringUtil.isEmpty(mDailyInfoDto.teaExecRemark)) {
                        // An empty teaExecRemark shows the "暂无评价" placeholder instead.
                        mtvSchRemark.setText(mDailyInfoDto.teaExecRemark);
                    } else {
                        mtvSchRemark.setText("暂无评价");
                    }

                    mtvPrcWriteTime.setText(mDailyInfoDto.createDt);

                // 星期几
                    mtvWeek.setText(week);

                    // When teaConfirmFlg is "0", the placeholder overwrites any remark set just
                    // above and no agree date is shown; any other flag shows teaConfirmDt.
                    if (StringUtil.isEquals(mDailyInfoDto.teaConfirmFlg, "0")) {
                        mtvSchTea.setText(mDailyInfoDto.teaNm);
                        mtvSchRemark.setText("暂无评价");

                    // 显示学校评价和日期
                    } else {
                        mtvSchTea.setText(mDailyInfoDto.teaNm);
                        mtvSchAgreeDate.setText(mDailyInfoDto.teaConfirmDt);
                    }
                // 评语：
                    if(StringUtil.isEquals(mDailyInfoDto.teaConfirmFlg,"9")) {
                        // A teaConfirmFlg of "9" relabels the remark header with the back-reason
                        // string, so the remark text below it is shown as the reason for sending
                        // the report back.
                        pingyuTag.setText(R.string.teabackreason);
                    }
                    // Company side: flag "0" shows the evaluator with a placeholder remark;
                    // otherwise only the confirm date is set, since no branch here writes a
                    // company remark text.
                    if (StringUtil.isEquals(mDailyInfoDto.empConfirmFlg, "0")) {
                        mtvCompanyEmp.setText(mDailyInfoDto.empNm);
                        mtvCompanyRemark.setText("暂无评价");
                    } else {
                        mtvCompanyEmp.setText(mDailyInfoDto.empNm);
                        mtvCompanyAgreeDate.setText(mDailyInfoDto.empConfirmDt);
                    }

                // 图片和文件
                    mFileNameList = wsDailyPrcDetail.picList;

                    // setImage runs only for a non-empty picture list; otherwise the grid gets no
                    // adapter and stays empty.
                    if ((mFileNameList != null) && (mFileNameList.size() != 0)) {
                        setImage();
                    }
                    // The file list is stored before the check below, which shows mtvFile when
                    // either list is non-empty and hides it only when both are null or empty.
                    mPrcFileList = wsDailyPrcDetail.fileList;

                // 判断总结图片和文件是否有
                    if ((mFileNameList == null) || (mFileNameList.size() == 0)) {// 图片为空
                        if ((mPrcFileList == null) || (mPrcFileList.size() == 0)) { // 图片和文件都为空
                            mtvFile.setVisibility(View.GONE);
                        } else {// 图片为空，文件有
                            mtvFile.setVisibility(View.VISIBLE);
                        }
                    } else {// 图片有
                        mtvFile.setVisibility(View.VISIBLE);
                    }

                // 附件设置
                    if ((mPrcFileList == null) || (mPrcFileList.size() == 0)) {
                        // With no files the whole attachment block is hidden.
                        mllFile.setVisibility(View.GONE);
                    } else {
                    // 文件LIST
                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        // Each row map holds fileNm and path, but only fileNm is bound to the row
                        // through from and to; taps read the path from mPrcFileList.
                        for (TSchExtPrcRptFile file : mPrcFileList) {
                            String fileName = file.rptFileNm;
                            // list中的map类型 文件名称 文件路径
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("fileNm", fileName);
                            map.put("path", file.rptFilePath);
                            list.add(map);
                        }
                        String[] from = {"fileNm"};
                        int[] to = {R.id.tvAS0043FileNm};
                        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), list, R.layout.item_as0043_file_list, from, to);
                        mlvAS0043Attachment.setAdapter(adapter);
                        // The list's height is set from its rows through ListViewUtil.
                        ListViewUtil.setListViewHeightBasedOnChildren(mlvAS0043Attachment);

                    // 点击事件
                        mlvAS0043Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // 判断store sd卡上是否有该文件

                                mDownloadFilePath = FileUtil.getTempDocPath("ws0040");
                                String fileName = mPrcFileList.get(position).rptFileNm;
                                File file = new File(mDownloadFilePath + "/" + fileName);

                                // A file of that name with non-zero length counts as already
                                // downloaded and no request is made; a missing or zero-length file
                                // falls through to the download path.
                                if (file.exists() && file.length() != 0) {
                                    showErrorMsg("该文件已经下载过了");
                                } else {
                                    // The flag is set before the service starts; while it is true
                                    // and the pending file is not yet saved, a tap on any daily
                                    // attachment only shows the wait message.
                                    // Weekly and monthly attachments use their own flags.
                                    if (mIsDailyReportDownloadOnClick && !(mDownloadingFile.exists() && mDownloadingFile.length() != 0)) {
                                        showErrorMsg("正在下载，请稍等");
                                    } else {
                                        mIsDailyReportDownloadOnClick = true;
                                        // mDownloadingFile is the file the guard above checks;
                                        // once it exists with non-zero length, later taps may
                                        // start another download.
                                        mDownloadingFile = file;
                                        // 文件url地址
                                        String url =
                                            StringUtil.getJoinString(BaseActivity.serverUrl, mPrcFileList.get(position).rptFilePath);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("fileName", fileName);
                                        intent.putExtra("localfileDir", mDownloadFilePath);
                                        intent.putExtra("url", url);
                                        startService(intent);
                                    }
                                }

                            }
                        });
                    }

                    break;


                // 周处理结果数据
                case "getWeeklyHistInfo":
                    // The weekly reply is parsed into its own DTO, and the views below are filled
                    // in the same pattern as the daily branch.
                    if (!StringUtil.isEquals(response, "SYSTEM_ERR")) {

                        Ws0040WeeklyPrcDetailDto wsWeeklyPrcDetail =
                            (Ws0040WeeklyPrcDetailDto) WSHelper.getResData(response, new TypeToken<Ws0040WeeklyPrcDetailDto>() {
                            }.getType());

                    // 返回对象
                        mWeeklyInfoDto = wsWeeklyPrcDetail.tSchExtPrcWeeklyRptHist;
                        // The parsed weekly record is kept in mWeeklyInfoDto.
                        tvStuNm.setText(mWeeklyInfoDto.stuNm);

                    // 设置第几周
                        prcWeek = String.valueOf(mWeeklyInfoDto.prcWeek);
                        // Joins "第", the week number and "周", so a prcWeek of 5 is shown as "第5周".
                        mtvYearAndWeek.setText(StringUtil.getJoinString("第", String.valueOf(mWeeklyInfoDto.prcWeek), "周"));
                        // The range is the bundle's beginDate and endDate joined by "~", not dates
                        // from the reply.
                        mtvStartEndDay.setText(StringUtil.getJoinString(beginDate, "~", endDate));

                    // 设置内容描述
                        mtvPrcComment.setText(mWeeklyInfoDto.rptContent);

                    // 设置评价评语

                        if (!StringUtil.isEmpty(mWeeklyInfoDto.teaExecRemark)) {
                            mtvSchRemark.setText(mWeeklyInfoDto.teaExecRemark);
                        } else {
                            mtvSchRemark.setText("暂无评价");
                        }
                    // 时间
                        mtvPrcWriteTime.setText(mWeeklyInfoDto.createDt);

                    // 学校评价和企业评价
                        if (StringUtil.isEquals(mWeeklyInfoDto.teaConfirmFlg, "9")) {
                            // As in the daily branch, "9" relabels the remark header with the
                            // back-reason string.
                            pingyuTag.setText(R.string.teabackreason);
                        }
                        // Flag "0" replaces any remark with the placeholder and shows no agree
                        // date; other flags show teaConfirmDt.
                        if (StringUtil.isEquals(mWeeklyInfoDto.teaConfirmFlg, "0")) {
                            mtvSchTea.setText(mWeeklyInfoDto.teaNm);
                            mtvSchRemark.setText("暂无评价");

                        // 显示学校评价和日期
                        } else {
                            mtvSchTea.setText(mWeeklyInfoDto.teaNm);
                            mtvSchAgreeDate.setText(mWeeklyInfoDto.teaConfirmDt);
                        }

                    // 企业评语：
                        if (StringUtil.isEquals(mWeeklyInfoDto.empConfirmFlg, "0")) {
                            mtvCompanyEmp.setText(mWeeklyInfoDto.empNm);
                            mtvCompanyRemark.setText("暂无评价");
                        } else {
                            mtvCompanyEmp.setText(mWeeklyInfoDto.empNm);
                            mtvCompanyAgreeDate.setText(mWeeklyInfoDto.empConfirmDt);
                        }

                    // 图片和文件
                        mFileNameList = wsWeeklyPrcDetail.picList;

                        // The grid is filled only for a non-empty picture list.
                        if ((mFileNameList != null) && (mFileNameList.size() != 0)) {
                            setImage();
                        }
                        mPrcFileList = wsWeeklyPrcDetail.fileList;

                    // 判断总结图片和文件是否有
                        if ((mFileNameList == null) || (mFileNameList.size() == 0)) {// 图片为空
                            if ((mPrcFileList == null) || (mPrcFileList.size() == 0)) { // 图片和文件都为空
                                mtvFile.setVisibility(View.GONE);
                            } else {// 图片为空，文件有
                                mtvFile.setVisibility(View.VISIBLE);
                            }
                        } else {// 图片有
                            mtvFile.setVisibility(View.VISIBLE);
                        }

                    // 附件设置
                        if ((mPrcFileList == null) || (mPrcFileList.size() == 0)) {
                            mllFile.setVisibility(View.GONE);
                        } else {
                        // 文件LIST
                            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                            for (TSchExtPrcRptFile file : mPrcFileList) {
                                String fileName = file.rptFileNm;
                            // list中的map类型 文件名称 文件路径
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("fileNm", fileName);
                                map.put("path", file.rptFilePath);
                                list.add(map);
                                // In the weekly and monthly branches, attachment paths are also
                                // appended to imgs after the picture paths that setImage added, so
                                // indices below the picture count still line up with grid
                                // positions.
                                imgs.add(file.rptFilePath);
                            }
                            String[] from = {"fileNm"};
                            int[] to = {R.id.tvAS0043FileNm};
                            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), list, R.layout.item_as0043_file_list, from, to);
                            mlvAS0043Attachment.setAdapter(adapter);
                            ListViewUtil.setListViewHeightBasedOnChildren(mlvAS0043Attachment);

                        // 点击事件
                            mlvAS0043Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // 判断store sd卡上是否有该文件

                                    mDownloadFilePath = FileUtil.getTempDocPath("ws0040");
                                    String fileName = mPrcFileList.get(position).rptFileNm;
                                    File file = new File(mDownloadFilePath + "/" + fileName);

                                    if (file.exists() && file.length() != 0) {
                                        showErrorMsg("该文件已经下载过了");
                                    } else {
                                        // Same download guard as the daily list, using the weekly
                                        // flag and the shared mDownloadingFile.
                                        if (mIsWeeklyReportDownloadOnClick && !(mDownloadingFile.exists() && mDownloadingFile.length() != 0)) {
                                            showErrorMsg("正在下载，请稍等");
                                        } else {
                                            mIsWeeklyReportDownloadOnClick = true;
                                            mDownloadingFile = file;
                                            // 文件url地址
                                            String url =
                                                StringUtil.getJoinString(BaseActivity.serverUrl, mPrcFileList.get(position).rptFilePath);
                                            Intent intent = new Intent(getActivity(), DownloadService.class);
                                            intent.putExtra("fileName", fileName);
                                            intent.putExtra("localfileDir", mDownloadFilePath);
                                            intent.putExtra("url", url);
                                            startService(intent);
                                        }
                                    }

                                }
                            });
                        }

                    }

                    break;

                // 月报处理结果数据
                case "getMonthlyHistInfo":
                    // The monthly reply is parsed into its own DTO and shown in the same pattern
                    // as the other two kinds.
                    if (!StringUtil.isEquals(response, "SYSTEM_ERR")) {
                        Ws0040MonthlyPrcDetailDto wsMonthlyPrcDetail =
                            (Ws0040MonthlyPrcDetailDto) WSHelper.getResData(response, new TypeToken<Ws0040MonthlyPrcDetailDto>() {
                            }.getType());

                    // 返回对象
                        mMonthlyInfoDto = wsMonthlyPrcDetail.tSchExtPrcMonthlyRptHist;
                        tvStuNm.setText(mMonthlyInfoDto.stuNm);

                    // 设置月份
                        prcMonth = mMonthlyInfoDto.prcMonth;
                        // The month is shown as the reply's prcMonth text, unformatted.
                        mtvMonth.setText(mMonthlyInfoDto.prcMonth);

                    // 设置内容描述
                        mtvPrcComment.setText(mMonthlyInfoDto.rptContent);

                        if (!StringUtil.isEmpty(mMonthlyInfoDto.teaExecRemark)) {
                            mtvSchRemark.setText(mMonthlyInfoDto.teaExecRemark);
                        } else {
                            mtvSchRemark.setText("暂无评价");
                        }
                    // 时间
                        mtvPrcWriteTime.setText(mMonthlyInfoDto.createDt);

                    // 学校评价和企业评价
                        if (StringUtil.isEquals(mMonthlyInfoDto.teaConfirmFlg, "0")) {
                            mtvSchTea.setText(mMonthlyInfoDto.teaNm);
                            mtvSchRemark.setText("暂无评价");
                        } else {
                            mtvSchTea.setText(mMonthlyInfoDto.teaNm);
                            mtvSchAgreeDate.setText(mMonthlyInfoDto.teaConfirmDt);

                        }
                    // 评语：
                        if (StringUtil.isEquals(mMonthlyInfoDto.teaConfirmFlg, "9")) {
                            pingyuTag.setText(R.string.teabackreason);
                        }
                        // Company side: "0" shows a placeholder remark, anything else shows only
                        // the confirm date.
                        if (StringUtil.isEquals(mMonthlyInfoDto.empConfirmFlg, "0")) {
                            mtvCompanyEmp.setText(mMonthlyInfoDto.empNm);
                            mtvCompanyRemark.setText("暂无评价");
                        } else {
                            mtvCompanyEmp.setText(mMonthlyInfoDto.empNm);
                            mtvCompanyAgreeDate.setText(mMonthlyInfoDto.empConfirmDt);
                        }

                    // 图片和文件
                        mFileNameList = wsMonthlyPrcDetail.picList;

                        if ((mFileNameList != null) && (mFileNameList.size() != 0)) {
                            setImage();
                        }
                        mPrcFileList = wsMonthlyPrcDetail.fileList;

                    // 判断总结图片和文件是否有
                        if ((mFileNameList == null) || (mFileNameList.size() == 0)) {// 图片为空
                            if ((mPrcFileList == null) || (mPrcFileList.size() == 0)) { // 图片和文件都为空
                                mtvFile.setVisibility(View.GONE);
                            } else {// 图片为空，文件有
                                mtvFile.setVisibility(View.VISIBLE);
                            }
                        } else {// 图片有
                            mtvFile.setVisibility(View.VISIBLE);
                        }

                    // 附件设置
                        if ((mPrcFileList == null) || (mPrcFileList.size() == 0)) {
                            mllFile.setVisibility(View.GONE);
                        } else {
                        // 文件LIST
                            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                            for (TSchExtPrcRptFile file : mPrcFileList) {
                                String fileName = file.rptFileNm;
                            // list中的map类型 文件名称 文件路径
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("fileNm", fileName);
                                map.put("path", file.rptFilePath);
                                list.add(map);
                                // Attachment paths are appended to imgs after the picture paths,
                                // as in the weekly branch.
                                imgs.add(file.rptFilePath);
                            }
                            String[] from = {"fileNm"};
                            int[] to = {R.id.tvAS0043FileNm};
                            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), list, R.layout.item_as0043_file_list, from, to);
                            mlvAS0043Attachment.setAdapter(adapter);
                            ListViewUtil.setListViewHeightBasedOnChildren(mlvAS0043Attachment);

                        // 点击事件
                            mlvAS0043Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // 判断store sd卡上是否有该文件

                                    mDownloadFilePath = FileUtil.getTempDocPath("ws0040");
                                    String fileName = mPrcFileList.get(position).rptFileNm;
                                    File file = new File(mDownloadFilePath + "/" + fileName);

                                    if (file.exists() && file.length() != 0) {
                                        showErrorMsg("该文件已经下载过了");
                                    } else {
                                        // Same download guard as the other kinds, using the
                                        // monthly flag.
                                        if (mIsMonthlyReportDownloadOnClick && !(mDownloadingFile.exists() && mDownloadingFile.length() != 0)) {
                                            showErrorMsg("正在下载，请稍等");
                                        } else {
                                            mIsMonthlyReportDownloadOnClick = true;
                                            mDownloadingFile = file;
                                            // 文件url地址
                                            String url =
                                                StringUtil.getJoinString(BaseActivity.serverUrl, mPrcFileList.get(position).rptFilePath);
                                            Intent intent = new Intent(getActivity(), DownloadService.class);
                                            intent.putExtra("fileName", fileName);
                                            intent.putExtra("localfileDir", mDownloadFilePath);
                                            intent.putExtra("url", url);
                                            startService(intent);
                                        }
                                    }

                                }
                            });
                        }
                    }

                    break;
                 // 分享日志
                case "getShareDailyRptUrl":
                    // The title is the daily label followed by the date text already on screen, so
                    // it reflects the loaded reply. The raw reply is passed to ShareUtil together
                    // with the summary text.
                    shareTitle = new StringBuilder(getString(R.string.common_daily_report)).append(mtvDate.getText()).toString();
                    ShareUtil.showShare(getActivity(), response, shareTitle, mllShareParentView, mtvPrcComment.getText().toString());

                    break;

                // 分享周记
                case "getShareWeekRptUrl":
                    // The weekly title is the weekly label followed by the "第N周" text already
                    // shown.
                    shareTitle = new StringBuilder(getString(R.string.common_weekly_report)).append(mtvYearAndWeek.getText()).toString();
                    ShareUtil.showShare(getActivity(), response, shareTitle, mllShareParentView, mtvPrcComment.getText().toString());
                    break;
                // 分享月报
                case "getShareMonthRptUrl":
                    // The monthly title is the monthly label followed by the month text already
                    // shown.
                    shareTitle = new StringBuilder(getString(R.string.common_monthly_report)).append(mtvMonth.getText()).toString();
                    ShareUtil.showShare(getActivity(), response, shareTitle, mllShareParentView, mtvPrcComment.getText().toString());
                    break;


                default:
                    break;
            }

        }
    }

    /**
     * 
     * GridViewAdapter项目的Adapter.
     * 
     */
    private class GridViewAdapter extends SimpleAdapter {

        /** 存放所有数据的Array */
        private List<? extends Map<String, ?>> listData = null;

        /** 存放所有Grid Item对象的Map，该Map与Grid的显示数量一致 */
        private Map<String, View> positionMap = new HashMap<String, View>();

        /** Layout解释器 */
        private LayoutInflater inflater;

        /**
         * 构造函数
         * 
         * @param context
         * @param data
         * @param resource
         * @param name
         * @param to
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String name[], int[] to) {

            // super receives the same data, so SimpleAdapter still supplies getCount and getItem,
            // while getView below replaces its binding. listData keeps the same list for getView.
            super(context, data, resource, name, to);

            // 存放所有数据的Array
            listData = data;

            // Layout解释器 初始化
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * 获取View
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 获取存放Item对象的Map的Key
            String key = String.valueOf(position);
            // 存放Item对象，该对象作为返回值
            ViewCache viewCache = null;

            // A new cell is inflated only when no recycled view is passed in; a recycled cell's
            // ViewCache tag saves the repeated findViewById calls.
            if (convertView == null) {
            // 创建Item对象
                convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);

            // 创建缓存对象
                viewCache = new ViewCache();

            // 获取控件Resource信息，缓存起来
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            // 标记是视频
                viewCache.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);

            // 缓存数据
                convertView.setTag(viewCache);

            } else {
            // 从缓存中取出数据
                viewCache = (ViewCache) convertView.getTag();
            }

            // 获取对应的数据Array
            Map<String, ?> data = listData.get(position);

            // 获取图片URL地址
            String url = (String) data.get("thumbRelativeUrl");

            // type holds the videoFlg that setImage stored for this picture.
            String videoFlg = (String) data.get("type");

            // A blank thumbnail URL gets a placeholder at once, chosen by videoFlg, with no load
            // started.
            if (StringUtil.isBlank(url)) {
            // 是视频
                if (StringUtil.isEquals("1", videoFlg)) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                // Otherwise the image loads asynchronously, and getImg's listener later sets the
                // bitmap, the play marker and the opacity on this cell's views.
                getImg(url, viewCache.imageView1, viewCache.ivPlay, videoFlg);
            }
            // positionMap keeps the last view returned for each position key; with recycling, one
            // view object can be stored under several keys.
            positionMap.put(key, convertView);

            return convertView;
        }

        /**
         * Grid Item 对象缓存
         * 
         */
        public final class ViewCache {
            /**
             * Holds the two views of one grid cell: the thumbnail image and the play marker shown
             * over video thumbnails.
             */
            public ImageView imageView1;
            public ImageView ivPlay;

        }

    }

}
