/*
 * Shows a paged ranking of students by points, which can be filtered by department and major.
 * initData resets the filters and requests page 1 from "wc0020". onResultReceived appends each
 * page to mDatas, builds the adapter on the first non-empty reply and wires pull-from-end to fetch
 * the next page until mTotalPages is reached. The filter popup opens under the header, and the
 * department and major choices come back through onActivityResult. The OK button clears the loaded
 * rows and page counters and reloads from page 1. JifenAdapter draws rows straight from mDatas,
 * with medal images for the first three positions.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wc0020RankingListDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wc0020RankingPageDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AS0160 extends SchBaseActivity {
    // 返回
    private ImageButton mibBackOrMenu;
    // 打开筛选
    private TextView tvSubmit;
    // 排行榜
    private PullToRefreshListView mlvTrainee;
    /**
     * Inner list of the pull-to-refresh view. It is assigned only when the adapter is first
     * created, so it is null until the first non-empty reply.
     */
    private ListView mListView; // list列表
    /**
     * Created once per filter run and reused for later pages. It reads mDatas directly.
     */
    private JifenAdapter jifenAdapter;
    // 暂无信息
    private TextView mtvNoData;

    // 标志(排行)
    private ImageView tvMark;
    private LinearLayout mllAt0043Internship;
    // 弹出框
    private PopupWindow mPopupFilter; // 弹出的窗口
    private RelativeLayout mHead;
    // 院系
    private LinearLayout mllAt0050FilterDept;
    private TextView mtvAt0050FilterDept;
    // 专业
    private LinearLayout mllAt0050FilterMajor;
    private TextView mtvAt0050FilterMajor;
    // 班级
    private LinearLayout mllAt0050FilterClass;
    private TextView mtvAt0050FilterClass;
    private TextView mtvAt0050Ok;


    /** 总页数 */
    private int mTotalPages = 0;
    /** 目标页数 */
    private int mCurrentPageNo = 1;
    /** 是否初始化 */
    private boolean mIsListInited;
    /** 数据 */
    private List<Wc0020RankingListDto> mDatas = new ArrayList<>();
    private List<Wc0020RankingListDto> rankingLists;

    /** 院系过滤代码 */
    private String mFilterDept = null;
    /** 专业过滤代码 */
    private String mFilterMajor = null;

    /**
     * Extra keys used both when launching the filter screens and when reading their results in
     * onActivityResult.
     */
    String ACADEMY = "academy";
    String ACADEMY_TEXT = "academyText";
    String MAJOR = "major";
    String MAJOR_TEXT = "majorText";

    @Override
    public void initData(Bundle savedInstanceState) {
        // Setting this true makes the next non-empty reply build a fresh adapter and refresh
        // listener. The filters start as empty strings and are sent as they are.
        mIsListInited = true;
        mFilterDept = "";
        mFilterMajor = "";
        getStuRankingList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mlvTrainee = (PullToRefreshListView) findViewById(R.id.lvTrainee);
        // The list only pulls from the bottom, which is used for paging, never for reloading from
        // the top.
        mlvTrainee.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // 弹出选择界面
        View popview = this.getLayoutInflater().inflate(R.layout.popup_dept_major_filter, null);
        mPopupFilter = new PopupWindow(popview, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        // A transparent background, together with outside-touchable, lets a touch outside close
        // the popup. Closing it fires filterDismissListener, which undims the page.
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        // 标志
        tvMark = (ImageView) findViewById(R.id.tvMark);

        mllAt0050FilterDept = (LinearLayout) popview.findViewById(R.id.llAt0050FilterDept);
        // Only the department and major rows are made visible in the shared filter layout.
        mllAt0050FilterDept.setVisibility(View.VISIBLE);
        mtvAt0050FilterDept = (TextView) popview.findViewById(R.id.tvAt0050FilterDept);
        mtvAt0050FilterMajor = (TextView) popview.findViewById(R.id.tvAt0050FilterMajor);
        mllAt0050FilterMajor = (LinearLayout) popview.findViewById(R.id.llAt0050FilterMajor);
        mllAt0050FilterMajor.setVisibility(View.VISIBLE);

        mtvAt0050Ok = (TextView) popview.findViewById(R.id.tvAt0050Ok);

        mHead = (RelativeLayout) findViewById(R.id.head);
    }

    /**
     * 用户排行
     */
    private void getStuRankingList() {
        // The request carries the filters, the total page count from the last reply and the page
        // wanted. The first call sends total 0 and page 1.
        JSONObject jOjb = new JSONObject();
        super.setJSONObjectItem(jOjb, "deptId", mFilterDept);
        super.setJSONObjectItem(jOjb, "majorId", mFilterMajor);
        super.setJSONObjectItem(jOjb, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(jOjb, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(this, jOjb,
                "wc0020", "getStuRankingList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // A null method name is ignored completely, so the refresh spinner is not stopped in that
        // case.
        if (methodName != null) {
            // 无系统异常
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                Wc0020RankingPageDto data = (Wc0020RankingPageDto) WSHelper
                        .getResData(result,
                                new TypeToken<Wc0020RankingPageDto>() {
                                }.getType());
                // Both values are replaced on every reply, so the total can change between pages.
                mTotalPages = data.totalPageNo;
                rankingLists = data.detailDtoList;

                if (data.detailDtoList.size() > 0) {
                    // Pages accumulate: after page 2 of 20 rows each, mDatas holds 40 rows and the
                    // list shows all of them.
                    for (Wc0020RankingListDto ranking : data.detailDtoList) {
                        mDatas.add(ranking);
                    }
                    mtvNoData.setVisibility(View.GONE);
                    mlvTrainee.setVisibility(View.VISIBLE);
                    // 如果是初始化直接new adapter
                    if (mIsListInited) {
                        mIsListInited = false;
                        // 创建适配器
                        jifenAdapter = new JifenAdapter(AS0160.this);
                        mListView = mlvTrainee.getRefreshableView();
                        mListView.setAdapter(jifenAdapter);
                        mlvTrainee.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlvTrainee.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // 是否最后一页
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getStuRankingList();
                                } else {
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mlvTrainee.onRefreshComplete();
                                            getActivity().showErrorMsg(
                                                    getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1 * 1000);
                                }
                            }
                        });
                        mlvTrainee.setAdapter(jifenAdapter);
                    } else {
                        // 更新数据
                        jifenAdapter.notifyDataSetChanged();
                    }
                    // onRefreshComplete();表示刷新结束，进而执行回调函数OnPullEventListener中设置的事件
                    mlvTrainee.onRefreshComplete();
                } else {
                    mlvTrainee.onRefreshComplete();
                    // An empty first page shows the server's noData text in place of the list. An
                    // empty later page rolls the counter back, so the next pull asks for the same
                    // page again: an empty page 3 resets to 2, and the next pull requests 3.
                    if (mDatas.isEmpty()) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mlvTrainee.setVisibility(View.GONE);
                        mtvNoData.setText(data.noData);
                    } else if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                }
            } else {
                // On "SYSTEM_ERR" the spinner stops and the page counter rolls back the same way,
                // so the failed page is retried on the next pull.
                mlvTrainee.onRefreshComplete();
                if (mCurrentPageNo > 1) {
                    mCurrentPageNo--;
                }
            }

        }
    }

    @Override
    public void setOnClickListener() {
        tvSubmit.setOnClickListener(this);
        tvMark.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mllAt0050FilterMajor.setOnClickListener(this);
        mllAt0050FilterDept.setOnClickListener(this);
        mtvAt0050Ok.setOnClickListener(this);
        mlvTrainee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts header rows, so the header count is subtracted to index
                // mDatas. With one header, a tap at position 1 opens mDatas.get(0).
                int index = position - mlvTrainee.getRefreshableView().getHeaderViewsCount();
                Intent intent = new Intent(AS0160.this, AS0161.class);
                // 列表显示的是累计加载的全部数据
                intent.putExtra("inSchId", mDatas.get(index).inSchId);
                startActivity(intent);
            }


        });

    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jifenpaihang);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
            // The popup drops below the header and the page is dimmed to half opacity.
            // filterDismissListener restores full opacity.
            case R.id.tvMark:// 标志和提交
                mPopupFilter.showAsDropDown(mHead);
                backgroundAlpha(0.5f);
                break;
            case R.id.llAt0050FilterDept:// 选择院系
                intent.setClass(this, ASFilterDept.class);
                intent.putExtra(ACADEMY, mFilterDept);
                // Both filter screens use request code 1. Their results are told apart by
                // resultCode in onActivityResult: 2 for department, 3 for major.
                startActivityForResult(intent, 1);
                break;
            case R.id.llAt0050FilterMajor:// 选择专业
                // 判断院系是否为空，为空时提示请选择院系，否则可以选择专业
                if (!StringUtil.isEmpty(mFilterDept)) {
                    // 跳到专业页面
                    intent.setClass(this, ASFilterMajor.class);
                    intent.putExtra(ACADEMY, mFilterDept);
                    intent.putExtra(MAJOR, mFilterMajor);
                    startActivityForResult(intent, 1);
                } else {
                    showErrorMsg("请选择" + getResources().getString(R.string.v10101));
                }
                break;
            case R.id.tvAt0050Ok://确定
                // Clearing rows, resetting both counters and setting mIsListInited makes the
                // reload start at page 1 with a new adapter. The notify call first empties the
                // visible list, since the adapter's count is now 0.
                if (mDatas != null&&mDatas.size()!=0) {
                    mDatas.clear();
                }
                mPopupFilter.dismiss();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (jifenAdapter != null) {
                    jifenAdapter.notifyDataSetChanged();
                }
                getStuRankingList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 选择专业
            if (resultCode == 3) {
                mFilterMajor = data.getExtras().getString(MAJOR);
                mtvAt0050FilterMajor.setText(data.getExtras().getString(MAJOR_TEXT));
                // 选择院系
            } else if (resultCode == 2) {
                mFilterDept = data.getExtras().getString(ACADEMY);
                // 选择完院系之后，将专业的选择重置
                mtvAt0050FilterDept.setText(data.getExtras().getString(ACADEMY_TEXT));
                // A new department invalidates the chosen major. When the major label is
                // non-empty, it is reset to the "all" text and mFilterMajor is cleared to null.
                if (!StringUtil.isEmpty(mtvAt0050FilterMajor.getText().toString())) {
                    mtvAt0050FilterMajor.setText(getResources().getText(R.string.common_all));
                    mFilterMajor = null;
                }
            }
        }
    }

    /**
     * 设置屏幕背景透明度
     *
     * @param bgAlpha 透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole screen by setting the alpha of the activity's root layout.
        findViewById(R.id.llAt0090Activity).setAlpha(bgAlpha);
    }

    private class JifenAdapter extends BaseAdapter {
        private Context mContext;

        public JifenAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // The count comes straight from mDatas, so every change to mDatas must be followed by
            // notifyDataSetChanged to keep the list in step.
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A fresh row is inflated only when no recycled view is offered. Otherwise the holder
            // stored in the tag is reused, so every branch below must reset visibility and
            // colours.
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jifenpaihang, parent, false);
                holder = new ViewHolder();
                // 姓名
                holder.mStuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
                // 专业
                holder.mMajorNm = (TextView) convertView.findViewById(R.id.tvMajorNm);
                // 排行
                holder.mSeqNo = (TextView) convertView.findViewById(R.id.tvSeqNo);
                // 积分
                holder.mJiFen = (TextView) convertView.findViewById(R.id.tvJiFen);
                holder.ivSeqNo = (ImageView) convertView.findViewById(R.id.ivSeqNo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 专业
            holder.mMajorNm.setText(mDatas.get(position).majorNm);
            // 积分
            holder.mJiFen.setText(mDatas.get(position).totalPoint);
            // 姓名
            holder.mStuNm.setText(mDatas.get(position).name);
            // Positions 0 to 2 show a medal image with green points, and the number is hidden.
            // Every other row shows position + 1 in gray: position 3 reads "4".
            if (position == 0) {
                holder.mSeqNo.setVisibility(View.GONE);
                holder.ivSeqNo.setVisibility(View.VISIBLE);
                holder.ivSeqNo.setImageResource(R.drawable.ranking_one);
                holder.mJiFen.setTextColor(mContext.getResources().getColor(R.color.green_text));
            } else if (position == 1) {
                holder.mSeqNo.setVisibility(View.GONE);
                holder.ivSeqNo.setVisibility(View.VISIBLE);
                holder.ivSeqNo.setImageResource(R.drawable.ranking_two);
                holder.mJiFen.setTextColor(mContext.getResources().getColor(R.color.green_text));

            } else if (position == 2) {
                holder.mSeqNo.setVisibility(View.GONE);
                holder.ivSeqNo.setVisibility(View.VISIBLE);
                holder.ivSeqNo.setImageResource(R.drawable.ranking_three);
                holder.mJiFen.setTextColor(mContext.getResources().getColor(R.color.green_text));

            } else {
                holder.mSeqNo.setVisibility(View.VISIBLE);
                // The number is made from the list position, not from a rank sent by the server,
                // so it matches the order of rows in mDatas.
                holder.mSeqNo.setText(""+(position + 1));
                holder.ivSeqNo.setVisibility(View.GONE);
                holder.mJiFen.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                holder.mSeqNo.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            }
            return convertView;
        }

        public class ViewHolder {
            // 姓名
            public TextView mStuNm;
            // 专业
            public TextView mMajorNm;
            // 排行
            public TextView mSeqNo;
            // 图片
            public ImageView ivSeqNo;
            // 积分
            public TextView mJiFen;

        }

    }

    /**
     * 弹出框关闭时恢复背景
     */
    private class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 取消遮罩层，分别使用了两个不同的方法进行实现
            backgroundAlpha(1f);
            // Besides restoring opacity, this clears the root background and sets the filter
            // button text back to gray.
            findViewById(R.id.llAt0090Activity).setBackgroundResource(0);
            tvSubmit.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }
    }

}
