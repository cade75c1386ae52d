/*
 * Lists the student's internship change requests in a pull-to-refresh list and opens AS0074 for a
 * tapped row. onCreateView finds the views, runs initData and wires the click listener. initData
 * reads the request flags from shared preferences and either shows a fixed message or calls
 * getStuChgReqInfo. That call runs a ws0040 request on BaseActivity.asyncThreadPool, and
 * onResultReceived fills two parallel lists: the raw requests in mfinallistInfo and the display
 * maps in mListData. It then writes the last request's adoptFlg back under ChgReqFlg. Pull-up
 * paging and the EventBus refresh event both go back through getStuChgReqInfo.
 */
package cn.com.fenlatro.sjjx2.bis.stu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcCmpChgReq;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0074;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040ReqPrcDetailDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Implements the result listener so getStuChgReqInfo can hand this fragment to WebServiceTool.
 */
public class AS0070ChangeFragment extends Fragment implements AS004xConst, WebServiceTool.OnResultReceivedListener {

    // 总页数
    private int mTotalPages = 0;
    // 当前点击的页数
    private int mCurrentPageNo = 1;
    // 数据map
    private List<Map<String, Object>> mListData;
    /**
     * True from initData until the first non-empty reply; that reply builds the adapter and the
     * refresh listener, and later replies only append pages.
     */
    private boolean mIsListInited;
    /**
     * Inner ListView of the pull-to-refresh view, set on the first load and used to post the
     * delayed no-more-data step.
     */
    private ListView mListView;
    private PullToRefreshListView mLvInternshipApplication;

    /**
     * Requests in display order; the tapped row index selects from it, so it must grow in step
     * with mListData.
     */
    private List<TSchExtPrcCmpChgReq> mfinallistInfo = new ArrayList<>();
    private TextView mTvNoData;
    private ChangeAdapter mAdapter;
    /**
     * Holds only the page from the latest reply and is replaced by each result.
     */
    public List<TSchExtPrcCmpChgReq> mTSchExtPrcStuReqList;
    /**
     * reqFlg, flg and chgFlg come from the ReqFlg, Flg and ChgReqFlg preferences; chgFlg is
     * rewritten from the first loaded page and stored back.
     */
    private String reqFlg;
    private String flg;
    private String chgFlg;
    private SchBaseActivity mActivity;
    /**
     * Value of the data preference; initData only checks it for null.
     */
    private String data;
    private SharedPreferences mySharedPreferences;
    /**
     * mActivity is used by initData and every request; when not set here, initData takes it from
     * the host activity.
     */
    public  AS0070ChangeFragment(SchBaseActivity activity) {
        this.mActivity = activity;

    }

