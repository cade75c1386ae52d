/*
 * Shows who has and who has not confirmed one notice, as two tabs of paged lists from the wst0030
 * service's getNoticeConfirmListInfo method. The notice comes from the launching intent's
 * "noticeId" extra, and the selected state of the two tab buttons decides the adoptFlg sent with
 * each request. Switching tabs clears the accumulated rows and the paging counters and sets
 * mIsListInited, so the next response rebuilds the adapter. Pulling up at the end of the list
 * fetches the next page for whichever tab is selected. Responses arrive through onResultReceived,
 * which appends to mlistData, the same list the adapter reads.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0080.Wst0030NoticeUsersDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0080.Wst0030NoticeUsersPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通告回执列表
 */

public class AC008A extends SchBaseActivity implements AC008xConst {
    /**
     * Total pages for the current tab; reset to 0 on a tab switch and updated by each successful
     * response.
     */
    private int mTotalPages = 0;
    /**
     * One-based page number of the latest request; reset to 1 on a tab switch and advanced by a
     * pull-up.
     */
    private int mCurrentPageNo = 1;
    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 标题栏右端按钮，不显示 */
    private ImageButton mibAddOrEdit;
    /** 通告回执列表 */
    private PullToRefreshListView mlvReturn;
    /** 无数据提示信息 */
    private TextView mtvNoData;
    /** 未读按钮 */
    private Button mbtnLeft;
    /** 已读按钮 */
    private Button mbtnRight;
    /** 适配器对象 */
    private ReturnAdapter mAdapter;

    /** 结果数据集合 */
    private List<Wst0030NoticeUsersDto> mNoticeUsersDto;
    /** 画面项目集合 */
    private List<Map<String, String>> mlistData = new ArrayList<Map<String, String>>();
    /** 输入参数 */
    private JSONObject mparam = new JSONObject();
    /** 上拉下拉刷新 **/
    private ListView mListView;
    /** 是否需要初始化列表 */
    private boolean mIsListInited;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // 画面Layout
        setContentView(R.layout.activity_ac008a);

        // 画面项目设定
        initView(savedInstanceState);

        // 画面数据显示
        initData(savedInstanceState);

