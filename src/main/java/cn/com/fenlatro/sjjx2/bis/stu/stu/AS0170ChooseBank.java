/*
 * Shows a single-choice list of bank entries fetched from the ws0040 service and returns the
 * chosen entry to the caller. initData reads any earlier selection from the "stuList" extra, then
 * getSubPeriodList queues a request whose reply arrives in onResultReceived. There getListData
 * flags a row "1" when its cdId matches that earlier selection and appends it to mlistData. The
 * adapter shows mlistData, and row taps rewrite practiceFlg on those same items. Tapping the
 * submit text collects the rows flagged 1 into the "bankList" extra, sets result code 17 and
 * finishes.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170BankDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AS0170ChooseBank extends SchBaseActivity implements AS004xConst {

    private TextView mtvTitle;// 标题
    private ImageButton mibBackOrMenu; // back button
    private ImageButton mibAddOrEdit; // add or edit
    /**
     * While true, the next non-empty reply builds a new adapter and installs the refresh listener.
     * onResultReceived clears it after doing so, and initData and onActivityResult set it again.
     */
    private boolean mIsListInited;
    private PullToRefreshListView mlvInternship;
    private ListView mlistView;
    private List<Ws0170BankDto> mCmpDtoList;
    private EnterpriseAdapter mAdapter; // 实际上，无论更新与否首先都初始化这个
    /**
     * onResultReceived always sets this to 1, so with mCurrentPageNo starting at 1 a pull-up ends
     * in the no-more-data message instead of another request.
     */
    private int mTotalPages = 0; // 初始化总页数
    private int mCurrentPageNo = 1; // 初始化当前页数
    /**
     * Rows on screen. getListData appends into this same list and returns it, so the adapter and
     * this field hold one list object.
     */
    private List<Ws0170BankDto> mlistData = new ArrayList<>();
    private TextView mtvSearch;
    private String mSearchKeyWord;
    private Map<String, Ws0170BankDto> stuMap = new HashMap<>();
    private String stuNm;
    List<Ws0170BankDto> results = new ArrayList<>();
    private TextView mtvNoData;
    private TextView mTvSubmit;
    /**
     * Rows the caller had already chosen. They are used only to preselect incoming rows with an
     * equal cdId.
     */
    private List<Ws0170BankDto> stuDtoList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its widgets, and initView must run
        // before setOnClickListener attaches listeners to them.
        setContentView(R.layout.activity_as0170add_period_list);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        stuDtoList = (List<Ws0170BankDto>)this.getIntent().getSerializableExtra("stuList");
        // Without a passed selection stuDtoList is empty, so getListData marks every loaded row "0".
        if (stuDtoList == null) {
            stuDtoList = new ArrayList<Ws0170BankDto>();
        }
        // The fetch starts only after stuDtoList is non-null, because getListData reads it when
        // the reply arrives.
        getSubPeriodList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("学生选择");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("确定");

        mlvInternship = (PullToRefreshListView) findViewById(R.id.lvInternship);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    public void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mlvInternship.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 单选：先清除所有选中，再选中当前项
                for (Ws0170BankDto mCmpDto : mlistData) {
                    mCmpDto.practiceFlg = "0";
                }
                // position counts the list's header views, so the row is looked up through the
                // parent. practiceFlg must stay "0" or "1", because
                // getView and onClick pass it to Integer.parseInt.
                ((Ws0170BankDto) parent.getItemAtPosition(position)).practiceFlg = "1";
                // Redraw so the checkmarks follow the new flags. The adapter stays null until the
                // first non-empty reply, so taps before then only change flags.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the search screen triggers a reload; the request code is not
        // checked. Paging counters and both lists are reset, and mIsListInited is set so the next
        // reply creates a fresh adapter over mlistData.
        if (resultCode == 1) {
            mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mlistData.clear();
            results.clear();
            mIsListInited = true;
            // Notifying before the refetch empties the rows on screen, because the adapter holds
            // the now-cleared mlistData.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                getSubPeriodList();
            } else {
                getSubPeriodList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();//返回键
                break;
            // Builds a new list of the rows whose practiceFlg parses to 1. With the single-choice
            // tap handler that is zero or one row, and the caller receives it as "bankList" with
            // result code 17.
            case R.id.tvSubmit:
                Intent intent = new Intent();
                //fen cun shuj
                List<Ws0170BankDto> stuDtoList = new ArrayList<>();
                for (Ws0170BankDto dto : this.mlistData) {
                    if (Integer.parseInt(dto.practiceFlg) == 1) {
                        stuDtoList.add(dto);
                    }
                }
                intent.putExtra("bankList",(Serializable) stuDtoList);
                setResult(17, intent);
                finish();
                break;
            // Opens the search screen with request code 1013. Its answer comes back through
            // onActivityResult.
            case R.id.etSearch:
                Intent intent1 = new Intent(this, CommonSearch.class);
                intent1.putExtra("1", "姓名");
                startActivityForResult(intent1, 1013);
                break;
        }

    }

    @Override
    protected void onRestart() {
        // Redraws rows when returning to this screen so the checkmarks match the current flags.
        super.onRestart();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the list passed at construction. It keeps that reference, so changes made to
     * mlistData appear after notifyDataSetChanged.
     */
    private class EnterpriseAdapter extends BaseAdapter {

        private Context context;
        private List<Ws0170BankDto> listData;

        @SuppressWarnings("unused")
        private EnterpriseAdapter(Context context, List<Ws0170BankDto> listdata) {
            this.context = context;
            this.listData = listdata;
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

        // 重用并提高ListView的效率的一种方法
        private class ViewHolder {
            private TextView stuNm;
            private ImageView ivTrue;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and its tagged ViewHolder when one is given, and inflates and
            // tags a new row only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_as0170_period, null);
                holder = new ViewHolder();
                holder.stuNm = (TextView) convertView.findViewById(R.id.tvPrcPeriodCtg);
                holder.ivTrue = (ImageView) convertView.findViewById(R.id.ivTrue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row shows subNm and a checkmark that is visible only when practiceFlg parses to
            // 1. Every row drawn here therefore needs a non-null subNm and a numeric practiceFlg.
            holder.stuNm.setText(listData.get(position).subNm.toString());
            if (Integer.parseInt(listData.get(position).practiceFlg) == 1) {
                holder.ivTrue.setVisibility(View.VISIBLE);
            } else {
                holder.ivTrue.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Sets practiceFlg on every incoming row, appends each row to mlistData and returns mlistData
     * itself, not a new list. With no earlier selection every row gets "0". Otherwise a row gets
     * "1" when some selected entry has an equal cdId: a selection with cdId "A" and incoming rows
     * "A", "B" gives "1", "0". Rows are appended, so they follow whatever mlistData already holds.
     */
    private List<Ws0170BankDto> getListData(List<Ws0170BankDto> dtoList) {
        for (Ws0170BankDto stu : dtoList) {
            if(stuDtoList.size() == 0){
                for (Ws0170BankDto mCmpDto : dtoList) {
                    stu.practiceFlg = "0";
                }
            }else{
                stu.practiceFlg = "0";
                for (Ws0170BankDto selStu : stuDtoList) {
                    if (StringUtil.isEquals(selStu.cdId,stu.cdId)) {
                        stu.practiceFlg = "1";
                    }
                }
            }
            mlistData.add(stu);
        }
        return mlistData;
    }

    /**
     * Queues a request with an empty JSON body to service ws0040, method getInitSubData, on
     * asyncThreadPool. The reply is delivered to onResultReceived tagged with that method name.
     */
    private void getSubPeriodList() {

        JSONObject mJsonObject = new JSONObject();
        /** 在此方法中做webService的连接 **/
        WebServiceTool task = new WebServiceTool(this, mJsonObject, "ws0040", "getInitSubData");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        // A "SYSTEM_ERR" reply returns at once and leaves the list and the no-data text as they
        // were.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        int pos = -1;
        // Maps the method name to a case number. Only getInitSubData is handled; any other name
        // reaches the empty default.
        switch (methodName) {
            case "getInitSubData":
                pos = 0;
                break;
            default:
                pos = -1;
                break;
        }
        switch (pos) {
            case 0:
                Type type = new TypeToken<List<Ws0170BankDto>>() {
                }.getType();
                // The reply is parsed directly as a list of bank rows. A null or empty list
                // switches to the no-data view.
                results = WSHelper.getResData(result, type);
                mTotalPages = 1;
                if (results != null && results.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlvInternship.setVisibility(View.VISIBLE);
                    List<Ws0170BankDto> listData = getListData(results);
                    mlistData = listData;
                    // The adapter and refresh listener are created only on the first reply after
                    // initData or a search reset. Later replies reuse them and only notify.
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new EnterpriseAdapter(this, listData);
                        mlistView = mlvInternship.getRefreshableView();
                        mlistView.setAdapter(mAdapter);
                        // 只允许上拉加载更多
                        mlvInternship.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                        mlvInternship.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Both counters are 1 after a reply, so this test is false. The
                                // pull-up then stops after one second and shows the no-more-data
                                // message.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getSubPeriodList();
                                } else {
                                    mlistView.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            mlvInternship.onRefreshComplete();// 停止刷新
                                            getActivity().showErrorMsg(getResources()
                                                    .getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }
                    // 更新listView显示
                    mAdapter.notifyDataSetChanged();
                    // 更新后，刷新实例重置刷新状态和UI
                    mlvInternship.onRefreshComplete();

                } else {
                    // An empty reply hides the list and shows the no-data text. mlistData keeps
                    // whatever it held.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mlvInternship.setVisibility(View.GONE);
                }

                break;

            default:
                break;
        }
    }
}
