/*
 * Shows one practice report, chosen by prcKbn in the launching intent's "bundle" extra: "1" for
 * daily, "2" for weekly, "3" for monthly. The report is loaded from the ws0040 web service, and
 * the student can share it, rewrite it, delete it or open its history. onIcCreate reads the bundle
 * and picks a layout, then runs initView, initData (which queues an async request) and
 * setOnClickListener. Every reply lands in onResultReceived, keyed by the called method name.
 * There it fills the views, sets button visibility from the confirm flags, and builds the picture
 * grid (setImage, GridViewAdapter, getImg) and the attachment list, whose taps start
 * DownloadService. mPrcKbn stays fixed for the screen and selects every branch; rptId and the
 * date, week and month fields feed share, history and delete.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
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
 * 日志、周记、月报详情
 *
 */
public class AS0050 extends SchBaseActivity implements AS004xConst {
    //返回或菜单按钮 分享按钮
    private ImageButton mibBackOrMenu, mibAddOrEdit,ibHistory;
    //标题
    private TextView mtvTitle;
    //日志日期 周几 日志评语 企业评语 校方评语 企业老师 校方老师 日志撰写时间
    private TextView  mtvDate, mtvWeek, mtvPrcComment, mtvCompanyRemark, mtvSchRemark, mtvCompanyEmp, mtvSchTea, mtvPrcWriteTime;
    //月报日期 开始结束日期 周数
    private TextView  mtvMonth, mtvStartEndDay, mtvYearAndWeek;
    //删除 修改按钮
    private Button delDailyBtn, modifyDailyBtn;
    //企业评分 校方评分
    private RatingBar mrbCompanyRemarkStar, mrbSchRemarkStar;
    private RatingBar mrbUnCompanyRemarkStar, mrbUnSchRemarkStar;
    //企业评语
    private TextView tvEnterpriseTag;
    /**
     * Filled with stuNm from whichever report DTO arrives, so it stays empty until the first
     * reply.
     */
    private TextView tvStuNm;
    /**
     * llEnterprise is shown and hidden by taps on llEnterpriseTag, and the arrow in mivShowMorcce
     * follows it; llPass and llBack are only looked up here.
     */
    private LinearLayout llEnterprise,llEnterpriseTag,llPass,llBack;
    private TextView  mtvFile;
    private ImageView mivShowMorcce;
    private ListView mlvAS0043Attachment;
    //图片控件
    private GridView mgridView1;

    /**
     * Passed to ShareUtil.showShare as the parent view for the share UI, together with the fetched
     * share URL.
     */
    private LinearLayout mllShareParentView;
    private TextView mtvCompanyAgreeDate, mtvSchAgreeDate;
    //附件信息
    private List<TSchExtPrcRptFile> mPrcFileList;
    /**
     * Backing data for the picture grid, one map per entry of mFileNameList in the same order.
     * GridViewAdapter.getView reads only the "thumbRelativeUrl" and "type" keys of each map.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<>();
    /**
     * Picture and video entries from the reply's picList. Grid positions index straight into this
     * list, so it must stay aligned with mAdapterList.
     */
    private List<TSchExtPrcPicVideoFile> mFileNameList;

    /**
     * Container of the attachment list; hidden when the reply has no fileList entries.
     */
    private LinearLayout mllFile;
    /**
     * One flag per report kind, each set on the first download tap of that kind. Because mPrcKbn
     * never changes, only one of the three is ever used on a given screen.
     */
    private boolean mIsDailyReportDownloadOnClick;
    private boolean mIsWeeklyReportDownloadOnClick;
    private boolean mIsMonthlyReportDownloadOnClick;
    /**
     * Full-size save paths handed to BrowserActivity as the "images" list; setImage appends
     * picture paths in grid order.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    //参数
    private Bundle mBundle;
    //下载保存地址
    private String mDownloadFilePath;
    //正在下载的文件
    private File mDownloadingFile;
    //报告ID 开始结束日期 周数 月份
    private String rptId, beginDate, endDate, prcWeek, prcMonth;
    //上个页面传过来的prcKbn execDiff seqNo 学校ID 日志日期
    private String mPrcKbn, execDiff, seqNo, mschId, rptDate1;
    /**
     * The last DTO received for each kind; only the one matching mPrcKbn is filled.
     */
    private Ws0040DailyInfoDto mDailyInfoDto;
    private Ws0040WeekInfoDto mWeeklyInfoDto;
    private Ws0040MonthInfoDto mMonthlyInfoDto;
    /**
     * Boxed toggle for the employer section; initData sets it to true before any click can flip
     * it.
     */
    private Boolean isShow;
    /**
     * Label above the remarks; its text is switched to the teabackreason string when teaConfirmFlg
     * is "9".
     */
    private TextView pingyuTag;
    private TextView tvBackReason;

