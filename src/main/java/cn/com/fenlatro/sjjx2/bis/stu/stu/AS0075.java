/*
 * Shows the student's practice plans for the current practice period as a pull-to-refresh list.
 * onIcCreate looks up the views, sends a "getExtPrcPlans" request to the "ws0040" service on the
 * base class thread pool, and binds the click listeners. onResultReceived turns each returned
 * Ws0040PlanDto into a string map and binds the maps through ReqPlanAdapter; row i is built from
 * mlistInfo.get(i). Tapping a row with no creation date opens AS0075A to create the plan, once the
 * term and school checks pass; tapping any other row opens AS0076 with the plan's details.
 * notifyAllActivity, received through ListenerManager until onDestroy, clears the data and
 * requests it again.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.utils.IListener;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListenerManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040PlanDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习计划一览画面
 */
public class AS0075 extends SchBaseActivity implements AS004xConst, IListener {

    // 布局声明
    private PullToRefreshListView mLvMyReport;
    /**
     * Shown in place of the list when the fetch returns no plans or its result cannot be parsed.
     */
    private TextView mTvNoData;

    /** 标题 标题栏 */
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;

    // 变量定义
    private final String 实习协议 = "01";
    private final String 实习计划 = "02";
    private final String 企业生产计划 = "03";
    private final String 专题研究计划 = "04";
    private final String 学习计划 = "05";
    /** 是否是第一次加入数据 */
    private boolean mIsListInited;
    /** 数据 */
    private List<Map<String, String>> mListData;
    /** 数据 */
    private List<Ws0040PlanDto> mlistInfo;
    /** 计划 */
    private ReqPlanAdapter mAdapter;
    private List<Ws0040PlanDto> mfinallistInfo = new ArrayList<Ws0040PlanDto>();
    /**
     * The ListView inside mLvMyReport; it is fetched again each time results are bound.
     */
    private ListView mListView;

