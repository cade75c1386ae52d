/*
 * Shows the student's notice list, loaded page by page from the wst0030 service's
 * getMyNoticeListInfo method, and opens a notice when its row is tapped. initView looks up the
 * widgets, initData colours the tab pair and sends the first request, and setOnClickListener wires
 * the buttons and row taps; this order matters because the later steps use the views initView
 * finds. Each request runs on asyncThreadPool and comes back through onResultReceived, which
 * appends rows to mlistData, builds the adapter and pull-up listener on the first success, and
 * afterwards only notifies the adapter. mCurrentPageNo and mTotalPages are shared by the pull-up
 * listener and the response handler to decide whether another page exists.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通知列表
 */

public class AC0089 extends SchBaseActivity implements AC008xConst {
    /**
     * Total page count from the last successful response; it is 0 until then and is sent back as
     * "total_pages" on every request.
     */
    private int mTotalPages = 0;
    /**
     * One-based page number of the latest request; the pull-up listener advances it and a failed
     * response steps it back.
     */
    private int mCurrentPageNo = 1;
    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 标题栏右端按钮，不显示 */
    private ImageButton mibAddOrEdit;
    /** 通知列表 */
    private PullToRefreshListView mlvSend;
    /** 无数据提示信息 */
    private TextView mtvNoData;
    /** 左侧按钮 */
    private Button mbtnLeft;
    /** 右侧按钮 */
    private Button mbtnRight;
    /** 适配器对象 */
    private SendAdapter mAdapter;
    /** 结果数据集合 */
    private List<Wst0030NoticeDto> mNoticeDto;
    /** 画面项目集合 */
    private List<Map<String, Object>> mlistData = new ArrayList<Map<String, Object>>();
    /** 输入参数 */
    private JSONObject mparam = new JSONObject();
    /** 上拉下拉刷新 **/
    private ListView mListView;
    /** 是否加载标识 */
    private boolean mIsListInited;

    /**
     * Builds the screen in a fixed order: initView must run first because initData and
     * setOnClickListener both use the views it looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // 画面Layout
        setContentView(R.layout.activity_ac0089);
        // 画面项目设定
        initView(savedInstanceState);

        // 画面数据显示
        initData(savedInstanceState);

        // 画面点击事件设定
        setOnClickListener();
    }

    /**
     * mIsListInited is set before the first request so that the first non-empty response creates
     * the adapter and the pull-up listener.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 设置顶部颜色
        initColor();
        // 初始化标识
        mIsListInited = true;
        // 显示通知数据
        initSendInfo();
    }

    /**
     * Only the back button is shown in the title bar; the right-hand title button is hidden.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("通知");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 标题栏右端按钮（不显示）
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        // 通知列表
        mlvSend = (PullToRefreshListView) findViewById(R.id.lvSend);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // 左侧按钮
        mbtnLeft = (Button) findViewById(R.id.btnLeft);
        // 右侧按钮
        mbtnRight = (Button) findViewById(R.id.btnRight);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnLeft.setOnClickListener(this);
        mbtnRight.setOnClickListener(this);

        // A row tap opens AC00881 for that notice, passing its noticeId and confirmFlg from the
        // matching mlistData row, with request code 3.
        mlvSend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 画面跳转
                Intent intent = new Intent(AC0089.this, AC00881.class);
                // The pull-to-refresh list counts its header views in position, so they are
                // subtracted to get the mlistData index; with one header, tapped position 1 maps
                // to row 0.
                position -= ((ListView) parent).getHeaderViewsCount();
                intent.putExtra("noticeId", (String) mlistData.get(position).get("noticeId"));
                intent.putExtra("confirmFlg", (String) mlistData.get(position).get("confirmFlg"));
                startActivityForResult(intent, 3);
            }
        });

    }

    /**
     * Back leaves through onBackPressed. The left tab recolours the pair to look pressed, starts
     * AC0088 and finishes this screen, so the two lists replace each other instead of stacking.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {// 返回按钮
            onBackPressed();
        } else if (v.getId() == R.id.btnLeft) {
            mbtnLeft.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtnLeft.setBackgroundResource(R.drawable.com_tab_btn_left_press_blue_shape);
            mbtnRight.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
            mbtnRight.setBackgroundResource(R.drawable.com_tab_btn_right_unpress_blue_shape);
            // 画面跳转
            startActivity(new Intent(this, AC0088.class));
            finish();
        }
    }

    /**
     * Draws the right button pressed and the left one unpressed, marking this screen's list as the
     * active tab.
     */
    private void initColor() {
        mbtnLeft.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtnLeft.setBackgroundResource(R.drawable.com_tab_btn_left_unpress_blue_shape);
        mbtnRight.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
        mbtnRight.setBackgroundResource(R.drawable.com_tab_btn_right_press_blue_shape);

    }