    /**
     * Reads the routing values from the incoming bundle before any view exists. The order
     * setContentView, initView, initData, setOnClickListener matters: lookups need the inflated
     * layout, the request needs the looked-up title view, and listeners need the assigned fields.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        mBundle = getIntent().getBundleExtra("bundle");
        mPrcKbn = mBundle.getString("prcKbn");
        execDiff = mBundle.getString("execDiff");
        seqNo = mBundle.getString("seqNo");

        // The layout differs per kind, so the view lookups in initView resolve against whichever
        // of the three layouts is inflated here.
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
     * Binds every view field by id from the inflated layout. Views used only by one report kind
     * are still looked up for all kinds.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mllFile = (LinearLayout) findViewById(R.id.llFile);
        mtvDate = (TextView) findViewById(R.id.tvDate);
        mtvPrcComment = (TextView) findViewById(R.id.tvPrcComment);
        mtvCompanyRemark = (TextView) findViewById(R.id.tvCompanyRemark);
        mtvCompanyEmp = (TextView) findViewById(R.id.tvCompanyEmp);
        mtvCompanyAgreeDate = (TextView) findViewById(R.id.tvCompanyAgreeDate);
        mtvSchRemark = (TextView) findViewById(R.id.tvSchRemark);
        mtvSchTea = (TextView) findViewById(R.id.tvSchTea);
        mtvSchAgreeDate = (TextView) findViewById(R.id.tvSchAgreeDate);
        mrbCompanyRemarkStar = (RatingBar) findViewById(R.id.rbCompanyRemarkStar);
        mrbSchRemarkStar = (RatingBar) findViewById(R.id.rbSchRemarkStar);
        mtvWeek = (TextView) findViewById(R.id.tvWeek);
        mtvPrcWriteTime = (TextView) findViewById(R.id.tvPrcWriteTime);
        tvEnterpriseTag = (TextView) findViewById(R.id.tvEnterprise_tag);
        llEnterpriseTag = (LinearLayout) findViewById(R.id.llEnterprise_tag);
        mivShowMorcce = (ImageView) findViewById(R.id.ivShowMorcce);
        llEnterprise = (LinearLayout) findViewById(R.id.llEnterprise);
        mtvYearAndWeek = (TextView) findViewById(R.id.tvYearAndWeek);
        mtvStartEndDay = (TextView) findViewById(R.id.tvStartEndDay);


        mtvMonth = (TextView) findViewById(R.id.tvMonth);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The right-hand header button is reused as the share button by giving it the share icon.
        mibAddOrEdit.setImageResource(R.drawable.share);

        mgridView1 = (GridView) findViewById(R.id.gridView1);

        mlvAS0043Attachment = (ListView) findViewById(R.id.lvAS0043Attachment);
        modifyDailyBtn = (Button) findViewById(R.id.modifyDailyBtn);
        delDailyBtn = (Button) findViewById(R.id.delDailyBtn);
        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);
        mtvFile = (TextView) findViewById(R.id.fileTv);
        llPass = (LinearLayout) findViewById(R.id.ll_pass);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvBackReason = (TextView) findViewById(R.id.tv_back_reason);
        ibHistory = (ImageButton) findViewById(R.id.ibHistory);
        // Shown at first; each info reply hides it again when histRptCount is "0".
        ibHistory.setVisibility(View.VISIBLE);
        tvStuNm = (TextView) findViewById(R.id.tvStuNm);
        pingyuTag = (TextView) findViewById(R.id.pingyu_tag);
    }

    /**
     * Sends the detail request for the current kind on asyncThreadPool; the reply comes back
     * through onResultReceived with the method name as msgId. Every request carries rptId, and the
     * weekly request also sends the school year id and the term id.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        rptId = mBundle.getString("rptId");
        isShow = true;
        // Kept for the download URL rule in the attachment click handlers.
        mschId = super.getSchId();

        if (StringUtil.isEquals(mPrcKbn, "1")) {
            mtvTitle.setText(getResources().getString(
                    R.string.title_activity_as0043_daily));
            JSONObject mParam1 = new JSONObject();
            super.setJSONObjectItem(mParam1, "rptId", rptId);

            WebServiceTool mWebServiceTool = new WebServiceTool(this, mParam1, "ws0040", "getDailyInfo");
            mWebServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(mWebServiceTool);
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            mtvTitle.setText(getResources().getString(
                    R.string.title_activity_as0043_weekly));
            JSONObject mParam1 = new JSONObject();
            super.setJSONObjectItem(mParam1, "rptId", rptId);
             // termId comes back from the base class in a form that is turned into a String before
             // it goes into the request.
             super.setJSONObjectItem(mParam1, "schYearId", super.getSchYearId());
             super.setJSONObjectItem(mParam1, "termId", String.valueOf(super.getTermId()));
             WebServiceTool mWebServiceTool = new WebServiceTool(this, mParam1, "ws0040", "getWeeklyInfo");
             mWebServiceTool.setOnResultReceivedListener(this);
             asyncThreadPool.execute(mWebServiceTool);
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            mtvTitle.setText(getResources().getString(
                    R.string.title_activity_as0043_monthly));
            JSONObject mParam1 = new JSONObject();
             super.setJSONObjectItem(mParam1, "rptId", rptId);
             WebServiceTool mWebServiceTool = new WebServiceTool(this, mParam1, "ws0040", "getMonthlyInfo");
             mWebServiceTool.setOnResultReceivedListener(this);
             asyncThreadPool.execute(mWebServiceTool);
        }

    }

    /**
     * All clicks route to this activity's onClick, which dispatches on the view id.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        modifyDailyBtn.setOnClickListener(this);
        delDailyBtn.setOnClickListener(this);
        ibHistory.setOnClickListener(this);
        llEnterpriseTag.setOnClickListener(this);
    }

    /**
     * Shared request object for the three delete methods; each call writes prcPeriodId and rptId
     * into it again, so any earlier values are replaced.
     */
    private JSONObject mParam = new JSONObject();

