/*
 * Shows a student's daily, weekly or monthly report list, chosen by the "prcKbn" value in the
 * launching bundle ("1", "2" or "3"), and lets the student sort it, filter it, open a submitted
 * report or start a pending or late one. onIcCreate reads the bundle, picks a layout, then runs
 * initView, initData and setListeners; initData calls initPrcInfo, which sets the title, starts
 * the matching ws0040 request on asyncThreadPool and installs the row-click handler.
 * onResultReceived parses each answer by method name and appends rows to the mFinal*List fields
 * that the three adapters read directly. Sort choices, the filter OK button and onRestart all
 * clear those lists and the paging fields before calling initPrcInfo again, while filter screens
 * hand their choices back through onActivityResult into the shared mParam request object.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.json_key.WS0040JsonKey;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ActionSheetDialog;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040DailyInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040DailyPagingDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040MonthInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040MonthPagingDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040TermWeekDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeekInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeekPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 日志周志月志 画面
 */
public class AS0030 extends SchBaseActivity
    implements AS004xConst, WS0040JsonKey {

    /** 日报信息 */
    private List<Ws0040DailyInfoDto> mDailyInfoList;

    /** 月报信息 */
    private List<Ws0040MonthInfoDto> mMonthInfoList;

    /** 周报信息 */
    private List<Ws0040WeekInfoDto> mWeekInfoList;

    /** 日报最终版 */
    private List<Ws0040DailyInfoDto> mFinalDailyList = new ArrayList<Ws0040DailyInfoDto>();

    /** 月报最终版 */
    private List<Ws0040MonthInfoDto> mFinalMonthlyList = new ArrayList<Ws0040MonthInfoDto>();

    /** 周报最终版 */
    private List<Ws0040WeekInfoDto> mFinalWeeklyList = new ArrayList<Ws0040WeekInfoDto>();

    /** 日报适配器 */
    private DailyListViewAdapter mDailyListViewAdapter;

    /** 月报适配器 */
    private MonthlyListViewAdapter mMonthlyListViewAdapter;

    /** 周报适配器 */
    private WeeklyListViewAdapter mWeeklyListViewAdapter;

    /** 控件：标题-标签 */
    private TextView mtvTitle;

    /** 控件：回退 */
    private ImageButton mibBackOrMenu;

    /** 控件：抬头栏-“新增”按钮 */
    private ImageButton mibAddOrEdit;

    /** 控件：排序列表 */
    private ListView mListView;

    /** 控件：添到末尾上拉刷新列表 */
    private PullToRefreshListView mlvMyReport;

    /** listview加载更多 */
    private View mFooter;

    /** 控件：无数据提示 */
    private TextView mtvNoData;

    /** 控件：排序 */
    private TextView mtvOrder;

    /** 控件：排序 弹出框 */
    private PopupWindow mPopupOrder;

    /** 控件：筛选 */
    private TextView mtvFilter;

    /** 控件：筛选 弹出框 */
    private PopupWindow mPopupFilter;

    /** 日志的提交日期 */
    private TextView mtvOrderAs0042PrcDate;

    /** 企业录入评语 最新优先 */
    private TextView mtvCmpEvaluateNewest;

    /** 学校录入评语 最新优先 */
    private TextView mtvSchEvaluateNewest;

    /** 评语状态 */
    private LinearLayout mllAs0042EvaluateStatus;

    /** 评价日期 */
    private LinearLayout mllAs0042PrcDate;

    /** 提交日期 */
    private TextView mtvAs0042PrcDateTitle;

    /** 评语状态 */
    private TextView mtvAs0042EvaluateStatus;

    /** 评价日期 */
    private TextView mtvAs0042PrcDate;

    /** 确定按钮 */
    private TextView mtvAs0042Ok;

    /** 排序，筛选栏 */
    private RelativeLayout mrlOrder, mrlFilter;

    /* 控件：上部分割线 */
    private View mline;

    /** 上一画面传入取得日志种别 */
    private Bundle bundle;

    /** 日志种别 */
    private String mPrcKbn;

    /** 日志种别为周志时 */
    private String prcWeek;

    /** 日志种别为月志时 */
    private String prcMonth;

    /** 周报为重新提交时rpt_Id */
    private String rptId;

    /** 控件：月志所在布局块 */
    private LinearLayout mllayout;

    /** 所选学期开始日期 */
    private String mTermBeginDate;

    /** 所选学期结束日期 */
    private String mTermEndDate;

    /** SharedPreferences */
    private SharedPreferences mySharedPreferences;

    /** 学校ID */
    private String mschId;

    /** 当前加载第几页 */
    private int mCurrentPageNo = 1;

    /** 是否是第一次加载列表 */
    private boolean mIsListInited;

    /** 总页数 */
    private int mTotalPages;

    /** 查询所需参数 */
    private JSONObject mParam = new JSONObject();

    /** 所在学期的所有周报 */
    private List<Ws0040TermWeekDto> mTermWeekDtoList;

    /** 筛选条件 */
    private String mFilterStatus = null;

    /** 筛选条件 */
    private String mFilterFile = null;

    /** 筛选日期-开始日期 */
    private String mBeginDate = null;

    /** 筛选日期-结束日期 */
    private String mEndDate = null;

    /** 教学评估 问卷调查数 */
    private String qaNoCnt;

    /** 日志周志月志实体 */
    private Ws0040DailyPagingDto ws0040DailyPagingDto;

    /**
     * Holds the last parsed monthly page; its totalPageNo becomes mTotalPages, which the pull-up
     * listener compares against mCurrentPageNo. Every list reset sets it back to null.
     */
    private Ws0040MonthPagingDto ws0040MonthlyPagingDto;

    /**
     * Only ever set to null by the list resets; the weekly answer is parsed straight into
     * mWeekInfoList as a plain list.
     */
    private Ws0040WeekPagingDto ws0040WeeklyPagingDto;

    /** 提交日志的时间 */
    private String dateString;

    /** 类型为周志时，保存点击的position */
    private Integer mposition;

    /**
     * The order matters: the bundle must be read before setContentView because the layout depends
     * on mPrcKbn, initView must run before initData because initData writes text into the popup
     * views, and setListeners comes last because it registers clicks on views that initView looks
     * up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        /* -------------------- 取得Intent:S -------------------- */
        bundle = getIntent().getBundleExtra("bundle");
        // prcKbn drives the rest of the screen: "1" loads daily reports, "2" weekly and "3"
        // monthly, and any other value leaves the list unloaded.
        mPrcKbn = bundle.getString("prcKbn");
        prcWeek = bundle.getString("prcWeek");
        prcMonth = bundle.getString("prcMonth");
        /* -------------------- 取得Intent:E -------------------- */

        /* -------------------- setContentView:S -------------------- */
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            // Daily mode gets its own layout; weekly and monthly share activity_as0042_other, so
            // both layouts must contain every id that initView looks up.
            setContentView(R.layout.activity_as0042);
        } else {
            setContentView(R.layout.activity_as0042_other);
        }
        /* -------------------- setContentView:E -------------------- */

        // 初始化画面Start
        initView(savedInstanceState);

        // 初始化数据
        initData(savedInstanceState);

        // 设置监听器
        setListeners();
    }

    /**
     * Looks up the screen's views and builds both popups, so their child views exist before
     * initData sets text on them and setOnClickListener wires them.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // 显示增加标志
        mibAddOrEdit.setImageResource(R.drawable.common_navigation_add1x);
        // The add button is given its icon but starts hidden, so the ibAddOrEdit branch of onClick
        // only runs once the button is made visible.
        mibAddOrEdit.setVisibility(View.GONE);
        // 初始化学生列表的ListView
        mlvMyReport = (PullToRefreshListView) findViewById(R.id.lvMyReport);
        mFooter = View.inflate(this, R.layout.list_footer, null);
        // 月志所在布局块
        mllayout = (LinearLayout) findViewById(R.id.llayout);
        // mline and mllayout are hidden in weekly and monthly mode by initPrcInfo; daily mode
        // keeps them.
        mline = (View) findViewById(R.id.line);
        // 无数据提示
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // 排序
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        // 筛选
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        // 初始化弹出窗口
        View priceLayout =
            getLayoutInflater().inflate(R.layout.popup_as0042_order, null);
        // The popup spans the full width and wraps its height; the last argument makes it
        // focusable, so the back key and outside touches reach it rather than the list below.
        mPopupOrder = new PopupWindow(priceLayout, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background is set so the popup has a background drawable, which lets
        // outside touches and the back key dismiss it.
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
        // 设置动画
        mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        // Dismissing by any route, whether by a sort choice or an outside touch, runs
        // OrderDismissListener, which undoes the dimming and arrow change made when the popup
        // opened.
        mPopupOrder.setOnDismissListener(new OrderDismissListener());
        // 初始化筛选弹出窗口
        View priceLayoutFilter =
            getLayoutInflater().inflate(R.layout.popup_as0042_filter, null);
        // Built the same way as the order popup, so the filter popup is also focusable, full width
        // and dismissible from outside.
        mPopupFilter =
            new PopupWindow(priceLayoutFilter, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置动画
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        // FilterDismissListener restores the list background and the filter tab's arrow and colour
        // when this popup closes.
        mPopupFilter.setOnDismissListener(new FilterDismissListener());
        // 控件当中的排序
        mtvOrderAs0042PrcDate =
            (TextView) priceLayout.findViewById(R.id.tvAs0042OrderPrcDate);
        mtvCmpEvaluateNewest =
            (TextView) priceLayout.findViewById(R.id.tvCmpEvaluateNewest);
        mtvSchEvaluateNewest =
            (TextView) priceLayout.findViewById(R.id.tvSchEvaluateNewest);
        // 控件当中的筛选
        mllAs0042EvaluateStatus =
            (LinearLayout) priceLayoutFilter
                .findViewById(R.id.llAs0042EvaluateStatus);
        // Like the sort items, the filter rows belong to priceLayoutFilter and must be looked up
        // there.
        mllAs0042PrcDate = (LinearLayout) priceLayoutFilter
            .findViewById(R.id.llAs0042PrcDate);
        mtvAs0042PrcDateTitle = (TextView) priceLayoutFilter
            .findViewById(R.id.tvAs0042PrcDateTitle);
        mtvAs0042EvaluateStatus = (TextView) priceLayoutFilter
            .findViewById(R.id.tvAs0042EvaluateStatus);
        mtvAs0042PrcDate =
            (TextView) priceLayoutFilter.findViewById(R.id.tvAs0042PrcDate);
        // The OK text in the filter popup is the only control that actually reloads the list with
        // the filter values stored in mParam.
        mtvAs0042Ok = (TextView) priceLayoutFilter.findViewById(R.id.tvAs0042Ok);
    }

    /**
     * Collects the school id and term bounds, resets the first-load flag, optionally starts the
     * questionnaire count and then the first list request, and finally labels the filter and sort
     * views for the current report kind.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // mschId is compared with "sjzpc" in the click handlers and in the weekly adapter to
        // switch on the extra questionnaire and learning-task rules.
        mschId = super.getSchId();
        // 当前实习阶段的开始、结束日期（月报的一览取得后为其首末月份）
        mTermBeginDate = super.getPrcPeriodBeginDate();
        mTermEndDate = super.getPrcPeriodEndDate();
        /* -------------------- 取得Intent:S -------------------- */
        bundle = getIntent().getBundleExtra("bundle");
        mPrcKbn = bundle.getString("prcKbn");
        /* 列表是否是第一次加载 */
        mIsListInited = true;
        // An empty dateString is sent as RPT_DATE by initDailyInfo, meaning no month filter until
        // the month picker returns one.
        dateString = "";
        // Only the "sjzpc" school asks for the questionnaire count; elsewhere qaNoCnt stays null
        // and the click guard in initPrcInfo always lets taps through.
        if (StringUtil.isEquals(mschId, "sjzpc")) {
            judgeQACnt();
        }
        // 读取日报周报月报
        initPrcInfo();
        // Daily mode labels the evaluate-status row with the current month: getNowYYYYMMDD is cut
        // to its first six characters (yyyyMM) and then formatted with a dash by DateUtil.
        if (StringUtil.isEquals(mPrcKbn, "1")) {// 日报
            // 初始化评语状态的日期
            mtvAs0042EvaluateStatus.setText(DateUtil.changeDisplayDate(
                DateUtil.getNowYYYYMMDD().substring(0, 6), "-"));
            // The same string resource labels both the filter row and the first sort option, so
            // the two always name the same date field for the current report kind.
            mtvAs0042PrcDateTitle
                .setText(getResources().getString(R.string.as0042_prc_day));
            mtvOrderAs0042PrcDate
                .setText(getResources().getString(R.string.as0042_prc_day));
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {// 周报
            mtvAs0042PrcDateTitle
                .setText(getResources().getString(R.string.as0042_prc_week));
            mtvOrderAs0042PrcDate
                .setText(getResources().getString(R.string.as0042_prc_week));
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {// 月报
            mtvAs0042PrcDateTitle
                .setText(getResources().getString(R.string.as0042_prc_month));
            mtvOrderAs0042PrcDate
                .setText(getResources().getString(R.string.as0042_prc_month));
        }
    }

    /**
     * 教学评估 问卷调查数
     */
    public void judgeQACnt() {
        // The questionnaire-count request carries no parameters; the answer comes back through
        // onResultReceived under "judgingQuestionCount".
        JSONObject param = new JSONObject();
        WebServiceTool wstTask =
            new WebServiceTool(this, param, "wc0100",
                "judgingQuestionCount");
        // The activity itself receives the result, so the answer is handled by the same
        // onResultReceived switch as the list requests.
        wstTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wstTask);
    }

    /**
     * 周志分支
     *
     * @param position
     */
    public void routeSJZWeek(Integer position) {
        // The position is kept in a field because the action-sheet callbacks below run later and
        // read mposition rather than the parameter.
        mposition = position;
        // A subFlg of "1" marks a submitted week, which is opened for viewing with startActivity;
        // AS0055 is used when finishLearnTasksFlg is "1", otherwise AS0050.
        if (StringUtil.isEquals(mFinalWeeklyList.get(position).subFlg, "1")) {
            Intent intent = new Intent();
            if (StringUtil.isEquals("1", mFinalWeeklyList.get(position).finishLearnTasksFlg)) {
                intent.setClass(AS0030.this, AS0055.class);
            } else {
                intent.setClass(AS0030.this, AS0050.class);
            }
            // rptId records the last opened report; the weekly adapter also overwrites it while
            // drawing submitted rows.
            rptId = mFinalWeeklyList.get(position).rptId;
            Bundle bundle = new Bundle();
            bundle.putString("prcKbn", "2");
            bundle.putString("rptId", mFinalWeeklyList.get(position).rptId);
            // The week label is stripped of 第 and 周 so the next screen gets only the number, for
            // example "第3周" becomes "3".
            bundle.putString("spinnerWeek",
                mFinalWeeklyList.get(position).weekNo
                    .replace("第", "")
                    .replace("周", ""));
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else if (StringUtil
            .isEquals("1", mFinalWeeklyList.get(position).isEnd)) {
            showErrorMsg("该周记已过提交截止时间，不可补填！");
        } else {
            // 判断是否可补填
            if (StringUtil.isEquals(mFinalWeeklyList.get(position).delaySubFlg,
                "1")) {
                // 周志提交弹出选择框
                if (StringUtil.isEquals("1", mFinalWeeklyList.get(position).finishLearnTasksFlg)) {
                    new ActionSheetDialog(AS0030.this).builder()
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        .setTitle("请选择提交方式")
                        .addSheetItem("普通周记", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // 普通周记
                                    Intent intent = new Intent(AS0030.this,
                                        AS0051.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("prcKbn", "2");
                                    bundle.putString("beginTime",
                                        mFinalWeeklyList
                                            .get(mposition).beginDate);
                                    bundle.putString("endTime",
                                        mFinalWeeklyList.get(mposition).endDate);
                                    bundle.putString("tmpVal",
                                        mFinalWeeklyList.get(mposition).tmpVal);
                                    bundle.putString("spinnerWeek",
                                        mFinalWeeklyList
                                            .get(mposition).weekNo
                                            .replace("第", "")
                                            .replace("周", ""));
                                    intent.putExtra("bundle", bundle);
                                    // Request code 3 is not checked in onActivityResult, which
                                    // looks only at resultCode; the list is reloaded by onRestart
                                    // when this screen comes back to the foreground.
                                    startActivityForResult(intent, 3);
                                }
                            })
                        .addSheetItem("岗位学习任务", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // 岗位学习任务
                                    Intent intent = new Intent(AS0030.this,
                                        AS0054.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("prcKbn", "2");
                                    bundle.putString("beginTime",
                                        mFinalWeeklyList
                                            .get(mposition).beginDate);
                                    bundle.putString("endTime",
                                        mFinalWeeklyList.get(mposition).endDate);
                                    bundle.putString("tmpVal",
                                        mFinalWeeklyList.get(mposition).tmpVal);
                                    bundle.putString("spinnerWeek",
                                        mFinalWeeklyList
                                            .get(mposition).weekNo
                                            .replace("第", "")
                                            .replace("周", ""));
                                    intent.putExtra("bundle", bundle);
                                    startActivityForResult(intent, 3);
                                }
                            })
                        .show();
                } else {
                    // Without the learning-task flag the ordinary weekly form opens directly, with
                    // the same extras the action sheet would pass.
                    Intent intent = new Intent(AS0030.this, AS0051.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "2");
                    bundle.putString("beginTime",
                        mFinalWeeklyList.get(mposition).beginDate);
                    bundle.putString("endTime",
                        mFinalWeeklyList.get(mposition).endDate);
                    bundle.putString("tmpVal",
                        mFinalWeeklyList.get(mposition).tmpVal);
                    bundle.putString("spinnerWeek",
                        mFinalWeeklyList.get(mposition).weekNo
                            .replace("第", "")
                            .replace("周", ""));
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 3);
                }

            } else {
                showErrorMsg("该周记不可补填");
            }
        }
    }

    /**
     * Runs on first load and after every reset: sets the title, starts the request for the current
     * kind and installs a fresh row-click listener, replacing the previous one.
     */
    public void initPrcInfo() {
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            mtvTitle.setText(
                getResources().getString(R.string.title_activity_as0042_daily));
            // The request is asynchronous, so the click listener below is installed before any
            // rows exist; a tap can only come once the adapter is filled.
            initDailyInfo();
            // 设置短按事件
            mlvMyReport
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                        // ListView positions count header views, so the header count is subtracted
                        // to get the index into mFinalDailyList, the same list the adapter draws
                        // from.
                        position -= ((ListView) parent).getHeaderViewsCount();
                        // For "sjzpc" a non-empty count other than "0" blocks every row; a null or
                        // empty qaNoCnt, for example before the count answer arrives, lets the tap
                        // through.
                        if (StringUtil.isEquals(mschId, "sjzpc") && !StringUtil.isEmpty(qaNoCnt) && !StringUtil.isEquals(qaNoCnt, "0")) {
                            showErrorMsg("您有未完成的问卷调查,请完成后提交");
                        } else {
                            // A submitted day (subFlg "1") opens AS0050 for viewing with the
                            // report id, its date and the weekday computed from that date.
                            if (StringUtil.isEquals(
                                mFinalDailyList.get(position).subFlg, "1")) {
                                // DateUtil.getWeek turns rptDate into the weekday text passed on
                                // as "week", the same value the adapter shows on the row.
                                String dayOfWeek = DateUtil.getWeek(
                                    mFinalDailyList.get(position).rptDate);
                                Intent intent = new Intent(AS0030.this,
                                    AS0050.class);
                                rptId = mFinalDailyList.get(position).rptId;
                                Bundle bundle = new Bundle();
                                bundle.putString("prcKbn", "1");
                                bundle.putString("rptId",
                                    mFinalDailyList.get(position).rptId);
                                bundle.putString("rptDate",
                                    mFinalDailyList.get(position).rptDate);
                                bundle.putString("week", dayOfWeek);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                            } else {
                                // 当前日志日期为节假日，不用提交
                                if (!StringUtil.isEquals(mFinalDailyList.get(position).holidayFlg, "1")) {
                                    // 判断是否可补填
                                    if (StringUtil.isEquals(
                                        mFinalDailyList.get(position).delaySubFlg,
                                        "1")) {
                                        // A late daily entry opens AS0051 with the row's date and
                                        // tmpVal; request code 3 has no handler, so the refresh
                                        // comes from onRestart.
                                        Intent intent = new Intent(AS0030.this,
                                            AS0051.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("prcKbn", "1");
                                        bundle.putString("rptDate",
                                            mFinalDailyList.get(position).rptDate);
                                        bundle.putString("tmpVal",
                                            mFinalDailyList.get(position).tmpVal);
                                        intent.putExtra("bundle", bundle);
                                        startActivityForResult(intent, 3);
                                    } else {
                                        showErrorMsg("当前日志不可补填");
                                    }
                                }else{
                                    showErrorMsg("当前日志日期为节假日，不用提交");
                                }
                            }
                        }
                    }
                });
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            // Weekly and monthly modes hide the block and divider that only the daily layout uses.
            mllayout.setVisibility(View.GONE);
            mline.setVisibility(View.GONE);
            mtvTitle.setText(
                getResources().getString(R.string.title_activity_as0042_weekly));
            initWeeklyInfo();
            // 设置短按事件
            mlvMyReport
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                        position -= ((ListView) parent).getHeaderViewsCount();
                        if (StringUtil.isEquals(mschId, "sjzpc") && !StringUtil.isEmpty(qaNoCnt) && !StringUtil.isEquals(qaNoCnt, "0")) {
                            showErrorMsg("您有未完成的问卷调查,请完成后提交");
                        } else {
                            // Only "sjzpc" goes through routeSJZWeek, which adds the deadline
                            // check and the learning-task choice; other schools use the simpler
                            // branch below.
                            if (StringUtil.isEquals(mschId, "sjzpc")) {
                                routeSJZWeek(position);
                            } else {

                                // Same rule as the daily list: subFlg "1" opens the submitted week
                                // for viewing, anything else goes to the late-fill check.
                                if (StringUtil.isEquals(
                                    mFinalWeeklyList.get(position).subFlg,
                                    "1")) {
                                    Intent intent = new Intent(AS0030.this,
                                        AS0050.class);
                                    rptId = mFinalWeeklyList.get(position).rptId;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("prcKbn", "2");
                                    bundle.putString("rptId",
                                        mFinalWeeklyList.get(position).rptId);
                                    bundle.putString("spinnerWeek",
                                        mFinalWeeklyList.get(position).weekNo
                                            .replace("第", "")
                                            .replace("周", ""));
                                    intent.putExtra("bundle", bundle);
                                    startActivity(intent);
                                } else {
                                    // 判断是否可补填
                                    if (StringUtil.isEquals(
                                        mFinalWeeklyList.get(position).delaySubFlg,
                                        "1")) {
                                        Intent intent = new Intent(AS0030.this,
                                            AS0051.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("prcKbn", "2");
                                        // The week's begin and end dates and its number are passed
                                        // so the form knows which week it writes for.
                                        bundle.putString("beginTime",
                                            mFinalWeeklyList.get(position).beginDate);
                                        bundle.putString("endTime",
                                            mFinalWeeklyList.get(position).endDate);
                                        bundle.putString("tmpVal",
                                            mFinalWeeklyList.get(position).tmpVal);
                                        bundle.putString("spinnerWeek",
                                            mFinalWeeklyList.get(position).weekNo
                                                .replace("第", "")
                                                .replace("周", ""));
                                        intent.putExtra("bundle", bundle);
                                        startActivityForResult(intent, 3);
                                    } else {
                                        showErrorMsg("该周记不可补填");
                                    }
                                }
                            }
                        }
                    }
                });
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            // Monthly mode also hides the daily-only block and divider before loading page one.
            mllayout.setVisibility(View.GONE);
            mline.setVisibility(View.GONE);
            mtvTitle.setText(
                getResources().getString(R.string.title_activity_as0042_monthly));
            initMonthlyInfo();
            // 设置短按事件
            mlvMyReport
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                        position -= ((ListView) parent).getHeaderViewsCount();
                        if (StringUtil.isEquals(mschId, "sjzpc") && !StringUtil.isEmpty(qaNoCnt) && !StringUtil.isEquals(qaNoCnt, "0")) {
                            showErrorMsg("您有未完成的问卷调查,请完成后提交");
                        } else {
                            // A submitted month opens AS0050 with only prcKbn and rptId; no month
                            // or date is passed.
                            if (StringUtil.isEquals(mFinalMonthlyList.get(position).subFlg, "1")) {
                                Intent intent = new Intent(AS0030.this, AS0050.class);
                                rptId = mFinalMonthlyList.get(position).rptId;
                                Bundle bundle = new Bundle();
                                bundle.putString("prcKbn", "3");
                                bundle.putString("rptId", mFinalMonthlyList.get(position).rptId);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                            } else {
                                // 判断是否可补填
                                if (StringUtil.isEquals(mFinalMonthlyList.get(position).delaySubFlg, "1")) {
                                    Intent intent = new Intent(AS0030.this, AS0051.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("prcKbn", "3");
                                    // The row's prcMonth is passed as it came from the server, not
                                    // in the reformatted form the adapter shows.
                                    bundle.putString("prcMonth", mFinalMonthlyList.get(position).prcMonth);
                                    bundle.putString("tmpVal", mFinalMonthlyList.get(position).tmpVal);
                                    intent.putExtra("bundle", bundle);
                                    startActivityForResult(intent, 3);
                                } else {
                                    showErrorMsg("该月报不可补填");
                                }
                            }
                        }
                    }
                });
        }
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // Kept as a separate step so onIcCreate only runs it after initView has created every view
        // it wires.
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        // Every control, including those inside both popups, routes to the single onClick below,
        // which switches on the view id.
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvOrderAs0042PrcDate.setOnClickListener(this);
        mtvCmpEvaluateNewest.setOnClickListener(this);
        mtvSchEvaluateNewest.setOnClickListener(this);
        mllAs0042EvaluateStatus.setOnClickListener(this);
        mllAs0042PrcDate.setOnClickListener(this);
        mtvAs0042Ok.setOnClickListener(this);
    }

    /**
     * A fresh Intent is built for each click but only the branches that open another screen use
     * it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.ibAddOrEdit:
                // 给下一画面传递时间范围参数
                intent.putExtra("termBeginDate", mTermBeginDate);
                intent.putExtra("termEndDate", mTermEndDate);
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    intent.setClass(AS0030.this, AS0051.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "1");
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 3);
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    intent.setClass(AS0030.this, AS0051.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "2");
                    // 判断 当前日期属于第几周
                    String NowDate = DateUtil.getNowYYYYMMDD();
                    for (int i = 0; i < mFinalWeeklyList.size(); i++) {
                        String beginTime =
                            mFinalWeeklyList.get(i).beginDate.replace("-",
                                "");
                        String endTime =
                            mFinalWeeklyList.get(i).endDate.replace("-",
                                "");
                        if (NowDate.compareTo(beginTime) >= 0
                            && NowDate.compareTo(endTime) <= 0) {
                            bundle.putString("beginTime",
                                mFinalWeeklyList.get(i).beginDate);
                            bundle.putString("endTime",
                                mFinalWeeklyList.get(i).endDate);
                            bundle.putString("spinnerWeek",
                                mFinalWeeklyList.get(i).weekNo
                                    .replace("第", "")
                                    .replace("周", ""));
                            intent.putExtra("bundle", bundle);
                            // The cast selects the Serializable overload of putExtra so the list
                            // of term weeks can travel with the intent.
                            intent.putExtra("termWeeks",
                                (Serializable) mTermWeekDtoList);
                            startActivityForResult(intent, 3);
                        }
                    }
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    intent.setClass(AS0030.this, AS0051.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("prcKbn", "3");
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.tvOrder:
                // Opening the sort popup marks its tab blue with an up arrow; OrderDismissListener
                // turns both back when the popup closes.
                mtvOrder.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.blue));
                Drawable rightOrder = VersionAdaptUtil.getDrawable(
                    this.getBaseContext(), R.drawable.common_filter_up);
                // 调用 setCompoundDrawables必须要调用setBounds方法
                rightOrder.setBounds(0, 0, rightOrder.getMinimumWidth(),
                    rightOrder.getMinimumHeight());
                mtvOrder.setCompoundDrawables(null, null, rightOrder, null);
                // The popup drops down under the whole sort bar rather than under the tab text.
                mPopupOrder.showAsDropDown(mrlOrder);
                // 设置BackgroundColor为灰色
                findViewById(R.id.llPrc).setBackgroundResource(
                    R.color.gray);
                backgroundAlpha(0.5f);
                break;
            // The filter tab mirrors the sort tab: blue text, up arrow, a popup under the filter
            // bar, and the same dimming of llPrc.
            case R.id.tvFilter:
                mtvFilter.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.blue));
                Drawable rightFilter = VersionAdaptUtil.getDrawable(
                    this.getBaseContext(), R.drawable.common_filter_up);
                // 调用 setCompoundDrawables必须要调用setBounds方法
                rightFilter.setBounds(0, 0, rightFilter.getMinimumWidth(),
                    rightFilter.getMinimumHeight());
                mtvFilter.setCompoundDrawables(null, null, rightFilter, null);
                mPopupFilter.showAsDropDown(mrlFilter);
                // 设置BackgroundColor为灰色
                findViewById(R.id.llPrc).setBackgroundResource(R.color.gray);
                backgroundAlpha(0.5f);
                break;
            // Each sort choice highlights itself, grays the other two options, closes the popup
            // and reloads from page one with a new orderType.
            case R.id.tvCmpEvaluateNewest:
                // 筛选企业录入评语的最新
                mtvCmpEvaluateNewest.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.blue));
                mtvOrderAs0042PrcDate.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.gray));
                mtvSchEvaluateNewest.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.gray));
                // Dismissing here also triggers OrderDismissListener, which resets the sort tab
                // and background.
                mPopupOrder.dismiss();
                // This reset must come before initPrcInfo: the lists are emptied so the answer is
                // not appended to old rows, the page counters restart at 1 and 0, and
                // mIsListInited makes the answer build a new adapter.
                ws0040DailyPagingDto = null;
                ws0040WeeklyPagingDto = null;
                ws0040MonthlyPagingDto = null;
                mFinalDailyList.clear();
                mFinalMonthlyList.clear();
                mFinalWeeklyList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                // orderType stays in mParam, so every later request, including later pages and
                // filter reloads, keeps this sort until another option is chosen.
                super.setJSONObjectItem(mParam, "orderType", "2");
                initPrcInfo();
                break;
            case R.id.tvSchEvaluateNewest:
                // 筛选学校录入评语的最新
                mtvSchEvaluateNewest.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.blue));
                mtvOrderAs0042PrcDate.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.gray));
                mtvCmpEvaluateNewest.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.gray));
                mPopupOrder.dismiss();
                ws0040DailyPagingDto = null;
                ws0040WeeklyPagingDto = null;
                ws0040MonthlyPagingDto = null;
                mFinalDailyList.clear();
                mFinalMonthlyList.clear();
                mFinalWeeklyList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                // orderType "3" replaces whatever order was set before; the rest of the reset is
                // identical to the other two options.
                super.setJSONObjectItem(mParam, "orderType", "3");
                initPrcInfo();
                break;
            case R.id.tvAs0042OrderPrcDate:
                // 筛选提交日期
                mtvOrderAs0042PrcDate.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.blue));
                mtvCmpEvaluateNewest.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.gray));
                mtvSchEvaluateNewest.setTextColor(
                    ColorUtil.getColor(getActivity(), R.color.gray));
                mPopupOrder.dismiss();
                ws0040DailyPagingDto = null;
                ws0040WeeklyPagingDto = null;
                ws0040MonthlyPagingDto = null;
                mFinalDailyList.clear();
                mFinalMonthlyList.clear();
                mFinalWeeklyList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                // orderType "1" returns to ordering by the report's own date, the option whose
                // label initData set from the report kind.
                super.setJSONObjectItem(mParam, "orderType", "1");
                initPrcInfo();
                break;
            // In daily mode this row picks a month instead of an evaluation status;
            // onActivityResult reads a month only under resultCode 20, into dateString.
            case R.id.llAs0042EvaluateStatus:
                // 评语状态（日志为所选月份）
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    intent.setClass(AS0030.this, AS0042FilterMonthly.class);
                    startActivityForResult(intent, 20);
                } else {
                    // Other modes open the status picker with the current status so it can
                    // preselect it.
                    intent.setClass(AS0030.this, AS0042FilterStatus.class);
                    intent.putExtra("statusIntentKey", mFilterStatus);
                    // The screen answers with resultCode 1 and "statusIntentKey".
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.llAs0042PrcDate:
                // 评价日期
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    intent.setClass(AS0030.this, AS0042FilterDaily.class);
                    intent.putExtra("beginTime", mBeginDate);
                    intent.putExtra("endTime", mEndDate);
                    // 当前学期开始 结束时间
                    intent.putExtra("termBeginDate", mTermBeginDate);
                    String today = DateUtil.getNowYYYYMMDD();
                    // The upper bound given to the filter screen is capped at today. mTermEndDate
                    // is passed only when it does not compare greater than today's yyyyMMdd
                    // string.
                    if (mTermEndDate.compareTo(today) > 0) {
                        intent.putExtra("termEndDate", today);
                    } else {
                        intent.putExtra("termEndDate", mTermEndDate);
                    }
                    startActivityForResult(intent, 2);
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    // The weekly filter receives week numbers as its range rather than dates,
                    // matching how onActivityResult labels weekly results.
                    intent.setClass(AS0030.this, AS0042FilterWeekly.class);
                    intent.putExtra("dateIntentKey", mFilterFile);
                    intent.putExtra("beginTime", mBeginDate);
                    intent.putExtra("endTime", mEndDate);
                    startActivityForResult(intent, 2);
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    // Monthly uses the same cap as daily. After a monthly answer mTermEndDate is a
                    // six-character yyyyMM while today is yyyyMMdd, so the comparison is between
                    // strings of different lengths; when the month matches today's month the
                    // shorter string compares smaller and mTermEndDate is passed.
                    intent.setClass(AS0030.this, AS0042FilterMonthly.class);
                    intent.putExtra("beginTime", mBeginDate);
                    intent.putExtra("endTime", mEndDate);
                    // 当前学期开始 结束时间
                    intent.putExtra("termBeginDate", mTermBeginDate);
                    String today = DateUtil.getNowYYYYMMDD();
                    if (mTermEndDate.compareTo(today) > 0) {
                        intent.putExtra("termEndDate", today);
                    } else {
                        intent.putExtra("termEndDate", mTermEndDate);
                    }
                    startActivityForResult(intent, 2);
                }
                break;
            // The filter values are already in mParam from onActivityResult; this reset and reload
            // is what sends them to the server.
            case R.id.tvAs0042Ok:
                // 确定并查询
                ws0040DailyPagingDto = null;
                ws0040WeeklyPagingDto = null;
                ws0040MonthlyPagingDto = null;
                mFinalDailyList.clear();
                mFinalMonthlyList.clear();
                mFinalWeeklyList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                initPrcInfo();
                // The popup is closed after the reload starts, and FilterDismissListener then
                // restores the filter tab and background.
                mPopupFilter.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Only the llPrc container is faded, not the window, so the popup itself stays fully
        // opaque.
        findViewById(R.id.llPrc).setAlpha(bgAlpha);
        // 0.0-1.0
    }

    /**
     * 加载日报
     */
    private void initDailyInfo() {
        // The daily request sends no paging fields, only the period id, RPT_DATE (dateString) and
        // the sort and filter values of mParam.
        JSONObject paramJson = mParam;
        // paramJson is mParam itself, not a copy, so prcPeriodId and RPT_DATE stay in mParam for
        // every later request.
        super.setJSONObjectItem(paramJson, "prcPeriodId", super.getPrcPeriodId());
        super.setJSONObjectItem(paramJson, "RPT_DATE", dateString);
        // The request names service "ws0040" and method "getDailyInfo"; the method name is what
        // onResultReceived switches on.
        WebServiceTool wstTask =
            new WebServiceTool(this, paramJson, "ws0040",
                "getDailyInfo");
        wstTask.setOnResultReceivedListener(this);
        // The task runs on asyncThreadPool, and its answer arrives through the activity's
        // onResultReceived.
        asyncThreadPool.execute(wstTask);
    }

    /**
     * 加载月报
     */
    private void initMonthlyInfo() {
        // Monthly requests are paged: the first call after a reset sends total_pages "0" and
        // current_page_no "1", and each pull-up raises current_page_no by one.
        JSONObject paramJson = mParam;
        super.setJSONObjectItem(paramJson, "total_pages",
            String.valueOf(mTotalPages));
        super.setJSONObjectItem(paramJson, "current_page_no",
            String.valueOf(mCurrentPageNo));
        // The period id is written on every call, so a changed period in the base class is picked
        // up on the next page or reload.
        super.setJSONObjectItem(paramJson, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool wstTask =
            new WebServiceTool(this, paramJson, "ws0040",
                "getMonthlyInfo");
        wstTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wstTask);
    }
    /**
     * 加载周报
     */
    private void initWeeklyInfo() {
        // Weekly requests carry the same paging fields as monthly ones, but the weekly answer is
        // read as a plain list and never updates mTotalPages.
        JSONObject paramJson = mParam;
        super.setJSONObjectItem(paramJson, "total_pages",
            String.valueOf(mTotalPages));
        super.setJSONObjectItem(paramJson, "current_page_no",
            String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(paramJson, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool wstTask =
            new WebServiceTool(this, paramJson, "ws0040",
                "getWeeklyInfo");

        wstTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wstTask);
    }

    /**
     * Results are dispatched on resultCode alone, not on requestCode; any other code, such as
     * RESULT_CANCELED (0) or RESULT_OK (-1), changes nothing. None of these branches reloads the
     * list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {// 评语状态
            // The status picker's choice is read from the extras; an empty value is stored as null
            // and labelled "all".
            mFilterStatus = data.getExtras().getString("statusIntentKey");
            if (StringUtil.isEmpty(mFilterStatus)) {
                mFilterStatus = null;
                mtvAs0042EvaluateStatus
                    .setText(getResources().getString(R.string.common_all));
            } else {
                // Codes "1" to "4" each choose a label for school or company evaluated or not; any
                // other non-empty code keeps the old label but is still stored.
                if (StringUtil.isEquals(mFilterStatus, "1")) {
                    mtvAs0042EvaluateStatus.setText(getResources()
                        .getString(R.string.as0042_sch_evaluate_yes));
                } else if (StringUtil.isEquals(mFilterStatus, "2")) {
                    mtvAs0042EvaluateStatus.setText(getResources()
                        .getString(R.string.as0042_sch_evaluate_no));
                } else if (StringUtil.isEquals(mFilterStatus, "3")) {
                    mtvAs0042EvaluateStatus.setText(getResources()
                        .getString(R.string.as0042_cmp_evaluate_yes));
                } else if (StringUtil.isEquals(mFilterStatus, "4")) {
                    mtvAs0042EvaluateStatus.setText(getResources()
                        .getString(R.string.as0042_cmp_evaluate_no));
                }
            }
            // The status is only stored in mParam; it is sent when the OK button reloads the list.
            super.setJSONObjectItem(mParam, "evaluateFlg",
                mFilterStatus);
        } else if (resultCode == 2) {// 提交日期
            if (StringUtil.isEquals(mPrcKbn, "1")) {
                // 日志的提交日期
                mBeginDate = data.getExtras().getString("beginTime");
                String beginDate =
                    DateUtil.changeDisplayDate(mBeginDate, "-");

                mEndDate = data.getExtras().getString("endTime");
                String endDate = DateUtil.changeDisplayDate(mEndDate, "-");

                // The label has four cases: neither date gives "all", only a begin date gives
                // "begin以后", only an end date gives "end以前", and both give "begin ~ end".
                if (StringUtil.isEmpty(beginDate)
                    && StringUtil.isEmpty(endDate)) {// 都无
                    mtvAs0042PrcDate.setText(
                        getResources().getText(R.string.common_all));
                } else if (StringUtil.isEmpty(endDate)) {// 结束日期无的情况
                    mtvAs0042PrcDate.setText(beginDate + "以后");
                } else if (StringUtil.isEmpty(beginDate)) {// 起始日期无的情况
                    mtvAs0042PrcDate.setText(endDate + "以前");
                } else {// 都有
                    mtvAs0042PrcDate.setText(StringUtil
                        .getJoinString(beginDate, " ", "~",
                            " ", endDate));
                }
                // 日志的提交时间起始和结束同
                super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
                super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
            } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                // 周志的提交周次
                mBeginDate = data.getExtras().getString("beginTime");
                mEndDate = data.getExtras().getString("endTime");
                // Weekly results are week numbers, tested raw because they are not reformatted as
                // dates.
                if (StringUtil.isEmpty(mBeginDate)
                    && StringUtil.isEmpty(mEndDate)) {// 都无
                    mtvAs0042PrcDate.setText(
                        getResources().getText(R.string.common_all));
                } else {
                    String beginDate = "";
                    String endDate = "";
                    // 起始年周
                    if (!StringUtil.isEmpty(mBeginDate)) {
                        // A week number becomes the term name followed by 第n周, for example "3"
                        // gives termNm + "第3周".
                        beginDate = StringUtil.getJoinString(
                            super.getStuDto().termNm, "第", mBeginDate, "周");
                    }
                    // 结束年周
                    if (!StringUtil.isEmpty(mEndDate)) {
                        endDate = StringUtil.getJoinString(
                            super.getStuDto().termNm, "第", mEndDate, "周");
                    }
                    if (StringUtil.isEmpty(endDate)) {// 结束年周无的情况
                        mtvAs0042PrcDate.setText(beginDate + "以后");
                    } else if (StringUtil.isEmpty(beginDate)) {// 起始年周无的情况
                        mtvAs0042PrcDate.setText(endDate + "以前");
                    } else {// 都有
                        mtvAs0042PrcDate
                            .setText(StringUtil.getJoinString(beginDate,
                                " ", "~", " ",
                                endDate));
                    }
                }
                // 周志的开始和结束周次同
                super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
                super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
            } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                // 月志的提交月份
                mBeginDate = data.getExtras().getString("beginTime");
                String beginDate =
                    DateUtil.changeDisplayDate(mBeginDate, "-");

                mEndDate = data.getExtras().getString("endTime");
                String endDate = DateUtil.changeDisplayDate(mEndDate, "-");
                if (StringUtil.isEmpty(beginDate)
                    && StringUtil.isEmpty(endDate)) {// 都无
                    mtvAs0042PrcDate.setText(
                        getResources().getText(R.string.common_all));
                } else if (StringUtil.isEmpty(endDate)) {// 结束月份无的情况
                    mtvAs0042PrcDate.setText(beginDate + "以后");
                } else if (StringUtil.isEmpty(beginDate)) {// 起始月份无的情况
                    mtvAs0042PrcDate.setText(endDate + "以前");
                } else {// 都有
                    mtvAs0042PrcDate.setText(StringUtil
                        .getJoinString(beginDate, " ", "~",
                            " ", endDate));
                }
                super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
                super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
            }
        } else if (resultCode == 20) {// 所选月份
            // The month picker's answer becomes the daily RPT_DATE filter; its dashes are removed
            // afterwards, so "yyyy-MM" is sent as "yyyyMM".
            dateString = data.getStringExtra("dateString");
            if (StringUtil.isEmpty(dateString)) {
                // An empty month is labelled "不限" (no limit) and leaves dateString empty, so the
                // daily request has no month filter.
                mtvAs0042EvaluateStatus.setText("不限");
            } else {
                mtvAs0042EvaluateStatus.setText(dateString);
            }
            dateString = dateString.replace("-", "");
        }
    }

    /**
     * 重新加载列表
     */
    @Override
    protected void onRestart() {
        // Runs whenever the activity returns from the stopped state, for example after a report
        // screen closes, and rebuilds the list from page one with the current sort and filters.
        super.onRestart();
        ws0040DailyPagingDto = null;
        ws0040WeeklyPagingDto = null;
        ws0040MonthlyPagingDto = null;
        mFinalDailyList.clear();
        mFinalMonthlyList.clear();
        mFinalWeeklyList.clear();
        mTotalPages = 0;
        mCurrentPageNo = 1;
        mIsListInited = true;
        initPrcInfo();
    }

    @Override
    public void onResultReceived(String response, String requestMethod) {
        // A null method name is ignored; otherwise the answer is routed by the name each request
        // was created with.
        if(requestMethod != null) {
            switch (requestMethod) {
            case "getDailyInfo":
                // A "SYSTEM_ERR" answer leaves the lists, adapters and no-data view exactly as
                // they were.
                if (!StringUtil.isEquals(response, "SYSTEM_ERR")) {
                    // Daily answers are a plain list with no paging wrapper.
                    mDailyInfoList = WSHelper.getResData(response,
                            new TypeToken<List<Ws0040DailyInfoDto>>() {
                            }.getType());
                    // A non-empty answer shows the list and hides the no-data text; an empty one
                    // does the opposite.
                    if (mDailyInfoList.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyReport.setVisibility(View.VISIBLE);
                        for (Ws0040DailyInfoDto info : mDailyInfoList) {
                            // When the launching bundle has a non-empty "noRead", rows with subFlg
                            // "1" are dropped; for example rows with subFlg "1", "0" and "" keep
                            // only the last two.
                            if (StringUtil.isEmpty(bundle.getString("noRead"))) {
                                mFinalDailyList.add(info);
                            } else {
                                if (!StringUtil.isEquals(info.subFlg, "1")) {
                                    mFinalDailyList.add(info);
                                }
                            }
                        }

                        // Only the first answer after a reset builds the adapter and refresh
                        // listener; later answers only notify the adapter, which keeps the scroll
                        // position.
                        if (mIsListInited) {
                            mIsListInited = false;

                            // The adapter is handed mDailyInfoList, but its getCount and getView
                            // read mFinalDailyList, which the loop above just filled.
                            mDailyListViewAdapter =
                                new DailyListViewAdapter(this,
                                    mDailyInfoList);
                            // The inner ListView of the pull-to-refresh wrapper is kept so its
                            // position math and postDelayed calls use the real list.
                            mListView = mlvMyReport.getRefreshableView();

                            // 为listview设置adapter
                            mListView.setAdapter(mDailyListViewAdapter);

                            // 为刷新列表设置监听器
                            mlvMyReport.setMode(PullToRefreshBase.Mode.DISABLED);// 添加新的刷新模式
                            mlvMyReport.setOnRefreshListener(
                                new PullToRefreshBase.OnRefreshListener<ListView>() {

                                    // 刷新模式是以添加到底部的方式来实现的
                                    @Override
                                    public void onRefresh(
                                        PullToRefreshBase<ListView> refreshView) {
                                        // 如果当前加载的页并不是最后一页
                                        if (mCurrentPageNo != mTotalPages) {
                                            mCurrentPageNo++;
                                            initDailyInfo();
                                        } else {
                                            // 延时1秒关闭加载框
                                            mListView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mlvMyReport.onRefreshComplete();

                                                    getActivity().showErrorMsg(
                                                        getResources()
                                                            .getString(R.string.comm_no_more_data));
                                                }
                                            }, 1000L);
                                        }

                                    }
                                });

                            // 注意这里不要忘了将adapter设置为listview的adapter
                            mlvMyReport.setAdapter(mDailyListViewAdapter);
                        } else {
                            // 否则只刷新数据，保存列表位置
                            mDailyListViewAdapter.notifyDataSetChanged();
                        }

                        // 标识再刷新数据
                        mlvMyReport.onRefreshComplete();

                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mlvMyReport.setVisibility(View.GONE);
                    }

                }
                break;
            case "getMonthlyInfo":
                if (!StringUtil.isEquals(response, "SYSTEM_ERR")) {
                    // Monthly answers come wrapped in a paging object whose totalPageNo is the
                    // limit the pull-up listener checks.
                    ws0040MonthlyPagingDto =
                        WSHelper.getResData(response,
                            Ws0040MonthPagingDto.class);
                    mTotalPages = ws0040MonthlyPagingDto.totalPageNo;
                    mMonthInfoList = ws0040MonthlyPagingDto.detailDtoList;
                    // A null or empty detail list counts as no data. The term bounds come from the
                    // first and last month of this page with the dashes removed, so "yyyy-MM"
                    // becomes "yyyyMM". They replace the period's dates set in initData, and each
                    // later page overwrites them.
                    if (mMonthInfoList != null && mMonthInfoList.size() > 0) {
                        mTermBeginDate = mMonthInfoList.get(0).prcMonth.replace(
                                "-", "");// 获取当前学期的开始月份

                        mTermEndDate = mMonthInfoList.get(
                                mMonthInfoList.size() - 1).prcMonth.replace(
                                        "-", "");// 获取当前学期的结束月份

                        mtvNoData.setVisibility(View.GONE);
                        mlvMyReport.setVisibility(View.VISIBLE);
                        for (Ws0040MonthInfoDto info : mMonthInfoList) {
                            // The same "noRead" filter as the daily list hides submitted months.
                            if (StringUtil.isEmpty(bundle.getString("noRead"))) {
                                mFinalMonthlyList.add(info);
                            } else {
                                if (!StringUtil.isEquals(info.subFlg, "1")) {
                                    mFinalMonthlyList.add(info);
                                }
                            }
                        }
                        if (mIsListInited) {
                            mIsListInited = false;
                            mMonthlyListViewAdapter =
                                new MonthlyListViewAdapter(this,
                                    mMonthInfoList);
                            mListView = mlvMyReport.getRefreshableView();

                            // 为listview设置adapter
                            mListView.setAdapter(mMonthlyListViewAdapter);

                            // 为刷新列表设置监听器
                            mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 添加新的刷新模式
                            mlvMyReport.setOnRefreshListener(
                                new PullToRefreshBase.OnRefreshListener<ListView>() {

                                    // 刷新模式是以添加到底部的方式来实现的
                                    @Override
                                    public void onRefresh(
                                        PullToRefreshBase<ListView> refreshView) {
                                        // 如果当前加载的页并不是最后一页
                                        if (mCurrentPageNo != mTotalPages) {
                                            // The next page's rows are appended to
                                            // mFinalMonthlyList, and because mIsListInited is
                                            // already false the answer only notifies the adapter.
                                            mCurrentPageNo++;
                                            initMonthlyInfo();
                                        } else {
                                            // 延时1秒关闭加载框
                                            mListView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mlvMyReport.onRefreshComplete();
                                                    getActivity().showErrorMsg(
                                                        getResources()
                                                            .getString(R.string.comm_no_more_data));
                                                }
                                            }, 1000L);
                                        }

                                    }
                                });

                            // 注意这里不要忘了将adapter设置为listview的adapter
                            mlvMyReport.setAdapter(mMonthlyListViewAdapter);
                        } else {
                            // 否则只刷新数据，保存列表位置
                            mMonthlyListViewAdapter.notifyDataSetChanged();
                        }

                        // 标识再刷新数据
                        mlvMyReport.onRefreshComplete();

                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mlvMyReport.setVisibility(View.GONE);
                    }
                }
                break;
            case "getWeeklyInfo":
                if (!StringUtil.isEquals(response, "SYSTEM_ERR")) {
                    // Weekly answers are a plain list like daily ones, so mTotalPages keeps its
                    // reset value of 0.
                    mWeekInfoList = WSHelper.getResData(response,
                            new TypeToken<List<Ws0040WeekInfoDto>>() {
                            }.getType());
                    if(mWeekInfoList.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyReport.setVisibility(View.VISIBLE);
                        for (Ws0040WeekInfoDto info : mWeekInfoList) {
                            if (StringUtil.isEmpty(bundle.getString("noRead"))) {
                                mFinalWeeklyList.add(info);
                            } else {
                                // With "noRead" set, only weeks whose subFlg is not "1" are kept.
                                if (!StringUtil.isEquals(info.subFlg, "1")) {
                                    mFinalWeeklyList.add(info);
                                }
                            }
                        }
                        if (mIsListInited) {
                            mIsListInited = false;
                            mWeeklyListViewAdapter =
                                    new WeeklyListViewAdapter(this,
                                            mWeekInfoList);
                            mListView = mlvMyReport.getRefreshableView();

                            // 为listview设置adapter
                            mListView.setAdapter(mWeeklyListViewAdapter);

                            // 为刷新列表设置监听器
                            mlvMyReport.setMode(PullToRefreshBase.Mode.DISABLED);// 添加新的刷新模式
                            mlvMyReport.setOnRefreshListener(
                                    new PullToRefreshBase.OnRefreshListener<ListView>() {

                                        // 刷新模式是以添加到底部的方式来实现的
                                        @Override
                                        public void onRefresh(
                                                PullToRefreshBase<ListView> refreshView) {
                                            // 如果当前加载的页并不是最后一页
                                            if (mCurrentPageNo != mTotalPages) {
                                                mCurrentPageNo++;
                                                initWeeklyInfo();
                                            } else {
                                                // 延时1秒关闭加载框
                                                mListView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mlvMyReport.onRefreshComplete();
                                                        getActivity().showErrorMsg(
                                                                getResources()
                                                                        .getString(R.string.comm_no_more_data));
                                                    }
                                                }, 1000L);
                                            }

                                        }
                                    });

                            // 注意这里不要忘了将adapter设置为listview的adapter
                            mlvMyReport.setAdapter(mWeeklyListViewAdapter);
                        } else {
                            // 否则只刷新数据，保存列表位置
                            mWeeklyListViewAdapter.notifyDataSetChanged();
                        }

                        // 标识再刷新数据
                        mlvMyReport.onRefreshComplete();

                    }else{
                        mtvNoData.setVisibility(View.VISIBLE);
                        mlvMyReport.setVisibility(View.GONE);
                    }
                }
                break;
                // 教学评估 问卷调查数
            case "judgingQuestionCount":
                // qaNoCnt stays a string and is compared with "0" in the click handlers. A failed
                // count leaves it unset, so taps go through as before it answers.
                if (!StringUtil.isEquals(response, "SYSTEM_ERR")) {
                    // The count is parsed as a string and compared as text in the click guards.
                    qaNoCnt = WSHelper.getResData(response, new TypeToken<String>() {
                    }.getType());
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 日报适配器
     */
    private class DailyListViewAdapter extends BaseAdapter {
        /**
         * Reads the outer mFinalDailyList directly, so clearing or appending to that list and
         * calling notifyDataSetChanged is all it takes to redraw; the constructor's list and
         * context are stored but not used for drawing.
         */
        Context mContext;

        List<Ws0040DailyInfoDto> list;

        Message message;

        public DailyListViewAdapter(Context context,
            List<Ws0040DailyInfoDto> infoList) {
            this.mContext = context;
            this.list = infoList;
        }

        @Override
        public int getCount() {
            // The row count is the filtered list's size, so rows hidden by "noRead" are never
            // counted.
            return mFinalDailyList.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return mFinalDailyList.get(paramInt);
        }

        @Override
        public long getItemId(int paramInt) {
            // The position doubles as the id because rows have no stable key of their own.
            return paramInt;
        }

        @Override
        public View getView(int paramInt, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            // A row is inflated once and its child views cached in the tag; recycled rows reuse
            // that cache.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
                convertView =
                    inflater.inflate(R.layout.as0042_daily_item, null);
                viewCache = new ViewCache();
                viewCache.date = (TextView) convertView.findViewById(R.id.tvDate);
                viewCache.dayOfWeek =
                    (TextView) convertView.findViewById(R.id.tvDayOfWeek);
                viewCache.prcComment =
                    (TextView) convertView.findViewById(R.id.tvPrcComment);
                viewCache.companyRemark =
                    (TextView) convertView.findViewById(R.id.tvCompanyRemark);
                viewCache.schRemark =
                    (TextView) convertView.findViewById(R.id.tvSchRemark);
                viewCache.tvTeaRemark =
                    (TextView) convertView.findViewById(R.id.tvTeaRemark);
                viewCache.tvComRemark =
                    (TextView) convertView.findViewById(R.id.tvComRemark);
                viewCache.rbCompanyRemarkStar1 = (RatingBar) convertView.findViewById(R.id.rbCompanyRemarkStar1);
                viewCache.rbCompanyRemarkStar2 = (RatingBar) convertView.findViewById(R.id.rbCompanyRemarkStar2);
                viewCache.llSlide =
                    (LinearLayout) convertView.findViewById(R.id.ll_slide);
                viewCache.tvStatus =
                    (TextView) convertView.findViewById(R.id.tvStatus);
                viewCache.llWrite =
                    (LinearLayout) convertView.findViewById(R.id.llWrite);
                viewCache.dailyStatus =
                    (TextView) convertView.findViewById(R.id.dailyStatus);
                viewCache.tvWrite =
                    (TextView) convertView.findViewById(R.id.tvWrite);
                viewCache.tvUpdate =
                    (TextView) convertView.findViewById(R.id.tvUpdate);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // Guards against a position beyond the current list size, in which case the recycled
            // row is returned unchanged.
            if (paramInt < mFinalDailyList.size()) {
                String week =
                    DateUtil.getWeek(mFinalDailyList.get(paramInt).rptDate);
                viewCache.dayOfWeek.setText(week);
                viewCache.prcComment
                    .setText(mFinalDailyList.get(paramInt).rptContent);
                // 老师评价星数
                if (mFinalDailyList.get(paramInt).teaJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar1.setRating(
                        mFinalDailyList
                            .get(paramInt).teaJudgeStarCnt
                            .intValue());
                } else {
                    // A null count is drawn as zero stars so a recycled row never keeps the
                    // previous row's rating.
                    viewCache.rbCompanyRemarkStar1.setRating(
                            Float.parseFloat("0"));
                }
                // 企业评价星数
                if (mFinalDailyList.get(paramInt).empJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar2.setRating(
                        mFinalDailyList
                            .get(paramInt).empJudgeStarCnt
                            .intValue());
                } else {
                    viewCache.rbCompanyRemarkStar2.setRating(
                            Float.parseFloat("0"));
                }

                // 取得企业评语
                if (StringUtil.isEmpty(mFinalDailyList.get(paramInt).empRemark)) {
                    viewCache.companyRemark.setText("暂无评价");
                } else {
                    viewCache.companyRemark
                        .setText(mFinalDailyList.get(paramInt).empRemark);
                }

                // 取得学校评语
                if (StringUtil.isEmpty(mFinalDailyList.get(paramInt).teaRemark)) {
                    viewCache.schRemark.setText("暂无评价");
                } else {
                    viewCache.schRemark
                        .setText(mFinalDailyList.get(paramInt).teaRemark);
                }
                // The status text for a pending day is the holiday note when holidayFlg is "1",
                // "不可补填" when delaySubFlg is not "1", and empty otherwise.
                StringBuffer buffer = new StringBuffer();
                // 当前日志不可补填
                if(!StringUtil.isEquals(mFinalDailyList.get(paramInt).holidayFlg, "1")){
                    if (!StringUtil.isEquals(
                            mFinalDailyList.get(paramInt).delaySubFlg, "1")) {
                        buffer.append("不可补填");
                    }
                }else{
                    buffer.append("当前日志日期为节假日，不用提交");
                }
                // 区分是否为待提交
                if (StringUtil.isEmpty(mFinalDailyList.get(paramInt).rptContent)) {
                    viewCache.date.setText(mFinalDailyList.get(paramInt).rptDate);
                    viewCache.date.setTextSize(14);
                    viewCache.date.setTextColor(
                        getResources().getColor(R.color.common_black));
                    viewCache.llWrite.setVisibility(View.VISIBLE);
                    // Any status text hides the write and edit buttons, so only days that can
                    // still be filled offer them.
                    if (!StringUtil.isEmpty(buffer.toString())) {
                        viewCache.dailyStatus
                            .setText("(" + buffer.toString() + ")");
                        // 设置不显示
                        viewCache.tvUpdate.setVisibility(View.GONE);
                        // 设置不显示
                        viewCache.tvWrite.setVisibility(View.GONE);
                    } else {
                        viewCache.dailyStatus.setText("");
                        // 设置显示
                        viewCache.tvUpdate.setVisibility(View.VISIBLE);
                        // 设置显示
                        viewCache.tvWrite.setVisibility(View.VISIBLE);
                    }
                    // Every view's visibility is set in both branches because recycled rows would
                    // otherwise keep the previous row's state.
                    viewCache.prcComment.setVisibility(View.GONE);
                    viewCache.companyRemark.setVisibility(View.GONE);
                    viewCache.schRemark.setVisibility(View.GONE);
                    viewCache.tvTeaRemark.setVisibility(View.GONE);
                    viewCache.tvComRemark.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.GONE);
                } else {
                    viewCache.date.setText(
                        mFinalDailyList.get(paramInt).rptDate + "日志");
                    viewCache.date.setTextSize(12);
                    viewCache.date.setTextColor(
                        getResources().getColor(R.color.gray));
                    viewCache.llWrite.setVisibility(View.GONE);
                    viewCache.prcComment.setVisibility(View.VISIBLE);
                    viewCache.companyRemark.setVisibility(View.VISIBLE);
                    viewCache.schRemark.setVisibility(View.VISIBLE);
                    viewCache.tvTeaRemark.setVisibility(View.VISIBLE);
                    viewCache.tvComRemark.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.VISIBLE);
                }
                // 退回
                if (StringUtil.isEquals(
                    mFinalDailyList.get(paramInt).teaConfirmFlg, "9")) {
                    viewCache.tvStatus.setVisibility(View.VISIBLE);
                    viewCache.tvStatus.setText("已退回");
                } else if (StringUtil.isEquals(
                    mFinalDailyList.get(paramInt).teaConfirmFlg, "1")
                    || StringUtil.isEquals(
                        mFinalDailyList.get(paramInt).teaConfirmFlg, "0")) {
                    viewCache.tvStatus.setText("");
                } else {
                    viewCache.tvStatus.setText("");
                }
            }
            return convertView;
        }

        /**
         * Caches one row's child views so getView finds them once per inflated row instead of on
         * every redraw.
         */
        public final class ViewCache {
            /**
             * 位置
             */
            private LinearLayout llSlide;

            /**
             * 待提交状态
             */
            public LinearLayout llWrite;

            /**
             * 撤销
             */
            private ImageView ibDel;

            /**
             * 检查状态
             */
            private TextView tvStatus;

            /**
             * 提交时间
             */
            private TextView tvWriteTime;

            /**
             * 日期
             */
            public TextView date;

            /**
             * 周
             */
            public TextView dayOfWeek;

            /**
             * 日志 周志 月志
             */
            public TextView prcComment;

            /**
             * 企业评论
             */
            public TextView companyRemark;

            /**
             * 学校评论
             */
            public TextView schRemark;

            /**
             * Set from teaJudgeStarCnt, the teacher's star count.
             */
            private RatingBar rbCompanyRemarkStar1;

            /**
             * Set from empJudgeStarCnt, the enterprise star count.
             */
            private RatingBar rbCompanyRemarkStar2;

            /**
             * 待提交标识
             */
            public TextView dailyStatus;

            /**
             * 学校评论标签
             */
            public TextView tvTeaRemark;

            /**
             * 企业评论标签
             */
            public TextView tvComRemark;

            /**
             * Shown together with tvUpdate for pending rows that have no status text.
             */
            public TextView tvWrite;

            /**
             * 编辑
             */
            public TextView tvUpdate;
        }

    }

    /**
     * 月志适配器
     */
    private class MonthlyListViewAdapter extends BaseAdapter {
        /**
         * Like the daily adapter, it draws from the outer mFinalMonthlyList, not the list passed
         * to its constructor.
         */
        Context mContext;

        List<Ws0040MonthInfoDto> list;

        Message message;

        public MonthlyListViewAdapter(Context context,
            List<Ws0040MonthInfoDto> infoList) {
            this.mContext = context;
            this.list = infoList;
        }

        @Override
        public int getCount() {
            // Pages appended by pull-up raise this count, so notifyDataSetChanged shows the new
            // rows below the old ones.
            return mFinalMonthlyList.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return mFinalMonthlyList.get(paramInt);
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        @Override
        public View getView(int paramInt, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
                convertView =
                    inflater.inflate(R.layout.as0042_monthly_item, null);
                viewCache = new ViewCache();
                viewCache.month = (TextView) convertView.findViewById(R.id.tvMonth);
                viewCache.prcComment =
                    (TextView) convertView.findViewById(R.id.tvPrcComment);
                viewCache.companyRemark =
                    (TextView) convertView.findViewById(R.id.tvCompanyRemark);
                viewCache.schRemark =
                    (TextView) convertView.findViewById(R.id.tvSchRemark);
                viewCache.rbCompanyRemarkStar1 = (RatingBar) convertView.findViewById(R.id.rbCompanyRemarkStar1);
                viewCache.rbCompanyRemarkStar2 = (RatingBar) convertView.findViewById(R.id.rbCompanyRemarkStar2);
                // 学校评论标签
                viewCache.tvTeaRemark =
                    (TextView) convertView.findViewById(R.id.tvTeaRemark);
                // 企业评论标签
                viewCache.tvComRemark =
                    (TextView) convertView.findViewById(R.id.tvComRemark);
                viewCache.llSlide =
                    (LinearLayout) convertView.findViewById(R.id.ll_slide);
                viewCache.tvStatus =
                    (TextView) convertView.findViewById(R.id.tvStatus);
                viewCache.llWrite =
                    (LinearLayout) convertView.findViewById(R.id.llWrite);
                viewCache.monthlyStatus =
                    (TextView) convertView.findViewById(R.id.monthlyStatus);
                viewCache.tvWrite =
                    (TextView) convertView.findViewById(R.id.tvWrite);
                viewCache.tvUpdate =
                    (TextView) convertView.findViewById(R.id.tvUpdate);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            if (paramInt < mFinalMonthlyList.size()) {
                // A prcMonth that StringUtil.isNumber accepts and that has at least six characters
                // has its first six read as yyyyMM and rewritten as yyyy-MM; other values are
                // shown as they are.
                String months = mFinalMonthlyList.get(paramInt).prcMonth;
                if (StringUtil.isNumber(months) && months.length() >= 6) {
                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM");
                    SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMM");
                    try {
                        months = targetFormat.format(sourceFormat.parse(months.substring(0, 6)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                viewCache.prcComment
                    .setText(mFinalMonthlyList.get(paramInt).rptContent);
                // 老师评价星数
                if (mFinalMonthlyList.get(paramInt).teaJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar1.setRating(
                        mFinalMonthlyList
                                .get(paramInt).teaJudgeStarCnt
                                .intValue());
                } else {
                    viewCache.rbCompanyRemarkStar1.setRating(
                            Float.parseFloat("0"));
                }
                // 企业评价星数
                if (mFinalMonthlyList.get(paramInt).empJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar2.setRating(
                            mFinalMonthlyList
                                    .get(paramInt).empJudgeStarCnt
                                    .intValue());
                } else {
                    viewCache.rbCompanyRemarkStar2.setRating(
                            Float.parseFloat("0"));
                }
                // 取得企业评语
                if (StringUtil.isEmpty(mFinalMonthlyList.get(paramInt).empRemark)) {
                    viewCache.companyRemark.setText("暂无评价");
                } else {
                    viewCache.companyRemark
                        .setText(mFinalMonthlyList.get(paramInt).empRemark);
                }
                // 取得学校评语
                if (StringUtil.isEmpty(mFinalMonthlyList.get(paramInt).teaRemark)) {
                    viewCache.schRemark.setText("暂无评价");
                } else {
                    viewCache.schRemark
                        .setText(mFinalMonthlyList.get(paramInt).teaRemark);
                }
                StringBuffer buffer = new StringBuffer();
                // Months have no holiday case, so the status is "不可补填" whenever delaySubFlg is not
                // "1".
                if (!StringUtil.isEquals(
                    mFinalMonthlyList.get(paramInt).delaySubFlg, "1")) {
                    buffer.append("不可补填");
                }
                // 区分是否为待提交
                if (StringUtil.isEmpty(mFinalMonthlyList.get(paramInt).rptContent)) {
                    // Pending months show the month and monthNo; submitted ones add "月报" and
                    // switch to smaller gray text.
                    viewCache.month.setText(months + " " +
                            mFinalMonthlyList.get(paramInt).monthNo);
                    viewCache.month.setTextSize(14);
                    viewCache.month.setTextColor(
                        getResources().getColor(R.color.common_black));
                    viewCache.llWrite.setVisibility(View.VISIBLE);
                    viewCache.prcComment.setVisibility(View.GONE);
                    viewCache.companyRemark.setVisibility(View.GONE);
                    viewCache.schRemark.setVisibility(View.GONE);
                    viewCache.tvTeaRemark.setVisibility(View.GONE);
                    viewCache.tvComRemark.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.GONE);
                    if (!StringUtil.isEmpty(buffer.toString())) {
                        viewCache.monthlyStatus
                            .setText("(" + buffer.toString() + ")");
                        // 设置不显示
                        viewCache.tvUpdate.setVisibility(View.GONE);
                        // 设置不显示
                        viewCache.tvWrite.setVisibility(View.GONE);
                    } else {
                        viewCache.monthlyStatus.setText("");
                        // 设置显示
                        viewCache.tvUpdate.setVisibility(View.VISIBLE);
                        // 设置显示
                        viewCache.tvWrite.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewCache.month.setText(months + " " +
                            mFinalMonthlyList.get(paramInt).monthNo + "月报");
                    viewCache.month.setTextSize(12);
                    viewCache.month
                        .setTextColor(getResources().getColor(R.color.gray));
                    viewCache.llWrite.setVisibility(View.GONE);
                    viewCache.prcComment.setVisibility(View.VISIBLE);
                    viewCache.companyRemark.setVisibility(View.VISIBLE);
                    viewCache.schRemark.setVisibility(View.VISIBLE);
                    viewCache.tvTeaRemark.setVisibility(View.VISIBLE);
                    viewCache.tvComRemark.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.VISIBLE);
                }
                // 退回
                if (StringUtil.isEquals(
                    mFinalMonthlyList.get(paramInt).teaConfirmFlg, "9")) {
                    viewCache.tvStatus.setVisibility(View.VISIBLE);
                    viewCache.tvStatus.setText("已退回");
                } else if (StringUtil.isEquals(
                    mFinalMonthlyList.get(paramInt).teaConfirmFlg, "1")
                    || StringUtil.isEquals(
                        mFinalMonthlyList.get(paramInt).teaConfirmFlg,
                        "0")) {
                    viewCache.tvStatus.setText("");
                } else {
                    viewCache.tvStatus.setText("");
                }
            }
            return convertView;
        }

        /**
         * Row view cache for monthly items, filled once per inflated row in getView.
         */
        public final class ViewCache {
            /**
             * 位置
             */
            private LinearLayout llSlide;

            /**
             * 待提交状态
             */
            public LinearLayout llWrite;

            /**
             * 检查状态
             */
            private TextView tvStatus;

            /**
             * 提交时间
             */
            private TextView tvWriteTime;

            /**
             * 月份
             */
            public TextView month;

            /**
             * 月志内容
             */
            public TextView prcComment;

            /**
             * 企业评论
             */
            public TextView companyRemark;

            /**
             * 学校评论
             */
            public TextView schRemark;

            /**
             * 待提交标识
             */
            public TextView monthlyStatus;

            /**
             * Set from teaJudgeStarCnt, the teacher's star count.
             */
            private RatingBar rbCompanyRemarkStar1;

            /**
             * Set from empJudgeStarCnt, the enterprise star count.
             */
            private RatingBar rbCompanyRemarkStar2;

            /**
             * 学校评论标签
             */
            public TextView tvTeaRemark;

            /**
             * 企业评论标签
             */
            public TextView tvComRemark;

            /**
             * Shown with tvUpdate only for pending months without status text.
             */
            public TextView tvWrite;

            /**
             * 编辑
             */
            public TextView tvUpdate;
        }

    }

    /**
     * 周志Adapter
     */
    private class WeeklyListViewAdapter extends BaseAdapter {
        /**
         * Draws from the outer mFinalWeeklyList; the constructor's list is stored but not read
         * while drawing.
         */
        Context mContext;

        List<Ws0040WeekInfoDto> list;

        public WeeklyListViewAdapter(Context context,
            List<Ws0040WeekInfoDto> infoList) {
            this.mContext = context;
            this.list = infoList;
        }

        @Override
        public int getCount() {
            // Counts mFinalWeeklyList, the list the weekly click handlers also index, so positions
            // match between the two.
            return mFinalWeeklyList.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return mFinalWeeklyList.get(paramInt);
        }

        @Override
        public long getItemId(int paramInt) {
            // The position doubles as the id, since rows have no stable key of their own.
            return paramInt;
        }

        @Override
        public View getView(int paramInt, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
                convertView =
                    inflater.inflate(R.layout.as0042_weekly_item, null);
                viewCache = new ViewCache();
                viewCache.year = (TextView) convertView.findViewById(R.id.tvYear);
                viewCache.dayOfWeek =
                    (TextView) convertView.findViewById(R.id.tvWeekOfYear);
                viewCache.startEndDay =
                    (TextView) convertView.findViewById(R.id.tvStartEndDay);
                viewCache.prcComment =
                    (TextView) convertView.findViewById(R.id.tvPrcComment);
                viewCache.companyRemark =
                    (TextView) convertView.findViewById(R.id.tvCompanyRemark);
                viewCache.schRemark =
                    (TextView) convertView.findViewById(R.id.tvSchRemark);
                viewCache.rbCompanyRemarkStar1 = (RatingBar) convertView.findViewById(R.id.rbCompanyRemarkStar1);
                viewCache.rbCompanyRemarkStar2 = (RatingBar) convertView.findViewById(R.id.rbCompanyRemarkStar2);
                // 学校评论标签
                viewCache.tvTeaRemark =
                    (TextView) convertView.findViewById(R.id.tvTeaRemark);
                // 企业评论标签
                viewCache.tvComRemark =
                    (TextView) convertView.findViewById(R.id.tvComRemark);
                viewCache.llSlide =
                    (LinearLayout) convertView.findViewById(R.id.ll_slide);
                viewCache.tvStatus =
                    (TextView) convertView.findViewById(R.id.tvStatus);
                viewCache.llWrite =
                    (LinearLayout) convertView.findViewById(R.id.llWrite);
                viewCache.weeklyStatus =
                    (TextView) convertView.findViewById(R.id.weeklyStatus);
                viewCache.tvWrite =
                    (TextView) convertView.findViewById(R.id.tvWrite);
                viewCache.tvUpdate =
                    (TextView) convertView.findViewById(R.id.tvUpdate);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            if (paramInt < mFinalWeeklyList.size()) {
                // Each row shows the year, the week label and the week's date range.
                viewCache.year.setText(mFinalWeeklyList.get(paramInt).prcYear);
                viewCache.dayOfWeek.setText(mFinalWeeklyList.get(paramInt).weekNo);

                // The range is built as "begin ~ end" from the row's raw begin and end dates.
                String startEndDate =
                    StringUtil.getJoinString(
                        mFinalWeeklyList.get(paramInt).beginDate, " ",
                        "~", " ",
                        mFinalWeeklyList.get(paramInt).endDate);
                viewCache.startEndDay.setText(startEndDate);

                viewCache.prcComment
                    .setText(mFinalWeeklyList.get(paramInt).rptContent);

                // 老师评价星数
                if (mFinalWeeklyList.get(paramInt).teaJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar1.setRating(
                        mFinalWeeklyList
                                .get(paramInt).teaJudgeStarCnt
                                .intValue());
                } else {
                    viewCache.rbCompanyRemarkStar1.setRating(
                            Float.parseFloat("0"));
                }
                // 企业评价星数
                if (mFinalWeeklyList.get(paramInt).empJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar2.setRating(
                            mFinalWeeklyList
                                    .get(paramInt).empJudgeStarCnt
                                    .intValue());
                } else {
                    viewCache.rbCompanyRemarkStar2.setRating(
                            Float.parseFloat("0"));
                }
                // 取得企业评语
                if (StringUtil.isEmpty(mFinalWeeklyList.get(paramInt).empRemark)) {
                    viewCache.companyRemark.setText("暂无评价");
                } else {
                    viewCache.companyRemark
                        .setText(mFinalWeeklyList.get(paramInt).empRemark);
                }
                // 取得学校评语
                if (StringUtil.isEmpty(mFinalWeeklyList.get(paramInt).teaRemark)) {
                    viewCache.schRemark.setText("暂无评价");
                } else {
                    viewCache.schRemark
                        .setText(mFinalWeeklyList.get(paramInt).teaRemark);
                }
                StringBuffer buffer = new StringBuffer();
                // As with months, the status is "不可补填" whenever delaySubFlg is not "1".
                if (!StringUtil.isEquals(
                    mFinalWeeklyList.get(paramInt).delaySubFlg, "1")) {
                    buffer.append("不可补填");
                }
                // 区分是否为待提交
                if (StringUtil.isEmpty(mFinalWeeklyList.get(paramInt).rptId)) {// 待提交
                    viewCache.dayOfWeek.setTextSize(14);
                    viewCache.dayOfWeek.setTextColor(
                        getResources().getColor(R.color.common_black));
                    viewCache.startEndDay.setTextSize(14);
                    viewCache.startEndDay.setTextColor(
                        getResources().getColor(R.color.common_black));
                    viewCache.llWrite.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(buffer.toString())) {
                        viewCache.weeklyStatus
                            .setText("(" + buffer.toString() + ")");
                        // 设置不显示
                        viewCache.tvUpdate.setVisibility(View.GONE);
                        // 设置不显示
                        viewCache.tvWrite.setVisibility(View.GONE);
                    } else {
                        viewCache.weeklyStatus.setText("");
                        // 设置显示
                        viewCache.tvUpdate.setVisibility(View.VISIBLE);
                        // 设置显示
                        viewCache.tvWrite.setVisibility(View.VISIBLE);
                    }
                    viewCache.prcComment.setVisibility(View.GONE);
                    viewCache.companyRemark.setVisibility(View.GONE);
                    viewCache.schRemark.setVisibility(View.GONE);
                    viewCache.tvTeaRemark.setVisibility(View.GONE);
                    viewCache.tvComRemark.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.GONE);
                } else {
                    // 已经提交
                    viewCache.dayOfWeek.setTextSize(12);
                    viewCache.startEndDay.setTextSize(12);
                    viewCache.dayOfWeek
                        .setTextColor(getResources().getColor(R.color.gray));
                    viewCache.startEndDay
                        .setTextColor(getResources().getColor(R.color.gray));
                    viewCache.llWrite.setVisibility(View.GONE);
                    // 已提交岗位学习任务时的显示
                    if (StringUtil.isEquals(mschId, "sjzpc") &&
                            StringUtil.isEquals("1", mFinalWeeklyList.get(paramInt).finishLearnTasksFlg)) {
                        viewCache.prcComment.setText("已提交岗位学习任务");
                    }
                    viewCache.prcComment.setVisibility(View.VISIBLE);
                    viewCache.companyRemark.setVisibility(View.VISIBLE);
                    viewCache.schRemark.setVisibility(View.VISIBLE);
                    viewCache.tvTeaRemark.setVisibility(View.VISIBLE);
                    viewCache.tvComRemark.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.VISIBLE);
                    // Drawing a submitted row overwrites the activity's rptId, so after a redraw
                    // it holds the id of the last submitted row drawn.
                    rptId = mFinalWeeklyList.get(paramInt).rptId;
                }
                // 退回
                if (StringUtil.isEquals(
                    mFinalWeeklyList.get(paramInt).teaConfirmFlg, "9")) {
                    viewCache.tvStatus.setVisibility(View.VISIBLE);
                    viewCache.tvStatus.setText("已退回");
                } else if (StringUtil.isEquals(
                    mFinalWeeklyList.get(paramInt).teaConfirmFlg, "1")
                    || StringUtil.isEquals(
                        mFinalWeeklyList.get(paramInt).teaConfirmFlg,
                        "0")) {
                    viewCache.tvStatus.setText("");
                } else {
                    viewCache.tvStatus.setText("");
                }
            }
            return convertView;
        }

        /**
         * Row view cache for weekly items, filled once per inflated row in getView.
         */
        public final class ViewCache {
            /**
             * 位置
             */
            private LinearLayout llSlide;

            /**
             * 待提交状态
             */
            public LinearLayout llWrite;

            /**
             * 撤销
             */
            private ImageView ibDel;

            /**
             * 检查状态
             */
            private TextView tvStatus;

            /**
             * 提交时间
             */
            private TextView tvWriteTime;

            /**
             * 姓名
             */
            public TextView tvStuNm;

            /**
             * 年份
             */
            @Deprecated
            public TextView year;

            /**
             * 周
             */
            public TextView dayOfWeek;

            /**
             * 起始周
             */
            public TextView startEndDay;

            /**
             * 周记内容
             */
            public TextView prcComment;

            /**
             * 企业评论
             */
            public TextView companyRemark;

            /**
             * 学校评论
             */
            public TextView schRemark;

            /**
             * Set from teaJudgeStarCnt, the teacher's star count.
             */
            private RatingBar rbCompanyRemarkStar1;

            /**
             * Set from empJudgeStarCnt, the enterprise star count.
             */
            private RatingBar rbCompanyRemarkStar2;

            /**
             * 学校评论标签
             */
            public TextView tvTeaRemark;

            /**
             * 企业评论标签
             */
            public TextView tvComRemark;

            /**
             * 待提交标识
             */
            public TextView weeklyStatus;

            /**
             * Shown with tvUpdate only for pending weeks without status text.
             */
            public TextView tvWrite;

            /**
             * 编辑
             */
            public TextView tvUpdate;
        }
    }

    /**
     * Runs on every close of the sort popup: it removes the gray background, restores full opacity
     * and puts back the down arrow and gray text on the sort tab.
     */
    private class OrderDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Resource id 0 clears the background that the sort click set to gray.
            findViewById(R.id.llPrc).setBackgroundResource(0);
            backgroundAlpha(1);// 设置不透明
            Drawable rightOrder = VersionAdaptUtil.getDrawable(
                AS0030.this.getBaseContext(), R.drawable.common_filter_down);
            // 调用 setCompoundDrawables必须要调用setBounds方法
            rightOrder.setBounds(0, 0, rightOrder.getMinimumWidth(),
                rightOrder.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, rightOrder, null);
            mtvOrder.setTextColor(
                ColorUtil.getColor(getActivity(), R.color.gray));
        }
    }

    /**
     * Mirrors OrderDismissListener for the filter popup, restoring the list background and the
     * filter tab's arrow and colour.
     */
    private class FilterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Clearing the background and restoring the alpha to 1 undoes both steps of the
            // dimming done when the filter popup opened.
            findViewById(R.id.llPrc).setBackgroundResource(0);
            backgroundAlpha(1);// 设置不透明
            Drawable rightFilter = VersionAdaptUtil.getDrawable(
                AS0030.this.getBaseContext(), R.drawable.common_filter_down);
            // 调用 setCompoundDrawables必须要调用setBounds方法
            rightFilter.setBounds(0, 0, rightFilter.getMinimumWidth(),
                rightFilter.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, rightFilter, null);
            mtvFilter.setTextColor(
                ColorUtil.getColor(getActivity(), R.color.gray));
        }
    }
}
