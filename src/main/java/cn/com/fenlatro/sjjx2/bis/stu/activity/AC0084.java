/*
 * Shows the user's collected items as a paged list fetched from the wc0080 web service. It
 * supports loading further pages by pulling up, swiping to delete one item, and a button that
 * deletes all of them. Each request starts in onStartView or in a dialog's confirm button, runs as
 * a WebServiceTool on the shared asyncThreadPool, and comes back to onResultReceived, which
 * branches on the method name. The list field is the one row store: getListData appends each
 * page's rows to it and the adapter reads that same object. mIsListInited marks that the adapter
 * and refresh listener must be built on the next list response. Tapping a row of type "2" opens
 * AS0102 with that row's job details.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0102;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0080.Wc0080AllCollectDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0080.Wc0080MyCollectDto;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏
 */
public class AC0084
        extends SchBaseActivity implements AC008xConst {

    /**
     * Total page count from the last list response; it stays 0 until the first response arrives
     * and is sent back with every list request.
     */
    private int mTotalPages = 0;
    /**
     * 1-based number of the page last requested. The refresh listener raises it before fetching,
     * and a failed fetch lowers it again.
     */
    private int mCurrentPageNo = 1;

    /**
     * The most recent getMyCollectList response. It supplies the no-data text, and the delete-all
     * request sends it back as a whole.
     */
    private Wc0080AllCollectDto pagingDto;
    /**
     * Row values copied when a swipe menu item is tapped, so the confirm dialog's callback can
     * send them after the tap has returned; type is also set by row clicks.
     */
    private String id;
    private String type;

    private List<Wc0080MyCollectDto> mlistInfo;

    private ImageButton mibCircleBackOrMenu;
    private ImageButton mibDeleteAll;

    private TextView mibTitle;
    private TextView mtvNoData;

    private View mFooter;
    private PullToRefreshSwipeMenuListView mMyCollection;

    private SwipeMenuListView mListView;
    /**
     * Backing rows for the adapter. Pages are appended here and never replaced, except when a
     * single-item deletion clears the list and reloads from page 1.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    private SimpleAdapter mAdapter;

    /**
     * True when the next non-empty list response must create the adapter and refresh listener; set
     * at start and again after a single item is deleted.
     */
    private boolean mIsListInited;
    private boolean mIsFooterExist;

    @Override
    public void onIcCreate(final Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_ac0084);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setListeners();
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        mMyCollection = (PullToRefreshSwipeMenuListView) findViewById(R.id.lvListMyCollect);
        mibCircleBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibTitle = (TextView) findViewById(R.id.tvTitle);
        // The shared title-bar button is reused as delete-all. It stays hidden until a non-empty
        // page arrives, so it can't be pressed with nothing listed.
        mibDeleteAll = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibDeleteAll.setImageResource(R.drawable.common_del_all);
        mibDeleteAll.setVisibility(View.GONE);
        mFooter = View.inflate(this, R.layout.list_footer, null);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        mibTitle.setText(getResources().getString(R.string.title_activity_ac0084));
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // The flag is set before the first request so that its response builds the adapter.
        mIsListInited = true;
        this.onStartView();
    }

    public void setListeners() {
        //设置点击事件
        this.setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibCircleBackOrMenu.setOnClickListener(this);
        mibDeleteAll.setOnClickListener(this);
        //设置点击事件
        mMyCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position, less the list's header rows, indexes list directly. The bundle below
                // always uses position.
                position -= mMyCollection.getRefreshableView().getHeaderViewsCount();
                // For the type lookup only, a position of 0 or below reads the first row.
                if (position > 0) {
                    type = list.get(position).get("type").toString();
                } else {
                    type = list.get(0).get("type").toString();
                }

                // Only collected items of type "2" carry the company, release and overDue keys
                // that the bundle needs, so only those rows open the detail screen.
                if (StringUtil.isEquals("2", type)) {
                    Intent intent = new Intent(AC0084.this, AS0102.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cmpId", list.get(position).get("cmpId").toString());
                    bundle.putString("jobId", list.get(position).get("id").toString());
                    bundle.putString("cmpNm", list.get(position).get("cmpNm").toString());
                    bundle.putString("jobNm", list.get(position).get("title").toString());
                    bundle.putString("releaseDate", list.get(position).get("releaseDate").toString());
                    bundle.putString("overDue", list.get(position).get("overDue").toString());
                    intent.putExtra("jobBundle", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.ibBackOrMenu) {
            super.onBackPressed();
        }
        //删除全部收藏
        else if (resId == R.id.ibAddOrEdit) {
            // Delete-all only sends the request once the user confirms. The negative button's
            // empty handler just lets the dialog close.
            new AlertDialog.Builder(AC0084.this).setMessage("确定删除删除全部收藏吗?").setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject jovJsons = new JSONObject();

                            // The whole latest response, serialized by the base class, goes to the
                            // server under "allColl".
                            String s = changeToJsonStr(pagingDto);

                            setJSONObjectItem(jovJsons, "allColl", s);

                            WebServiceTool wst = new WebServiceTool(AC0084.this, jovJsons, "wc0080",
                                    "deleteAllMyColl");
                            wst.setOnResultReceivedListener(AC0084.this);
                            BaseActivity.asyncThreadPool.execute(wst);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }

    }

    /**
     * Sends the paging state as strings. The first call sends total_pages "0" and current_page_no
     * "1"; the reply arrives in onResultReceived under "getMyCollectList".
     */
    public void onStartView() {
        JSONObject jovJsons = new JSONObject();
        super.setJSONObjectItem(jovJsons, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(jovJsons, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool wst = new WebServiceTool(this, jovJsons, "wc0080", "getMyCollectList");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * The parameter shadows the field. Rows are read from the parameter and appended to this.list,
     * which is also what it returns; callers here ignore the return value because the adapter
     * already holds that list.
     */
    private List<Map<String, Object>> getListData(List<Wc0080MyCollectDto> list) {
        for (Wc0080MyCollectDto ac : list) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", ac.name);
            map.put("date", ac.collectDate);
            map.put("id", ac.id);
            map.put("type", ac.collectType);
            if (StringUtil.isEquals("2", ac.collectType)) {
                map.put("cmpId", ac.cmpId);
                map.put("cmpNm", ac.cmpNm);
                map.put("releaseDate", ac.releaseDate);
                // Today's date is compared with the item's end date to flag jobs whose posting has
                // ended.
                String nowDate = DateUtil.getNowYYYYMMDD();
                // "0": not yet expired, "1": expired
                if (DateUtil.compareToDateString(ac.endDate, nowDate)) {
                    // The DTO's own endDate is overwritten with the flag, so after this call it no
                    // longer holds a date.
                    ac.endDate = "0";
                } else {
                    ac.endDate = "1";
                }
                map.put("overDue", ac.endDate);
            }
            this.list.add(map);
        }

        return this.list;

    }

    /**
     * A SimpleAdapter that binds its rows by hand in getView. listData is the reference it was
     * built with, so rows appended to the activity's list appear after notifyDataSetChanged.
     */
    private class CollectionAdapter extends SimpleAdapter {

        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;

        public CollectionAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            // Row views are inflated once and their child views are cached in a ViewHolder tag.
            // Recycled rows reuse the cached views instead of calling findViewById again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0084, null);
                viewHolder.ibDel = (ImageView) convertView.findViewById(R.id.ibDel);
                viewHolder.tvDlCollDate = (TextView) convertView.findViewById(R.id.tvDlCollDate);
                viewHolder.tvDlCollTitle = (TextView) convertView.findViewById(R.id.tvDlCollTitle);
                viewHolder.tvDlCollContent = (TextView) convertView.findViewById(R.id.tvDlCollContent);
                viewHolder.tvPublishtime = (TextView) convertView.findViewById(R.id.tvPublishtime);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Map<String, ?> mapXinXi = listData.get(position);

            viewHolder.tvDlCollTitle.setText(mapXinXi.get("title").toString());
            viewHolder.tvDlCollDate.setText(mapXinXi.get("date").toString());
            // Only type "2" rows have releaseDate and cmpNm. For other rows these lookups return
            // null and the fields are set to empty text, so recycled views don't keep values from
            // earlier rows.
            Object releaseDate = mapXinXi.get("releaseDate");
            viewHolder.tvPublishtime.setText(releaseDate == null ? "" : DateUtil.formatDate(releaseDate.toString()));

            Object cmpNm = mapXinXi.get("cmpNm");
            viewHolder.tvDlCollContent.setText(cmpNm == null ? "" : cmpNm.toString());

            viewHolder.ibDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView ibDel;
            TextView tvDlCollDate;
            TextView tvDlCollTitle;
            TextView tvDlCollContent;
            TextView tvPublishtime;
        }

    }

    @Override
    public void onResultReceived(String result, String method) {
        // 接收从服务端返回的值
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {

            switch (method) {
                case "getMyCollectList":
                    pagingDto = WSHelper.getResData(result, Wc0080AllCollectDto.class);
                    // The total page count is refreshed from every page, so the "no more data"
                    // check uses the server's latest count.
                    mTotalPages = pagingDto.totalPageNo;
                    mlistInfo = pagingDto.detailDtoList;
                    if (mlistInfo.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mMyCollection.setVisibility(View.VISIBLE);
                        mibDeleteAll.setVisibility(View.VISIBLE);

                        // Appends this page's rows to the shared list.
                        this.getListData(mlistInfo);

                        if (mIsListInited) {
                            mIsListInited = false;
                            //绑定数据
                            mAdapter = new CollectionAdapter(this, list, R.layout.item_ac0084, new String[] {
                                    "title",
                                    "cmpNm",
                                    "releaseDate",
                                    "date"
                            }, new int[] {
                                    R.id.tvDlCollTitle,
                                    R.id.tvDlCollContent,
                                    R.id.tvPublishtime,
                                    R.id.tvDlCollDate
                            });
                            mMyCollection.setAdapter(mAdapter);
                            mListView = mMyCollection.getRefreshableView();
                            mMyCollection.setAdapter(mAdapter);
                            // PULL_FROM_END makes pulling up from the bottom of the list load the
                            // next page; there is no pull-down reload.
                            mMyCollection.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                            mMyCollection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

                                @Override
                                public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {

                                    // Another page is fetched unless the current page equals the
                                    // total; for example, with 3 pages, pulling while on page 3
                                    // shows the no-more-data message.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo += 1;
                                        onStartView();
                                    } else {
                                        // The refresh indicator is closed and the message shown
                                        // after a 1000 ms delay rather than at once.
                                        mListView.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                mMyCollection.onRefreshComplete();
                                                getActivity().showErrorMsg(
                                                        getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });

                        }
                        //添加滑动删除
                        SwipeMenuCreator creator = new SwipeMenuCreator() {
                            // The creator is installed again with each non-empty page, and every
                            // row gets one red delete item, 90 dp wide.
                            @Override
                            public void create(SwipeMenu menu) {

                                // create delete item
                                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                                // set item background
                                openItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x3A, 0x2F)));
                                // set item width
                                openItem.setWidth(dp2px(90));
                                // set item title
                                openItem.setTitle(getString(R.string.v10123));
                                // set item title fontsize
                                openItem.setTitleSize(17);
                                // set item title font color
                                openItem.setTitleColor(Color.WHITE);
                                // add to menu
                                menu.addMenuItem(openItem);
                            }
                        };
                        // set creator

                        mListView.setMenuCreator(creator);

                        // listener item click event
                        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                                // The swipe position indexes list directly.
                                id = list.get(position).get("id").toString();

                                type = list.get(position).get("type").toString();

                                new AlertDialog.Builder(AC0084.this).setMessage("确定删除收藏吗？")
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                JSONObject jovJsons = new JSONObject();
                                                setJSONObjectItem(jovJsons, "id", id);
                                                setJSONObjectItem(jovJsons, "type", type);
                                                WebServiceTool wst = new WebServiceTool(AC0084.this, jovJsons, "wc0080",
                                                        "deleteMyColl");
                                                wst.setOnResultReceivedListener(AC0084.this);
                                                BaseActivity.asyncThreadPool.execute(wst);
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();

                            }
                        });

                        // Shows the appended rows and ends any pull-up refresh that started this
                        // request.
                        mAdapter.notifyDataSetChanged();
                        mMyCollection.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        // With no items, the server's noData text replaces the list, and the
                        // delete-all button is hidden.
                        mtvNoData.setText(pagingDto.noData);
                        mMyCollection.setVisibility(View.GONE);
                        mibDeleteAll.setVisibility(View.INVISIBLE);

                    }
                    break;

                case "deleteAllMyColl":
                    // After deleting all items, the empty view is shown and the delete-all
                    // button's listener is removed, so it can't send the request again.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mMyCollection.setVisibility(View.GONE);
                    mibDeleteAll.setVisibility(View.INVISIBLE);
                    mibDeleteAll.setOnClickListener(null);
                    break;
                case "deleteMyColl":
                    // After a single item is deleted, all paging and row state is reset and page 1
                    // is refetched; the raised flag rebuilds the adapter. Clearing mlistInfo also
                    // empties pagingDto's detail list, because the two are the same object.
                    mIsListInited = true;
                    list.clear();
                    mlistInfo.clear();
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    onStartView();
                    break;

                default:
                    break;
            }
        } else if (StringUtil.isEquals(method, "getMyCollectList")) {
            // Undoes the page step made by the refresh listener, so the next pull asks for the
            // same page again. For example, if fetching page 2 fails, the number goes back to 1
            // and the next pull requests page 2.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo -= 1;
            }
            mMyCollection.onRefreshComplete();
        }
    }

    /**
     * Converts dp to pixels using the screen density, truncating the result; at density 2.0, 90 dp
     * gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

}
