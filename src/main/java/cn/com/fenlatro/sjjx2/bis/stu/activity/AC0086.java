/*
 * Shows a paged list of school notices from the "wst0030" web service and opens the detail screen
 * AC0087 for a tapped row. initData asks for page 1 through initNoticeInfo, which fills the shared
 * mparam with paging values and the user's identity and org IDs and runs a WebServiceTool on
 * asyncThreadPool. The reply arrives in onResultReceived, which adds each notice as a map to
 * mlistData and as a DTO to mAllNoticeDto, so both lists stay index-aligned. The first non-empty
 * page creates the adapter and a pull-from-end listener that asks for the next page until the last
 * page is reached; later pages only notify the adapter.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC008xConst;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AC0086 extends SchBaseActivity implements AC008xConst {

    private TextView                   mtvTitle;
    private ImageButton                mibBackOrMenu;
    private ImageButton                mibAddOrEdit;
    private PullToRefreshListView      mlvNotice;
    private TextView                   mtvNoData;
    private NoticeAdapter              mAdapter;
    private ListView                   mListView;
    /**
     * True until the first non-empty page arrives; it decides whether onResultReceived builds the
     * adapter and refresh listener or only refreshes the existing adapter.
     */
    private boolean                    mIsListInited;
    /**
     * Total page count from the latest response; it is sent back with each request and compared
     * with mCurrentPageNo to detect the last page.
     */
    private int                        mTotalPages   = 0;

    /**
     * 1-based page being requested. onRefresh raises it before the request, and it is stepped back
     * when that request fails or returns nothing, so the next pull asks for the same page again.
     */
    private int                        mCurrentPageNo    = 1;

    /**
     * Row maps read by the adapter; nothing clears this list, so every loaded page is appended
     * below the previous ones.
     */
    private List<Map<String, Object>>  mlistData         = new ArrayList<Map<String, Object>>();
    /**
     * One parameter object reused by every request; each initNoticeInfo call overwrites the same
     * keys with current values.
     */
    private JSONObject                 mparam            = new JSONObject();
    /**
     * Notices of the most recently received page only; the accumulated set lives in mAllNoticeDto.
     */
    private List<Wst0030NoticeDto>     mNoticeDto;
    // 已加载的全部通知(与列表数据一一对应)
    private List<Wst0030NoticeDto>     mAllNoticeDto     = new ArrayList<Wst0030NoticeDto>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The views must be bound before initData starts the request, because the reply handler
        // shows or hides mtvNoData and mlvNotice.
        setContentView(R.layout.activity_ac0086);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        // 获取学校通知首页信息
        initNoticeInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("通知");
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mlvNotice = (PullToRefreshListView) findViewById(R.id.lvNotice);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AC0086.this, AC0087.class);
                // The ListView counts header rows in position, so they are subtracted to index
                // mAllNoticeDto, which matches adapter rows; with one header, tapping the first
                // notice gives position 1 and index 0.
                intent.putExtra("noticeId", mAllNoticeDto.get(position - ((ListView) parent).getHeaderViewsCount()).noticeId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    /**
     * 获取通知首页信息异步调用WS
     */
    private void initNoticeInfo() {
        // 设置共通参数
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        // For a pull-to-load this is already the incremented page number set in onRefresh.
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
        // 取角色
        super.setJSONObjectItem(mparam, "identityCtg", super.getIdentity());
        // 部门ID
        super.setJSONObjectItem(mparam, "deptId", super.getStuDto().deptId);
        // 专业ID
        super.setJSONObjectItem(mparam, "majorId", super.getStuDto().majorId);
        // 班级ID
        super.setJSONObjectItem(mparam, "classId", super.getStuDto().classId);

        // 学生ID
        super.setJSONObjectItem(mparam, "actorId", super.getRoleId());
        // Runs off the UI thread; the reply is delivered to onResultReceived because this activity
        // is the registered listener, and the switch there handles it under "getNoticeListInfo".
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0030", "getNoticeListInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // On "SYSTEM_ERR" the list is hidden and the no-data text is shown only while no page has
        // been loaded.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (methodName) {
                case "getNoticeListInfo":
                    // Gson needs the TypeToken to turn the response data into the paging DTO.
                    Wst0030NoticePagingDto wst0030NoticePagingDto = (Wst0030NoticePagingDto) WSHelper
                            .getResData(result, new TypeToken<Wst0030NoticePagingDto>() {
                            }.getType());

                    // Overwritten by every successful reply, so the last-page check in onRefresh
                    // uses the newest count.
                    mTotalPages = wst0030NoticePagingDto.totalPageNo;
                    mNoticeDto = wst0030NoticePagingDto.wst0030NoticeDtoList;
                    // A null or empty page adds nothing and leaves the current views as they are;
                    // it only ends the pull and steps the page number back.
                    if (mNoticeDto != null && mNoticeDto.size() > 0) {
                        // A non-empty page reverses the no-data state that an earlier SYSTEM_ERR
                        // reply may have set.
                        mtvNoData.setVisibility(View.GONE);
                        mlvNotice.setVisibility(View.VISIBLE);
                        for (Wst0030NoticeDto noticeDto : mNoticeDto) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("noticeTitle", noticeDto.noticeTitle);
                            map.put("noticeContent", noticeDto.noticeContent);
                            map.put("createrNm", noticeDto.createrNm);
                            map.put("noticePublishDate", noticeDto.noticePublishDate);
                            map.put("noticeId", noticeDto.noticeId);
                            map.put("photoPathS", noticeDto.photoPathS);
                            map.put("fileFlg", noticeDto.fileFlg);

                            // Both lists grow together, one entry per notice and in the same
                            // order; getView and onItemClick index mAllNoticeDto by row position.
                            mlistData.add(map);
                            mAllNoticeDto.add(noticeDto);
                        }
                        // 是否初次加载列表
                        if (mIsListInited) {
                            mIsListInited = false;
                            // The adapter keeps the mlistData reference, so later pages only need
                            // notifyDataSetChanged.
                            mAdapter = new NoticeAdapter(AC0086.this, mlistData);
                            mlvNotice.setAdapter(mAdapter);
                            mListView = mlvNotice.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            // Only pulling up past the end of the list triggers onRefresh, which
                            // is used here to load the next page.
                            mlvNotice.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvNotice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // 判断是不是末页
                                    if (mCurrentPageNo != mTotalPages) {
                                        // Example: with mTotalPages 3 and page 1 shown, two pulls
                                        // request pages 2 and 3; a third pull finds 3 equal to 3
                                        // and takes the else branch.
                                        mCurrentPageNo = mCurrentPageNo + 1;
                                        initNoticeInfo();
                                    } else {
                                        // On the last page no request is sent; after 1000 ms the
                                        // pull indicator is closed and the no-more-data message is
                                        // shown.
                                        mListView.postDelayed(new Runnable() {
                                            public void run() {
                                                mlvNotice.onRefreshComplete();
                                                getActivity().showErrorMsg(
                                                        getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                            mlvNotice.setAdapter(mAdapter);
                        } else {
                            // 更新界面的显示
                            mAdapter.notifyDataSetChanged();
                        }
                        // Every branch of this handler closes the pull indicator so that the list
                        // can be pulled again.
                        mlvNotice.onRefreshComplete();
                    } else {
                        if (mCurrentPageNo > 1) {
                            // Example: a pull moved the page from 2 to 3 and page 3 came back
                            // empty, so the counter returns to 2 and the next pull asks for 3
                            // again; page 1 is never stepped below 1.
                            mCurrentPageNo = mCurrentPageNo - 1;
                        }
                        mlvNotice.onRefreshComplete();
                    }
            }
        } else {
            if (mlistData.isEmpty()) {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText("暂无数据");
                mlvNotice.setVisibility(View.GONE);
            }
            if (mCurrentPageNo > 1) {
                // The same rollback as for an empty page, so a failed page is asked for again on
                // the next pull.
                mCurrentPageNo = mCurrentPageNo - 1;
            }
            mlvNotice.onRefreshComplete();
        }
    }

    /**
     * Takes the text fields from the map list, but reads the thumbnail path and gender from
     * mAllNoticeDto at the same position, so it relies on both lists staying aligned.
     */
    private class NoticeAdapter extends BaseAdapter {
        private Context                   context;
        private List<Map<String, Object>> listData;

        public NoticeAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        public int getCount() {
            return listData.size();
        }

        public Object getItem(int position) {
            return listData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Child views are inflated and looked up only for a new row; a recycled row gets its
            // cached ViewHolder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ac0086, null);

                holder = new ViewHolder();
                holder.tvTittle = (TextView) convertView.findViewById(R.id.tvTittle);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.tvTeaNm = (TextView) convertView.findViewById(R.id.tvTeaNm);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.civThumb = (ImageView) convertView.findViewById(R.id.civThumb);
                holder.tvAttachment = (TextView) convertView.findViewById(R.id.tvAttachment);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 设置缩略图(图片前缀是否存在,不存在则使用默认图片)
            if (!StringUtil.isEmpty(mAllNoticeDto.get(position).photoPathS)) {
                // A non-empty path is loaded through ImageUtil with the cache root and the part
                // from the last "/" on as the file name, e.g. "a/b/p.jpg" gives "/p.jpg";
                // common_default_head_pic is the fallback image.
                ImageUtil.setImgFromDbPath(
                        getActivity(),
                        mAllNoticeDto.get(position).photoPathS,
                        FileUtil.getCacheRootPath(),
                        mAllNoticeDto.get(position).photoPathS.substring(mAllNoticeDto.get(position).photoPathS
                                .lastIndexOf("/")),
                        holder.civThumb,
                        R.drawable.common_default_head_pic);
            } else {
                // With no photo path, gender "1" gets common_default_head_pic and any other value,
                // null included, gets the woman picture.
                if (StringUtil.isEquals(mAllNoticeDto.get(position).gender, "1")) {
                    holder.civThumb.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    holder.civThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }

            holder.tvTittle.setText(listData.get(position).get("noticeTitle").toString());

            // The content goes through HtmlUtil.getTextFromHtml before it is shown, and the
            // publish date goes through DateUtil.changeDisplayDate with "-".
            holder.tvContent.setText(HtmlUtil.getTextFromHtml(listData.get(position).get("noticeContent").toString()));
            holder.tvTeaNm.setText(listData.get(position).get("createrNm").toString());
            holder.tvDate.setText(DateUtil.changeDisplayDate(listData.get(position).get("noticePublishDate")
                    .toString(), "-"));

            if (StringUtil.isEquals(listData.get(position).get("fileFlg").toString(), "1")) {
                holder.tvAttachment.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE instead of GONE keeps the marker's space, so rows with and without
                // attachments keep the same layout.
                holder.tvAttachment.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Holds the child views of one inflated row so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            private ImageView civThumb;
            private TextView  tvTittle;
            private TextView  tvContent;
            private TextView  tvTeaNm;
            private TextView  tvDate;
            private TextView  tvAttachment;
        }
    }
}
