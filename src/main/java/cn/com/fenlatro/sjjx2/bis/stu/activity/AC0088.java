/*
 * Shows the notice list as pages fetched from the "wst0030" service's "getNoticeListInfo" method,
 * with a pull-up gesture at the list end that loads the next page. On create, views are bound
 * first, then the tab buttons are styled and page 1 is requested, then listeners are attached.
 * initReceivedInfo sends the current page number on asyncThreadPool, and onResultReceived appends
 * each returned page to mlistData, which ReceivedAdapter reads directly. The first non-empty page
 * creates the adapter and the pull-to-refresh listener; later pages only notify the adapter.
 * Tapping a row opens AC00881 with that row's noticeId, and the right tab replaces this screen
 * with AC0089.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.HtmlUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0080.Wst0030NoticeDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0080.Wst0030NoticePagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AC0088 extends SchBaseActivity implements AC008xConst {

    /**
     * Page count from the most recent response; it stays 0 until the first reply and is sent back
     * as "total_pages" with each request.
     */
    private int mTotalPages = 0;
    /**
     * 1-based page to request next; a pull raises it before the request, and an empty or failed
     * reply lowers it again so the same page is retried on the next pull.
     */
    private int mCurrentPageNo = 1;
    /**
     * True until the first non-empty page builds the adapter, so that one-time list setup runs
     * once.
     */
    private boolean mIsListInited;

    // 通知列表
    private ReceivedAdapter mAdapter;
    private PullToRefreshListView mlvReceived;
    private TextView mtvNoData;
    private ListView mListView;

    // Titlebar
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;

    private Button mbtnLeft;
    private Button mbtnRight;

    // Data
    private JSONObject mparam = new JSONObject();
    /**
     * Rows from every page loaded so far, in arrival order; the adapter holds this same list, so
     * appending here and calling notifyDataSetChanged is enough to show new rows.
     */
    private List<Map<String, Object>> mlistData = new ArrayList<>();
    /**
     * Holds only the notices of the latest page, not the accumulated ones.
     */
    private List<Wst0030NoticeDto> mNoticeDto; 

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData and setOnClickListener, because both use the views it
        // looks up.
        setContentView(R.layout.activity_ac0088);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This screen is the left tab, so the left button gets the pressed style and the right
        // button the unpressed one.
        mbtnLeft.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
        mbtnLeft.setBackgroundResource(R.drawable.com_tab_btn_left_press_blue_shape);
        mbtnRight.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtnRight.setBackgroundResource(R.drawable.com_tab_btn_right_unpress_blue_shape);

        // Set before the first request so the first non-empty reply takes the adapter-creation
        // branch.
        mIsListInited = true;
        initReceivedInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText("通知");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mlvReceived = findViewById(R.id.lvReceived);
        mtvNoData = findViewById(R.id.tvNoData);

        mbtnLeft = findViewById(R.id.btnLeft);
        mbtnRight = findViewById(R.id.btnRight);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnLeft.setOnClickListener(this);
        mbtnRight.setOnClickListener(this);

        mlvReceived.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AC0088.this, AC00881.class);
                // 列表数据跨页累积，按累积数据取通知ID
                intent.putExtra("noticeId", (String) mlistData.get(position - ((ListView) parent).getHeaderViewsCount()).get("noticeId"));
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.btnRight) {
            // Restyles the tabs to the right-pressed state, then starts AC0089 and finishes, so
            // this list does not stay behind it on the back stack.
            mbtnLeft.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtnLeft.setBackgroundResource(R.drawable.com_tab_btn_left_unpress_blue_shape);
            mbtnRight.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
            mbtnRight.setBackgroundResource(R.drawable.com_tab_btn_right_press_blue_shape);

            Intent intent = new Intent(AC0088.this, AC0089.class);
            startActivity(intent);
            finish();
        } 
    }

    /**
     * 获取通知列表信息
     */
    private void initReceivedInfo() {
        // The same mparam object is used for every page request, so the page fields are set again
        // each time from the current counters.
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mparam, "identityCtg", super.getIdentity());
        super.setJSONObjectItem(mparam, "majorId", "");
        super.setJSONObjectItem(mparam, "classId", "");
        super.setJSONObjectItem(mparam, "actorId", super.getRoleId());
        // 公共方法：调用接口
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0030", "getNoticeListInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // The request runs on asyncThreadPool; its reply comes back through onResultReceived,
        // registered on the line above.
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // Any result other than SYSTEM_ERR is parsed. SYSTEM_ERR shows the no-data text and hides
        // the list only while no page has been shown.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (methodName) {
                case "getNoticeListInfo" :
                    // 通知列表
                    Type confirmtype = new TypeToken<Wst0030NoticePagingDto>(){}.getType();
                    // getResData returns a general object, so it is cast to the paging type given
                    // by the TypeToken.
                    Wst0030NoticePagingDto confirmresData = (Wst0030NoticePagingDto) WSHelper.getResData(result, confirmtype);

                    // The page count is replaced on every successful reply, so the stop condition
                    // in onRefresh follows the latest value.
                    mTotalPages = confirmresData.totalPageNo;
                    mNoticeDto = confirmresData.wst0030NoticeDtoList;

                    // This only ever makes the list visible; an empty page does not hide rows that
                    // are already loaded.
                    if (mNoticeDto != null && mNoticeDto.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvReceived.setVisibility(View.VISIBLE);
                    }

                    // 刷新list数据
                    if(mNoticeDto != null && mNoticeDto.size() > 0){
                        for(Wst0030NoticeDto noticeList : mNoticeDto){

                            // 封装数据
                            Map<String, Object> item = new HashMap<>();

                            item.put("noticeTitle", noticeList.noticeTitle);
                            item.put("noticeContent", noticeList.noticeContent);
                            item.put("createrNm", noticeList.createrNm);
                            item.put("noticePublishDate", noticeList.noticePublishDate);
                            item.put("noticeId", noticeList.noticeId);
                            item.put("photoPathS", noticeList.photoPathS);
                            item.put("fileFlg", noticeList.fileFlg);
                            // 添加list
                            mlistData.add(item);
                        }

                        if(mIsListInited){
                            mIsListInited = false;
                            // The adapter is given to both the pull-to-refresh wrapper and the
                            // inner ListView it wraps.
                            mAdapter = new ReceivedAdapter(AC0088.this, mlistData);
                            mlvReceived.setAdapter(mAdapter);
                            mListView = mlvReceived.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            // 设置PullToRefresh
                            mlvReceived.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvReceived.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView){
                                    // Example: with 3 pages and page 3 loaded, the values are
                                    // equal, so no request is sent; after 1000 ms the indicator is
                                    // stopped and the no-more-data message is shown.
                                    if(mCurrentPageNo != mTotalPages){
                                        // 设置下页请求页数
                                        mCurrentPageNo ++;
                                        initReceivedInfo();
                                    }
                                    else{
                                        mListView.postDelayed(new Runnable(){
                                            @Override
                                            public void run(){
                                                mlvReceived.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }

                            });
                            mlvReceived.setAdapter(mAdapter);
                        } else {
                            // For later pages the adapter already holds mlistData, so a refresh
                            // notice is all that is needed.
                            mAdapter.notifyDataSetChanged();
                        }
                        // Ends the pull indicator once the new rows are in place.
                        mlvReceived.onRefreshComplete();
                    } else if (mCurrentPageNo > 1) {
                        mCurrentPageNo --;
                        mlvReceived.onRefreshComplete();
                    }
                    break;

                default:
                    break;
            }
        } else {
            // On SYSTEM_ERR the counter is rolled back only past page 1, so it never drops below
            // 1, and the pull indicator is stopped in either case.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo --;
            }
            mlvReceived.onRefreshComplete();
            if (mlistData.isEmpty()) {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText("暂无数据");
                mlvReceived.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders each mlistData map as a notice row; the list it receives is the activity's own
     * mlistData instance.
     */
    private class ReceivedAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        public ReceivedAdapter(Context context, List<Map<String, Object>> listData) {
            super();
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
         * Inflates item_ac0086 only when no recycled view is given and keeps the looked-up
         * children in a ViewHolder tag; recycled views reuse that holder, so every field is set
         * again for each position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ac0086, null);
                viewHolder = new ViewHolder();

                viewHolder.tvTittle = convertView.findViewById(R.id.tvTittle);
                viewHolder.tvContent = convertView.findViewById(R.id.tvContent);
                viewHolder.tvTeaNm = convertView.findViewById(R.id.tvTeaNm);
                viewHolder.tvDate = convertView.findViewById(R.id.tvDate);
                viewHolder.civThumb = convertView.findViewById(R.id.civThumb);
                viewHolder.tvAttachment = convertView.findViewById(R.id.tvAttachment);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 头像
            String photoPathS = (String) listData.get(position).get("photoPathS");
            if (!StringUtil.isEmpty(photoPathS)) {
                // The cache file name is the part of the path from the last "/" on, slash
                // included; for "a/b/c.jpg" it is "/c.jpg". The default head picture is passed as
                // the placeholder.
                ImageUtil.setImgFromDbPath(getActivity(), 
                        photoPathS, FileUtil.getCacheRootPath(), 
                        photoPathS.substring(photoPathS.lastIndexOf("/")), 
                        viewHolder.civThumb, R.drawable.common_default_head_pic);
            } else {
                // Set explicitly so a recycled row does not keep the previous notice's picture.
                viewHolder.civThumb.setImageResource(R.drawable.common_default_head_pic);
            }

            // 通知标题
            viewHolder.tvTittle.setText(listData.get(position).get("noticeTitle").toString());
            // 通知内容
            viewHolder.tvContent.setText(HtmlUtil.getTextFromHtml(listData.get(position).get("noticeContent").toString()));
            // 老师名称
            viewHolder.tvTeaNm.setText(listData.get(position).get("createrNm").toString());
            // 通知时间
            String userDate = listData.get(position).get("noticePublishDate").toString();
            viewHolder.tvDate.setText(DateUtil.changeDisplayDate(userDate, "-"));
            // 判断是否有附件
            if (StringUtil.isEquals(listData.get(position).get("fileFlg").toString(), "1")) {
                viewHolder.tvAttachment.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAttachment.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView tvTittle;
            private TextView tvContent;
            private TextView tvTeaNm;
            private TextView tvDate;
            private ImageView civThumb;
            private TextView tvAttachment;
        }

    }

}