    /**
     * Writes the current paging state into the shared mparam and queues the call on
     * asyncThreadPool; the answer arrives later in onResultReceived, so nothing here waits.
     * Example: after one pull-up with mTotalPages 3, it sends total_pages "3" and current_page_no
     * "2".
     */
    private void initSendInfo() {
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
        // 调用WebService
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0030", "getMyNoticeListInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * A result of "SYSTEM_ERR" means the call failed. Otherwise the method name picks the branch,
     * and only getMyNoticeListInfo is handled.
     */
    @Override
    public void onResultReceived(String result, String method) {
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            int switchCase = -1;
            switch (method) {
            case "getMyNoticeListInfo":
                switchCase = 0;
                break;
            default:
                break;
            }
            switch (switchCase) {
            case 0:
                // 绑定数据
                Wst0030NoticePagingDto resData = (Wst0030NoticePagingDto)WSHelper.getResData(result,
                        new TypeToken<Wst0030NoticePagingDto>() {
                        }.getType());
                // Stored so that the pull-up listener can tell whether more pages remain.
                mTotalPages = resData.totalPageNo;
                mNoticeDto = resData.wst0030NoticeDtoList;
                if (null != mNoticeDto && mNoticeDto.size() > 0) {

                    mtvNoData.setVisibility(View.GONE);
                    mlvSend.setVisibility(View.VISIBLE);
                    // Each notice becomes a map keyed by field name and is appended, so mlistData
                    // grows page by page; the adapter reads this same list object.
                    for (Wst0030NoticeDto model : mNoticeDto) {
                        Map<String, Object> itemMap = new HashMap<String, Object>();
                        itemMap.put("noticeTitle", model.noticeTitle);
                        itemMap.put("noticeContent", model.noticeContent);
                        itemMap.put("createrNm", model.createrNm);
                        itemMap.put("noticePublishDate", model.noticePublishDate);
                        itemMap.put("noticeId", model.noticeId);
                        itemMap.put("photoPathS", model.photoPathS);
                        itemMap.put("confirmFlg", model.confirmFlg);
                        itemMap.put("fileFlg", model.fileFlg);
                        mlistData.add(itemMap);
                    }
                    // Only on the first non-empty response are the adapter and pull-up handling
                    // built; later pages just notify the adapter about the appended rows.
                    if (mIsListInited) {
                        // 初始化标识置为否
                        mIsListInited = false;
                        // 绑定数据源到适配器
                        mAdapter = new SendAdapter(AC0089.this, mlistData);
                        mlvSend.setAdapter(mAdapter);
                        mListView = mlvSend.getRefreshableView();
                        mListView.setAdapter(mAdapter);
                        // PULL_FROM_END means only a pull-up at the bottom of the list triggers a
                        // load, and that load fetches the next page.
                        mlvSend.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlvSend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Example: with mTotalPages 3, pulls made on pages 1 and 2 request
                                // pages 2 and 3; once mCurrentPageNo is 3 the else branch runs
                                // instead.
                                if (mCurrentPageNo != mTotalPages) {// 当前页数不等于总页数，执行加载操作
                                    mCurrentPageNo++;
                                    initSendInfo();
                                } else {// 数据全部加载完毕，提示没有更多数据
                                    // 给出消息提示
                                    mListView.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            // 恢复Refreshing状态
                                            mlvSend.onRefreshComplete();
                                            getActivity().showErrorMsg(
                                                    getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                        mlvSend.setAdapter(mAdapter);
                    } else {// 刷新列表
                        mAdapter.notifyDataSetChanged();
                    }

                    // Ends the pull-up spinner, whether this response was the first page or an
                    // appended one.
                    mlvSend.onRefreshComplete();
                } else {
                    // An empty page stops the spinner. The placeholder replaces the list only when
                    // nothing has been loaded at all, so earlier pages stay visible.
                    mlvSend.onRefreshComplete();
                    if (mlistData.isEmpty()) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mlvSend.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
            }
        } else {
            // On failure the spinner stops and, past page 1, the counter steps back so that the
            // next pull asks for the same page again; for example, a failed request for page 3
            // leaves mCurrentPageNo at 2.
            mlvSend.onRefreshComplete();
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            if (mlistData.isEmpty()) {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText("暂无数据");
                mlvSend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter wraps the activity's own mlistData list, so rows appended in onResultReceived
     * appear after notifyDataSetChanged without rebinding.
     */
    private class SendAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        public SendAdapter(Context context, List<Map<String, Object>> listData) {

            this.context = context;

            this.listData = listData;
        }

        @Override
        public int getCount() {

            return listData.size();
        }

        @Override
        public Object getItem(int item) {
            return listData.get(item);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * item_ac0086 is inflated only when no recycled view is given, and its child views are
         * cached in a ViewHolder tag. Recycled rows reuse that holder, so every field below is set
         * on each call, including both branches of each visibility check.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_ac0086, null);
                ViewHolder holder = new ViewHolder();

                holder.tvTittle = (TextView) convertView.findViewById(R.id.tvTittle);

                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.tvTeaNm = (TextView) convertView.findViewById(R.id.tvTeaNm);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.civThumb = (ImageView) convertView.findViewById(R.id.civThumb);
                holder.tvReturn = (TextView) convertView.findViewById(R.id.tvReturn);
                holder.tvAttachment = (TextView) convertView.findViewById(R.id.tvAttachment);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            // 用户头像显示（取自累积的全部页数据）
            String photoPathS = (String) listData.get(position).get("photoPathS");
            // The cache file name is the part of the path from its last '/' onward, slash
            // included; for example, "a/b/p01.jpg" gives "/p01.jpg". An empty path shows the
            // default head picture.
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
            holder.tvTittle.setText(listData.get(position).get("noticeTitle").toString());

            holder.tvContent.setText(HtmlUtil
                    .getTextFromHtml(listData.get(position).get("noticeContent").toString()));

            holder.tvTeaNm.setText(listData.get(position).get("createrNm").toString());

            holder.tvDate.setText(DateUtil.changeDisplayDate(
                    listData.get(position).get("noticePublishDate").toString(), "-"));

            // 回执提示
            if (StringUtil.isEquals(String.valueOf(listData.get(position).get("confirmFlg")), "1")) {
                holder.tvReturn.setVisibility(View.VISIBLE);
            } else {
                holder.tvReturn.setVisibility(View.GONE);
            }

            // Without an attachment flag of "1", the hint is made INVISIBLE rather than GONE, so
            // its space in the row is kept.
            if (StringUtil.isEquals(String.valueOf(listData.get(position).get("fileFlg")), "1")) {
                holder.tvAttachment.setVisibility(View.VISIBLE);
            } else {
                holder.tvAttachment.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Holds a row's child views so that getView does not call findViewById again on recycled
         * rows.
         */
        private class ViewHolder {

            private TextView tvTittle;

            private TextView tvContent;

            private TextView tvTeaNm;

            private TextView tvDate;

            /** 头像 **/
            private ImageView civThumb;

            /** 回执提示 **/
            private TextView tvReturn;

            /** 附件提示 */
            private TextView tvAttachment;
        }
    }

}