    /**
     * Views are looked up first, so the listeners and the result callback find their fields
     * already set when they run.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 加载layout
        setContentView(R.layout.activity_stu_reqplan);
        // 初始化布局
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 绑定监听器
        setOnClickListener();
    }

    /**
     * Starts the first fetch; its rows are appended to mListData, so the list must exist before
     * the request is sent.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 第一次加入数据
        this.mIsListInited = true;
        this.mListData = new ArrayList<Map<String, String>>();
        // 取得实习协议与实习计划信息
        getReqPlanInfo();
        // Lets other screens trigger notifyAllActivity on this one; onDestroy undoes the
        // registration.
        ListenerManager.getInstance().registerListtener(this);
    }

    /**
     * Shows the back button and hides the add/edit button, so plans can only be created by tapping
     * a row that has no plan yet.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        // 标题文字设定
        mtvTitle.setText("实习计划");
        // 标题颜色
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        // 返回or菜单按钮
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        // 增加or编辑按钮
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mLvMyReport = (PullToRefreshListView) this.findViewById(R.id.lvMyReport);
        mTvNoData = (TextView) this.findViewById(R.id.tvNoData);
        // Only a pull from the end of the list is enabled; onResultReceived calls
        // onRefreshComplete to stop the animation after binding rows.
        mLvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * The back button is routed to onClick; a row tap picks between the create screen and the
     * detail screen from the tapped plan's data.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        // 事务变更按钮变更画面
        mLvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A blank createDt marks a plan that does not exist yet. The row position, less the
                // list's header views, is used as an index into mlistInfo, which works because the
                // rows are built from mlistInfo one for one and in the same order.
                position -= mLvMyReport.getRefreshableView().getHeaderViewsCount();
                // Example: a row whose createDt is blank takes the create branch below; a row with
                // any creation date goes to AS0076.
                if (StringUtil.isEmpty(mlistInfo.get(position).createDt)) {

                    // 偏好设定
                    SharedPreferences sp = AS0075.super.getSharedPreferences(AS0075.this);
                    SimpleDateFormat hm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    // 当前时间
                    hm.format(new Date());
                    sp.getString("beginDate", null);
                    sp.getString("endDate", null);
                    // 实习期间的开始时间
                    String termBeginDate = sp.getString("termBeginDate", null);
                    // 实习期间的结束时间
                    String termEndDate = sp.getString("termEndDate", null);

                    // 开始日期与终了日期的判断（从实习状况管理由实习期间判断）
                    if (StringUtil.isBlank(termBeginDate)) {
                        termBeginDate = sp.getString("termBeginDate", null);
                    }
                    if (StringUtil.isBlank(termEndDate)) {
                        termEndDate = sp.getString("termEndDate", null);
                    }
                    // 实习开始时间晚于当前时间，无法登陆事务计划
                    if (DateUtil.compareToDateString(termBeginDate, DateUtil.getNowYYYYMMDD())) {
                        showErrorMsg("实习阶段未开始，无法添加");
                        return;
                    }
                    // 实习时间结束后，事务计划彻底不能添加
                    if (DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(), termEndDate)) {
                        showErrorMsg("实习阶段已结束，无法添加");
                        return;
                    }

                    // 学校为sziit时，学生无法添加计划
                    if (StringUtil.isEquals(getSchId().toString(), "sziit")) {
                        showErrorMsg("学生身份无法添加实习方案");
                        return;
                    } else {
                        // 界面跳转到计划创建的具体计划的画面
                        Intent intent = new Intent(AS0075.this, AS0075A.class);
                        // In the create path the plan's planId is sent under "planCtg" and its
                        // subNm under "prcProtocolNm".
                        intent.putExtra("planCtg", mlistInfo.get(position).planId);
                        intent.putExtra("prcProtocolNm", mlistInfo.get(position).subNm);
                        startActivity(intent);
                    }
                } else {
                    // 已创建计划，页面传值，跳转到详情页面
                    Intent intent = new Intent(AS0075.this, AS0076.class);
                    // The detail screen gets the plan id, subNm under both "planCtg" and
                    // "prcProtocolNm", and the teacher's confirm flag and remark.
                    intent.putExtra("planId", mlistInfo.get(position).planId);
                    intent.putExtra("planCtg", mlistInfo.get(position).subNm);
                    intent.putExtra("prcProtocolNm", mlistInfo.get(position).subNm);
                    // 将审批标志传送到计划详细画面
                    intent.putExtra("approveFlg", mlistInfo.get(position).teaConfirmFlg);
                    // 审批意见
                    intent.putExtra("approvalOpinion", mlistInfo.get(position).teaRemark);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other view ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.ibBackOrMenu: // 返回or菜单按钮
                this.onBackPressed();
                break;
        }
    }

    // 取得实习协议与实习计划信息
    private void getReqPlanInfo() {
        JSONObject params = new JSONObject();
        // The request is limited to the period id held by the base class.
        super.setJSONObjectItem(params, "prcPeriodId", super.getPrcPeriodId());
        // The result returns to onResultReceived; its switch handles the tag "getExtPrcPlans", the
        // same name passed here.
        WebServiceTool task = new WebServiceTool(this, params, "ws0040", "getExtPrcPlans");
        task.setOnResultReceivedListener(this);
        super.asyncThreadPool.execute(task);
    }

    @Override
    public void onResultReceived(String result, String tag) {
        // A "SYSTEM_ERR" result is dropped, and the list and no-data text keep their current
        // state.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (tag) {
            case "getExtPrcPlans":
                try {
                    // When parsing throws, mlistInfo keeps its earlier value: null on the first
                    // load, or the empty list set by notifyAllActivity.
                    mlistInfo = WSHelper.getResData(result, new TypeToken<List<Ws0040PlanDto>>() {
                    }.getType());
                } catch (Exception e) {
                    // The raw result text is put in the no-data view in place of the list.
                    mTvNoData.setVisibility(View.VISIBLE);
                    mTvNoData.setText(result);
                    mLvMyReport.setVisibility(View.GONE);
                }
                // Both null and empty lists take the else branch and show "暂无数据".
                if (mlistInfo != null && mlistInfo.size() != 0) {
                    mTvNoData.setVisibility(View.GONE);
                    mLvMyReport.setVisibility(View.VISIBLE);
                    for (Ws0040PlanDto listInfonum : mlistInfo) {
                        mfinallistInfo.add(listInfonum);
                    }
                    // One map per plan, appended in the same order, so adapter position i and
                    // mlistInfo index i refer to the same plan; the click handler depends on this.
                    for (Ws0040PlanDto listinfo : mlistInfo) {
                        Map<String, String> map = new HashMap<>();
                        // 画面显示协议及计划状态 :实习协议：01,实习计划:02
                        // ,企业生产计划:03】【专题研究计划:04】 【学习计划：05】
                        switch (listinfo.subNm) {
                        // 实习协议显示文字设定
                            case 实习协议:
                                break;
                            // 实习计划显示文字设定
                            case 实习计划:
                                break;
                            // 企业生产计划显示文字设定
                            case 企业生产计划:
                                break;
                            // 专题研究计划显示文字设定
                            case 专题研究计划:
                                break;
                            // 学习计划显示文字设定
                            case 学习计划:
                                break;
                        default:
                            break;
                        }

                        // 学校的事务计划的种类名称
                        map.put("prcProtocolNm", listinfo.subNm);
                        // 创建时间
                        map.put("createDt", listinfo.createDt);
                        // 教师
                        map.put("approveFlg", listinfo.teaConfirmFlg);
                        // 审批意见
                        map.put("approvalOpinion", listinfo.teaRemark);
                        // 是否提交
                        map.put("tempSaveFlg", listinfo.tempSaveFlg);

                        // 记忆到map对象里
                        mListData.add(map);
                    }
                    // A new adapter is built on every result, wrapping mListData itself, which
                    // notifyAllActivity clears before the next fetch.
                    mAdapter = new ReqPlanAdapter(getActivity(), mListData);
                    mListView = mLvMyReport.getRefreshableView();
                    // ListView配置适配器
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // 动画停止
                    mLvMyReport.onRefreshComplete();
                } else {
                    mTvNoData.setVisibility(android.view.View.VISIBLE);
                    mTvNoData.setText("暂无数据");
                    mLvMyReport.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the shared list of plan maps; each row shows the plan kind, a formatted
     * creation time and one status label.
     */
    private class ReqPlanAdapter extends BaseAdapter {