        // 画面点击事件设定
        setOnClickListener();

    }

    /**
     * Marks the left (未读) tab selected before the first request, because the pull-up listener
     * later reads this selected state to choose adoptFlg.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        mbtnLeft.setSelected(true);
        initReturnInfo(R.id.btnLeft);

    }

    /**
     * Only the back button is shown in the title bar; the two tab buttons are labelled 未读 and 已读
     * here.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("回执详细");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 标题栏右端按钮（不显示）
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        // 未读
        mbtnLeft = (Button) findViewById(R.id.btnLeft);
        mbtnLeft.setText("未读");
        // 已读
        mbtnRight = (Button) findViewById(R.id.btnRight);
        mbtnRight.setText("已读");

        // 通告回执列表
        mlvReturn = (PullToRefreshListView) findViewById(R.id.lvReturn);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnLeft.setOnClickListener(this);
        mbtnRight.setOnClickListener(this);
    }

    /**
     * Each tab branch recolours the pair, moves the selected state and resets the list before
     * loading page 1 of the chosen tab. Clearing mlistData and notifying the adapter empties the
     * visible list at once, and mIsListInited makes the next response rebuild the adapter and
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {// 返回按钮
            onBackPressed();
        } else if (v.getId() == R.id.btnLeft) {
            mbtnLeft.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
            mbtnLeft.setBackgroundResource(R.drawable.com_tab_btn_left_press_blue_shape);
            mbtnRight.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtnRight.setBackgroundResource(R.drawable.com_tab_btn_right_unpress_blue_shape);
            mbtnLeft.setSelected(true);
            mbtnRight.setSelected(false);
            mIsListInited = true;
            mlistData.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (mNoticeUsersDto != null && mNoticeUsersDto.size() > 0) {
                mNoticeUsersDto.clear();
            }
            initReturnInfo(R.id.btnLeft);
        } else if (v.getId() == R.id.btnRight) {
            mbtnLeft.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtnLeft.setBackgroundResource(R.drawable.com_tab_btn_left_unpress_blue_shape);
            mbtnRight.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
            mbtnRight.setBackgroundResource(R.drawable.com_tab_btn_right_press_blue_shape);
            mbtnRight.setSelected(true);
            mbtnLeft.setSelected(false);
            mIsListInited = true;
            mlistData.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (mNoticeUsersDto != null && mNoticeUsersDto.size() > 0) {
                mNoticeUsersDto.clear();
            }
            initReturnInfo(R.id.btnRight);
        }
    }

    /**
     * 设置通知回执信息
     * 
     * @param titleId 按钮ID（btnLeft:未读, btnRight:已读）
     */
    private void initReturnInfo(int titleId) {
        // Rewrites the paging keys, noticeId and adoptFlg in the shared mparam on every call; for
        // example, the read tab on page 2 sends current_page_no "2" and adoptFlg "1". An id that
        // matches neither button leaves adoptFlg as the previous call set it.
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mparam, "noticeId", getIntent().getStringExtra("noticeId"));
        if (titleId == R.id.btnLeft) {
            super.setJSONObjectItem(mparam, "adoptFlg", "0");
        } else if (titleId == R.id.btnRight){
            super.setJSONObjectItem(mparam, "adoptFlg", "1");
        }

        // 调用WebService
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0030", "getNoticeConfirmListInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs asynchronously; the result comes back later in onResultReceived.
        asyncThreadPool.execute(webServiceTool);

    }

    /**
     * A result of "SYSTEM_ERR" marks a failed call. Otherwise only getNoticeConfirmListInfo is
     * handled.
     */
    @Override
    public void onResultReceived(String result, String method) {
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            int switchCase = -1;
            switch (method) {
            case "getNoticeConfirmListInfo":
                switchCase = 0;
                break;
            default:
                break;
            }
            switch (switchCase) {
            case 0:

                // 绑定数据
                Wst0030NoticeUsersPagingDto resData = (Wst0030NoticeUsersPagingDto)WSHelper.getResData(result,
                        new TypeToken<Wst0030NoticeUsersPagingDto>() {
                        }.getType());
                mTotalPages = resData.totalPageNo;
                mNoticeUsersDto = resData.wst0030NoticeUsersDtoList;

                if (null != mNoticeUsersDto && mNoticeUsersDto.size() > 0) {

                    mtvNoData.setVisibility(View.GONE);
                    mlvReturn.setVisibility(View.VISIBLE);
                    // Only the department name, the name and the photo path are kept for each
                    // user; rows are appended to mlistData across pages.
                    for (Wst0030NoticeUsersDto model : mNoticeUsersDto) {
                        Map<String, String> itemMap = new HashMap<String, String>();

                        itemMap.put("deptNm", model.deptNm);
                        itemMap.put("name", model.name);
                        itemMap.put("photoPathS", model.photoPathS);

                        mlistData.add(itemMap);
                    }

                    // After the first non-empty response on a tab, the adapter and pull-up
                    // listener are built once; later pages only reach notifyDataSetChanged.
                    if (mIsListInited) {
                        // 初始化标识置为否
                        mIsListInited = false;
                        // 绑定数据源到适配器
                        mAdapter = new ReturnAdapter(AC008A.this, mlistData);
                        mlvReturn.setAdapter(mAdapter);
                        mListView = mlvReturn.getRefreshableView();
                        mListView.setAdapter(mAdapter);
                        mlvReturn.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlvReturn.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Example: with mTotalPages 2, a pull on page 1 loads page 2, and
                                // a pull on page 2 shows the no-more-data message instead. The
                                // selected tab button decides which adoptFlg the next page uses.
                                if (mCurrentPageNo != mTotalPages) {// 当前页数不等于总页数，执行加载操作
                                    mCurrentPageNo++;
                                    if (mbtnLeft.isSelected()) {
                                        initReturnInfo(R.id.btnLeft);
                                    }
                                    if (mbtnRight.isSelected()) {
                                        initReturnInfo(R.id.btnRight);
                                    }
                                } else {// 数据全部加载完毕，提示没有更多数据
                                    // 给出消息提示
                                    mListView.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            // 恢复Refreshing状态
                                            mlvReturn.onRefreshComplete();
                                            getActivity().showErrorMsg(
                                                    getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }
                    // Runs for every non-empty page, including the first, so the appended rows are
                    // drawn.
                    mAdapter.notifyDataSetChanged();
                    mlvReturn.onRefreshComplete();
                } else {
                    // An empty page hides the list and shows the placeholder, whatever rows were
                    // loaded before.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText("暂无数据");
                    mlvReturn.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        } else if (!mlistData.isEmpty()) {
            // 追加页加载失败时保留已显示数据
            mCurrentPageNo--;
            mlvReturn.onRefreshComplete();
        } else {
            // A failure before any rows were loaded shows the placeholder instead of the list.
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无数据");
            mlvReturn.setVisibility(View.GONE);
        }

    }

    /**
     * The adapter wraps the activity's mlistData list itself, so tab resets and appended pages
     * show after notifyDataSetChanged.
     */
    private class ReturnAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, String>> listData;

        public ReturnAdapter(Context context, List<Map<String, String>> listData) {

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

        /**
         * item_ac008a is inflated only when no recycled view is given, and its child views are
         * cached in a ViewHolder tag. Photo, name and department are set on every call, so
         * recycled rows show no stale data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_ac008a, null);

                ViewHolder holder = new ViewHolder();
                holder.tvStuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
                holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                holder.civThumb = (ImageView) convertView.findViewById(R.id.civThumb);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // 用户头像显示（取自累积的全部页数据）
            String photoPathS = listData.get(position).get("photoPathS");
            // The cache file name is the path from its last '/' onward, slash included; for
            // example, "x/y/s1.png" gives "/s1.png". An empty path shows the default head picture.
            if (!StringUtil.isEmpty(photoPathS)) {
                ImageUtil.setImgFromDbPath(
                        getActivity(),
                        photoPathS,
                        FileUtil.getCacheRootPath(),
                        photoPathS.substring(photoPathS
                                .lastIndexOf("/")), holder.civThumb, R.drawable.common_default_head_pic);

            } else {
                holder.civThumb.setImageResource(R.drawable.common_default_head_pic);
            }

            holder.tvStuNm.setText(listData.get(position).get("name").toString());

            holder.tvClass.setText(listData.get(position).get("deptNm").toString());

            return convertView;
        }

        /**
         * Holds a row's child views so that getView does not look them up again on recycled rows.
         */
        private class ViewHolder {

            private TextView tvStuNm;

            private TextView tvClass;

            private ImageView civThumb;

        }
    }
}
