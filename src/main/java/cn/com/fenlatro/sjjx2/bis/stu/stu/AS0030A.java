/*
 * Shows one student's practice reports as a paged list: daily logs, weekly reports or monthly
 * reports, chosen by the prcKbn value ("1", "2" or "3") in the launching intent's "bundle" extra.
 * onIcCreate runs initView, initData and setListeners in turn. initData calls initPrcInfo, which
 * sets the title, sends the matching ws0040 request on asyncThreadPool and sets the row click that
 * opens AS0050A. onResultReceived parses the answer into DTOs, appends them to mFinalDailyList,
 * mFinalWeeklyList or mFinalMonthlyList, and builds the adapter on the first load. Sort and filter
 * choices build up in the shared mParam, and each reload through initPrcInfo must be preceded by a
 * reset of the lists, the paging and mIsListInited.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 实操我的报告
 */
public class AS0030A extends SchBaseActivity implements AS004xConst,
        WS0040JsonKey {

    /**
     * The "bundle" extra of the launching intent. onIcCreate reads it, and onResultReceived reads
     * it again for "noRead" while rows are collected. It is dereferenced without a null check, so
     * the intent must carry it.
     */
    private Bundle bundle;

    /**
     * rptId is set from the tapped row before AS0050A opens. dateString is set from a
     * REQUEST_FOR_EVALUATE result and then has its dashes stripped.
     */
    private String rptId, dateString;

    // 页面控件定义
    private RelativeLayout mrlOrder;// 切换区域

    /**
     * The anchor the filter popup drops below. initView hides it together with mrlOrder, but the
     * popups still use both as anchors.
     */
    private RelativeLayout mrlFilter;// 切换区域

    /**
     * mtvNoData becomes visible, and the list is hidden, only when the answer parses to null. An
     * empty parsed list leaves the current visibility alone.
     */
    private TextView mtvTitle, mtvNoData;// 标题

    private ImageButton mibBackOrMenu, mibAddOrEdit;// 后退选单按钮,检索修改按钮

    /**
     * A pull-to-refresh wrapper. Its inner ListView, obtained through getRefreshableView, is what
     * receives the adapter and the header rows that the click handlers subtract.
     */
    private PullToRefreshListView mlvMyReport;// 报告一览

    /** 当前显示页 */
    private int mCurrentPageNo = 1;

    /**
     * Both popups are built once in initView and reused. tvOrder and tvFilter open them, and their
     * dismiss listeners undo the dimming and the arrow change.
     */
    private PopupWindow mPopupOrder, mPopupFilter;// PopupWindow容器

    /**
     * Set to the inner refreshable ListView on the first successful load of any kind. The "no more
     * data" runnable is posted through it.
     */
    private ListView mListView;

    private View mFooter;

    /**
     * Hidden by initPrcInfo for each of the three report kinds.
     */
    private View mline;
    
    /**
     * The three sort entries in the order popup, the date-range title in the filter popup, and
     * that popup's Ok button. initData relabels the sort-by-date entry and the filter title to
     * day, week or month.
     */
    private TextView mtvOrder, mtvFilter, mtvOrderAs0042PrcDate,// 排序
            mtvCmpEvaluateNewest, mtvSchEvaluateNewest, mtvAs0042PrcDateTitle, mtvAs0042Ok;// 筛选
    
    /**
     * Labels in the filter popup that onActivityResult rewrites to show the chosen evaluation
     * status and date range.
     */
    private TextView mtvAs0042EvaluateStatus, mtvAs0042PrcDate;// 筛选评价状态,实操日期
    
    /**
     * Rows in the filter popup. Tapping them opens the status or date filter screens.
     */
    private LinearLayout mllAs0042EvaluateStatus, mllAs0042PrcDate;// 筛选评价状态,实操日期

    /**
     * Hidden for every report kind in initPrcInfo.
     */
    private LinearLayout mllayout;
    
    /**
     * The daily report date from the bundle. getDailyHist strips its dashes before sending it as
     * "rptDate", so it must be non-null in daily mode.
     */
    private String rptDate;

    /**
     * beginDate and endDate come from the bundle and are forwarded unchanged to AS0050A when a
     * weekly row is tapped.
     */
    private String beginDate;

    private String endDate;

    /** 是否初次加载数据 */
    private boolean mIsListInited;

    /** 显示实操日志一览列表 */
    private List<Ws0040DailyInfoDto> mDailyInfoList;

    /**
     * Created on the first non-empty daily answer after each reset. Later pages only call
     * notifyDataSetChanged on it.
     */
    private DailyListViewAdapter mDailyListViewAdapter;

    /** 显示实操周报一览列表 */
    private List<Ws0040WeekInfoDto> mWeekInfoList;

    /**
     * Created on the first non-empty weekly answer after each reset, in the same way as the daily
     * adapter.
     */
    private WeeklyListViewAdapter mWeeklyListViewAdapter;

    /** 显示实操月报一览列表 */
    private List<Ws0040MonthInfoDto> mMonthInfoList;

    /**
     * Created on the first non-empty monthly answer after each reset, in the same way as the daily
     * adapter.
     */
    private MonthlyListViewAdapter mMonthlyListViewAdapter;

    private List<Ws0040TermWeekDto> mTermWeekDtoList;
    
    /**
     * prcWeek is sent as given. prcMonth has its dashes removed in getMonthlyHist, so in monthly
     * mode it must be non-null.
     */
    private String prcWeek, prcMonth;

    // 实操实体类定义
    private Ws0040DailyPagingDto ws0040DailyPagingDto=null;
    /**
     * All three paging DTOs are set back to null by each reset sequence in onClick and onRestart.
     */
    private Ws0040WeekPagingDto ws0040WeeklyPagingDto=null;
    private Ws0040MonthPagingDto ws0040MonthlyPagingDto=null;

    /** 保存画面初期数据 */
    private List<Ws0040DailyInfoDto> mFinalDailyList = new ArrayList<>();
    /**
     * The lists the adapters display. Each answer's rows are appended to them, so they grow across
     * pages until a reset clears them.
     */
    private List<Ws0040MonthInfoDto> mFinalMonthlyList = new ArrayList<>();
    private List<Ws0040WeekInfoDto> mFinalWeeklyList = new ArrayList<>();
    
    /**
     * The status from a REQUEST_FOR_STATUS result. An empty value is stored as null, and that null
     * is then written to "evaluateFlg".
     */
    private String mFilterStatus = null;
    /**
     * Passed to the weekly date filter screen as "dateIntentKey".
     */
    private String mFilterFile = null;
    /**
     * Paging stops when mCurrentPageNo equals this value. It is reset to 0, and only the monthly
     * answer sets it (to the current page). Example: after a reset, page 1 against 0 differs, so a
     * refresh moves to page 2.
     */
    private int mTotalPages = 0;
    /**
     * "1" daily, "2" weekly, "3" monthly. Any other value selects activity_as0042_other, sends no
     * request and sets no title.
     */
    private String mPrcKbn;
    /**
     * onActivityResult compares these constants with resultCode, not requestCode. A filter screen
     * must therefore finish with one of them as its result code for its data to be read.
     */
    private static final int REQUEST_FOR_STATUS = 1;
    private static final int REQUEST_FOR_HEADER = 2;
    private static final int REQUEST_FOR_EVALUATE=20;
    private SharedPreferences mySharedPreferences;

    /**
     * One JSON object shared by all three requests. Keys set earlier, such as orderType, the
     * filter range or evaluateFlg, stay in it and go out with every later request until
     * overwritten.
     */
    private JSONObject mParam = new JSONObject();
    /**
     * The raw filter range last returned by a date filter screen. It is sent as
     * KEY_FILTER_BEGIN/KEY_FILTER_END and handed back to the filter screen as its starting value.
     */
    private String mEndDate = null;
    private String mBeginDate = null;
    /**
     * The current practice period's bounds, read in initData. The daily and monthly date filters
     * use them as the selectable range.
     */
    private String mTermBeginDate;
    private String mTermEndDate;
    /**
     * Builds the screen. The three steps must run in order: initData reaches initPrcInfo, which
     * uses views found in initView, and setListeners registers handlers on the popup views that
     * initView inflates.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // getBundleExtra returns null when the extra is absent, and the next line would then
        // throw, so callers must always supply "bundle".
        bundle = getIntent().getBundleExtra("bundle");
        mPrcKbn = bundle.getString("prcKbn");
        prcWeek = bundle.getString("prcWeek");
        prcMonth = bundle.getString("prcMonth");
        //页面跳转
        beginDate = bundle.getString("beginDate");
        endDate = bundle.getString("endDate");
        rptDate = bundle.getString("rptDate");
        // 画面内容配置
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            // Daily mode has its own layout. Weekly, monthly and any other value share
            // activity_as0042_other, which must hold every id looked up in initView.
            setContentView(R.layout.activity_as0042);// 指定画面
        } else {
            setContentView(R.layout.activity_as0042_other);// 指定画面
        }

        // 画面初始化
        this.initView(savedInstanceState);
        // 数据初始化
        this.initData(savedInstanceState);
        // 设置其监听器
        this.setListeners();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order and filter areas are hidden, yet they still serve as anchors for the popups.
        mrlOrder = findViewById(R.id.rlOrder);// 切换区域
        mrlOrder.setVisibility(View.GONE);
        mrlFilter = findViewById(R.id.rlFilter);// 切换区域
        mrlFilter.setVisibility(View.GONE);
        mtvTitle = findViewById(R.id.tvTitle);// 标题
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);// 后退选单按钮
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);// 编辑开始按钮
        // The add button gets an icon but is hidden straight away, so it stays invisible unless
        // other code shows it.
        mibAddOrEdit.setImageResource(R.drawable.common_navigation_add1x);
        mibAddOrEdit.setVisibility(View.GONE);
        mlvMyReport = findViewById(R.id.lvMyReport);// 报告一览
        // The footer is inflated without a parent and is not attached to the list here.
        mFooter = View.inflate(this, R.layout.list_footer, null);
        mllayout = findViewById(R.id.llayout);
        mline = findViewById(R.id.line);
        mtvNoData = findViewById(R.id.tvNoData);
        mtvOrder = findViewById(R.id.tvOrder);
        mtvFilter = findViewById(R.id.tvFilter);
         // 活动窗口
        View popOrderView = this.getLayoutInflater().inflate(
                R.layout.popup_as0042_order, null);
        // The true argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        mPopupOrder = new PopupWindow(popOrderView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable with an all-zero colour, which is fully transparent, is set. The
        // PopupWindow needs a background for outside touches to dismiss it.
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
        // 设置动画
        mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        // Every dismissal, whether by an outside touch or by the dismiss() calls in onClick, runs
        // OrderDismissListener to restore the dimmed area and the tvOrder label.
        mPopupOrder.setOnDismissListener(new OrderDismissListener());

        // Built like the order popup. FilterDismissListener restores the dimmed area and the
        // tvFilter label.
        View popFilterView = this.getLayoutInflater().inflate(
                R.layout.popup_as0042_filter, null);
        mPopupFilter = new PopupWindow(popFilterView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置动画
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setOnDismissListener(new FilterDismissListener());
        //实操日期-排序
        mtvOrderAs0042PrcDate = popOrderView.findViewById(R.id.tvAs0042OrderPrcDate);
        // 企业最新评价
        mtvCmpEvaluateNewest = popOrderView.findViewById(R.id.tvCmpEvaluateNewest);
        // 指导老师最新评价
        mtvSchEvaluateNewest = popOrderView.findViewById(R.id.tvSchEvaluateNewest);
        // 评价状态
        mllAs0042EvaluateStatus = popFilterView.findViewById(R.id.llAs0042EvaluateStatus);
        // 实操日期
        mllAs0042PrcDate = popFilterView.findViewById(R.id.llAs0042PrcDate);
        //实操日期
        mtvAs0042PrcDateTitle = popFilterView.findViewById(R.id.tvAs0042PrcDateTitle);
        // 评价状态
        mtvAs0042EvaluateStatus = popFilterView.findViewById(R.id.tvAs0042EvaluateStatus);
        // 实操日期
        mtvAs0042PrcDate = popFilterView.findViewById(R.id.tvAs0042PrcDate);
        //确定按钮
        mtvAs0042Ok = popFilterView.findViewById(R.id.tvAs0042Ok);
    }

    /**
     * Sets mIsListInited so the first answer builds a fresh adapter, reads the period bounds,
     * starts the first request and then labels the date sort and filter entries for the current
     * mode.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化标识
        mIsListInited = true;
        // 当前实习阶段的开始、结束日期
        mTermBeginDate = super.getPrcPeriodBeginDate();
        // Read before any filter screen can open, because the date filter branches in onClick
        // compare mTermEndDate with today.
        mTermEndDate = super.getPrcPeriodEndDate();
        // 获取实操信息
        initPrcInfo();
        //设定实操日期
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            // The same string labels both the filter title and the date sort entry. Mode "1" uses
            // the day label, "2" the week label and "3" the month label; other modes keep the
            // layout text.
            mtvAs0042PrcDateTitle.setText(getResources().getString(R.string.as0042_prc_day));
            mtvOrderAs0042PrcDate.setText(getResources().getString(R.string.as0042_prc_day));
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            mtvAs0042PrcDateTitle.setText(getResources().getString(R.string.as0042_prc_week));
            mtvOrderAs0042PrcDate.setText(getResources().getString(R.string.as0042_prc_week));
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            mtvAs0042PrcDateTitle.setText(getResources().getString(R.string.as0042_prc_month));
            mtvOrderAs0042PrcDate.setText(getResources().getString(R.string.as0042_prc_month));
        }
    }

    /**
     * 获取实操信息
     *
     */
    public void initPrcInfo() {
        // Called at first load and after every reset. Each call starts a new request for the
        // current mode and replaces the row click listener; the request's answer arrives later in
        // onResultReceived.
        if (StringUtil.isEquals(mPrcKbn, "1")) {// 日志
            // The daily branch hides the same two views as the weekly and monthly branches.
            mllayout.setVisibility(View.GONE);
            mline.setVisibility(View.GONE);
            // 画面初期配置
            mtvTitle.setText(getResources()
                    .getString(R.string.title_activity_as0042_dailyhis));
            // 实操日志
            this.getDailyHist();
            // Opens AS0050A for the tapped daily row and passes its id, date, weekday, execDiff
            // and seqNo in a "bundle" extra.
            mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position,
                                        long id) {
                    // The position counts header rows added to the inner ListView, so they are
                    // subtracted. Example: with one header, a tap on the first report row gives
                    // position 1, which becomes index 0.
                    position -= ((ListView) parent).getHeaderViewsCount();
                    // 日期切换
                    String week = DateUtil.getWeek(mFinalDailyList.get(position).rptDate);
                    // Row data is taken from mFinalDailyList, the same list the adapter shows. The
                    // position, less the header rows, must therefore index that list, not the raw
                    // response.
                    rptId = mFinalDailyList.get(position).rptId;
                    // The detail screen reads the same "bundle" key that this activity reads from
                    // its own intent.
                    Intent target=new Intent(AS0030A.this,AS0050A.class);
                    // This local bundle hides the field of the same name, so the screen's own
                    // bundle is not changed.
                    Bundle bundle=new Bundle();
                    bundle.putString("prcKbn", "1");
                    bundle.putString("rptId", mFinalDailyList.get(position).rptId);
                    bundle.putString("rptDate", mFinalDailyList.get(position).rptDate);
                    bundle.putString("week", week);
                    bundle.putString("execDiff", mFinalDailyList.get(position).execDiff);
                    bundle.putString("seqNo", mFinalDailyList.get(position).seqNo);

                    target.putExtra("bundle",bundle);
                    startActivity(target);
                }
            });
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {// 周报
            mllayout.setVisibility(View.GONE);
            mline.setVisibility(View.GONE);
            // 画面初期配置
            mtvTitle.setText(getResources().getString(
                    R.string.title_activity_as0042_weeklyhis));
            // 查询周报一览
            this.getWeeklyHist();
            // The weekly handler passes the screen's beginDate and endDate from its own bundle,
            // not dates from the tapped row.
            mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position,
                                        long id) {
                    // The header count is subtracted here for the same reason as in the daily
                    // handler.
                    position -= ((ListView) parent).getHeaderViewsCount();
                    rptId = mFinalWeeklyList.get(position).rptId;
                    // The weekly extras are prcKbn "2", the row's rptId, execDiff and seqNo, and
                    // the screen-level date range.
                    Intent target=new Intent(AS0030A.this,AS0050A.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("prcKbn", "2");
                    bundle.putString("rptId", mFinalWeeklyList.get(position).rptId);
                    bundle.putString("beginDate", beginDate);
                    bundle.putString("endDate", endDate);
                    bundle.putString("execDiff", mFinalWeeklyList.get(position).execDiff);
                    bundle.putString("seqNo", mFinalWeeklyList.get(position).seqNo);

                    target.putExtra("bundle",bundle);
                    startActivity(target);
                }
            });
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {// 月报
            mllayout.setVisibility(View.GONE);
            mline.setVisibility(View.GONE);
            // 画面初期配置
            mtvTitle.setText(getResources().getString(R.string.title_activity_as0042_monthlyhis));
            // 查询月报一览
            this.getMonthlyHist();
            // The monthly handler sends prcKbn "3" with the row's rptId, execDiff and seqNo, and
            // no dates.
            mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position,
                                        long id) {
                    // The header count is subtracted here for the same reason as in the daily
                    // handler.
                    position -= ((ListView) parent).getHeaderViewsCount();
                    Intent target=new Intent(AS0030A.this,AS0050A.class);
                    rptId = mFinalMonthlyList.get(position).rptId;
                    Bundle bundle=new Bundle();
                    bundle.putString("prcKbn", "3");
                    bundle.putString("rptId", mFinalMonthlyList.get(position).rptId);
                    bundle.putString("execDiff", mFinalMonthlyList.get(position).execDiff);
                    bundle.putString("seqNo", mFinalMonthlyList.get(position).seqNo);

                    target.putExtra("bundle",bundle);
                    startActivity(target);
                }
            });
        }
    }

    /**
     * 设置监听器
     */
    private void setListeners() {

        // All click wiring goes through setOnClickListener, so onClick is the single dispatcher.
        this.setOnClickListener();
    }

    /**
     * 设定每个组件监听器
     */
    @Override
    public void setOnClickListener() {
        // The activity itself is the click handler for all ten views, and onClick tells them apart
        // by id.
        mibBackOrMenu.setOnClickListener(this);//后退选单按钮
        mibAddOrEdit.setOnClickListener(this);//编辑开始按钮
        mtvOrder.setOnClickListener(this);//实操日期-排序
        mtvFilter.setOnClickListener(this);//评价状态-筛选
        mtvOrderAs0042PrcDate.setOnClickListener(this);//实操日期-排序
        mtvCmpEvaluateNewest.setOnClickListener(this);//企业最新评价
        mtvSchEvaluateNewest.setOnClickListener(this);//老师最新评价
        mllAs0042EvaluateStatus.setOnClickListener(this);//评价状态
        mllAs0042PrcDate.setOnClickListener(this);//实操日期
        mtvAs0042Ok.setOnClickListener(this);//确定
    }

    /**
     * 根据id分别操作各项按钮
     * 画面点击事件
     */
    @Override
    public void onClick(View v) {
        // Created up front for every click, but only the filter branches fill it in and start it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ibBackOrMenu:// 后退
                this.onBackPressed();
                break;
            // Turns the sort label blue, shows the up arrow and opens the order popup below
            // mrlOrder while llPrc is greyed and dimmed. OrderDismissListener reverses all of
            // this.
            case R.id.tvOrder:// 日期排序按钮
                mtvOrder.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.blue));
                Drawable drawableO = VersionAdaptUtil.getDrawable(getBaseContext(),
                        R.drawable.common_filter_up);
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum dimensions first.
                drawableO.setBounds(0, 0, drawableO.getMinimumWidth(),
                        drawableO.getMinimumHeight());
                mtvOrder.setCompoundDrawables(null, null, drawableO, null);

                mPopupOrder.showAsDropDown(mrlOrder);
                findViewById(R.id.llPrc).setBackgroundResource(R.color.gray);
                // Dims only the llPrc content to half opacity. The dismiss listeners restore it to
                // 1.
                backgroundAlpha(0.5f);
                break;
            // Mirrors the sort button for the filter popup, anchored below mrlFilter, with
            // FilterDismissListener undoing it.
            case R.id.tvFilter:// 日期筛选按钮
                mtvFilter.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.blue));
                Drawable drawableF = VersionAdaptUtil.getDrawable(getBaseContext(),
                        R.drawable.common_filter_up);
                drawableF.setBounds(0, 0, drawableF.getMinimumWidth(),
                        drawableF.getMinimumHeight());
                mtvFilter.setCompoundDrawables(null, null, drawableF, null);

                mPopupFilter.showAsDropDown(mrlFilter);
                findViewById(R.id.llPrc).setBackgroundResource(R.color.gray);
                backgroundAlpha(0.5f);
                break;
            // 按实操日期排序
            case R.id.tvAs0042OrderPrcDate:
                //排序名称为蓝色
                mtvOrderAs0042PrcDate.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.blue));
                // The chosen sort entry turns blue and the other two turn grey, so at most one
                // looks selected.
                mtvCmpEvaluateNewest.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.gray));
                mtvSchEvaluateNewest.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.gray));
                // Sort by practice date: close the popup, discard all loaded rows and paging, and
                // reload from page 1 with orderType "1".
                mPopupOrder.dismiss();
                // This reset must precede initPrcInfo. Without it, the new answer would be
                // appended to the old rows and would only notify the old adapter instead of
                // building a new one.
                ws0040DailyPagingDto=null;
                ws0040WeeklyPagingDto=null;
                ws0040MonthlyPagingDto=null;
                mFinalDailyList.clear();
                mFinalMonthlyList.clear();
                mFinalWeeklyList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                // orderType stays in mParam and is sent with every later request, including pages
                // and filter reloads, until another sort entry replaces it.
                super.setJSONObjectItem(mParam, "orderType", "1");
                initPrcInfo();
                break;
            case R.id.tvCmpEvaluateNewest:
                //排序名称为蓝色
                mtvCmpEvaluateNewest.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.blue));
                // Same reset and reload as the date sort, but with orderType "2", the newest
                // company evaluation.
                mtvOrderAs0042PrcDate.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.gray));
                mtvSchEvaluateNewest.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.gray));
                // 取消排序框
                mPopupOrder.dismiss();
                ws0040DailyPagingDto=null;
                ws0040WeeklyPagingDto=null;
                ws0040MonthlyPagingDto=null;
                mFinalDailyList.clear();
                mFinalMonthlyList.clear();
                mFinalWeeklyList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                super.setJSONObjectItem(mParam, "orderType", "2");
                initPrcInfo();
                break;
            case R.id.tvSchEvaluateNewest:
                //排序名称为蓝色
                mtvSchEvaluateNewest.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.blue));
                // Same reset and reload again, with orderType "3", the newest teacher evaluation.
                mtvOrderAs0042PrcDate.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.gray));
                mtvCmpEvaluateNewest.setTextColor(ColorUtil.getColor(getActivity(),
                        R.color.gray));
                // 取消排序框
                mPopupOrder.dismiss();
                ws0040DailyPagingDto=null;
                ws0040WeeklyPagingDto=null;
                ws0040MonthlyPagingDto=null;
                mFinalDailyList.clear();
                mFinalMonthlyList.clear();
                mFinalWeeklyList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                super.setJSONObjectItem(mParam, "orderType", "3");
                initPrcInfo();
                break;
            // 评价状态筛选
            case R.id.llAs0042EvaluateStatus:
                // The status row opens AS0042FilterMonthly with REQUEST_FOR_EVALUATE. Its answer
                // is read only if that screen finishes with result code 20.
                intent.setClass(this, AS0042FilterMonthly.class);
                 startActivityForResult(intent, REQUEST_FOR_EVALUATE);
                break;
            // 日报/周报/月报 - 筛选 - 实操日期
            case R.id.llAs0042PrcDate:
                //日志跳转实操日志筛选画面
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    // The daily filter gets the current range plus the period bounds. The upper
                    // bound is capped at today, so dates after today cannot be picked.
                    intent.setClass(this, AS0042FilterDaily.class);
                    intent.putExtra("beginTime", mBeginDate);
                    intent.putExtra("endTime", mEndDate);
                    intent.putExtra("termBeginDate", mTermBeginDate);
                    String nowDate = DateUtil.getNowYYYYMMDD();
                    // compareTo is a string comparison, so the cap works only when both values are
                    // same-length year-month-day digit strings. A period ending after today passes
                    // today's date instead. mTermEndDate must be non-null here.
                    if (mTermEndDate.compareTo(nowDate) > 0) {
                        intent.putExtra("termEndDate", nowDate);
                    } else {
                        intent.putExtra("termEndDate", mTermEndDate);
                    }
                     startActivityForResult(intent, REQUEST_FOR_HEADER);
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    // The weekly filter gets mFilterFile and the current week range, but no period
                    // bounds.
                    intent.setClass(this, AS0042FilterWeekly.class);
                    // 周报跳转实操周报筛选画面
                    intent.putExtra("dateIntentKey", mFilterFile);
                    intent.putExtra("beginTime", mBeginDate);
                    intent.putExtra("endTime", mEndDate);
                     startActivityForResult(intent, REQUEST_FOR_HEADER);
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    // The monthly date filter uses the same screen class as the status filter, but
                    // with REQUEST_FOR_HEADER and the same capped period bounds as the daily
                    // branch.
                    intent.setClass(this, AS0042FilterMonthly.class);
                    // 月报跳转实操月报筛选画面
                    intent.putExtra("beginTime", mBeginDate);
                    intent.putExtra("endTime", mEndDate);
                    intent.putExtra("termBeginDate", mTermBeginDate);
                    String nowDate = DateUtil.getNowYYYYMMDD();
                    if (mTermEndDate.compareTo(nowDate) > 0) {
                        intent.putExtra("termEndDate", nowDate);
                    } else {
                        intent.putExtra("termEndDate", mTermEndDate);
                    }
                     startActivityForResult(intent, REQUEST_FOR_HEADER);
                }
                break;
            // 筛选界面ok按钮
            case R.id.tvAs0042Ok:
                // Ok applies the filters. onActivityResult has already written the filter keys
                // into mParam, so this reset and reload sends them with page 1.
                ws0040DailyPagingDto = null;
                ws0040WeeklyPagingDto = null;
                ws0040MonthlyPagingDto = null;
                mFinalDailyList.clear();
                mFinalMonthlyList.clear();
                mFinalWeeklyList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                this.initPrcInfo();
                //确定成功,关闭filter窗口
                mPopupFilter.dismiss();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the llPrc view only, not of the whole window.
        findViewById(R.id.llPrc).setAlpha(bgAlpha); // 0.0-1.0
    }

    /**
     * 日志一览初期化
     */
    private void getDailyHist() {
        //实操编号
        super.setJSONObjectItem(mParam, "prcPeriodId", super.getPrcPeriodId());
        //日报日期
        super.setJSONObjectItem(mParam, "rptDate", rptDate.replaceAll("-", ""));
        // 连接数据
        WebServiceTool wst = new WebServiceTool(this, mParam, "ws0040",
                "getDailyHist");
        // By now mParam holds prcPeriodId and the dash-free rptDate, on top of any sort or filter
        // keys already present. The answer comes back through onResultReceived under the method
        // name "getDailyHist".
        wst.setOnResultReceivedListener(this);
        // The request runs on the inherited pool, so the answer arrives later and not within this
        // call.
        asyncThreadPool.execute(wst);
    }

    /**
     * 周报一览初期化
     */
    private void getWeeklyHist() {
        //实操编号
        super.setJSONObjectItem(mParam, "prcPeriodId", super.getPrcPeriodId());
        //周报周数
        super.setJSONObjectItem(mParam, "prcWeek", prcWeek);
        // 连接数据
        WebServiceTool wst = new WebServiceTool(AS0030A.this, mParam,
                "ws0040", "getWeeklyHist");
        // The answer comes back through onResultReceived as "getWeeklyHist". The prcWeek value
        // sent is the bundle's value, unchanged.
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 月报一览初期化
     */
    private void getMonthlyHist() {
        //实操编号
        super.setJSONObjectItem(mParam, "prcPeriodId", super.getPrcPeriodId());
        //月报月份
        super.setJSONObjectItem(mParam, "prcMonth", prcMonth.replaceAll("-", ""));
        // 连接数据
        WebServiceTool wst = new WebServiceTool(this, mParam, "ws0040",
                "getMonthlyHist");
        // The answer comes back through onResultReceived as "getMonthlyHist". prcMonth is sent
        // without dashes.
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

     /**
      * 筛选画面返回结果
      * @param requestCode
      */
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
         // Branches on resultCode, not requestCode. datas is read without a null check in every
         // handled branch, so the filter screens must return an intent. None of the branches
         // reloads the list; that waits for Ok.
         super.onActivityResult(requestCode, resultCode, datas);

         //评价状态筛选返回
         if (resultCode == REQUEST_FOR_STATUS) {
             // Empty becomes null (shown as "all"). "1" to "4" select the teacher-evaluated,
             // teacher-unevaluated, company-evaluated and company-unevaluated labels. Any other
             // value keeps the old label but is still sent as evaluateFlg.
             mFilterStatus = datas.getExtras().getString("statusIntentKey");
             if (StringUtil.isEmpty(mFilterStatus)) {
                 mFilterStatus = null;
                 mtvAs0042EvaluateStatus.setText(getResources().getString(R.string.common_all));
             } else if (StringUtil.isEquals(mFilterStatus, "1")) {
                 mtvAs0042EvaluateStatus.setText(getResources().getString(R.string.as0042_sch_evaluate_yes));
             } else if (StringUtil.isEquals(mFilterStatus, "2")) {
                 mtvAs0042EvaluateStatus.setText(getResources().getString(R.string.as0042_sch_evaluate_no));
             } else if (StringUtil.isEquals(mFilterStatus, "3")) {
                 mtvAs0042EvaluateStatus.setText(getResources().getString(R.string.as0042_cmp_evaluate_yes));
             } else if (StringUtil.isEquals(mFilterStatus, "4")) {
                 mtvAs0042EvaluateStatus.setText(getResources().getString(R.string.as0042_cmp_evaluate_no));
             }
             //评价状态
             super.setJSONObjectItem(mParam, "evaluateFlg", mFilterStatus);
         //日期筛选返回，根据界面是日报/周报/月报显示不同的文字
         } else if (resultCode == REQUEST_FOR_HEADER) {
             // 日报
             if (StringUtil.isEquals(mPrcKbn, "1")) {
                 // The raw beginTime and endTime go to the request. Display copies with "-"
                 // separators are used only for the label.
                 mBeginDate = datas.getExtras().getString("beginTime");
                 // These locals hide the beginDate and endDate fields, so the range forwarded to
                 // AS0050A for weekly rows is not touched here.
                 String beginDate = DateUtil.changeDisplayDate(mBeginDate, "-");
                 mEndDate = datas.getExtras().getString("endTime");
                 String endDate = DateUtil.changeDisplayDate(mEndDate, "-");
                 // Label rule: both ends empty shows "all", only a start shows "start以后", only an
                 // end shows "end以前", and both show "start ~ end".
                 if (StringUtil.isEmpty(beginDate) && StringUtil.isEmpty(endDate)) {
                     mtvAs0042PrcDate.setText(this.getResources().getText(R.string.common_all));
                 } else if (StringUtil.isEmpty(endDate)) {
                     mtvAs0042PrcDate.setText(beginDate + "以后");
                 } else if (StringUtil.isEmpty(beginDate)) {
                     mtvAs0042PrcDate.setText(endDate + "以前");
                 } else {
                     mtvAs0042PrcDate.setText(StringUtil.getJoinString(beginDate, " ", "~", " ", endDate));
                 }
                 //开始时间续结束时间
                 super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
                 // Both keys are written even when empty, so clearing a bound replaces the value
                 // sent before.
                 super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
             // 周报
             } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                 // 获取筛选结果
                 mBeginDate = datas.getExtras().getString("beginTime");
                 // Weekly values are week numbers, not dates, so they are shown through the term
                 // name instead of changeDisplayDate.
                 mEndDate = datas.getExtras().getString("endTime");
                 if (StringUtil.isEmpty(mBeginDate) && StringUtil.isEmpty(mEndDate)) {
                     mtvAs0042PrcDate.setText(this.getResources().getText(R.string.common_all));
                 } else {
                     // Each non-empty bound becomes "<termNm>第<n>周". Example: begin 3 and end 5
                     // give "<termNm>第3周 ~ <termNm>第5周". termNm comes from getStuDto().
                     String beginDate = "";
                     String endDate = "";
                     if (!StringUtil.isEmpty(mBeginDate)) {
                         beginDate = StringUtil.getJoinString(super.getStuDto().termNm, "第", mBeginDate, "周");
                     }
                     if (!StringUtil.isEmpty(mEndDate)) {
                         endDate = StringUtil.getJoinString(super.getStuDto().termNm, "第", mEndDate, "周");
                     }
                     // Both ends empty were handled above, so at least one of beginDate and
                     // endDate is non-empty here.
                     if (StringUtil.isEmpty(endDate)) {
                         mtvAs0042PrcDate.setText(beginDate + "以后");
                     } else if (StringUtil.isEmpty(beginDate)) {
                         mtvAs0042PrcDate.setText(endDate + "以前");
                     } else {
                         mtvAs0042PrcDate.setText(StringUtil.getJoinString(beginDate, " ", "~", " ", endDate));
                     }

                 }
                 // The raw week numbers, not the labels, are stored as the filter keys.
                 super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
                 super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
             // 月报
             } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                 // 获取筛选结果
                 mBeginDate = datas.getExtras().getString("beginTime");
                 // Monthly values go through the same display conversion and label rule as daily.
                 String beginDate = DateUtil.changeDisplayDate(mBeginDate, "-");
                 mEndDate = datas.getExtras().getString("endTime");
                 String endDate = DateUtil.changeDisplayDate(mEndDate, "-");
                 if (StringUtil.isEmpty(beginDate) && StringUtil.isEmpty(endDate)) {
                     mtvAs0042PrcDate.setText(this.getResources().getText(R.string.common_all));
                 } else if (StringUtil.isEmpty(endDate)) {
                     mtvAs0042PrcDate.setText(beginDate + "以后");
                 } else if (StringUtil.isEmpty(beginDate)) {
                     mtvAs0042PrcDate.setText(endDate + "以前");
                 } else {
                     mtvAs0042PrcDate.setText(StringUtil.getJoinString(beginDate, " ", "~", " ", endDate));
                 }
                 // Monthly also uses the KEY_FILTER_BEGIN/KEY_FILTER_END keys, so one mParam holds
                 // one range whatever the mode.
                 super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
                 super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
             }
         } else if (resultCode == REQUEST_FOR_EVALUATE){
             // The evaluation screen's result is shown as given, or as "不限" when empty. This
             // branch adds nothing to mParam.
             dateString = datas.getStringExtra("dateString");
             if (StringUtil.isEmpty(dateString)) {
                 mtvAs0042EvaluateStatus.setText("不限");
             } else {
                 mtvAs0042EvaluateStatus.setText(dateString);
             }
             // Dashes are stripped after the label is set, so the label keeps them while the field
             // does not.
             dateString=dateString.replace("-","");
         }
     }

    /**
     * 画面再显示时重新加载一览
     */
    @Override
    protected void onRestart() {
        // Runs when the activity comes back from a screen it started, such as the detail or a
        // filter screen. It discards the loaded rows and reloads page 1, so edits made there show
        // up.
        super.onRestart();
        ws0040DailyPagingDto=null;
        ws0040WeeklyPagingDto=null;
        ws0040MonthlyPagingDto=null;
        mFinalDailyList.clear();
        mFinalMonthlyList.clear();
        mFinalWeeklyList.clear();
        mTotalPages = 0;
        mCurrentPageNo = 1;
        mIsListInited = true;
        initPrcInfo();
    }

    /**
     * 保存返回数据
     *
     * @param result WS返回数据
     * @param method WS方法名
     */
    @Override
    public void onResultReceived(String result, String method) {
        // An answer without a method name cannot be routed to a list and is ignored.
        if (method == null) {
            return;
        }
        // The method name matches the string given to WebServiceTool, which decides which list and
        // adapter the answer feeds.
        switch (method) {
            case "getDailyHist":
                // A "SYSTEM_ERR" answer skips this case entirely, leaving the rows, adapter and
                // no-data view as they were.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 转换List
                    mDailyInfoList = WSHelper.getResData(result,
                            new TypeToken<List<Ws0040DailyInfoDto>>() {}.getType());
                    // A null parse shows the no-data text. An empty list only refreshes the
                    // existing adapter.
                    if (null != mDailyInfoList) {
                        // Rows are shown only when the page has at least one item.
                        if (mDailyInfoList.size() > 0) {
                            mtvNoData.setVisibility(View.GONE);
                            mlvMyReport.setVisibility(View.VISIBLE);
                            for (Ws0040DailyInfoDto wdl : mDailyInfoList) {
                                // When the bundle has a non-empty "noRead", rows whose subFlg is
                                // "1" are dropped. Example: subFlg values "1", "0" and "1" add
                                // just the middle row.
                                if (!StringUtil.isEmpty(bundle.getString("noRead"))) {
                                    if (!StringUtil.isEquals(wdl.subFlg, "1")) {
                                        mFinalDailyList.add(wdl);
                                    }
                                } else {
                                    mFinalDailyList.add(wdl);
                                }
                            }
                            // The first answer after a reset builds the adapter and paging setup.
                            // Later answers only notify the existing adapter, which reads the same
                            // list.
                            if (mIsListInited) {
                                mIsListInited = false;
                                // 实操日志一览适配器对象生成
                                mDailyListViewAdapter = new DailyListViewAdapter();
                                // The adapter is set on the inner ListView and again through the
                                // wrapper below.
                                mListView = mlvMyReport.getRefreshableView();
                                mListView.setAdapter(mDailyListViewAdapter);
                                // Daily mode turns off the pull gesture, so user pulls do not
                                // reach the paging listener installed next.
                                mlvMyReport
                                        .setMode(PullToRefreshBase.Mode.DISABLED);
                                mlvMyReport
                                        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                            @Override
                                            public void onRefresh(
                                                    PullToRefreshBase<ListView> refreshView) {
                                                // Asks for the next page until mCurrentPageNo
                                                // reaches mTotalPages, and at that point shows the
                                                // no-more-data message instead.
                                                if (mCurrentPageNo != mTotalPages) {
                                                    mCurrentPageNo++;
                                                    getDailyHist();
                                                } else {
                                                    // After one second on the list's handler, the
                                                    // runnable ends the refresh and shows the
                                                    // no-more-data message.
                                                    mListView
                                                            .postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mlvMyReport
                                                                            .onRefreshComplete();
                                                                    getActivity()
                                                                            .showErrorMsg(getResources()
                                                                                            .getString(R.string.comm_no_more_data));
                                                                }
                                                            }, 1000);
                                                }
                                            }
                                        });
                                mlvMyReport
                                        .setAdapter(mDailyListViewAdapter);

                            } else {
                                // 重新加载
                                mDailyListViewAdapter
                                        .notifyDataSetChanged();
                            }
                            // Ends any refresh in progress after a non-empty page has been added.
                            mlvMyReport.onRefreshComplete();
                        } else if (null != mDailyListViewAdapter) {
                            // An empty page adds nothing but still refreshes the adapter if one
                            // exists.
                            mDailyListViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // 无数据显示
                        mtvNoData.setVisibility(View.VISIBLE);
                        // A null parse hides the list even when rows from earlier pages are
                        // loaded.
                        mlvMyReport.setVisibility(View.GONE);
                    }

                }
                break;
            case "getWeeklyHist":
                // Weekly results follow the daily flow: the same noRead filter, a first-load
                // adapter build, and pull mode turned off.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 转换List
                    mWeekInfoList = WSHelper.getResData(result,
                            new TypeToken<List<Ws0040WeekInfoDto>>() {}.getType());
                    if (null != mWeekInfoList ) {
                        // Same visibility switch and row filtering as the daily case, fed into
                        // mFinalWeeklyList.
                        if (mWeekInfoList.size() > 0) {
                            mtvNoData.setVisibility(View.GONE);
                            mlvMyReport.setVisibility(View.VISIBLE);
                            for (Ws0040WeekInfoDto wdl : mWeekInfoList) {
                                if (!StringUtil.isEmpty(bundle.getString("noRead"))) {
                                    if (!StringUtil.isEquals(wdl.subFlg, "1")) {
                                        mFinalWeeklyList.add(wdl);
                                    }
                                } else {
                                    mFinalWeeklyList.add(wdl);
                                }
                            }
                            // As in daily, only the first answer after a reset builds the adapter.
                            if (mIsListInited) {
                                mIsListInited = false;
                                // 实操周报一览适配器对象生成
                                mWeeklyListViewAdapter = new WeeklyListViewAdapter();
                                mListView = mlvMyReport.getRefreshableView();
                                mListView.setAdapter(mWeeklyListViewAdapter);
                                // Pull gestures are off for the weekly list as well.
                                mlvMyReport
                                        .setMode(PullToRefreshBase.Mode.DISABLED);
                                mlvMyReport
                                        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                            @Override
                                            public void onRefresh(
                                                    PullToRefreshBase<ListView> refreshView) {
                                                // Same paging check as daily, but it fetches the
                                                // next weekly page.
                                                if (mCurrentPageNo != mTotalPages) {
                                                    mCurrentPageNo++;
                                                    getWeeklyHist();
                                                } else {
                                                    mListView
                                                            .postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mlvMyReport
                                                                            .onRefreshComplete();
                                                                    getActivity()
                                                                            .showErrorMsg(getResources()
                                                                                            .getString(R.string.comm_no_more_data));
                                                                }
                                                            }, 1000);
                                                }
                                            }
                                        });
                                mlvMyReport
                                        .setAdapter(mWeeklyListViewAdapter);

                            } else {
                                // 重新加载
                                mWeeklyListViewAdapter.notifyDataSetChanged();
                            }
                            // Ends any refresh in progress after a non-empty weekly page.
                            mlvMyReport.onRefreshComplete();
                        } else if (null != mWeeklyListViewAdapter) {
                            // An empty weekly page only refreshes the existing adapter.
                            mWeeklyListViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // 无数据显示
                        mtvNoData.setVisibility(View.VISIBLE);
                        // Unlike daily, the weekly branch also sets the no-data text itself.
                        mtvNoData.setText("暂无数据");
                        mlvMyReport.setVisibility(View.GONE);
                    }
                }
                break;
            case "getMonthlyHist":
                // Monthly results go through the same flow. This branch also records mTotalPages
                // and turns on pull-from-end.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                // 转换List
                mMonthInfoList = WSHelper.getResData(result,
                        new TypeToken<List<Ws0040MonthInfoDto>>() {}.getType());
                // the answer is the whole history, so the page just loaded is the last one
                mTotalPages = mCurrentPageNo;
                // mTotalPages was set before this null check, so paging is closed even when the
                // parse fails.
                if (null != mMonthInfoList) {
                    if (mMonthInfoList.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyReport.setVisibility(View.VISIBLE);
                        for (Ws0040MonthInfoDto wdl : mMonthInfoList) {
                            // The noRead rule drops monthly rows whose subFlg is "1".
                            if (!StringUtil.isEmpty(bundle.getString("noRead"))) {
                                if (!StringUtil.isEquals(wdl.subFlg, "1")) {
                                    mFinalMonthlyList.add(wdl);
                                }
                            } else {
                                mFinalMonthlyList.add(wdl);
                            }
                        }
                        // Only the first answer after a reset builds the monthly adapter.
                        if (mIsListInited) {
                            mIsListInited = false;
                            // 实操月报一览适配器对象生成
                            mMonthlyListViewAdapter = new MonthlyListViewAdapter();
                            mListView = mlvMyReport.getRefreshableView();
                            mListView.setAdapter(mMonthlyListViewAdapter);
                            // Monthly mode lets a pull from the end of the list trigger onRefresh.
                            // Example: after page 1, mTotalPages is 1, so the pull shows the
                            // no-more-data message and sends no request.
                            mlvMyReport
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvMyReport
                                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                        @Override
                                        public void onRefresh(
                                                PullToRefreshBase<ListView> refreshView) {
                                            // This uses the same paging rule as daily: it stops
                                            // when mCurrentPageNo equals mTotalPages, which the
                                            // answer sets.
                                            if (mCurrentPageNo != mTotalPages) {
                                                mCurrentPageNo++;
                                                // Sent only when the page counter differs from
                                                // mTotalPages, after the counter has moved forward.
                                                getMonthlyHist();
                                            } else {
                                                mListView
                                                        .postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mlvMyReport
                                                                        .onRefreshComplete();
                                                                getActivity()
                                                                        .showErrorMsg(getResources()
                                                                                        .getString(R.string.comm_no_more_data));
                                                            }
                                                        }, 1000);
                                            }
                                        }
                                    });
                            mlvMyReport
                                    .setAdapter(mMonthlyListViewAdapter);
                        } else {
                            // 重新加载
                            mMonthlyListViewAdapter
                                    .notifyDataSetChanged();
                        }
                        // Ends the pull-from-end indicator once the monthly rows are added.
                        mlvMyReport.onRefreshComplete();
                    } else if (null != mMonthlyListViewAdapter) {
                        // An empty monthly page only refreshes the existing adapter.
                        mMonthlyListViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 无数据显示
                    mtvNoData.setVisibility(View.VISIBLE);
                    // The monthly no-data case also sets the text.
                    mtvNoData.setText("暂无数据");
                    mlvMyReport.setVisibility(View.GONE);
                }

            }
            // Any other method name falls through without effect.
            break;
        }
    }

    /**
     * 日报适配器
     */
    private class DailyListViewAdapter extends BaseAdapter {

        /**
         * Reads the shared list on every call, so appending to mFinalDailyList and then calling
         * notifyDataSetChanged is enough to show new rows.
         */
        public int getCount() {
            return mFinalDailyList.size();// 返回数组的长度
        }

        /**
         * Returns the DTO itself. getItemId returns the position.
         */
        public Object getItem(int position) {
            return mFinalDailyList.get(position);
        }

        /**
         * 日报视图
         */
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            // A reused row view keeps the text, sizes and visibility of the row it showed before,
            // so every branch below sets each of these again.
            ViewCache viewCache;

            // New row views are inflated once and their child views cached in a ViewCache tag.
            // Reused views take the cache from the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) (AS0030A.this)
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the row ignores the root layout params of the item
                // layout.
                convertView = inflater.inflate(R.layout.as0042_dailyhis_item,
                        null);
                viewCache = new ViewCache();
                viewCache.date = convertView
                        .findViewById(R.id.tvDate);
                viewCache.dayOfWeek = convertView
                        .findViewById(R.id.tvDayOfWeek);
                viewCache.prcComment = convertView
                        .findViewById(R.id.tvPrcComment);
                viewCache.companyRemark = convertView
                        .findViewById(R.id.tvCompanyRemark);
                viewCache.schRemark = convertView
                        .findViewById(R.id.tvSchRemark);
                viewCache.tvTeaRemark = convertView
                        .findViewById(R.id.tvTeaRemark);
                viewCache.tvComRemark = convertView
                        .findViewById(R.id.tvComRemark);
                viewCache.llWrite = convertView
                        .findViewById(R.id.llWrite);
                viewCache.rbCompanyRemarkStar1 = convertView
                        .findViewById(R.id.rbCompanyRemarkStar1);
                viewCache.rbCompanyRemarkStar2 = convertView
                        .findViewById(R.id.rbCompanyRemarkStar2);

                viewCache.ibDel = convertView
                        .findViewById(R.id.ibDel);
                viewCache.llSlide = convertView
                        .findViewById(R.id.ll_slide);

                viewCache.tvWriteTime = convertView
                        .findViewById(R.id.tvWriteTime);
                viewCache.tvStatus = convertView
                        .findViewById(R.id.tvStatus);
                viewCache.tvStuNm = convertView
                        .findViewById(R.id.tvStuNm);
                viewCache.tvStuClass = convertView
                        .findViewById(R.id.tvStuClass);

                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            // Guards against a position beyond the list, in which case the view is returned
            // unbound.
            if (position < mFinalDailyList.size()) {
                // The weekday is worked out from the row's rptDate by DateUtil.
                String week = DateUtil.getWeek(mFinalDailyList
                        .get(position).rptDate);
                viewCache.dayOfWeek.setText(week);
                viewCache.prcComment.setText(mFinalDailyList.get(position).rptContent);
                viewCache.tvWriteTime.setText(mFinalDailyList.get(position).createDt);
                viewCache.tvStuNm.setText(mFinalDailyList.get(position).stuNm);
                viewCache.tvStuClass.setText(mFinalDailyList.get(position).classNm);
                // Star 1 shows the teacher's count and star 2 the employer's. A non-null count is
                // set through intValue, and null shows zero stars.
                if (mFinalDailyList.get(position).teaJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar1.setRating(mFinalDailyList
                            .get(position).teaJudgeStarCnt.intValue());
                } else {
                    // Float.parseFloat("0") is simply 0f.
                    viewCache.rbCompanyRemarkStar1.setRating(Float.parseFloat("0"));
                }
                if (mFinalDailyList.get(position).empJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar2.setRating(mFinalDailyList
                            .get(position).empJudgeStarCnt.intValue());
                } else {
                    viewCache.rbCompanyRemarkStar2.setRating(Float.parseFloat("0"));
                }
                // An empty remark shows the "暂无评价" placeholder instead of blank text.
                if (StringUtil.isEmpty(mFinalDailyList.get(position).empRemark)) {
                    viewCache.companyRemark.setText("暂无评价");
                } else {
                    viewCache.companyRemark.setText(mFinalDailyList
                            .get(position).empRemark);
                }

                if (StringUtil
                        .isEmpty(mFinalDailyList.get(position).teaRemark)) {
                    viewCache.schRemark.setText("暂无评价");
                } else {
                    viewCache.schRemark.setText(mFinalDailyList
                            .get(position).teaRemark);
                }

                // execDiff "9" is shown as deleted, "1" as returned and "2" as modified, all in
                // positionCountColor. Other values clear tvStatus.
                if (StringUtil.isEquals(mFinalDailyList.get(position).execDiff,"9")) {
                    viewCache.tvStatus.setText("已删除");
                    viewCache.tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                }else if (StringUtil.isEquals(mFinalDailyList.get(position).execDiff,"1")) {
                    viewCache.tvStatus.setText("已退回");
                    viewCache.tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));

                }else if (StringUtil.isEquals(mFinalDailyList.get(position).execDiff,"2")) {
                    viewCache.tvStatus.setText("已修改");
                    viewCache.tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));

                }else {
                    viewCache.tvStatus.setText("");
                }
                // A row with no content is shown as a bare date at size 14 in black, with every
                // content view hidden. A row with content shows "<date>日志" at size 12 in grey with
                // those views visible.
                if (StringUtil.isEmpty(mFinalDailyList.get(position).rptContent)) {
                    viewCache.date.setText(mFinalDailyList.get(position).rptDate);
                    viewCache.date.setTextSize(14);
                    viewCache.date.setTextColor(getResources().getColor(R.color.common_black));
                    viewCache.prcComment.setVisibility(View.GONE);
                    viewCache.companyRemark.setVisibility(View.GONE);
                    viewCache.schRemark.setVisibility(View.GONE);
                    viewCache.tvTeaRemark.setVisibility(View.GONE);
                    viewCache.tvComRemark.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.GONE);
                } else {
                    viewCache.date.setText(mFinalDailyList.get(position).rptDate + "日志");
                    viewCache.date.setTextSize(12);
                    viewCache.date.setTextColor(getResources().getColor(R.color.gray));
                    viewCache.prcComment.setVisibility(View.VISIBLE);
                    viewCache.companyRemark.setVisibility(View.VISIBLE);
                    viewCache.schRemark.setVisibility(View.VISIBLE);
                    viewCache.tvTeaRemark.setVisibility(View.VISIBLE);
                    viewCache.tvComRemark.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        /**
         * The id is the position in the list, not a report id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the looked-up child views of one daily row so getView does not repeat findViewById
         * on reuse.
         */
        public final class ViewCache {
            // 日期
            public TextView date;

            // 周
            public TextView dayOfWeek;

            // 实操心得
            public TextView prcComment;

            // 企业点评：
            public TextView companyRemark;

            // 老师点评
            public TextView schRemark;

            // 老师：
            public TextView tvTeaRemark;

            // 企业：
            public TextView tvComRemark;

            // 加号
            public LinearLayout llWrite;
            /**
             * rbCompanyRemarkStar1 shows teaJudgeStarCnt and rbCompanyRemarkStar2 shows
             * empJudgeStarCnt.
             */
            private RatingBar rbCompanyRemarkStar1;
            private RatingBar rbCompanyRemarkStar2;
            private ImageView ibDel;
            private LinearLayout llSlide;
            private TextView tvWriteTime;
            private TextView tvStatus;
            private TextView tvStuNm;
            private TextView tvStuClass;
        }
    }

    /**
     * 周报一览适配器
     */
    private class WeeklyListViewAdapter extends BaseAdapter {

        /**
         * Reads mFinalWeeklyList live, as the daily adapter does with its list.
         */
        public int getCount() {
            return mFinalWeeklyList.size();// 返回数组的长度
        }

        public Object getItem(int position) {
            return mFinalWeeklyList.get(position);
        }

        /**
         * 周报视图
         */
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            // Recycled weekly rows are cached and rebound in the same way as daily rows.
            ViewCache viewCache;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) (AS0030A.this)
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.as0042_weeklyhis_item,
                        null);
                viewCache = new ViewCache();
                // The year field is marked deprecated but is still bound to prcYear.
                viewCache.year = convertView
                        .findViewById(R.id.tvYear);
                // This "dayOfWeek" field holds tvWeekOfYear and shows the row's weekNo.
                viewCache.dayOfWeek = convertView
                        .findViewById(R.id.tvWeekOfYear);
                viewCache.startEndDay = convertView
                        .findViewById(R.id.tvStartEndDay);
                viewCache.prcComment = convertView
                        .findViewById(R.id.tvPrcComment);
                viewCache.companyRemark = convertView
                        .findViewById(R.id.tvCompanyRemark);
                viewCache.schRemark = convertView
                        .findViewById(R.id.tvSchRemark);
                viewCache.llWrite = convertView
                        .findViewById(R.id.llWrite);
                viewCache.rbCompanyRemarkStar1 = convertView
                        .findViewById(R.id.rbCompanyRemarkStar1);
                viewCache.rbCompanyRemarkStar2 = convertView
                        .findViewById(R.id.rbCompanyRemarkStar2);
                viewCache.tvTeaRemark = convertView
                        .findViewById(R.id.tvTeaRemark);
                viewCache.tvComRemark = convertView
                        .findViewById(R.id.tvComRemark);
                viewCache.updateTime = convertView
                        .findViewById(R.id.updateTime);
                viewCache.tvStatus = convertView
                        .findViewById(R.id.tvStatus);
                viewCache.tvWriteTime = convertView
                        .findViewById(R.id.tvWriteTime);
                viewCache.tvStuNm = convertView
                        .findViewById(R.id.tvStuNm);
                viewCache.tvStuClass = convertView
                        .findViewById(R.id.tvStuClass);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            // Rows beyond the list are returned unbound, as in the daily adapter.
            if (position < mFinalWeeklyList.size()) {

                // prcYear is set even though the field is deprecated.
                viewCache.year
                        .setText(mFinalWeeklyList.get(position).prcYear);

                // 周
                viewCache.dayOfWeek.setText(mFinalWeeklyList.get(position).weekNo);

                // 开始结束日期
                viewCache.startEndDay.setText(mFinalWeeklyList.get(position).createDt);

                // 实操心得、体会
                viewCache.prcComment.setText(mFinalWeeklyList.get(position).rptContent);

                // tvWriteTime and startEndDay both show createDt.
                viewCache.tvWriteTime.setText(mFinalWeeklyList.get(position).createDt);

                viewCache.tvStuNm.setText(mFinalWeeklyList.get(position).stuNm);
                viewCache.tvStuClass.setText(mFinalWeeklyList.get(position).classNm);
                
                // Same star rule as daily: a null count shows zero stars.
                if (mFinalWeeklyList.get(position).teaJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar1.setRating(mFinalWeeklyList
                            .get(position).teaJudgeStarCnt.intValue());
                } else {
                    viewCache.rbCompanyRemarkStar1.setRating(Float.parseFloat("0"));
                }
                
                if (mFinalWeeklyList.get(position).empJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar2.setRating(mFinalWeeklyList
                            .get(position).empJudgeStarCnt.intValue());
                } else {
                    viewCache.rbCompanyRemarkStar2.setRating(Float.parseFloat("0"));
                }

                // Empty remarks show "暂无评价".
                if (StringUtil.isEmpty(mFinalWeeklyList.get(position).empRemark)) {
                    viewCache.companyRemark.setText("暂无评价");
                } else {
                    viewCache.companyRemark.setText(mFinalWeeklyList
                            .get(position).empRemark);
                }
                
                if (StringUtil.isEmpty(mFinalWeeklyList.get(position).teaRemark)) {
                    viewCache.schRemark.setText("暂无评价");
                } else {
                    viewCache.schRemark.setText(mFinalWeeklyList
                            .get(position).teaRemark);
                }
                
                // Same three execDiff labels as daily. Other values leave tvStatus as it was.
                if (StringUtil.isEquals(mFinalWeeklyList.get(position).execDiff,"9")) {
                    viewCache.tvStatus.setText("已删除");
                    viewCache.tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));

                }else if (StringUtil.isEquals(mFinalWeeklyList.get(position).execDiff,"1")) {
                    viewCache.tvStatus.setText("已退回");
                    viewCache.tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));

                }else if (StringUtil.isEquals(mFinalWeeklyList.get(position).execDiff,"2")) {
                    viewCache.tvStatus.setText("已修改");
                    viewCache.tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));

                }
                
                // Runs after the teaRemark step, so a non-empty teaExecRemark replaces whatever
                // schRemark showed.
                if(!StringUtil.isEmpty(mFinalWeeklyList.get(position).teaExecRemark)){
                    viewCache.schRemark.setText(mFinalWeeklyList.get(position).teaExecRemark);
                }

                //判断是周报历史还是周报新建
                if (StringUtil.isEmpty(mFinalWeeklyList.get(position).rptId)) {
                    // A row with no rptId is shown as a plain week entry at size 14 in black, with
                    // every content and rating view hidden.
                    viewCache.dayOfWeek.setTextSize(14);
                    viewCache.dayOfWeek.setTextColor(getResources().getColor(R.color.common_black));
                    viewCache.startEndDay.setTextSize(14);
                    viewCache.startEndDay.setTextColor(getResources().getColor(R.color.common_black));
                    viewCache.prcComment.setVisibility(View.GONE);
                    viewCache.companyRemark.setVisibility(View.GONE);
                    viewCache.schRemark.setVisibility(View.GONE);
                    viewCache.tvTeaRemark.setVisibility(View.GONE);
                    viewCache.tvComRemark.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.GONE);

                } else {
                    // Rows with an rptId get size 12 grey headings and all content views shown
                    // again, undoing any earlier placeholder state.
                    viewCache.dayOfWeek.setTextSize(12);
                    viewCache.startEndDay.setTextSize(12);
                    viewCache.dayOfWeek.setTextColor(getResources().getColor(R.color.gray));
                    viewCache.startEndDay.setTextColor(getResources().getColor(R.color.gray));
                    viewCache.prcComment.setVisibility(View.VISIBLE);
                    viewCache.companyRemark.setVisibility(View.VISIBLE);
                    viewCache.schRemark.setVisibility(View.VISIBLE);
                    viewCache.tvTeaRemark.setVisibility(View.VISIBLE);
                    viewCache.tvComRemark.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.VISIBLE);
                }

            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one weekly row's looked-up child views. updateTime is looked up but not bound in
         * getView.
         */
        public final class ViewCache {
            @Deprecated
            public TextView year;

            // 周
            public TextView dayOfWeek;

            // 开始结束日期
            public TextView startEndDay;

            // 周记内容
            public TextView prcComment;

            // 企业点评：
            public TextView companyRemark;

            // 老师点评
            public TextView schRemark;

            // 老师：
            public TextView tvTeaRemark;

            // 企业：
            public TextView tvComRemark;
            
            public LinearLayout llWrite;
            private RatingBar rbCompanyRemarkStar1;
            private RatingBar rbCompanyRemarkStar2;

            private TextView updateTime;
            private TextView tvStatus;
            private TextView tvWriteTime;
            private TextView tvStuNm;
            private TextView tvStuClass;
        }
    }

    /**
     * 月报一览适配器
     */
    private class MonthlyListViewAdapter extends BaseAdapter {

        /**
         * Reads mFinalMonthlyList live, as the other adapters do with their lists.
         */
        public int getCount() {
            return mFinalMonthlyList.size();// 返回数组的长度
        }

        public Object getItem(int position) {
            return mFinalMonthlyList.get(position);
        }

        /**
         * 月报视图
         */
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            // Recycled monthly rows are cached and rebound in the same way as daily rows.
            ViewCache viewCache;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) (AS0030A.this)
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.as0042_monthlyhis_item,
                        null);
                viewCache = new ViewCache();
                viewCache.month = convertView
                        .findViewById(R.id.tvMonth);
                viewCache.prcComment = convertView
                        .findViewById(R.id.tvPrcComment);
                viewCache.companyRemark = convertView
                        .findViewById(R.id.tvCompanyRemark);
                viewCache.schRemark = convertView
                        .findViewById(R.id.tvSchRemark);
                viewCache.llWrite = convertView
                        .findViewById(R.id.llWrite);
                viewCache.rbCompanyRemarkStar1 = convertView
                        .findViewById(R.id.rbCompanyRemarkStar1);
                viewCache.rbCompanyRemarkStar2 = convertView
                        .findViewById(R.id.rbCompanyRemarkStar2);
                viewCache.tvTeaRemark = convertView
                        .findViewById(R.id.tvTeaRemark);
                viewCache.tvComRemark = convertView
                        .findViewById(R.id.tvComRemark);
                viewCache.tvStatus = convertView
                        .findViewById(R.id.tvStatus);
                viewCache.tvWriteTime = convertView
                        .findViewById(R.id.tvWriteTime);
                viewCache.tvStuNm = convertView
                        .findViewById(R.id.tvStuNm);
                viewCache.tvStuClass = convertView
                        .findViewById(R.id.tvStuClass);

                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            // Rows beyond the list are returned unbound.
            if (position < mFinalMonthlyList.size()) {
                // A numeric createDt of at least six characters is reformatted from its first six
                // digits, YYYYMM, into YYYY-MM for the heading. Other values are used as they are.
                String createDt = mFinalMonthlyList.get(position).createDt;
                if (StringUtil.isNumber(createDt) && createDt.length() >= 6) {
                    try {
                        // SimpleDateFormat is lenient by default, so an out-of-range month rolls
                        // into the next year instead of throwing. A ParseException leaves createDt
                        // unchanged.
                        createDt = new SimpleDateFormat("yyyy-MM").format(new SimpleDateFormat("yyyyMM").parse(createDt.substring(0, 6)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                viewCache.prcComment.setText(mFinalMonthlyList.get(position).rptContent);

                // tvWriteTime shows the raw createDt from the DTO, not the reformatted local copy.
                viewCache.tvWriteTime.setText(mFinalMonthlyList.get(position).createDt);
                viewCache.tvStuNm.setText(mFinalMonthlyList.get(position).stuNm);
                viewCache.tvStuClass.setText(mFinalMonthlyList.get(position).classNm);

                // Same star rule as the daily adapter.
                if (mFinalMonthlyList.get(position).teaJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar1.setRating(mFinalMonthlyList
                            .get(position).teaJudgeStarCnt.intValue());
                } else {
                    viewCache.rbCompanyRemarkStar1.setRating(Float.parseFloat("0"));
                }
                if (mFinalMonthlyList.get(position).empJudgeStarCnt != null) {
                    viewCache.rbCompanyRemarkStar2.setRating(mFinalMonthlyList
                            .get(position).empJudgeStarCnt.intValue());
                } else {
                    viewCache.rbCompanyRemarkStar2.setRating(Float.parseFloat("0"));
                }

                // Empty remarks show "暂无评价".
                if (StringUtil.isEmpty(mFinalMonthlyList.get(position).empRemark)) {
                    viewCache.companyRemark.setText("暂无评价");
                } else {
                    viewCache.companyRemark.setText(mFinalMonthlyList
                            .get(position).empRemark);
                }

                if (StringUtil.isEmpty(mFinalMonthlyList.get(position).teaRemark)) {
                    viewCache.schRemark.setText("暂无评价");
                } else {
                    viewCache.schRemark.setText(mFinalMonthlyList
                            .get(position).teaRemark);
                }

                // Same three execDiff labels. Other values leave tvStatus as it was.
                if (StringUtil.isEquals(mFinalMonthlyList.get(position).execDiff,"9")) {
                    viewCache.tvStatus.setText("已删除");
                    viewCache.tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                }else if (StringUtil.isEquals(mFinalMonthlyList.get(position).execDiff,"1")) {
                    viewCache.tvStatus.setText("已退回");
                    viewCache.tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));

                }else if (StringUtil.isEquals(mFinalMonthlyList.get(position).execDiff,"2")) {
                    viewCache.tvStatus.setText("已修改");
                    viewCache.tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));

                }

                // 判断是否有月报内容
                if (StringUtil.isEmpty(mFinalMonthlyList.get(position).rptContent)) {
                    // With no content, the heading is "<createDt> <monthNo>" at size 14 in black,
                    // and the other views are hidden.
                    viewCache.month.setText(createDt + " " + mFinalMonthlyList.get(position).monthNo);
                    viewCache.month.setTextSize(14);
                    viewCache.month.setTextColor(getResources().getColor(R.color.common_black));
                    viewCache.prcComment.setVisibility(View.GONE);
                    viewCache.companyRemark.setVisibility(View.GONE);
                    viewCache.schRemark.setVisibility(View.GONE);
                    viewCache.tvTeaRemark.setVisibility(View.GONE);
                    viewCache.tvComRemark.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.GONE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.GONE);
                } else {
                    // With content, the heading is "<createDt> 月报" at size 12 in grey, and all
                    // content views are shown.
                    viewCache.month.setText(createDt + " 月报");
                    viewCache.month.setTextSize(12);
                    viewCache.month.setTextColor(getResources().getColor(R.color.gray));
                    viewCache.prcComment.setVisibility(View.VISIBLE);
                    viewCache.companyRemark.setVisibility(View.VISIBLE);
                    viewCache.schRemark.setVisibility(View.VISIBLE);
                    viewCache.tvTeaRemark.setVisibility(View.VISIBLE);
                    viewCache.tvComRemark.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar1.setVisibility(View.VISIBLE);
                    viewCache.rbCompanyRemarkStar2.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one monthly row's looked-up child views.
         */
        public final class ViewCache {
            // 月
            public TextView month;

            // 实操心得
            public TextView prcComment;

            // 企业点评：
            public TextView companyRemark;

            // 老师点评
            public TextView schRemark;

            public TextView tvTeaRemark;

            public TextView tvComRemark;
            
            // 加号
            public LinearLayout llWrite;
            private RatingBar rbCompanyRemarkStar1;
            private RatingBar rbCompanyRemarkStar2;

            private TextView tvStatus;
            private TextView tvWriteTime;
            private TextView tvStuNm;
            private TextView tvStuClass;
        }
    }

    /**
     * 弹出画面关闭事件
     */
    private class OrderDismissListener implements
            PopupWindow.OnDismissListener {

        /**
         * Undoes what opening the order popup did: it clears the grey background, restores full
         * opacity, switches back to the down arrow and greys the sort label.
         */
        public void onDismiss() {
            findViewById(R.id.llPrc).setBackgroundResource(0);
            backgroundAlpha(1f);
            Drawable drawableS = VersionAdaptUtil.getDrawable(getBaseContext(),
                    R.drawable.common_filter_down);
            drawableS.setBounds(0, 0, drawableS.getMinimumWidth(),
                    drawableS.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawableS, null);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(),
                    R.color.gray));
        }
    }

    /**
     * 弹出画面关闭事件
     */
    private class FilterDismissListener implements
            PopupWindow.OnDismissListener {

        /**
         * The filter popup's counterpart: the same restoration, applied to the tvFilter label.
         */
        public void onDismiss() {
            findViewById(R.id.llPrc).setBackgroundResource(0);
            backgroundAlpha(1f);
            Drawable drawableS = VersionAdaptUtil.getDrawable(getBaseContext(),
                    R.drawable.common_filter_down);
            drawableS.setBounds(0, 0, drawableS.getMinimumWidth(),
                    drawableS.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawableS, null);
            mtvFilter.setTextColor(ColorUtil.getColor(getActivity(),
                    R.color.gray));
        }
    }

}