    /**
     * No-argument constructor lets Android recreate the fragment; mActivity is then taken from the
     * host in initData.
     */
    public AS0070ChangeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_as0071_fragment, null);
        // initView must run before initData, which sets the text and visibility of the views found
        // here.
        initView(view);
        initData();
        setOnClickListener();
        return view;
    }


    /** 根据layout加载view */
    private void initView(View view) {
        mLvInternshipApplication = (PullToRefreshListView) view.findViewById(R.id.lvInternshipApplication);
        mTvNoData = (TextView) view.findViewById(R.id.tvNoData);
    }

    /** 各view初始化 */
    public void initData() {
        // 注册事件
        EventBus.getDefault().register(this);
        // Resetting the flag and both lists makes the next non-empty reply rebuild the list from
        // scratch, which the refresh event relies on.
        mIsListInited = true;
        mListData = new ArrayList<>();
        mfinallistInfo = new ArrayList<>();
        if (mActivity == null) {
            mActivity = (SchBaseActivity) getActivity();
        }
        mySharedPreferences = mActivity.getSharedPreferences(getActivity());
        reqFlg= mySharedPreferences.getString("ReqFlg", null);
        flg= mySharedPreferences.getString("Flg", null);
        chgFlg= mySharedPreferences.getString("ChgReqFlg", null);
        data= mySharedPreferences.getString("data", null);
        // Unless Flg is "1", no request is sent. ReqFlg empty or "0" gives the no-application
        // message, and a non-null data value then replaces it with the rejected message because
        // that check runs second.
        if (!StringUtil.isEquals(flg, "1")) {
            if (StringUtil.isEmpty(reqFlg) || StringUtil.isEquals(reqFlg, "0")) {
                mTvNoData.setVisibility(View.VISIBLE);
                mLvInternshipApplication.setVisibility(View.GONE);
                mTvNoData.setText("暂无实习申请");
            }
            if (data != null) {
                mTvNoData.setVisibility(View.VISIBLE);
                mLvInternshipApplication.setVisibility(View.GONE);
                mTvNoData.setText("实习申请已被拒绝");
            }
            //等待老师审核
        } else if (StringUtil.isEquals(reqFlg, "9")) {
            // With Flg "1" and ReqFlg "9", only the waiting message shows and nothing is fetched.
            mTvNoData.setVisibility(View.VISIBLE);
            mLvInternshipApplication.setVisibility(View.GONE);
            mTvNoData.setText("等待审核实习申请");
            //等待学生审核变更申请
        } else if (StringUtil.isBlank(chgFlg) || StringUtil.isEquals(chgFlg, "0")) {
            // The no-change message is shown, yet the request still runs; a non-empty reply hides
            // it again in onResultReceived.
            mTvNoData.setVisibility(View.VISIBLE);
            mLvInternshipApplication.setVisibility(View.GONE);
            mTvNoData.setText("暂无实习变更申请");
            getStuChgReqInfo();
            //等待老师审核变更申请
        } else if (StringUtil.isEquals(chgFlg, "9")) {
            // Only the text changes here; the message and list keep their layout visibility until
            // a reply arrives.
            mTvNoData.setText("等待审核实习变更申请");
            getStuChgReqInfo();
            //等待学生审核通过申请
        } else {
            // Any other ChgReqFlg value fetches without touching the message view.
            getStuChgReqInfo();
        }

    }

    /** 为view设定监听器 */
    private void setOnClickListener() {
        mLvInternshipApplication.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists are filled in the same order in every branch of onResultReceived, so
                // the index below picks the request behind the tapped row.
                Intent intent = new Intent(getActivity(), AS0074.class);
                // The click position, less the header rows, is an index into all loaded requests.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                intent.putExtra("applyDt", mfinallistInfo.get(index).applyDt);
                intent.putExtra("cmpId", mfinallistInfo.get(index).cmpId);
                intent.putExtra("adoptFlg", mfinallistInfo.get(index).adoptFlg);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResultReceived(String result, String flg) {
        // Only the getChgReqListInfo tag, the same name given in getStuChgReqInfo, is handled; any
        // other tag is ignored.
        switch (flg) {
            case "getChgReqListInfo":
                // On SYSTEM_ERR the method stops without calling onRefreshComplete or changing any
                // view.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    break;
                }
                // Asks WSHelper.getResData for the result as a list of TSchExtPrcCmpChgReq, using
                // the Gson TypeToken to supply the generic type.
                mTSchExtPrcStuReqList = WSHelper.getResData(result,
                        new TypeToken<List<TSchExtPrcCmpChgReq>>() {
                        }.getType());
                // 若从WebService获取数据失败，或现有变更申请数量为0件
                if (null == mTSchExtPrcStuReqList || mTSchExtPrcStuReqList.size() == 0) {
                    // The message replaces the list only on a first load; an empty later page
                    // keeps the rows already shown and just ends the pull.
                    if (mIsListInited) {
                        mTvNoData.setVisibility(View.VISIBLE);
                        mLvInternshipApplication.setVisibility(View.GONE);
                    }
                    mLvInternshipApplication.onRefreshComplete();
                    break;
                }
                mTvNoData.setVisibility(View.GONE);
                mLvInternshipApplication.setVisibility(View.VISIBLE);
                // 第一次获取变更申请数据
                if (mIsListInited) {
                    mIsListInited = false;
                    // Requests are copied before chgFlg is derived and the rows are built, which
                    // keeps mfinallistInfo aligned with mListData.
                    for (TSchExtPrcCmpChgReq prcReq : mTSchExtPrcStuReqList) {//变更申请条数
                        mfinallistInfo.add(prcReq);
                    }
                    //更新变更申请状态（chgFlg变更申请）
                       if (mTSchExtPrcStuReqList.size() == 1) {
                           chgFlg = mTSchExtPrcStuReqList.get(0).adoptFlg;
                           } else {
                           // For any non-empty page, chgFlg ends as the last item's adoptFlg. With
                           // 3 items, i=2 reads index 1 and i=3 reads index 2, because the bound
                           // includes size, so i-1 reaches the last index.
                           for (int i = 0; i <= mTSchExtPrcStuReqList.size(); i++) {
                               if (i > 1) {
                                   chgFlg = mTSchExtPrcStuReqList.get(i - 1).adoptFlg;
                               }
                           }
                       }
                    // commit writes before returning, and the stored ChgReqFlg is what initData
                    // reads on the next refresh event.
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("ChgReqFlg",chgFlg);
                    editor.commit();
                    for (TSchExtPrcCmpChgReq prcReq : mTSchExtPrcStuReqList) {
                        // Each row keeps only the three fields the adapter reads.
                        Map<String, Object> item = new HashMap<>();

                        item.put("applyDt", prcReq.applyDt);
                        item.put("chgReason", prcReq.chgReason);
                        item.put("adoptFlg", prcReq.adoptFlg);
                        mListData.add(item);
                    }
                    // The adapter holds this mListData object, so later appends show after
                    // notifyDataSetChanged; the fresh list made by initData needs this branch to
                    // run again.
                    mAdapter = new ChangeAdapter(mActivity, mListData);
                    mListView = mLvInternshipApplication.getRefreshableView();
                    mListView.setAdapter(mAdapter);
                    // PULL_FROM_END allows only a pull up from the bottom, which is what loads the
                    // next page.
                    mLvInternshipApplication.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mLvInternshipApplication.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // 判断页数是否到最后
                            if (mCurrentPageNo != mTotalPages) {
                                // 当前页数增加
                                mCurrentPageNo++;
                                // 获取变更申请数据
                                getStuChgReqInfo();
                            } else {
                                // At the last page no request is sent; after 1000 ms the pull
                                // indicator closes and the no-more-data message shows. For
                                // example, with mTotalPages 3, page 3 takes this path, while page
                                // 2 would move to 3 and fetch.
                                mListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLvInternshipApplication.onRefreshComplete();
                                        ((BaseActivity) getActivity())
                                                .showErrorMsg(getResources()
                                                        .getString(
                                                                R.string.comm_no_more_data));
                                    }
                                }, 1000);
                            }
                        }
                    });
                } else if (mCurrentPageNo > 1) {
                    // Only a pulled-up page is appended; a repeated first-page reply is not.
                    for (TSchExtPrcCmpChgReq prcReq : mTSchExtPrcStuReqList) {
                        mfinallistInfo.add(prcReq);
                        Map<String, Object> item = new HashMap<>();

                        item.put("applyDt", prcReq.applyDt);
                        item.put("chgReason", prcReq.chgReason);
                        item.put("adoptFlg", prcReq.adoptFlg);
                        mListData.add(item);
                    }
                }
                // mAdapter is set by this point, since mIsListInited turns false only in the
                // branch that creates it.
                mAdapter.notifyDataSetChanged();
                mLvInternshipApplication.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Sends total_pages, current_page_no and mActivity's prcPeriodId to getChgReqListInfo of
     * ws0040 on the shared background pool; the reply comes back to onResultReceived through the
     * listener set here.
     */
    public void getStuChgReqInfo() {
        JSONObject params = new JSONObject();
        mActivity.setJSONObjectItem(params, "total_pages", String.valueOf(mTotalPages));
        mActivity.setJSONObjectItem(params, "current_page_no", String.valueOf(mCurrentPageNo));
        mActivity.setJSONObjectItem(params, "prcPeriodId", mActivity.getPrcPeriodId());
        WebServiceTool webServiceTool = new WebServiceTool(mActivity, params, "ws0040", "getChgReqListInfo");
        webServiceTool.setOnResultReceivedListener(this);
        BaseActivity.asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Row adapter over the display maps; it shares the fragment's list object, so it sees the rows
     * added there.
     */
    private class ChangeAdapter extends BaseAdapter {
        private List<Map<String, Object>> listData;
        private Context context;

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
            ViewHolder enterpriseViewHolder = null;
            // Each row is inflated once and its three text views are cached in a ViewHolder tag,
            // which recycled rows reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_as0070_change, null);
                enterpriseViewHolder = new ViewHolder();
                enterpriseViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                enterpriseViewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
                enterpriseViewHolder.tvPrcStatus  = (TextView) convertView.findViewById(R.id.tvPrcStatus);
                convertView.setTag(enterpriseViewHolder);
            } else {
                enterpriseViewHolder = (ViewHolder) convertView.getTag();
            }
            String date = listData.get(position).get("applyDt").toString();
            // A numeric applyDt of at least 14 digits has its first 14 parsed as yyyyMMddHHmmss
            // and shown as yyyy-MM-dd HH:mm:ss. Extra digits are dropped, and shorter, non-numeric
            // or unparsable values are shown as received.
            if(StringUtil.isNumber(date) && date.length() >= 14){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    Date formatDate = simpleDateFormat2.parse(date.substring(0, 14));
                    date =simpleDateFormat.format(formatDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            enterpriseViewHolder.tvDate.setText(date);
            enterpriseViewHolder.tvDescription.setText(listData.get(position).get("chgReason").toString());
            // adoptFlg picks the status label and its colour: "9" orange, "1" green, "0" red.
            if(StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "9")){
                enterpriseViewHolder.tvPrcStatus.setText("审核中");
                enterpriseViewHolder.tvPrcStatus.setTextColor(getResources().getColor(R.color.orange_text));
            }else if(StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "1")){
                enterpriseViewHolder.tvPrcStatus.setText("已通过");
                enterpriseViewHolder.tvPrcStatus.setTextColor(getResources().getColor(R.color.green));
            }else if(StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "0")){
                enterpriseViewHolder.tvPrcStatus.setText("未批准");
                enterpriseViewHolder.tvPrcStatus.setTextColor(getResources().getColor(R.color.red));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tvDate;
            private TextView tvDescription;
            private TextView tvPrcStatus;
        }
    }

    /** 刷新页面数据的事件 */
    @Subcriber(tag = "刷新了！")
    private void updateUserWithTag(Ws0040ReqPrcDetailDto wsResponse) {
        // Fetches with the current page number, then initData resets the lists and flags so that
        // reply rebuilds the list; depending on the flags, initData may also send its own request.
        getStuChgReqInfo();
        initData();
    }

    /**
     * Ends the EventBus registration made in initData, so the refresh event no longer reaches this
     * fragment.
     */
    @Override
    public void onDestroy() {
        // 无效化事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
