package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0080;
import cn.com.fenlatro.sjjx2.bis.stu.activity.ConversationListActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030JobInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030JobPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 求职搜索一览画面
 */
public class AS0100 extends SchBaseActivity implements AdapterView.OnItemClickListener, AS003xConst {
    /**
     * Pages are numbered from 1. Each reset sets this back to 1 and mTotalPages back to 0 before
     * the first request.
     */
    private int mCurrentPageNo = 1;
    private int mTotalPages = 0;

    private TextView mtvTitle;
    private TextView mtvMyNoticeNum;
    private TextView mtvMyNoticeNum2;
    private ImageButton mibBackOrMenu;
    private TextView mtvFilter;
    private TextView mtvOrder;
    private TextView mtvSubmit;
    private EditText metSearch;
    private PullToRefreshListView mlvJob;
    private TextView mtvNoData;

    private ImageView mivHomePage;
    private ImageView mivMeSelf;
    private TextView mtvHomepage;
    private TextView mtvMyself;
    private ImageButton mibAddOrEdit;
    private RelativeLayout mrlOrder;
    private RelativeLayout mrlFilter;
    private LinearLayout mllHomePage;
    private RelativeLayout mrlMyself;

    private ImageView mIvJobWanted;
    private TextView mTvJobWanted;
    private ImageView mIvCheckWork;
    private TextView mTvCheckWork;
    private LinearLayout mllCheckWork;

    // 排序Item
    private TextView mtvNewest;
    private TextView mtvHotest;

    // 过滤Item
    private LinearLayout mllAs0030JobType;
    private TextView mtvAs0030JobType;
    private LinearLayout mllAs0030JobAddress;
    private TextView mtvAs0030JobAddress;
    private LinearLayout mllAs0030JobCls2;
    private TextView mtvAs0030JobCls2;
    private TextView mtvAs0030Ok;
    // 排序PopuiWindow
    private PopupWindow mPopupOrder;
    // 查询Popupwindow
    private PopupWindow mPopupFilter;

    /**
     * Job type filter ID. Null means all types.
     */
    private String mFilterStatus = null;

    private JSONObject mParam;
    private String mRetJson;
    private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
    private String mNewHotFlg = null;
    private ListView mListView;
    private myAdapter mSimpleAdapter;
    private List<Ws0030JobInfoDto> mJobInfoList;
    private Ws0030JobPagingDto mPagingDto;
    /**
     * When true, the next reply creates a new adapter on mList and attaches the pull listener.
     */
    private boolean mIsListInited;

    // 省市区ID
    private String mProvinceNo = null;
    private String mCityNo = null;
    // 省市区
    private String mProvince = null;
    private String mCity = null;
    // 职位分类2
    private String mFilterJobCls2 = null;

    private LinearLayout mllChat;
    private ImageView mivChat;
    private TextView mtvChat;