        /** 环境上下文 */
        private Context context;
        /** 数据 */
        private List<Map<String, String>> listData;

        /**
         * 构造函数
         *
         * @param context 环境上下文
         * @param listData 数据
         */
        private ReqPlanAdapter(Context context, List<Map<String, String>> listData) {
            super();
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // The count tracks the shared list directly, so clearing mListData empties the list on
            // the next notify.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; nothing else identifies the row.
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder kept in the row's tag. The status comes from
         * "tempSaveFlg": "0" means submitted and shows the approval state, "1" shows the
         * temporary-save label, and any other value shows "未提交" in gray.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView = convertView;
            if (convertView == null) {

                holder = new ViewHolder();

                // Inflated without a parent, so the row is not attached here; the ListView
                // attaches the returned view.
                rowView = LayoutInflater.from(context).inflate(R.layout.item_stu_reqplan, null);
                holder.tvReqPlan = (TextView) rowView.findViewById(R.id.tvReqPlan);
                holder.tvApprove = (TextView) rowView.findViewById(R.id.tvApprove);
                holder.tvName = (TextView) rowView.findViewById(R.id.tvName);
                holder.ivFile = (ImageView) rowView.findViewById(R.id.ivfile);
                holder.tvDate = (TextView) rowView.findViewById(R.id.tvDate);
                holder.tvIsTempSaveFlg = (TextView) rowView.findViewById(R.id.tvIsTempSaveFlg);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // 学校的事务计划的种类名称
            holder.tvReqPlan.setText(listData.get(position).get("prcProtocolNm"));
            // Both status labels are hidden below before one is shown again, because a recycled
            // row may still show the previous row's label.
            holder.tvDate.setVisibility(View.VISIBLE);
            //（计划一览，根据公式获取计划创建时间进行表示）
            String createTime = DateUtil.getShowUpdateDt(listData.get(position).get("createDt"));
            // A blank formatted time is shown as an empty string.
            holder.tvDate.setText(StringUtil.isBlank(createTime) ? "" : createTime);
            // 临时保存或已提交无法显示
            holder.tvApprove.setVisibility(View.GONE);
            // 是否提交
            holder.tvIsTempSaveFlg.setVisibility(View.GONE);

            // 判断是否提交
            if (StringUtil.isEquals(listData.get(position).get("tempSaveFlg"), "0")) {
                // 三种状态：未定稿,已定稿，未处理
                holder.tvApprove.setVisibility(View.VISIBLE);
                // Example: tempSaveFlg "0" with approveFlg "9" shows "未处理" in orange, "0" shows
                // "未定稿" in red, and any other flag such as "1" shows "已定稿" in green.
                if (StringUtil.isEquals(listData.get(position).get("approveFlg"), "9")) {
                    holder.tvApprove.setText("未处理");
                    holder.tvApprove.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange_text));
                } else if (StringUtil.isEquals(listData.get(position).get("approveFlg"), "0")) {
                    holder.tvApprove.setText("未定稿");
                    holder.tvApprove.setTextColor(getResources().getColor(R.color.red_text));
                } else {
                    holder.tvApprove.setText("已定稿");
                    holder.tvApprove.setTextColor(getResources().getColor(R.color.green));
                }
            } else if (StringUtil.isEquals(listData.get(position).get("tempSaveFlg"), "1")) {
                // 未提交显示为临时保存
                holder.tvIsTempSaveFlg.setVisibility(View.VISIBLE);
            } else {
                // 未提交的情况
                holder.tvApprove.setVisibility(View.VISIBLE);
                // Reached for any tempSaveFlg other than "0" or "1".
                holder.tvApprove.setText("未提交");
                holder.tvApprove.setTextColor(getResources().getColor(R.color.gray));
            }

