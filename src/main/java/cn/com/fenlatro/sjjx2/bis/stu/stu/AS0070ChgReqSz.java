/*
 * Shows a student's enterprise change requests for the current practice period as a pull-up paged
 * list, and decides whether the add button may open a new request. onIcCreate binds the views,
 * calls initData and then wires the listeners. initData sends the ws0040 getReqInfo call, and
 * onResultReceived handles its reply by setting the status fields and possibly calling
 * getStuChgReqInfo. Each getChgReqListInfo reply either rebuilds the list, when mIsListInited is
 * set, or appends one more page. mfinallistInfo and mListData grow row for row together: the first
 * feeds item clicks and the second feeds the adapter.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcCmpChgReq;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReq;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CmpDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040ReqPrcDetailDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AS0070ChgReqSz extends SchBaseActivity implements AS004xConst {
    /** The m ib back or menu. */
    private ImageButton mIbBackOrMenu;
    /** The m ib add or edit. */
    private ImageButton mIbAddOrEdit;
    /** The m intent. */
    private Intent mIntent;
    /** The Judge flg. **/
    private String mJudgeFlg;
    /** 辞职申请审核状态 */
    private String quitAdoptFlg;
    /** 实习申请审核状态 */
    private String reqFlg;
    /** 变更申请审核状态 */
    private String chgFlg;
    /** 实习申请列表 */
    private List<TSchExtPrcStuReq> mtSchExtPrcStuReq;
    /** 实习申请返回值 */
    private Ws0040ReqPrcDetailDto ws0040ReqPrcDetailDto;

    /** 企业列表 */
    private List<Ws0040CmpDto> mList;
    /** 数据适配器 */
    private ChangeAdapter mAdapter;
    /** 列表数据 */
    private List<Map<String, Object>> mListData;
    /** The m lv internship application. */
    private PullToRefreshListView mLvInternshipApplication;
    //列表控件
    private ListView mListView;
    //分页用变量
    private int mTotalPages = 0;
    /**
     * Page number sent as current_page_no. It starts at 1, rises by one on each pull-up while it
     * differs from mTotalPages, and is put back to 1 by onActivityResult before a reload.
     */
    private int mCurrentPageNo = 1;
    //变更申请专用列表
    public List<TSchExtPrcCmpChgReq> mTSchExtPrcStuReqList;

    /**
     * Every change request shown, in list order, across all loaded pages. It is cleared only when
     * a load starts a fresh list. Item clicks index into it, so it must hold the same rows in the
     * same order as mListData.
     */
    private List<TSchExtPrcCmpChgReq> mfinallistInfo = new ArrayList<TSchExtPrcCmpChgReq>();

    /** 是否是初始化列表 */
    private boolean mIsListInited;
    /** 无数据提示 */
    private TextView mtvNoData;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0070_chgreqsz);
        // Views are bound before initData, because the replies it triggers change their text and
        // visibility, and before setOnClickListener attaches listeners to them.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 获取申请信息
        getReqInfo();
        // getReqInfo only queues the request on asyncThreadPool and does not wait for it, while
        // mJudgeFlg is assigned in onResultReceived when the getReqInfo reply arrives.
        if (StringUtil.isEquals(mJudgeFlg, "1")) {
            // 设置初始化状态
            mIsListInited = true;
            // 获取学生变更申请信息列表
            getStuChgReqInfo();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mIbAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mLvInternshipApplication = (PullToRefreshListView) findViewById(R.id.lvInternshipApplication);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

    }

    @Override
    public void setOnClickListener() {
        mIbBackOrMenu.setOnClickListener(this);
        mIbAddOrEdit.setOnClickListener(this);
        // The extras come from mfinallistInfo, which holds every page shown in the list, at the
        // row position less the list's header rows. The receiving screen reads the keys applyDt,
        // cmpId and adoptFlg.
        mLvInternshipApplication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到变更信息详细画面
                Intent intent = new Intent(getActivity(), AS0074.class);
                // PullToRefreshListView adds header rows to its ListView, so the raw position is
                // shifted back to index mfinallistInfo. With one header row, tapping position 1
                // reads element 0.
                position -= ((ListView) parent).getHeaderViewsCount();
                intent.putExtra("applyDt", mfinallistInfo.get(position).applyDt);
                intent.putExtra("cmpId", mfinallistInfo.get(position).cmpId);
                intent.putExtra("adoptFlg", mfinallistInfo.get(position).adoptFlg);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击返回按钮
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 新增按钮
            case R.id.ibAddOrEdit:
                // A quitAdoptFlg other than "9" or empty shows an error. Otherwise the button acts
                // only when mJudgeFlg is "1". A reqFlg of "1" opens AS0072SZXX for a result with
                // request code 12, and any other value opens AS0073.
                if (StringUtil.isEquals(quitAdoptFlg, "9") || StringUtil.isEmpty(quitAdoptFlg)) {
                    if(StringUtil.isEquals(mJudgeFlg, "1")){
                        if (StringUtil.isEquals(reqFlg, "1")) {
                            mIntent = new Intent(this, AS0072SZXX.class);
                            mIntent.putExtra("comlist", (java.io.Serializable) mList);
                            // onActivityResult reloads the list when this screen comes back with
                            // result code 12.
                            startActivityForResult(mIntent, 12);
                        } else {
                            mIntent = new Intent(this, AS0073.class);
                            startActivity(mIntent);
                        }
                    }
                } else {
                    showErrorMsg("您的辞职申请正在审核中，不能提交实习申请。");
                }
                break;

        }
    }

    /**
     * Asks ws0040 getReqInfo about the period from getPrcPeriodId. This activity is the registered
     * listener, so the reply comes back through onResultReceived under the method name getReqInfo.
     */
    private void getReqInfo() {
        JSONObject req = new JSONObject();
        setJSONObjectItem(req, "prcPeriodId", super.getPrcPeriodId());

        WebServiceTool wst = new WebServiceTool(this, req, "ws0040", "getReqInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * get info from WebService
     */
    public void getStuChgReqInfo() {
        JSONObject req = new JSONObject();
        // Paging state travels with every request: mTotalPages as total_pages and mCurrentPageNo
        // as current_page_no, both as decimal strings, so page 3 is sent as "3".
        setJSONObjectItem(req, "total_pages", String.valueOf(mTotalPages));
        setJSONObjectItem(req, "current_page_no", String.valueOf(mCurrentPageNo));
        setJSONObjectItem(req, "prcPeriodId", super.getPrcPeriodId());


        // The reply lands in onResultReceived under getChgReqListInfo, where mIsListInited decides
        // between rebuilding the list and appending to it.
        WebServiceTool wst = new WebServiceTool(this, req, "ws0040", "getChgReqListInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // A result of "SYSTEM_ERR" is ignored in every branch, so the screen keeps its current
        // state; only a running list refresh is ended.
        switch (methodName) {
            case "getReqInfo":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    //获取实习申请信息
                    ws0040ReqPrcDetailDto = WSHelper.getResData(result, Ws0040ReqPrcDetailDto.class);
                    // 设置判断参数
                    mJudgeFlg = ws0040ReqPrcDetailDto.flg;
                    // 设置状态参数
                    quitAdoptFlg = ws0040ReqPrcDetailDto.quitAdoptFlg;
                    // 设置实习申请列表
                    mtSchExtPrcStuReq = ws0040ReqPrcDetailDto.tSchExtPrcStuReqList;
                    // The branch goes on only for a quitAdoptFlg of "9" or an empty one. Any other
                    // value only sets the pending-resignation text on tvNoData and changes no
                    // visibility.
                    if (StringUtil.isEquals(quitAdoptFlg, "9") || StringUtil.isEmpty(quitAdoptFlg)) {
                        if (!StringUtil.isEquals(mJudgeFlg, "1")) {
                            // When mJudgeFlg is not "1", the no-data message appears only if there
                            // is no request list at all; with a list present nothing changes here.
                            if (mtSchExtPrcStuReq == null) {
                                mtvNoData.setText("暂无实习申请,无法变更！");
                                mLvInternshipApplication.setVisibility(View.GONE);
                                mtvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mtSchExtPrcStuReq != null) {
                                // After the loop, reqFlg holds the adoptFlg of the last request in
                                // the list. An empty list leaves its earlier value.
                                for (TSchExtPrcStuReq tSchExtPrcStuReqList : mtSchExtPrcStuReq) {
                                    reqFlg = tSchExtPrcStuReqList.adoptFlg;
                                }
                                // Change requests are loaded only when the last request has
                                // adoptFlg "0" or "1". chgFlg here still holds the value from the
                                // previous list load, null on first entry. A chgFlg of "1", null
                                // or empty shows the add button, and any other value hides it.
                                if (StringUtil.isEquals(reqFlg, "0") || StringUtil.isEquals(reqFlg, "1")) {
                                    if (StringUtil.isEquals(chgFlg, "1")) {
                                        mIbAddOrEdit.setVisibility(View.VISIBLE);
                                    } else if (!StringUtil.isEquals(chgFlg, "") && (chgFlg != null)) {
                                        mIbAddOrEdit.setVisibility(View.GONE);
                                    } else {
                                        mIbAddOrEdit.setVisibility(View.VISIBLE);
                                    }
                                    // 设置初始化状态
                                    mIsListInited = true;
                                    // 初始化列表
                                    mListData = new ArrayList<Map<String, Object>>();
                                    // 获取学生变更申请信息列表
                                    getStuChgReqInfo();
                                }
                            }
                        }
                    } else {
                        mtvNoData.setText("您的辞职申请还未处理完成");
                    }
                }
                break;
            case "getChgReqListInfo":
                // The refresh spinner is stopped first, so a failed or empty page does not leave
                // it running.
                mLvInternshipApplication.onRefreshComplete();
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {

                    mTSchExtPrcStuReqList = WSHelper.getResData(result,
                            new TypeToken<List<TSchExtPrcCmpChgReq>>() {
                            }.getType());

                    // A null or empty page skips the list update but still runs the button and
                    // no-data checks below.
                    if (mTSchExtPrcStuReqList != null && mTSchExtPrcStuReqList.size() != 0) {
                        //控件恢复状态
                        mtvNoData.setVisibility(View.GONE);
                        mLvInternshipApplication.setVisibility(View.VISIBLE);

                        // Only a first load or a reload builds the adapter and the refresh
                        // listener. Later pages append their rows and call notifyDataSetChanged on
                        // the existing adapter.
                        if (mIsListInited) {
                            // 设置初始化状态
                            mIsListInited = false;
                            // 把查询回来的信息放入列表
                            mfinallistInfo.clear();
                            for (TSchExtPrcCmpChgReq tSchExtPrcStuReq : mTSchExtPrcStuReqList) {
                                mfinallistInfo.add(tSchExtPrcStuReq);
                            }

                            //变量初始化
                            if (mTSchExtPrcStuReqList.size() == 1) {
                                chgFlg = mTSchExtPrcStuReqList.get(0).adoptFlg;
                            } else {
                                // chgFlg ends as the adoptFlg of the last row of this first page.
                                // With one row it is read directly. With more rows, the final
                                // pass, where i equals size, reads element size-1. For three rows,
                                // passes i=2 and i=3 read elements 1 and 2, which leaves element
                                // 2's flag.
                                for (int i = 0; i <= mTSchExtPrcStuReqList.size(); i++) {
                                    if (i > 1) {
                                        chgFlg = mTSchExtPrcStuReqList.get(i - 1).adoptFlg;
                                    }
                                }

                            }
                            //存放数据到ListData中
                            for (TSchExtPrcCmpChgReq tSchExtPrcCmpChgReq : mTSchExtPrcStuReqList) {
                                // ChangeAdapter.getView reads exactly these three keys from each
                                // map and calls toString on their values.
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("applyDt", tSchExtPrcCmpChgReq.applyDt);
                                map.put("chgReason", tSchExtPrcCmpChgReq.chgReason);
                                map.put("adoptFlg", tSchExtPrcCmpChgReq.adoptFlg);
                                mListData.add(map);
                            }

                            // 设置数据适配器
                            mAdapter = new ChangeAdapter(this, mListData);
                            // The adapter is set on the inner ListView from getRefreshableView.
                            // mListView is also kept for the delayed post in the refresh listener.
                            mListView = mLvInternshipApplication.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            // 设置上拉加载
                            mLvInternshipApplication.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mLvInternshipApplication.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // While mCurrentPageNo differs from mTotalPages, the next page
                                    // is requested and its reply appends rows. When they are
                                    // equal, the spinner is closed after 1000 ms and the
                                    // no-more-data message is shown.
                                    if (mCurrentPageNo != mTotalPages) {
                                        // 页码+1
                                        mCurrentPageNo++;
                                        // 获取信息
                                        getStuChgReqInfo();
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mLvInternshipApplication.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        } else {
                            // Later pages add each row to both mfinallistInfo and mListData, so
                            // click positions stay aligned with the displayed rows. chgFlg is not
                            // updated from these pages.
                            for (TSchExtPrcCmpChgReq tSchExtPrcCmpChgReq : mTSchExtPrcStuReqList) {
                                mfinallistInfo.add(tSchExtPrcCmpChgReq);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("applyDt", tSchExtPrcCmpChgReq.applyDt);
                                map.put("chgReason", tSchExtPrcCmpChgReq.chgReason);
                                map.put("adoptFlg", tSchExtPrcCmpChgReq.adoptFlg);
                                mListData.add(map);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        mLvInternshipApplication.onRefreshComplete();
                    }
                    // Same rule as in the getReqInfo branch: a chgFlg of "1", null or empty shows
                    // the add button, and any other value hides it.
                    if (StringUtil.isEquals(chgFlg, "1")) {
                        mIbAddOrEdit.setVisibility(View.VISIBLE);
                    } else if (!StringUtil.isEquals(chgFlg, "") && (chgFlg != null)) {
                        mIbAddOrEdit.setVisibility(View.GONE);
                    } else {
                        mIbAddOrEdit.setVisibility(View.VISIBLE);
                    }
                    //无数据时显示
                    if (StringUtil.isBlank(chgFlg) || chgFlg == null) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mLvInternshipApplication.setVisibility(View.GONE);
                        mtvNoData.setText("暂时没有顶岗实习企业变更申请");
                    }else{
                        //控件恢复状态
                        mtvNoData.setVisibility(View.GONE);
                        mLvInternshipApplication.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
    /**
     * 从企业变更申请跳回处理
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 12) {
            // Only a result code of 12 with mJudgeFlg "1" reloads, and the request code is not
            // checked. Page 1 plus mIsListInited makes the reply clear mfinallistInfo and build a
            // new adapter on the new mListData, so the list is replaced rather than appended to.
            if (StringUtil.isEquals(mJudgeFlg, "1")) {
                // 设置页码为1
                mCurrentPageNo = 1;
                // 设置初始化状态
                mIsListInited = true;
                // 初始化列表
                mListData = new ArrayList<Map<String, Object>>();
                // 获取学生变更申请信息列表
                getStuChgReqInfo();
            }
        }
    }

    /**
     * 数据适配
     */
    private class ChangeAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;


        /**
         * Keeps the list by reference, so rows added to the activity's mListData appear after
         * notifyDataSetChanged. A reload replaces mListData and builds a new adapter around it.
         */
        private ChangeAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A null convertView means there is no recycled row: the layout is inflated and its
            // three TextViews are cached in a ViewHolder tag. A recycled row reuses the tagged
            // holder without calling findViewById again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_as0070_change, null);
                viewHolder = new ViewHolder();
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
                viewHolder.tvPrcStatus = (TextView) convertView.findViewById(R.id.tvPrcStatus);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A numeric applyDt of at least 14 digits has its first 14 digits parsed as
            // yyyyMMddHHmmss and rewritten as yyyy-MM-dd HH:mm:ss, so a 16-digit value loses its
            // last two digits. Shorter values, non-numeric values and values that fail to parse
            // are shown as received.
            String applyDt = listData.get(position).get("applyDt").toString();
            if (StringUtil.isNumber(applyDt)) {
                if (applyDt.length() >= 14) {
                    try {
                        applyDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(applyDt.substring(0, 14)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            viewHolder.tvDate.setText(applyDt);
            viewHolder.tvDescription.setText(listData.get(position).get("chgReason").toString());

            // An adoptFlg of "1" is shown as passed in green and "0" as not approved in red. Any
            // other value is shown as under review in orange.
            if (StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "1")) {
                viewHolder.tvPrcStatus.setText("已通过");
                viewHolder.tvPrcStatus.setTextColor(getResources().getColor(R.color.green));
            } else if (StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "0")) {
                viewHolder.tvPrcStatus.setText("未批准");
                viewHolder.tvPrcStatus.setTextColor(getResources().getColor(R.color.red));
            } else {
                viewHolder.tvPrcStatus.setText("审核中");
                viewHolder.tvPrcStatus.setTextColor(getResources().getColor(R.color.orange_text));
            }


            return convertView;
        }

        private class ViewHolder {
            private TextView tvDate;
            private TextView tvDescription;
            private TextView tvPrcStatus;
        }
    }

}
