/*
 * Lets the user pick an enterprise or a training base from a searchable, paged list fetched from a
 * web service, then returns the chosen row to the calling screen. Two tab buttons decide which
 * service is queried. Each request sends the search text, the current page number and the total
 * pages known so far, and runs on the base class thread pool. Replies arrive in onResultReceived,
 * which turns each DTO into a map row appended to mlistData, builds the adapter and the pull-up
 * paging listener on the first page after a reset, and shows or hides the no-data label. Tapping a
 * row packs that row's fields into an Intent, sets result code 9 and finishes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CmpDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CmpPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AS0072ChooseEnterprise extends SchBaseActivity implements AS004xConst {

    private TextView                                     mtvTitle;
    private ImageButton                                  mibBackOrMenu;
    private ImageButton                                  mibAddOrEdit;
    private TextView                                     mTvSubmit;
    private PullToRefreshListView                        mlvInternship;
    private EditText                                     metCmpNm;
    private TextView                                     mtvSearch;
    private TextView                                     mtvNoData;
    private Button                                       mbtnCmp;
    private Button                                       mbtnBase;
    private EnterpriseAdapter                            mAdapter;
    /**
     * True means the next non-empty reply must create a new adapter and a new refresh listener. It
     * is set on start, on search and on each tab switch, and cleared after the first non-empty
     * page is shown.
     */
    private boolean                                      mIsListInited;
    /**
     * Holds only the rows of the latest reply page; the rows from all pages collect in mlistData.
     */
    private List<Ws0040CmpDto>                           mCmpDtoList;
    private Ws0040CmpPagingDto                           mpageDto;
    private ListView                                     mlistView;
    /**
     * Index into mlistData of the row showing the check mark, or -1 when no row is chosen; getView
     * compares each position against it.
     */
    private int                                          mChoosenPos        = -1;
    /**
     * Stays 0 until the first reply sets it from totalPageNo; it is sent back to the server with
     * every request.
     */
    private int                                          mTotalPages        = 0;
    /**
     * Page numbers start at 1, and only the pull-up refresh listener increments this.
     */
    private int                                          mCurrentPageNo     = 1;
    /**
     * Accumulates rows across pages and is passed by reference to the adapter. Resets clear it in
     * place and getListData appends to it, so the adapter keeps seeing the same list object.
     */
    private List<Map<String, Object>>                    mlistData          = new ArrayList<Map<String, Object>>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run first, because initData and setOnClickListener both use the views it
        // looks up.
        setContentView(R.layout.activity_as0072_choose_enterprise);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        // 初始化公司按钮点击
        mbtnCmp.setSelected(true);
        mbtnBase.setSelected(false);
        // The company tab is the default, so the first request goes to getCmpList with page 1 and
        // total pages 0.
        getCmpList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView)findViewById(R.id.tvTitle);
        mtvTitle.setText("企业选择");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton)findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView)findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("添加企业");
        mlvInternship = (PullToRefreshListView)findViewById(R.id.lvInternship);
        metCmpNm = (EditText)findViewById(R.id.etCmpNm);
        mtvSearch = (TextView)findViewById(R.id.tvSearch);
        mtvNoData = (TextView)findViewById(R.id.tvNoData);
        mbtnCmp = (Button)findViewById(R.id.btnCmp);
        mbtnBase = (Button)findViewById(R.id.btnBase);

    }

    public void setListeners() {
        this.setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mbtnCmp.setOnClickListener(this);
        mbtnBase.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mtvSearch.setOnClickListener(this);
        // A row tap both toggles the check mark and immediately returns that row to the caller.
        mlvInternship.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView ivTrue = (ImageView)view.findViewById(R.id.ivTrue);
                TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
                // A hidden check mark means the row was not chosen, so its position is stored and
                // the adapter redraws to show the mark. Otherwise the choice is cleared and the
                // mark is hidden directly on this view.
                if (View.GONE == ivTrue.getVisibility()) {
                    mChoosenPos = position;
                    mAdapter.notifyDataSetChanged();
                }
                else {
                    mChoosenPos = -1;
                    ivTrue.setVisibility(View.GONE);
                }
                // The result is built after either toggle branch, so every tap ends the screen.
                Intent intent = new Intent();
                intent.putExtra("cmpNm",tvTitle.getText().toString());
                // The row values are read from mlistData at the clicked position, while the name
                // is taken from the row's title view.
                intent.putExtra("cmpId", mlistData.get(position).get("cmpId").toString());
                // 省份ID可能为空
                if(mlistData.get(position).get("provinceId") != null) {
                	intent.putExtra("provinceId", mlistData.get(position).get("provinceId").toString());
                }
                intent.putExtra("provinceNm", mlistData.get(position).get("provinceNm").toString());
                intent.putExtra("cityId", mlistData.get(position).get("cityId").toString());
                intent.putExtra("cityNm", mlistData.get(position).get("cityNm").toString());
                intent.putExtra("cmpAddr", mlistData.get(position).get("cmpAddr").toString());
                // A null orgCd is sent as an empty string, whereas a null provinceId is simply not
                // put into the Intent.
                if(mlistData.get(position).get("orgCd") != null) {
                	intent.putExtra("orgCd", mlistData.get(position).get("orgCd").toString());
                } else {
                	intent.putExtra("orgCd", "");
                }
                // The caller receives result code 9 together with the row's id, name, province,
                // city, address and orgCd.
                setResult(9, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ibBackOrMenu:
            this.onBackPressed();
            break;
        case R.id.tvSearch:
            // 搜索按钮点击
            mIsListInited = true;
            // Paging restarts for the new search text: page 1, and total pages 0 until the reply
            // sets it.
            mlistData.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            // Redraws the cleared list at once, so old rows disappear while the request is still
            // running.
            if(mAdapter != null){
            	mAdapter.notifyDataSetChanged();
            }
            if (mCmpDtoList != null && mCmpDtoList.size() > 0) {
            	mCmpDtoList.clear();
            }
            // The selected tab decides which service the search is sent to.
            if (mbtnBase.isSelected()) {
                getTraBaseList();
            }
            else {
                getCmpList();
            }
            break;
        case R.id.btnCmp:
            // 公司按钮被点击
            mbtnCmp.setSelected(true);
            mbtnBase.setSelected(false);
            mbtnCmp.setTextColor(ColorUtil.getColor(this.getActivity(), R.color.white));
            mbtnCmp.setBackground(this.getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
            mbtnBase.setTextColor(ColorUtil.getColor(this.getActivity(), R.color.blue));
            mbtnBase.setBackground(this.getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
            // The same paging reset as a search, except that the adapter is not notified and
            // mCmpDtoList is not cleared here.
            mIsListInited = true;
            mlistData.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            getCmpList();
            break;
        case R.id.btnBase:
            // Mirror of the company tab branch: marks the training base tab as pressed and reloads
            // from page 1 with getTraBaseList.
            mbtnBase.setSelected(true);
            mbtnCmp.setSelected(false);
            mbtnCmp.setBackground(this.getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
            mbtnCmp.setTextColor(ColorUtil.getColor(this.getActivity(), R.color.blue));
            mbtnBase.setTextColor(ColorUtil.getColor(this.getActivity(), R.color.white));
            mbtnBase.setBackground(this.getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
            mIsListInited = true;
            mlistData.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            getTraBaseList();
            break;
        case R.id.tvSubmit:
            // Opens the add-enterprise screen with request code 10 and closes this screen straight
            // away.
            Intent intent = new Intent(AS0072ChooseEnterprise.this, AS0072AddEnterprise.class);
            startActivityForResult(intent, 10);
            finish();
            break;

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the rows on return, so each check mark again matches mChoosenPos.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends one map per DTO to mlistData, storing address under the key cmpAddr, and returns
     * mlistData itself. Callers that assign the result therefore keep the same list the adapter
     * holds. Values are stored as they come, nulls included.
     */
    private List<Map<String, Object>> getListData(List<Ws0040CmpDto> list) {
        for (Ws0040CmpDto cmpDto : list) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cmpId", cmpDto.cmpId);
            map.put("cmpNm", cmpDto.cmpNm);
            map.put("provinceId", cmpDto.provinceId);
            map.put("provinceNm", cmpDto.provinceNm);
            map.put("cityId", cmpDto.cityId);
            map.put("cityNm", cmpDto.cityNm);
            map.put("cmpAddr", cmpDto.address);
            map.put("orgCd", cmpDto.orgCd);
            mlistData.add(map);
        }
        return mlistData;
    }

    /**
     * 获取公司名称列表
     */
    private void getCmpList() {
        JSONObject jsonObjectItem = new JSONObject();
        // The search text is sent as cmpNm; an empty field is sent as an empty string.
        super.setJSONObjectItem(jsonObjectItem, "cmpNm", metCmpNm.getText().toString());
        super.setJSONObjectItem(jsonObjectItem, "current_page_no", String.valueOf(this.mCurrentPageNo));
        // Sends the total page count known so far, which is 0 on the first request after a reset.
        super.setJSONObjectItem(jsonObjectItem, "total_pages", String.valueOf(this.mTotalPages));

        // Calls service ws0040, method getCmpList. The method name comes back as mothedName in
        // onResultReceived, which chooses the parsing branch by it.
        WebServiceTool wst = new WebServiceTool(this, jsonObjectItem, "ws0040", "getCmpList");
        wst.setOnResultReceivedListener(this);
        this.asyncThreadPool.execute(wst);
    }

    /**
     * 获取实训基地列表
     */
    private void getTraBaseList() {
        JSONObject jsonObjectItem = new JSONObject();
        super.setJSONObjectItem(jsonObjectItem, "cmpNm", metCmpNm.getText().toString());
        super.setJSONObjectItem(jsonObjectItem, "current_page_no", String.valueOf(this.mCurrentPageNo));
        super.setJSONObjectItem(jsonObjectItem, "total_pages", String.valueOf(this.mTotalPages));
        // Same request fields as getCmpList but sent to service wt0120. The reply is parsed into
        // the same paging DTO, taking its rows from detailDtoList.
        WebServiceTool wst = new WebServiceTool(this, jsonObjectItem, "wt0120", "getTraBaseList");
        wst.setOnResultReceivedListener(this);
        this.asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String result, String mothedName) {
        Type type = null;
        // A SYSTEM_ERR reply is ignored: the list, the page counters and the no-data label stay as
        // they were.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (mothedName) {
            case "getCmpList":
                type = new TypeToken<Ws0040CmpPagingDto>() {
                }.getType();
                mpageDto = (Ws0040CmpPagingDto)WSHelper.getResData(result, type);
                // The refresh listener compares this against mCurrentPageNo to decide whether
                // another page exists.
                mTotalPages = mpageDto.totalPageNo;
                mCmpDtoList = mpageDto.Ws0040CmpDto;
                // A page with rows is appended and shown; a null or empty page hides the list and
                // shows the server's noData text instead.
                if (mCmpDtoList != null && mCmpDtoList.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlvInternship.setVisibility(View.VISIBLE);
                    // getListData appends in place and returns the same list, so this assignment
                    // does not change which list the adapter reads.
                    mlistData = getListData(mCmpDtoList);
                    // Only the first non-empty page after a reset builds the adapter and the
                    // listener. Later pages reuse them and just notify.
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new EnterpriseAdapter(AS0072ChooseEnterprise.this, mlistData);
                        mlistView = mlvInternship.getRefreshableView();
                        mlistView.setAdapter(mAdapter);
                        // Only pulling at the bottom triggers a refresh, which here means loading
                        // the next page.
                        mlvInternship.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlvInternship.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Example: with totalPageNo 3 and page 1 shown, a pull loads page
                                // 2 and then page 3. At page 3 the values are equal, so the else
                                // branch runs.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getCmpList();
                                }
                                else {
                                    // The 1000 ms delay is there before onRefreshComplete, which
                                    // ends the pull animation, and before the no-more-data message
                                    // is shown.
                                    mlistView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mlvInternship.onRefreshComplete();
                                            getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }
                    // Picks up the rows appended by getListData, then ends any pull-to-refresh
                    // still in progress.
                    mAdapter.notifyDataSetChanged();
                    mlvInternship.onRefreshComplete();
                }
                else {
                    // With an empty reply the list is hidden, but mlistData still holds any rows
                    // from earlier pages.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(mpageDto.noData);
                    mlvInternship.setVisibility(View.GONE);
                }
                break;
            case "getTraBaseList":
                type = new TypeToken<Ws0040CmpPagingDto>() {
                }.getType();
                mpageDto = (Ws0040CmpPagingDto)WSHelper.getResData(result, type);
                mTotalPages = mpageDto.totalPageNo;
                // Unlike the company branch, the rows come from detailDtoList. The flow is
                // otherwise the same, and this listener pages with getTraBaseList.
                mCmpDtoList = mpageDto.detailDtoList;
                if (mCmpDtoList != null && mCmpDtoList.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlvInternship.setVisibility(View.VISIBLE);
                    mlistData = getListData(mCmpDtoList);
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new EnterpriseAdapter(AS0072ChooseEnterprise.this, mlistData);
                        mlistView = mlvInternship.getRefreshableView();
                        mlistView.setAdapter(mAdapter);
                        mlvInternship.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlvInternship.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getTraBaseList();
                                }
                                else {
                                    mlistView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mlvInternship.onRefreshComplete();
                                            getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }
                    mAdapter.notifyDataSetChanged();
                    mlvInternship.onRefreshComplete();
                }
                else {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(mpageDto.noData);
                    mlvInternship.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Shows one row per map in the shared list, with the company name and a check mark for the
     * chosen position.
     */
    private class EnterpriseAdapter extends BaseAdapter {

        private Context                   context;
        private List<Map<String, Object>> listData;

        private EnterpriseAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // The count follows the shared mlistData, so it grows as pages are appended and
            // becomes 0 after a reset clears it.
            return this.listData.size();
        }

        @Override
        public Object getItem(int position) {
            return this.listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so it carries no stable identity across resets.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // 初始化视图
            if (view == null) {
                // Inflates a new row only when no recycled view is given, and caches its child
                // views in a holder kept in the view's tag.
                view = LayoutInflater.from(this.context).inflate(R.layout.item_as0072_choose_enterprise, null);
                holder = new ViewHolder();
                holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
                holder.ivTrue = (ImageView)view.findViewById(R.id.ivTrue);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder)view.getTag();
            }
            // The title comes from the cmpNm key filled by getListData.
            holder.tvTitle.setText(this.listData.get(position).get("cmpNm").toString());
            // Both branches set the visibility, because a recycled view keeps the check mark state
            // of the row it showed before.
            if (position == mChoosenPos) {
                holder.ivTrue.setVisibility(View.VISIBLE);
            }
            else {
                holder.ivTrue.setVisibility(View.GONE);
            }
            return view;
        }

        private class ViewHolder {
            private TextView  tvTitle;
            private ImageView ivTrue;
        }
    }
}