    /**
     * Dispatches header, button and section clicks by view id. Except for the rewrite dialog,
     * every branch that depends on the report kind checks mPrcKbn again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            // Share is two steps: this click only asks the server for a share URL, and the dialog
            // opens later in onResultReceived under the matching method name.
            case R.id.ibAddOrEdit://分享
                JSONObject mParam1 = new JSONObject();
                super.setJSONObjectItem(mParam1, "rptId", rptId);
                String strUrl =null;
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    strUrl = "getShareDailyRptUrl";

                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    strUrl = "getShareWeekRptUrl";

                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    strUrl = "getShareMonthRptUrl";

                }
                // strUrl stays null when prcKbn is none of "1", "2" or "3", and then no request is
                // sent.
                if(!StringUtil.isBlank(strUrl)) {
                    WebServiceTool mWebServiceTool = new WebServiceTool(getActivity(), mParam1,
                            "ws0040", strUrl);
                    mWebServiceTool
                            .setOnResultReceivedListener(this);
                    asyncThreadPool.execute(mWebServiceTool);
                }
                break;


            // Confirmation dialog before deletion; only the positive button calls the delete
            // method for the current kind, and the negative button just closes the dialog.
            case R.id.delDailyBtn://删除

                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    new AlertDialog.Builder(this)
                            .setMessage("确定删除该日志吗？")
                            .setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            //添加删除接口
                                            deleteDaily();
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).show();
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    new AlertDialog.Builder(this)
                            .setMessage("确定删除该周记吗？")
                            .setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            //添加删除接口
                                            deleteWeekly();
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).show();
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    new AlertDialog.Builder(this)
                            .setMessage("确定删除该月报吗？")
                            .setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            //添加删除接口
                                            deleteMonthly();
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).show();
                }
                break;
            // Warns that rewriting drops uploaded attachments. On confirm it opens AS0052 with the
            // current texts and finishes this screen, so back navigation does not return here.
            case R.id.modifyDailyBtn://修改
                new AlertDialog.Builder(this)
                        .setMessage("重新填写将失去已上传附件信息！")
                        .setPositiveButton("重新填写",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (StringUtil.isEquals(mPrcKbn, "1")) {
                                            Intent mIntent = new Intent(AS0050.this, AS0052.class);
                                            // Here the kind goes to AS0052 as a String extra named
                                            // "bundle", while this screen reads "bundle" as a
                                            // Bundle. rptDate and week are taken from the
                                            // displayed TextViews, not from the DTO.
                                            mIntent.putExtra("bundle", "1");
                                            mIntent.putExtra("rptDate", mtvDate.getText().toString());
                                            mIntent.putExtra("rptContent", mtvPrcComment.getText().toString());
                                            mIntent.putExtra("week", mtvWeek.getText().toString());
                                            AS0050.this.startActivity(mIntent);
                                            AS0050.this.finish();

                                        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                                            Intent mIntent = new Intent(AS0050.this, AS0052.class);
                                            mIntent.putExtra("bundle", "2");
                                            mIntent.putExtra("rptDate", mtvStartEndDay.getText().toString());
                                            mIntent.putExtra("rptContent", mtvPrcComment.getText().toString());
                                            mIntent.putExtra("week", mtvYearAndWeek.getText().toString());
                                            AS0050.this.startActivity(mIntent);
                                            AS0050.this.finish();

                                        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                                            Intent mIntent = new Intent(AS0050.this, AS0052.class);
                                            mIntent.putExtra("bundle", "3");
                                            // The monthly branch sends only the month text and the
                                            // content, with no week extra.
                                            mIntent.putExtra("rptDate", mtvMonth.getText().toString());
                                            mIntent.putExtra("rptContent", mtvPrcComment.getText().toString());

                                            AS0050.this.startActivity(mIntent);
                                            AS0050.this.finish();

                                        }
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create().show();
                break;
            // Flips isShow and then applies it. Starting from true, the first tap makes it false,
            // which shows llEnterprise with the down arrow; a second tap hides it again with the
            // up arrow.
            case R.id.llEnterprise_tag:
                isShow = !isShow;
              if(isShow){
                  llEnterprise.setVisibility(View.GONE);
                  mivShowMorcce.setImageResource(R.drawable.home_up_arrow);

              }else{
                  llEnterprise.setVisibility(View.VISIBLE);
                  mivShowMorcce.setImageResource(R.drawable.home_down_arrow);
              }
                break;
            // Opens AS0030A for the same kind with a "noRead" marker. The date, week range or
            // month sent along are set by the info reply, so before it arrives they are still
            // null.
            case R.id.ibHistory:
                //判断是日志周记还是月报
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    Intent mIntent = new Intent(this, AS0030A.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("prcKbn", "1");
                    bundle1.putString("rptDate", rptDate1);
                    bundle1.putString("noRead", "noRead");
                    mIntent.putExtra("bundle", bundle1);
                    startActivity(mIntent);
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    //传入周

                    Intent mIntent1 = new Intent(this, AS0030A.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("prcKbn", "2");
                    bundle2.putString("noRead", "noRead");
                    bundle2.putString("prcWeek", prcWeek);
                    bundle2.putString("beginDate", beginDate);
                    bundle2.putString("endDate", endDate);
                    mIntent1.putExtra("bundle", bundle2);
                    startActivity(mIntent1);
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    //传入月
                    Intent mIntent2 = new Intent(this, AS0030A.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("prcKbn", "3");
                    bundle3.putString("noRead", "noRead");
                    bundle3.putString("prcMonth", prcMonth);
                    mIntent2.putExtra("bundle", bundle3);
                    startActivity(mIntent2);
                }
                break;
        }
    }

    /**
     * Sends deleteDaily for the current report with the practice period id from the base class; on
     * success onResultReceived sets result code 3 and closes.
     */
    private void deleteDaily() {
        super.setJSONObjectItem(mParam,"prcPeriodId",super.getPrcPeriodId());
        super.setJSONObjectItem(mParam,"rptId",rptId);
        WebServiceTool mWebServiceTool = new WebServiceTool(this, mParam,
                "ws0040", "deleteDaily");
        mWebServiceTool
                .setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    /**
     * Same as deleteDaily but calls the weekly delete method; it shares mParam with the other two
     * delete methods.
     */
    private void deleteWeekly() {
        super.setJSONObjectItem(mParam,"prcPeriodId",super.getPrcPeriodId());
        super.setJSONObjectItem(mParam,"rptId",rptId);
        WebServiceTool mWebServiceTool = new WebServiceTool(this, mParam,
                "ws0040", "deleteWeekly");
        mWebServiceTool
                .setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    /**
     * Same as deleteDaily but calls the monthly delete method.
     */
    private void deleteMonthly() {
        super.setJSONObjectItem(mParam,"prcPeriodId",super.getPrcPeriodId());
        super.setJSONObjectItem(mParam,"rptId",rptId);
        WebServiceTool mWebServiceTool = new WebServiceTool(this, mParam,
                "ws0040", "deleteMonthly");
        mWebServiceTool
                .setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    /**
     * Turns a yyyy-MM-dd string into a 星期X label. It formats the full day name with the default
     * locale and compares it to six English names; Sunday and any other text from the formatter
     * fall to the last branch.
     */
    private static String getWeek(String date) {
        Date mDate = strToDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        String weekOfDate = "星期";
        // "EEEE" gives the full weekday name in the default locale, which is the text compared
        // below.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("EEEE");
        String mDateStr = mSimpleDateFormat.format(c.getTime());
        if (StringUtil.isEquals("Monday", mDateStr)) {
            weekOfDate = "星期一";
        } else if (StringUtil.isEquals("Tuesday", mDateStr)) {
            weekOfDate = "星期二";
        } else if (StringUtil.isEquals("Wednesday", mDateStr)) {
            weekOfDate = "星期三";
        } else if (StringUtil.isEquals("Thursday", mDateStr)) {
            weekOfDate = "星期四";
        } else if (StringUtil.isEquals("Friday", mDateStr)) {
            weekOfDate = "星期五";
        } else if (StringUtil.isEquals("Saturday", mDateStr)) {
            weekOfDate = "星期六";
        } else {
            weekOfDate = "星期日";
        }
        return weekOfDate;
    }

    /**
     * Parses a yyyy-MM-dd string starting at index 0.
     */
    private static Date strToDate(String strDate) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition mPosition = new ParsePosition(0);
        // The ParsePosition overload of parse returns null instead of throwing when the text does
        // not match, and it accepts trailing text after a valid date.
        Date strToDate = mSimpleDateFormat.parse(strDate, mPosition);
        return strToDate;
    }


    /**
     * Builds the picture grid from mFileNameList, which the callers only pass in when it is
     * non-empty. Each entry becomes one adapter map, and its save path is appended to imgs at the
     * same index.
     */
    private void setImage() {
        Map<String, Object> map;
        for (TSchExtPrcPicVideoFile mPicFile : mFileNameList) {
            map = new HashMap<>();
            map.put("fileNm", mPicFile.fileName);
            map.put("path", mPicFile.savePath);
            map.put("thumbRelativeUrl", mPicFile.thumbPath);
            map.put("type", mPicFile.videoFlg);
            // Adding here, inside the same loop, keeps imgs index i equal to grid position i for
            // the browser's starting position.
            imgs.add(mPicFile.savePath);
            mAdapterList.add(map);
        }

        // The from and to arrays satisfy SimpleAdapter's constructor, but getView is overridden
        // and fills the cell itself from the map keys set above.
        GridViewAdapter adapter = new GridViewAdapter(this,
                mAdapterList, R.layout.item_as0043_grid_item,
                new String[]{"itemImage"}, new int[]{R.id.imageView1});
        // 设置适配
        mgridView1.setAdapter(adapter);
        // Sizes the grid from its children with 3 as the column argument so all cells show without
        // scrolling inside the page.
        ListViewUtil.setGridViewHeightBasedOnChildren(
                mgridView1, 3);
        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A videoFlg of "1" opens CommonVideo with the server URL plus savePath; anything
                // else opens the image browser at the tapped position.
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {
                    Intent intentVideo = new Intent(getActivity(), CommonVideo.class);
                    String videoUrl = BaseActivity.serverUrl + mFileNameList.get(position).savePath;
                    intentVideo.putExtra("videoUrl", videoUrl);
                    startActivity(intentVideo);
                } else {
                    // The browser gets the tapped image's full URL, the whole imgs list, and the
                    // position as the start index.
                    Intent intentShowBigImage = new Intent(AS0050.this, BrowserActivity.class);
                    intentShowBigImage.putExtra("path", BaseActivity.serverUrl + mFileNameList.get(position).savePath);
                    intentShowBigImage.putStringArrayListExtra("images", imgs);
                    intentShowBigImage.putExtra("position", position);
                    startActivity(intentShowBigImage);
                }
            }
        });

    }

    /**
     * Loads a thumbnail into imageView1 only when path is not blank. One branch uses Glide with a
     * Basic Authorization header built from ezyHeader; the other uses ImageUtil.AsyncBitMap with a
     * local temp cache, and only that branch marks videos with the play icon and half alpha.
     */
    private void getImg(String path, ImageView imageView1, ImageView ivPlay, String videoFlg) {
        if (!StringUtil.isBlank(path)) {
            // The Glide path is chosen only when the school id from the base class equals "ezy";
            // every other school uses the async bitmap loader.
            if(StringUtil.isEquals(super.getSchId(), "ezy")) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .priority(Priority.HIGH)
                        .error(R.drawable.common_no_pic_1)
                        .placeholder(R.drawable.wb_loading_frame)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // The URL is the server URL joined with the relative thumbnail path, and the
                // header is attached through LazyHeaders, so every request for this image carries
                // it.
                GlideUrl glideUrl = new GlideUrl(StringUtil.getJoinString(BaseActivity.serverUrl, path),
                        new LazyHeaders.Builder().addHeader("Authorization", "Basic " + ezyHeader).build());
                Glide.with(this)
                        .load(glideUrl)
                        .apply(options)
                        .into(imageView1);
            } else {
                // The local cache name is the text after the last "/" in path: for "a/b/c.jpg" it
                // is "c.jpg", and a path with no slash is used whole.
                ImageUtil.AsyncBitMap mAsyncBitMap = new ImageUtil.AsyncBitMap(this, path,
                        FileUtil.getTempImageThumb("ws0040"), path.substring(path.lastIndexOf("/") + 1));
                // The callback is attached only for a non-null view, but the task is queued either
                // way.
                if (imageView1 != null) {
                    mAsyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                        @Override
                        public void onBmpGot(Bitmap bmp) {
                            // Videos get a visible play icon and alpha 0.5 so the thumbnail reads
                            // as dimmed; pictures hide the icon and reset alpha to 1.0, which
                            // matters when a recycled cell held a video before.
                            if (StringUtil.isEquals("1", videoFlg)) {
                                ivPlay.setVisibility(View.VISIBLE);
                                imageView1.setAlpha((float) 0.5);
                            } else {
                                ivPlay.setVisibility(View.GONE);
                                imageView1.setAlpha((float) 1.0);
                            }
                            ImageUtil.setScaledImg(imageView1, bmp,
                                    imageView1.getWidth(), imageView1.getHeight());
                        }

                        @Override
                        public void onLoadBmpFailed() {
                            if (StringUtil.isEquals("1", videoFlg)) {
                                imageView1.setImageResource(R.drawable.common_no_video_1);
                            } else {
                                imageView1.setImageResource(R.drawable.common_no_pic_1);
                            }
                            Log.e("as0043", "图片url不正确");
                        }

                    });
                }
                // Runs on the shared pool, so the bitmap can arrive after the cell has been reused
                // for another position.
                asyncThreadPool.execute(mAsyncBitMap);
            }
        }
    }

    /**
     * Grid adapter that inflates item_as0043_grid_item itself and holds the two image views of
     * each cell in a ViewCache tag.
     */
    private class GridViewAdapter extends SimpleAdapter {
        // 每个列表项
        private List<? extends Map<String, ?>> listData = null;
        // 保存所有的列表项View
        private Map<String, View> positionMap = new HashMap<String, View>();
        // 定义LayoutInflater
        private LayoutInflater inflater;


        /**
         * Keeps the list reference for getView, so later changes to the list are seen on the next
         * getView call.
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> list,
                               int layoutId, String[] from, int[] to) {
            super(context, list, layoutId, from, to);
            inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.listData = list;
        }

        /**
         * Reuses convertView when given, then sets a placeholder or starts a thumbnail load for
         * this position. Each call starts a new load, including when the same position is drawn
         * again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String positionKey = String.valueOf(position);
            ViewCache viewCache;
            // A new cell is inflated with a null parent and then tagged with its ViewCache, so the
            // recycled path below can read the tag back.
            if (convertView == null) {
                // 实例化自定义View
                convertView = this.inflater.inflate(R.layout.item_as0043_grid_item, null);

                viewCache = new ViewCache();

                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                viewCache.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);

                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            // Reads the keys setImage wrote: the thumbnail path and the video flag.
            Map<String, ?> map = listData.get(position);
            String path = (String) map.get("thumbRelativeUrl");
            String videoFlg = (String) map.get("type");

            // A blank thumbnail path gets the no-video or no-picture drawable right away and sends
            // no request.
            if (StringUtil.isBlank(path)) {
                if (StringUtil.isEquals("1", videoFlg)) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                getImg(path, viewCache.imageView1, viewCache.ivPlay, videoFlg);
            }

            // Records the last view returned for each position, keyed by the position as a string.
            positionMap.put(positionKey, convertView);
            return convertView;
        }

        /**
         * Holder for the cell's thumbnail view and the play-icon overlay.
         */
        public final class ViewCache {
            public ImageView imageView1;
            public ImageView ivPlay;
        }

    }

    /**
     * Handles every ws0040 reply, one case per method name used in this class. Any reply equal to
     * "SYSTEM_ERR", or with a null msgId, is dropped without a message. Info replies fill the
     * page, share replies open the share UI, and delete replies close the screen with result code
     * 3.
     */
    @Override
    public void onResultReceived(String result, String msgId) {
        if (msgId != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (msgId) {
                case "getDailyInfo":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        // The day-of-week text comes from the incoming bundle, not from the server
                        // reply.
                        String rptDate = mBundle.getString("rptDate");
                        String week = mBundle.getString("week");
                        // The result text is converted with WSHelper.getResData into the daily
                        // detail type given by the TypeToken.
                        final Ws0040DailyPrcDetailDto mResDto =
                                (Ws0040DailyPrcDetailDto) WSHelper.getResData(result,
                                        new TypeToken<Ws0040DailyPrcDetailDto>() {
                                        }.getType());
                        //没有历史记录时隐藏历史按钮
                        if(StringUtil.isEquals(mResDto.histRptCount,"0")){
                            ibHistory.setVisibility(View.GONE);
                        }else{
                            ibHistory.setVisibility(View.VISIBLE);
                        }
                        mDailyInfoDto = mResDto.ws0040DailyInfoDto;
                        // Saved for the history button, which passes it to AS0030A as rptDate.
                        rptDate1 = mDailyInfoDto.rptDate;

                        tvStuNm.setText(mDailyInfoDto.stuNm);
                        mtvDate.setText(mDailyInfoDto.rptDate);
                        mtvPrcComment.setText(mDailyInfoDto.rptContent);
                        // Remarks first default to 暂无评价 when empty; the confirm-flag checks below
                        // may overwrite them again.
                        if (!StringUtil.isEmpty(mDailyInfoDto.empRemark)) {
                            mtvCompanyRemark.setText(mDailyInfoDto.empRemark);
                        } else {
                            mtvCompanyRemark.setText("暂无评价");
                        }
                        if (!StringUtil.isEmpty(mDailyInfoDto.teaRemark)) {
                            mtvSchRemark.setText(mDailyInfoDto.teaRemark);
                        } else {
                            mtvSchRemark.setText("暂无评价");
                        }

                        mtvPrcWriteTime.setText(mDailyInfoDto.createDt);
                        // The star count drops any fraction through intValue, so a value of 4.5
                        // shows as 4 stars; a null count leaves the bar as the layout set it.
                        mtvWeek.setText(week);
                        if (mDailyInfoDto.empJudgeStarCnt != null)
                            mrbCompanyRemarkStar.setRating(mDailyInfoDto.empJudgeStarCnt.intValue());
                        if (mDailyInfoDto.teaJudgeStarCnt != null)
                            mrbSchRemarkStar.setRating(mDailyInfoDto.teaJudgeStarCnt.intValue());
                        //如果老师批阅了 则不显示修改按钮
                        if (StringUtil.isEquals(mDailyInfoDto.teaConfirmFlg, "1")) {
                            // Flag "1" hides the rewrite button; any other flag, including "9",
                            // shows it.
                            modifyDailyBtn.setVisibility(View.GONE);
                        } else {
                            modifyDailyBtn.setVisibility(View.VISIBLE);
                        }

                        // Flag "0" forces 暂无评价 even when teaRemark was just shown, and leaves the
                        // confirm date empty; any other flag shows teaConfirmDt. For flag "9",
                        // below, the delete button appears and the remark label switches to the
                        // back-reason text; every other flag hides delete.
                        if (StringUtil.isEquals(mDailyInfoDto.teaConfirmFlg, "0")) {
                            mtvSchTea.setText(mDailyInfoDto.teaNm);
                            mtvSchRemark.setText("暂无评价");
                        } else {
                            mtvSchTea.setText(mDailyInfoDto.teaNm);
                            mtvSchAgreeDate.setText(mDailyInfoDto.teaConfirmDt);
                        }
                        //打回理由
                        if(StringUtil.isEquals(mDailyInfoDto.teaConfirmFlg,"9")){
                            delDailyBtn.setVisibility(View.VISIBLE);
                            pingyuTag.setText(R.string.teabackreason);
                        }else{
                            delDailyBtn.setVisibility(View.GONE);
                        }
                        // The employer side follows the same rule with empConfirmFlg: "0" forces
                        // 暂无评价 over empRemark, and any other value shows empConfirmDt.
                        if (StringUtil.isEquals(mDailyInfoDto.empConfirmFlg, "0")) {
                            mtvCompanyEmp.setText(mDailyInfoDto.empNm);
                            mtvCompanyRemark.setText("暂无评价");
                        } else {
                            mtvCompanyEmp.setText(mDailyInfoDto.empNm);
                            mtvCompanyAgreeDate.setText(mDailyInfoDto.empConfirmDt);
                        }

                        // The grid is built only when picList has entries; a null or empty list
                        // leaves the grid untouched.
                        mFileNameList = mResDto.picList;
                        if (null != mFileNameList && mFileNameList.size() != 0) {
                            setImage();
                        }

                        mPrcFileList = mResDto.fileList;
                        // mtvFile shows when pictures or attachments exist and hides only when
                        // both lists are null or empty; for example, no pictures and two
                        // attachments still show it.
                        if (mFileNameList == null || mFileNameList != null && mFileNameList.size() == 0) {
                            if (mPrcFileList == null || mPrcFileList != null && mPrcFileList.size() == 0) {
                                mtvFile.setVisibility(View.GONE);
                            } else {
                                mtvFile.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mtvFile.setVisibility(View.VISIBLE);
                        }
                        // With no attachments the container is hidden and break leaves the switch,
                        // so the list and its click handler below are never set up.
                        if (null == mPrcFileList || mPrcFileList != null && mPrcFileList.size() == 0) {
                            mllFile.setVisibility(View.GONE);
                            break;
                        }

                        // One map per attachment in fileList order, so a tapped row index is also
                        // an index into mPrcFileList.
                        List<Map<String, String>> adapterList = new ArrayList<Map<String, String>>();
                        Map<String, String> map;
                        String fileName;
                        for (TSchExtPrcRptFile mPrcFile : mPrcFileList) {
                            fileName = mPrcFile.rptFileNm;
                            map = new HashMap<String, String>();
                            map.put("fileNm", fileName);
                            map.put("path", mPrcFile.rptFilePath);
                            adapterList.add(map);
                        }
                        //设置列表显示内容
                        String[] from = {"fileNm"};
                        int[] to = {R.id.tvAS0043FileNm};

                        // Only "fileNm" is bound, to tvAS0043FileNm; the "path" value rides along
                        // in the map but is not displayed.
                        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
                                adapterList, R.layout.item_as0043_file_list, from, to);
                        mlvAS0043Attachment.setAdapter(adapter);
                        ListViewUtil.setListViewHeightBasedOnChildren(
                                mlvAS0043Attachment);
                        // A tap resolves the local target as temp doc dir + "/" + file name and
                        // skips the download when a non-empty file is already there. Otherwise it
                        // builds the URL and starts DownloadService with the file name, the local
                        // directory and the URL.
                        mlvAS0043Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int index, long id) {
                                mDownloadFilePath = FileUtil.getTempDocPath("ws0040");
                                String fileName = mPrcFileList.get(index).rptFileNm;
                                File file = new File(new StringBuilder(mDownloadFilePath).append("/")
                                        .append(fileName).toString());
                                if (file.exists() && file.length() != 0) {
                                    showErrorMsg("该文件已经下载过了");
                                    return;
                                }
                                // This flag is per report kind. It is set before the service
                                // starts, so further taps while it is set and the pending file is
                                // not yet saved show the wait message instead.
                                if (mIsDailyReportDownloadOnClick && !(mDownloadingFile.exists() && mDownloadingFile.length() != 0)) {
                                    showErrorMsg("正在下载，请稍等");
                                    return;
                                }
                                // Recorded before the service starts, so the guard above can check
                                // the pending file on the next tap.
                                mIsDailyReportDownloadOnClick = true;
                                mDownloadingFile = file;
                                String downUrl = BaseActivity.serverUrl;
                                if(StringUtil.isEquals(mschId, "sziit") && !BaseActivity.serverUrl.contains("http")){
                                    downUrl = "http://"+BaseActivity.serverUrl;
                                }
                                downUrl = StringUtil.getJoinString(downUrl, mPrcFileList.get(index).rptFilePath);
                                Intent intent = new Intent(getActivity(), DownloadService.class);
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("localfileDir", mDownloadFilePath);
                                intent.putExtra("url", downUrl);
                                startService(intent);
                            }
                        });
                    }
                    break;
                case "getWeeklyInfo":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        // Same handling as the daily reply, except that the history button needs
                        // the week number and the begin and end dates, which are stored here.
                        final Ws0040WeeklyPrcDetailDto mResDto =
                                (Ws0040WeeklyPrcDetailDto) WSHelper.getResData(result,
                                        new TypeToken<Ws0040WeeklyPrcDetailDto>() {
                                        }.getType());

                        if(StringUtil.isEquals(mResDto.histRptCount,"0")){
                            ibHistory.setVisibility(View.GONE);
                        }else{
                            ibHistory.setVisibility(View.VISIBLE);
                        }

                        mWeeklyInfoDto = mResDto.ws0040WeekInfoDto;

                        tvStuNm.setText(mWeeklyInfoDto.stuNm);
                        // Kept as text for the history bundle; the same number also appears in the
                        // label as 第, the number and 周.
                        prcWeek = String.valueOf(mWeeklyInfoDto.prcWeek);
                        mtvYearAndWeek.setText(
                                StringUtil.getJoinString("第", String.valueOf(mWeeklyInfoDto.prcWeek), "周"));
                        mtvStartEndDay.setText(StringUtil
                                .getJoinString(mWeeklyInfoDto.beginDate, "~", mWeeklyInfoDto.endDate));
                        // These raw dates go to AS0030A when history is opened.
                        beginDate = mWeeklyInfoDto.beginDate;
                        endDate = mWeeklyInfoDto.endDate;
                        mtvPrcComment.setText(mWeeklyInfoDto.rptContent);
                        if (!StringUtil.isEmpty(mWeeklyInfoDto.empRemark)) {
                            mtvCompanyRemark.setText(mWeeklyInfoDto.empRemark);
                        } else {
                            mtvCompanyRemark.setText("暂无评价");
                        }
                        if (!StringUtil.isEmpty(mWeeklyInfoDto.teaRemark)) {
                            mtvSchRemark.setText(mWeeklyInfoDto.teaRemark);
                        } else {
                            mtvSchRemark.setText("暂无评价");
                        }
                        mtvPrcWriteTime.setText(mWeeklyInfoDto.createDt);
                        if (mWeeklyInfoDto.empJudgeStarCnt != null)
                            mrbCompanyRemarkStar.setRating(mWeeklyInfoDto.empJudgeStarCnt.intValue());
                        if (mWeeklyInfoDto.teaJudgeStarCnt != null)
                            mrbSchRemarkStar.setRating(mWeeklyInfoDto.teaJudgeStarCnt.intValue());
                        //如果老师批阅了 则不显示修改按钮
                        if (StringUtil.isEquals(mWeeklyInfoDto.teaConfirmFlg, "1")) {

                            modifyDailyBtn.setVisibility(View.GONE);
                        } else {
                            modifyDailyBtn.setVisibility(View.VISIBLE);
                        }
                        //打回理由
                        if(StringUtil.isEquals(mWeeklyInfoDto.teaConfirmFlg,"9")){
                            delDailyBtn.setVisibility(View.VISIBLE);
                            pingyuTag.setText(R.string.teabackreason);
                        }else{
                            delDailyBtn.setVisibility(View.GONE);
                        }
                        if (StringUtil.isEquals(mWeeklyInfoDto.teaConfirmFlg, "0")) {

                            mtvSchTea.setText(mWeeklyInfoDto.teaNm);
                            mtvSchRemark.setText("暂无评价");
                        } else {

                            mtvSchTea.setText(mWeeklyInfoDto.teaNm);
                            mtvSchAgreeDate.setText(mWeeklyInfoDto.teaConfirmDt);
                        }
                        // Same employer rule as the daily case: flag "0" shows 暂无评价, and any other
                        // value shows the employer's confirm date.
                        if (StringUtil.isEquals(mWeeklyInfoDto.empConfirmFlg, "0")) {
                            mtvCompanyEmp.setText(mWeeklyInfoDto.empNm);
                            mtvCompanyRemark.setText("暂无评价");
                        } else {

                            mtvCompanyEmp.setText(mWeeklyInfoDto.empNm);
                            mtvCompanyAgreeDate.setText(mWeeklyInfoDto.empConfirmDt);
                        }

                        // Pictures, mtvFile and the early break on empty attachments follow the
                        // daily logic.
                        mFileNameList = mResDto.picList;
                        if (null != mFileNameList && mFileNameList.size() != 0) {
                            setImage();
                        }

                        mPrcFileList = mResDto.fileList;
                        if (mFileNameList == null || mFileNameList != null && mFileNameList.size() == 0) {
                            if (mPrcFileList == null || mPrcFileList != null && mPrcFileList.size() == 0) {
                                mtvFile.setVisibility(View.GONE);
                            } else {
                                mtvFile.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mtvFile.setVisibility(View.VISIBLE);
                        }
                        if (null == mPrcFileList || mPrcFileList != null && mPrcFileList.size() == 0) {
                            mllFile.setVisibility(View.GONE);
                            break;
                        }


                        // Unlike the daily branch, this loop also appends each attachment path to
                        // imgs, after the picture paths setImage added, so those entries sit past
                        // the grid positions.
                        List<Map<String, String>> adapterList1 = new ArrayList<Map<String, String>>();
                        Map<String, String> map1;
                        String fileName1;
                        for (TSchExtPrcRptFile mPrcFile1 : mPrcFileList) {
                            fileName1 = mPrcFile1.rptFileNm;
                            map1 = new HashMap<String, String>();
                            map1.put("fileNm", fileName1);
                            map1.put("path", mPrcFile1.rptFilePath);
                            adapterList1.add(map1);
                            imgs.add(mPrcFile1.rptFilePath);
                        }
                        //设置列表显示内容
                        String[] from1 = {"fileNm"};
                        int[] to1 = {R.id.tvAS0043FileNm};

                        SimpleAdapter adapter1 = new SimpleAdapter(getApplicationContext(),
                                adapterList1, R.layout.item_as0043_file_list, from1, to1);
                        mlvAS0043Attachment.setAdapter(adapter1);
                        ListViewUtil.setListViewHeightBasedOnChildren(
                                mlvAS0043Attachment);
                        mlvAS0043Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int index, long id) {
                                // Same download flow as the daily list, using the weekly flag for
                                // the in-progress check.
                                mDownloadFilePath = FileUtil.getTempDocPath("ws0040");
                                String fileName = mPrcFileList.get(index).rptFileNm;
                                File file = new File(new StringBuilder(mDownloadFilePath).append("/")
                                        .append(fileName).toString());
                                if (file.exists() && file.length() != 0) {
                                    showErrorMsg("该文件已经下载过了");
                                    return;
                                }
                                // Uses the weekly flag; mDownloadingFile is the file recorded on
                                // this screen's last download tap.
                                if (mIsWeeklyReportDownloadOnClick && !(mDownloadingFile.exists() && mDownloadingFile.length() != 0)) {
                                    showErrorMsg("正在下载，请稍等");
                                    return;
                                }
                                mIsWeeklyReportDownloadOnClick = true;
                                mDownloadingFile = file;
                                String downUrl = BaseActivity.serverUrl;
                                if(StringUtil.isEquals(mschId, "sziit") && !BaseActivity.serverUrl.contains("http")){
                                    downUrl = "http://"+BaseActivity.serverUrl;
                                }
                                downUrl = StringUtil.getJoinString(downUrl, mPrcFileList.get(index).rptFilePath);
                                Intent intent = new Intent(getActivity(), DownloadService.class);
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("localfileDir", mDownloadFilePath);
                                intent.putExtra("url", downUrl);
                                startService(intent);
                            }
                        });

                    }
                    break;
                case "getMonthlyInfo":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        final Ws0040MonthlyPrcDetailDto mResDto =
                                (Ws0040MonthlyPrcDetailDto) WSHelper.getResData(result,
                                        new TypeToken<Ws0040MonthlyPrcDetailDto>() {
                                        }.getType());
                        // The DTO is stored before histRptCount is checked; the history button
                        // then gets prcMonth as its only period value.
                        mMonthlyInfoDto = mResDto.ws0040MonthInfoDto;

                        if(StringUtil.isEquals(mResDto.histRptCount,"0")){
                            ibHistory.setVisibility(View.GONE);
                        }else{
                            ibHistory.setVisibility(View.VISIBLE);
                        }

                        tvStuNm.setText(mMonthlyInfoDto.stuNm);
                        // Kept for the history bundle and shown as-is in mtvMonth.
                        prcMonth = mMonthlyInfoDto.prcMonth;
                        mtvMonth.setText(mMonthlyInfoDto.prcMonth);
                         mtvPrcComment.setText(mMonthlyInfoDto.rptContent);
                        if (!StringUtil.isEmpty(mMonthlyInfoDto.empRemark)) {
                            mtvCompanyRemark.setText(mMonthlyInfoDto.empRemark);
                        } else {
                            mtvCompanyRemark.setText("暂无评价");
                        }
                        if (!StringUtil.isEmpty(mMonthlyInfoDto.teaRemark)) {
                            mtvSchRemark.setText(mMonthlyInfoDto.teaRemark);
                        } else {
                            mtvSchRemark.setText("暂无评价");
                        }
                        mtvPrcWriteTime.setText(mMonthlyInfoDto.createDt);
                        if (mMonthlyInfoDto.empJudgeStarCnt != null)
                            mrbCompanyRemarkStar.setRating(mMonthlyInfoDto.empJudgeStarCnt.intValue());
                        if (mMonthlyInfoDto.teaJudgeStarCnt != null)
                            mrbSchRemarkStar.setRating(mMonthlyInfoDto.teaJudgeStarCnt.intValue());

                        //如果老师批阅了 则不显示修改按钮
                        if (StringUtil.isEquals(mMonthlyInfoDto.teaConfirmFlg, "1")) {
                            modifyDailyBtn.setVisibility(View.GONE);
                        } else {
                            modifyDailyBtn.setVisibility(View.VISIBLE);
                        }
                        //打回理由
                        if(StringUtil.isEquals(mMonthlyInfoDto.teaConfirmFlg,"9")){
                            delDailyBtn.setVisibility(View.VISIBLE);
                            pingyuTag.setText(R.string.teabackreason);
                        }else{
                            delDailyBtn.setVisibility(View.GONE);
                        }
                        // Flag "0" shows 暂无评价 in place of any teacher remark; any other flag shows
                        // teaConfirmDt.
                        if (StringUtil.isEquals(mMonthlyInfoDto.teaConfirmFlg, "0")) {
                            mtvSchTea.setText(mMonthlyInfoDto.teaNm);

                            mtvSchRemark.setText("暂无评价");
                        } else {
                            mtvSchTea.setText(mMonthlyInfoDto.teaNm);
                            mtvSchAgreeDate.setText(mMonthlyInfoDto.teaConfirmDt);
                        }
                        // A second flag "9" check sets rewrite visible and the back-reason label
                        // again, after the same effects were applied above.
                        if (StringUtil.isEquals(mMonthlyInfoDto.teaConfirmFlg, "9")) {
                            modifyDailyBtn.setVisibility(View.VISIBLE);
                            pingyuTag.setText(R.string.teabackreason);
                        }
                        if (StringUtil.isEquals(mMonthlyInfoDto.empConfirmFlg, "0")) {
                            mtvCompanyEmp.setText(mMonthlyInfoDto.empNm);
                            mtvCompanyRemark.setText("暂无评价");
                        } else {
                            mtvCompanyEmp.setText(mMonthlyInfoDto.empNm);
                            mtvCompanyAgreeDate.setText(mMonthlyInfoDto.empConfirmDt);
                        }

                        mFileNameList = mResDto.picList;
                        if (null != mFileNameList && mFileNameList.size() != 0) {
                            setImage();
                        }

                        mPrcFileList = mResDto.fileList;
                        if (mFileNameList == null || mFileNameList != null && mFileNameList.size() == 0) {
                            if (mPrcFileList == null || mPrcFileList != null && mPrcFileList.size() == 0) {
                                mtvFile.setVisibility(View.GONE);
                            } else {
                                mtvFile.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mtvFile.setVisibility(View.VISIBLE);
                        }
                        if (null == mPrcFileList || mPrcFileList != null && mPrcFileList.size() == 0) {
                            mllFile.setVisibility(View.GONE);
                            break;
                        }

                        List<Map<String, String>> adapterList2 = new ArrayList<Map<String, String>>();
                        Map<String, String> map2;
                        String fileName2;
                        // As in the weekly case, attachment paths are appended to imgs as well as
                        // to the list data.
                        for (TSchExtPrcRptFile mPrcFile2 : mPrcFileList) {
                            fileName2 = mPrcFile2.rptFileNm;
                            map2 = new HashMap<String, String>();
                            map2.put("fileNm", fileName2);
                            map2.put("path", mPrcFile2.rptFilePath);
                            adapterList2.add(map2);
                            imgs.add(mPrcFile2.rptFilePath);
                        }
                        //设置列表显示内容
                        String[] from2 = {"fileNm"};
                        int[] to2 = {R.id.tvAS0043FileNm};

                        SimpleAdapter adapter2 = new SimpleAdapter(getApplicationContext(),
                                adapterList2, R.layout.item_as0043_file_list, from2, to2);
                        mlvAS0043Attachment.setAdapter(adapter2);
                        ListViewUtil.setListViewHeightBasedOnChildren(
                                mlvAS0043Attachment);
                        mlvAS0043Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int index, long id) {
                                mDownloadFilePath = FileUtil.getTempDocPath("ws0040");
                                String fileName = mPrcFileList.get(index).rptFileNm;
                                File file = new File(new StringBuilder(mDownloadFilePath).append("/")
                                        .append(fileName).toString());
                                if (file.exists() && file.length() != 0) {
                                    showErrorMsg("该文件已经下载过了");
                                    return;
                                }
                                // Uses the monthly flag; otherwise this matches the daily download
                                // guard.
                                if (mIsMonthlyReportDownloadOnClick && !(mDownloadingFile.exists() && mDownloadingFile.length() != 0)) {
                                    showErrorMsg("正在下载，请稍等");
                                    return;
                                }
                                mIsMonthlyReportDownloadOnClick = true;
                                mDownloadingFile = file;
                                String downUrl = BaseActivity.serverUrl;
                                if(StringUtil.isEquals(mschId, "sziit") && !BaseActivity.serverUrl.contains("http")){
                                    downUrl = "http://"+BaseActivity.serverUrl;
                                }
                                downUrl = StringUtil.getJoinString(downUrl, mPrcFileList.get(index).rptFilePath);
                                Intent intent = new Intent(getActivity(), DownloadService.class);
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("localfileDir", mDownloadFilePath);
                                intent.putExtra("url", downUrl);
                                startService(intent);
                            }
                        });


                    }
                    break;
                // The share reply is the URL itself; the title is the daily report label followed
                // by the shown date, and the body is the report text.
                case "getShareDailyRptUrl":
                    String dailyShareTitle = new StringBuilder(getString(R.string.common_daily_report)).append(mtvDate.getText()).toString();
                    ShareUtil.showShare(getActivity(), result, dailyShareTitle, mllShareParentView, mtvPrcComment.getText().toString());
                    break;
                case "getShareWeekRptUrl":
                    // Weekly title is the weekly label followed by the week label text.
                    String weeklyShareTitle = new StringBuilder(getString(R.string.common_weekly_report)).append(mtvYearAndWeek.getText()).toString();
                    ShareUtil.showShare(getActivity(), result, weeklyShareTitle, mllShareParentView, mtvPrcComment.getText().toString());
                    break;
                case "getShareMonthRptUrl":
                    // Monthly title is the monthly label followed by the shown month.
                    String monthleyShareTitle = new StringBuilder(getString(R.string.common_monthly_report)).append(mtvMonth.getText()).toString();
                    ShareUtil.showShare(getActivity(), result, monthleyShareTitle, mllShareParentView, mtvPrcComment.getText().toString());
                    break;
                // A successful delete sets result code 3 with an empty intent and closes, so the
                // caller can react to that code; all three delete cases do the same.
                case "deleteDaily":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        setResult(3,new Intent());finish();
                    }
                    break;
                case "deleteWeekly":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        setResult(3,new Intent());finish();
                    }
                    break;
                case "deleteMonthly":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        setResult(3,new Intent());finish();
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