    private boolean mIsBackFromDetailPage = false;
    private String activePeriodFlg;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0030);
        initView(savedInstanceState);
        // initData must run before setListeners, because setOnClickListener reads activePeriodFlg,
        // which initData sets from the intent.
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.GONE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.as010x_find_job));
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText(getResources().getString(R.string.as010x_mine_resume));
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("职位名、公司名");
        mlvJob = ((PullToRefreshListView) findViewById(R.id.lvJob));
        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);

        // pocketView弹出最新最热
        View viewOrder = getLayoutInflater().inflate(R.layout.popup_as0030_order, null);
        // A focusable popup takes touches first. Together with outside touch and a background, a
        // tap outside the popup closes it.
        mPopupOrder = new PopupWindow(viewOrder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupOrder.setOnDismissListener(new OrderDismissListener());

        // pocketView弹出过滤条件
        View viewFilter = getLayoutInflater().inflate(R.layout.popup_as0030_filter, null);
        mPopupFilter = new PopupWindow(viewFilter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupFilter.setOnDismissListener(new FilterDismissListener());

        // PopupWindow最新最热
        mtvNewest = (TextView) viewOrder.findViewById(R.id.tvNewest);
        mtvHotest = (TextView) viewOrder.findViewById(R.id.tvHotest);

        // PopupWindow过滤条件
        mllAs0030JobType = (LinearLayout) viewFilter.findViewById(R.id.llAs0030JobType);
        mllAs0030JobAddress = (LinearLayout) viewFilter.findViewById(R.id.llAs0030JobAddress);
        mllAs0030JobCls2 = (LinearLayout) viewFilter.findViewById(R.id.llAs0030JobCls2);

        mtvAs0030JobType = (TextView) viewFilter.findViewById(R.id.tvAs0030JobType);
        mtvAs0030JobAddress = (TextView) viewFilter.findViewById(R.id.tvAs0030JobAddress);
        mtvAs0030JobCls2 = (TextView) viewFilter.findViewById(R.id.tvAs0030JobCls2);
        mtvAs0030Ok = (TextView) viewFilter.findViewById(R.id.tvAs0030Ok);

        // 底部“首页”栏
        mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
        // 底部“我的”栏
        mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);

        /** 改变“求职”图标以及字体颜色 **/
        mIvJobWanted = (ImageView) findViewById(R.id.ivJobWanted);
        mTvJobWanted = (TextView) findViewById(R.id.tvJobWanted);

        /** 考勤 **/
        mIvCheckWork = (ImageView) findViewById(R.id.ivCheckWork);
        mTvCheckWork = (TextView) findViewById(R.id.tvCheckWork);
        mllCheckWork = (LinearLayout)findViewById(R.id.llCheckWork);

        mIvJobWanted.setImageResource(R.drawable.tab_qiuzhi_on);
        mTvJobWanted.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));

        mivChat = (ImageView) findViewById(R.id.ivChat);
        mllChat = (LinearLayout) findViewById(R.id.llChat);
        mtvChat = (TextView) findViewById(R.id.tvChat);

        // 聊天开放日之前隐藏聊天入口
        String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        Integer nowi = Integer.parseInt(now.replaceAll("-", ""));
        Integer starti = Integer.parseInt("2021-08-01".replaceAll("-",""));
        if(nowi<starti) {
            mllChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setRedPoint();
        mParam = new JSONObject();

        // 默认状态的值设为“0”
        mNewHotFlg = "0";
        mIsListInited = true;
        initJobList();

        activePeriodFlg = getIntent().getStringExtra("activePeriodFlg");
    }

    private void setBottomBtn(){
        if(StringUtil.isBlank(super.getStuDto().prcPeriodId)){
            LinearLayout linearKaoqin = (LinearLayout) findViewById(R.id.llCheckWork);
            linearKaoqin.setEnabled(false);
            linearKaoqin.setAlpha(0.5f);
        }
    }

    private void setListeners() {
        setOnClickListener();
    }

    private void setCheckUnselected() {
        mllCheckWork.setClickable(false);
        mIvCheckWork.setImageResource(R.drawable.tab_kaoqin);
        mTvCheckWork.setTextColor(getResources().getColor(R.color.gray_text));
        mllCheckWork.setEnabled(false);
        mllCheckWork.setAlpha(0.5f);
    }

    @Override
    public void setOnClickListener() {
        // The attendance tab gets a click listener only when activePeriodFlg is exactly "1".
        // Otherwise it stays greyed out and disabled.
        if(!StringUtil.isEquals(activePeriodFlg, "1")) {
            setCheckUnselected();
        } else {
            mllCheckWork.setEnabled(true);
            mllCheckWork.setAlpha(1f);
            mllCheckWork.setOnClickListener(this);
        }

        mllHomePage.setOnClickListener(this);
        mrlMyself.setOnClickListener(this);
        mllChat.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvNewest.setOnClickListener(this);
        mtvHotest.setOnClickListener(this);
        mllAs0030JobType.setOnClickListener(this);
        mllAs0030JobAddress.setOnClickListener(this);
        mllAs0030JobCls2.setOnClickListener(this);
        mtvAs0030Ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Drawable drawable;
        switch (v.getId()) {
            // 搜索框
            case R.id.etSearch:
                // The hint text is passed under the key "1". onActivityResult compares the
                // returned value with it to detect an empty search.
                intent.setClass(this, CommonSearch.class);
                intent.putExtra("1", "职位名、公司名");
                startActivityForResult(intent, 1);
                break;

            // 最新最热，过滤条件
            case R.id.tvOrder:
                mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                drawable = getResources().getDrawable(R.drawable.common_filter_up);
                // setCompoundDrawables uses the drawable's bounds. Without setBounds the arrow
                // would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mtvOrder.setCompoundDrawables(null, null, drawable, null);
                mPopupOrder.showAsDropDown(mrlOrder);
                // Dims the list area while the popup is open. The dismiss listeners set it back to
                // 1.
                backgroundAlpha(0.5f);
                break;
            case R.id.tvFilter:
                mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                drawable = getResources().getDrawable(R.drawable.common_filter_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mtvFilter.setCompoundDrawables(null, null, drawable, null);
                mPopupFilter.showAsDropDown(mrlFilter);
                backgroundAlpha(0.5f);
                break;

            // 返回
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            // 我的简历
            case R.id.tvSubmit:
                intent.setClass(this, AS0101.class);
                startActivity(intent);
                break;

            // 首页
            case R.id.llHomePage:
                mivHomePage.setImageResource(R.drawable.tab_home_on);
                mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                // Home, attendance and "my" replace this screen with finish(). Chat is opened on
                // top of it.
                intent.setClass(this, AS0020.class);
                intent.putExtra("activePeriodFlg",activePeriodFlg);
                startActivity(intent);
                finish();
                break;

            case R.id.llCheckWork:
                mIvCheckWork.setImageResource(R.drawable.tab_kaoqin_on);
                mTvCheckWork.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                intent = new Intent(this, AS0110.class);
                intent.putExtra("activePeriodFlg",activePeriodFlg);
                startActivity(intent);
                finish();
                break;

            // 首页“我的”
            case R.id.rlMyself:
                mivMeSelf.setImageResource(R.drawable.tab_wode_on);
                mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                intent.setClass(this, AC0080.class);
                intent.putExtra("activePeriodFlg",activePeriodFlg);
                startActivity(intent);
                finish();
                break;

            // 最热
            case R.id.tvHotest:
                mtvHotest.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mtvNewest.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
                mPopupOrder.dismiss();

                // "1" asks for hottest first and "0" for newest first. Paging restarts at page 1
                // with an empty list so the new order is not mixed with rows already shown.
                mNewHotFlg = "1";
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                mList.clear();
                mPagingDto = null;
                initJobList();
                break;

            // 最新
            case R.id.tvNewest:
                mtvNewest.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mtvHotest.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
                mPopupOrder.dismiss();

                mNewHotFlg = "0";
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                mList.clear();
                mPagingDto = null;

                initJobList();
                break;

            // 职位类型
            case R.id.llAs0030JobType:
                intent = new Intent(this, AS0030FilterJobType.class);
                intent.putExtra("jobTypeIntentKey", mFilterStatus);
                startActivityForResult(intent, 2);
                break;

            // 工作地点
            case R.id.llAs0030JobAddress:
                intent = new Intent(this, AS0030FilterJobAdd.class);
                intent.putExtra("jobProIntentKey", mProvinceNo);
                intent.putExtra("jobCityIntentKey", mCityNo);
                intent.putExtra("jobProTextIntentKey", mProvince);
                intent.putExtra("jobCityTextIntentKey", mCity);

                startActivityForResult(intent, 3);
                break;
            // 职位分类2
            case R.id.llAs0030JobCls2:
                intent = new Intent(this, AS0030FilterCls2.class);
                intent.putExtra("jobCls2IntentKey", mFilterJobCls2);
                startActivityForResult(intent, 4);
                break;
            // 确定并提交数据
            case R.id.tvAs0030Ok:
                // Resets paging before the request. Without clear(), setJobInfo would append the
                // filtered rows to the old ones. mIsListInited makes the reply rebuild the
                // adapter.
                mList.clear();
                mPagingDto = null; // 分页数据
                mTotalPages = 0; // 分页参数
                mCurrentPageNo = 1;
                mIsListInited = true;
                initJobList();
                mPopupFilter.dismiss();
                break;

            // 聊天
            case R.id.llChat:
                mivChat.setImageResource(R.drawable.tab_xiaoxi_on);
                mtvChat.setTextColor(getResources().getColor(R.color.blue));
                intent = new Intent(this, ConversationListActivity.class);
                intent.putExtra("activePeriodFlg",activePeriodFlg);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 设置背景透明度.
     */
    public void backgroundAlpha(float bgAlpha) {
        // 使背景变暗
        View llJobAll = findViewById(R.id.llJob);
        llJobAll.setAlpha(bgAlpha);
    }

    /**
     * Runs however the order popup closes, whether by selection or by an outside tap. It undims
     * the list and puts back the down arrow and grey text.
     */
    private class OrderDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }

    }

    /**
     * Same as the order popup: undims the list and resets the filter tab's arrow and colour.
     */
    private class FilterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }
    }

    /**
     * mParam keeps the filter and keyword keys between calls. Only the order flag and the paging
     * values are rewritten here before each request. The reply comes back in onResultReceived
     * under "getJobInfo".
     */
    private void initJobList() {
        super.setJSONObjectItem(mParam, "newHotFlg", mNewHotFlg);

        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));

        WebServiceTool asyncTask = new WebServiceTool(this, mParam, "ws0030", "getJobInfo");
        asyncTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(asyncTask);
        mlvJob.setOnItemClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String queryCond;
        // 搜索框返回
        // 给查询框设值
        if (resultCode == 1) {
            queryCond = data.getStringExtra("FT-XIAOQI_WS");
            // 分页参数
            mIsListInited = true;
            mPagingDto = null; // 分页数据
            mList.clear();
            mTotalPages = 0; // 分页参数
            mCurrentPageNo = 1;
            // mList is the adapter's own data list. Notifying after clear() empties the visible
            // rows before the new reply arrives.
            if (mSimpleAdapter != null) {
                mSimpleAdapter.notifyDataSetChanged();
            }
            // 传空值
            if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "职位名、公司名")) {
                metSearch.setHint(queryCond);
                metSearch.setText("");
                // A new search clears the keyword and every filter key in mParam, so it runs
                // without the popup filters.
                super.setJSONObjectItem(mParam, "jobNm", null);
                super.setJSONObjectItem(mParam, "provinceId", null);
                super.setJSONObjectItem(mParam, "cityId", null);
                super.setJSONObjectItem(mParam, "cls2Id", null);
                super.setJSONObjectItem(mParam, "jobType", null);
            } else {
                metSearch.setText(queryCond);
                super.setJSONObjectItem(mParam, "jobNm", queryCond);
                super.setJSONObjectItem(mParam, "provinceId", null);
                super.setJSONObjectItem(mParam, "cityId", null);
                super.setJSONObjectItem(mParam, "cls2Id", null);
                super.setJSONObjectItem(mParam, "jobType", null);
            }

            initJobList();
        }
        // 职位类型的回调
        else if (resultCode == 2) {
            mFilterStatus = data.getExtras().getString("jobTypeIntentKey");
            if (StringUtil.isEmpty(mFilterStatus)) {
                mFilterStatus = null;
                mtvAs0030JobType.setText(getResources().getString(R.string.common_all));
            } else {
                mtvAs0030JobType.setText(data.getExtras().getString("jobTypeTextIntentKey"));
            }
            // Filter results only update mParam here. The list is requested again only when
            // tvAs0030Ok is tapped.
            super.setJSONObjectItem(mParam, "jobType", mFilterStatus);
        }
        // 工作地点的回调
        else if (resultCode == 3) {
            mProvinceNo = data.getExtras().getString("jobProIntentKey"); // 省ID
            mCityNo = data.getExtras().getString("jobCityIntentKey"); // 市ID
            mProvince = data.getExtras().getString("jobProTextIntentKey"); // 省
            mCity = data.getExtras().getString("jobCityTextIntentKey"); // 市

            // An empty province means all areas and shows common_all. A province without a city
            // shows the province alone. Otherwise both names are joined.
            if (StringUtil.isEmpty(mProvinceNo)) {
                mProvinceNo = null;
                mtvAs0030JobAddress.setText(getResources().getString(R.string.common_all));
            } else if (StringUtil.isEmpty(mCityNo)) {
                mtvAs0030JobAddress.setText(mProvince);
            } else {
                mtvAs0030JobAddress.setText(StringUtil.getJoinString(mProvince, mCity));
            }

            super.setJSONObjectItem(mParam, "provinceId", mProvinceNo);
            super.setJSONObjectItem(mParam, "cityId", mCityNo);
        }
        // 职位分类2的回调
        else if (resultCode == 4) {

            mFilterJobCls2 = data.getExtras().getString("jobCls2IntentKey");
            if (StringUtil.isEmpty(mFilterJobCls2)) {
                mFilterJobCls2 = null;
                mtvAs0030JobCls2.setText(getResources().getString(R.string.common_all));
            } else {
                // The label for this filter is read from the extra "salaryTextIntentKey".
                mtvAs0030JobCls2.setText(data.getExtras().getString("salaryTextIntentKey"));
            }

            super.setJSONObjectItem(mParam, "cls2Id", mFilterJobCls2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toDetailInfo(this ,view);
    }

    // 赋值给listview
    private void setJobInfo(String methodRet) {
        mPagingDto = (Ws0030JobPagingDto) WSHelper.getResData(methodRet,
                new TypeToken<Ws0030JobPagingDto>() {}.getType());
        mTotalPages = mPagingDto.totalPageNo;

        mJobInfoList = mPagingDto.detailDtoList;
        // A null or empty detailDtoList hides the list and shows the server's noData text in its
        // place while no rows are loaded; on a later page it only steps the page number back.
        if (mJobInfoList == null || mJobInfoList.size() <= 0) {
            if (mList.isEmpty()) {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText(mPagingDto.noData); // 无数据提醒
                mlvJob.setVisibility(View.GONE);
            } else if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvJob.onRefreshComplete();
        } else {
            mtvNoData.setVisibility(View.GONE);
            mlvJob.setVisibility(View.VISIBLE);

            Map<String, Object> temp;
            for (Ws0030JobInfoDto Info : mJobInfoList) {
                temp = new HashMap<String, Object>();
                temp.put("cmpId", Info.cmpId);
                temp.put("jobId", Info.jobId);
                temp.put("cmpNm", Info.cmpNm);
                temp.put("jobNm", Info.jobNm);
                temp.put("releaseDate", StringUtil.getJoinString(getResources().getString(R.string.as0030_release), Info.releaseDate));
                temp.put("sendNum", new StringBuilder(getResources().getString(R.string.send_resume_num)).append(Info.scount).toString());
                temp.put("viewTimes", new StringBuilder(getString(R.string.as0030_view_times)).append(Info.browseTimes).toString());
                temp.put("overDue", Info.endDate);
                mList.add(temp);
            }

            // The adapter and the pull listener are created only on the first reply after a reset.
            // Later pages only add rows to mList and notify.
            if (mIsListInited) {
                mIsListInited = false;
                String[] from = {"cmpId", "jobId", "cmpNm", "jobNm", "releaseDate", "sendNum", "viewTimes"};
                mSimpleAdapter = new myAdapter(getApplicationContext(), // 上下文
                        mList, // 数据来源
                        R.layout.item_as0030_job_info, // item的XML实现
                        from,// 动态数组与子项和布局中对应的键
                        new int[]{R.id.tvCmpId, R.id.tvJobId, R.id.tvCmpNm, R.id.tvJobNm, R.id.tvReleaseDate, R.id.tvAs0030SendNum, R.id.tvViewTimes});
                mListView = mlvJob.getRefreshableView();
                mListView.setAdapter(mSimpleAdapter);
                // 关于pull to refresh的效果
                // 打开为加载模式
                mlvJob.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                // 上拉加载动作
                mlvJob.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // 拉到最后底部就默认数据加载完毕
                        if (mCurrentPageNo != mTotalPages) {
                            mCurrentPageNo++;
                            // 调用call
                            initJobList();
                        } else {
                            // 延时1秒关闭
                            mListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mlvJob.onRefreshComplete();
                                    getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                }
                            }, 1000);
                        }
                    }
                });
            }

            mSimpleAdapter.notifyDataSetChanged();
            // Closes the pull indicator that onRefresh left open while the next page was loading.
            mlvJob.onRefreshComplete();

        }
    }

    /**
     * 列表项视图缓存。
     */
    private final class ViewCache {
        public TextView cmpId;
        public TextView jobId;
        public TextView cmpNm;
        public TextView jobNm;
        public TextView releaseDate;
        public TextView as0030SendNum;
        public TextView overDue;
        public TextView as0030Overdue;
        public TextView tvViewTimes;
    }

    /**
     * 自定义SimpleAdapter类，显示item的list.
     */
    private class myAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater = null;

        public myAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 用ViewCache来保存已经用过的缓存的视图，而不是立即删除。
            final ViewCache cache;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_as0030_job_info, null);
                cache = new ViewCache();
                cache.as0030Overdue = (TextView) convertView.findViewById(R.id.tvAs0030Overdue);
                cache.cmpId = (TextView) convertView.findViewById(R.id.tvCmpId);
                cache.jobId = (TextView) convertView.findViewById(R.id.tvJobId);
                cache.cmpNm = (TextView) convertView.findViewById(R.id.tvCmpNm);
                cache.jobNm = (TextView) convertView.findViewById(R.id.tvJobNm);
                cache.releaseDate = (TextView) convertView.findViewById(R.id.tvReleaseDate);
                cache.overDue = (TextView) convertView.findViewById(R.id.tvOverDue);
                cache.tvViewTimes = (TextView) convertView.findViewById(R.id.tvViewTimes);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }

            Map<String, ?> data = listData.get(position);

            cache.cmpId.setText((String) data.get("cmpId"));
            cache.jobId.setText((String) data.get("jobId"));
            cache.cmpNm.setText((String) data.get("cmpNm"));
            cache.jobNm.setText((String) data.get("jobNm"));
            cache.releaseDate.setText((String) data.get("releaseDate"));
            cache.overDue.setText((String) data.get("overDue"));
            cache.tvViewTimes.setText((String) data.get("viewTimes"));

            // The overdue marker is hidden only when overDue is "0". Any other value shows it.
            if (StringUtil.isEquals((String) data.get("overDue"), "0")) {
                cache.as0030Overdue.setVisibility(View.GONE);
            } else {
                cache.as0030Overdue.setVisibility(View.VISIBLE);
            }
            return convertView;

        }
    }

    public void toDetailInfo(Context activity, View view) {
        // Makes onRestart reload page 1 when the user comes back from the detail page.
        mIsBackFromDetailPage = true;

        Intent intent = new Intent(activity, AS0102.class );
        Bundle bundle = new Bundle();

        // The IDs are read back from the row's own TextViews (tvCmpId, tvJobId), which getView
        // fills from mList. This only works while those views stay in item_as0030_job_info.
        bundle.putString("cmpId",((TextView)view.findViewById(R.id.tvCmpId)).getText().toString());
        bundle.putString("jobId",((TextView)view.findViewById(R.id.tvJobId)).getText().toString());
        bundle.putString("cmpNm",((TextView)view.findViewById(R.id.tvCmpNm)).getText().toString());
        bundle.putString("jobNm",((TextView)view.findViewById(R.id.tvJobNm)).getText().toString());
        // The release date row text is the as0030_release prefix joined to the date in setJobInfo.
        // substring(3) removes that prefix, so the prefix must stay exactly three characters. A
        // shorter text throws StringIndexOutOfBoundsException.
        bundle.putString("releaseDate",((TextView)view.findViewById(R.id.tvReleaseDate)).getText().toString().substring(3));
        bundle.putString("overDue",((TextView)view.findViewById(R.id.tvOverDue)).getText().toString());

        intent.putExtra("jobBundle",bundle);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        // The home and "my" tabs are set to their "on" look before launching. Resetting them here
        // keeps them from staying highlighted when this screen is shown again.
        restoreBottomNavigationButtons();

        super.onResume();
    }
    private void restoreBottomNavigationButtons() {
        //底部按钮刷新
        /** 改变“首页”图标和字体颜色 **/
        mivHomePage.setImageResource(R.drawable.tab_home);
        mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
        /** 改变“我的”图标和字体颜色 **/
        mivMeSelf.setImageResource(R.drawable.tab_wode);
        mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
    }

    @Override
    public void onResultReceived(String result, String service) {
        if (null != service) {
            mRetJson = result;
            switch (service) {
                case "getJobInfo":
                    // A SYSTEM_ERR reply leaves the list as it is, steps a pulled page number back
                    // and ends the pull.
                    if (!StringUtil.isEquals(mRetJson, "SYSTEM_ERR")) {
                        setJobInfo(mRetJson);

                    } else {
                        if (mCurrentPageNo > 1) {
                            mCurrentPageNo--;
                        }
                        mlvJob.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        setRedPoint();

        // Reloads only after returning from the detail page. Paging is reset so the list restarts
        // at page 1 with fresh counts.
        if (mIsBackFromDetailPage){
            mIsBackFromDetailPage = false;

            mTotalPages = 0; // 分页参数
            mCurrentPageNo = 1;
            mIsListInited = true;
            mList.clear();
            mPagingDto = null; // 分页数据
            if (mSimpleAdapter != null) {
                mSimpleAdapter.notifyDataSetChanged();
            }

            initJobList();
        }
    }

    private void setRedPoint(){
        // Unread count badge: 1 to 99 shows the number, above 99 shows "99+" in the second view,
        // and 0 or less hides both. For example, 120 shows "99+".
        if(NotificationApplication.numOfNotReadNotices > 0) {
            if(NotificationApplication.numOfNotReadNotices>99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

    private void setUnselected(){
        /** 改变“求职”图标以及字体颜色 **/
        mIvJobWanted.setImageResource(R.drawable.tab_kaoqin);
        mTvJobWanted.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
    }

    @Override
    public void onBackPressed() {
        // Back goes to backToHome instead of just finishing this screen.
        super.backToHome();
    }

}