            return rowView;
        }

        /**
         * Holds the views found once per inflated row, so recycled rows skip the findViewById
         * lookups.
         */
        private class ViewHolder {

            /** 事务名 标题名称1 */
            private TextView tvReqPlan;
            /** 事务状态 标题名称2（未审批） */
            private TextView tvApprove;
            /** 学生姓名 */
            private TextView tvName;
            /** 文件图标 */
            private ImageView ivFile;
            /** 时间 */
            private TextView tvDate;
            /** 判断是否提交 */
            private TextView tvIsTempSaveFlg;
        }
    }

    /**
     * The message text is ignored; any notification reloads the whole list.
     */
    @Override
    public void notifyAllActivity(String msg) {
        mTvNoData.setVisibility(android.view.View.GONE);
        // The plan lists are replaced, but mListData is cleared in place, because the current
        // adapter holds that same list object.
        mlistInfo  = new ArrayList<Ws0040PlanDto>();
        mfinallistInfo = new ArrayList<Ws0040PlanDto>();
        // 初始化数据
        mListData.clear();
        // The fetch runs on the thread pool, so the notify below runs before new data arrives and
        // shows the list empty until the result is bound.
        getReqPlanInfo();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // a closed screen takes no more reloads
        ListenerManager.getInstance().unRegisterListener(this);
        super.onDestroy();
    }
}
