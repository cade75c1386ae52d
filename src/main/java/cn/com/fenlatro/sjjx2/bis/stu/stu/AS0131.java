/*
 * Shows a paged list of the student's leave requests for the current practice period. initData
 * asks wc0120 for page 1 of getLeaveList. onResultReceived either replaces or extends
 * stuLeaveLists, creates the adapter and the pull-up listener once (guarded by mIsListInited), or
 * shows the server's empty-state text. Pulling up at the end fetches the next page until
 * mTotalPages is reached, and a failed fetch steps the page back. A row tap opens AS0132 with the
 * row's wfNo, and the add button opens AS0130. A return that carries data with resultCode 13 or
 * RESULT_OK resets to page 1 and reloads. LeaveApplyAdapter reads stuLeaveLists directly, so every
 * change to that list must be followed by notifyDataSetChanged.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.json_key.WC0120JsonKey;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AC0120xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120PageDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120StuLeaveDto;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class AS0131 extends SchBaseActivity implements AC0120xConst, WC0120JsonKey {
    private TextView mtvTitle;
    private TextView mtvSubmitBtn;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvNoData;
    private PullToRefreshListView mlvMyReport;
    private ListView mListView;
    /**
     * Page numbers start at 1; mTotalPages stays 0 until the first reply gives the real count.
     */
    private int mCurrentPageNo = 1;
    private int mTotalPages = 0;
    /**
     * listview footer
     */
    private View mFooter;

    private LeaveApplyAdapter applyAdapter;
    private Wc0120PageDto wc0120PageDto;
    /**
     * Shared with LeaveApplyAdapter, which has no copy of its own.
     */
    private List<Wc0120StuLeaveDto> stuLeaveLists;

    /**
     * True means the next non-empty reply must build the adapter and attach the refresh listener.
     * initData and each reload set it.
     */
    private boolean mIsListInited;

    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        getLeaveList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("请假申请");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmitBtn.setVisibility(View.GONE);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.VISIBLE);

        mlvMyReport = (PullToRefreshListView) findViewById(R.id.lvList);
        // Only a pull at the bottom triggers onRefresh, which this screen uses for the next page.
        mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mFooter = View.inflate(AS0131.this, R.layout.list_footer, null);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        mibAddOrEdit.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);

        mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(AS0131.this, AS0132.class);
                // The click position counts header views, so they are subtracted to index
                // stuLeaveLists. For example, with one header, position 1 is list item 0.
                intent.putExtra("wfNo", stuLeaveLists.get(i - ((ListView) adapterView).getHeaderViewsCount()).wfNo);
                // Request code 27; onActivityResult ignores request codes and reloads on
                // resultCode 13 or RESULT_OK with data.
                startActivityForResult(intent, 27);
            }
        });
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0121);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.ibAddOrEdit:
                startActivityForResult(new Intent(AS0131.this, AS0130.class), 13);
                break;
            default:
                break;
        }
    }

    public void getLeaveList() {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "prcPeriodId", super.getPrcPeriodId());
        // Both paging values are sent as decimal strings.
        super.setJSONObjectItem(jsonObject, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(jsonObject, "total_pages", String.valueOf(mTotalPages));
        WebServiceTool wst = new WebServiceTool(AS0131.this, jsonObject, "wc0120", "getLeaveList");
        wst.setOnResultReceivedListener(AS0131.this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String ret, String mWebName) {
        switch (mWebName) {
            case "getLeaveList":
                if (!StringUtil.isEquals(ret, "SYSTEM_ERR")) {
                    // 取得应答参数
                    wc0120PageDto = WSHelper.getResData(ret, Wc0120PageDto.class);
                    // Page 1 replaces stuLeaveLists; each later page is appended to it. The adapter
                    // reads this field.
                    mTotalPages = wc0120PageDto.totalPageNo;
                    // Example: page 1 with 10 rows sets the list to those 10; page 2 with 10 more
                    // appends them to make 20.
                    if (mCurrentPageNo == 1) {
                        stuLeaveLists = wc0120PageDto.detailDtoList;
                    } else {
                        stuLeaveLists.addAll(wc0120PageDto.detailDtoList);
                    }
                    // A null or empty list shows the server's noData text in place of the list.
                    if (stuLeaveLists != null && stuLeaveLists.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyReport.setVisibility(View.VISIBLE);
                        // Later pages reuse the existing adapter; only the first non-empty reply
                        // after a reset creates one.
                        if (mIsListInited) {
                            mIsListInited = false;
                            applyAdapter = new LeaveApplyAdapter(AS0131.this);
                            mListView = mlvMyReport.getRefreshableView();
                            mListView.setAdapter(applyAdapter);
                            mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvMyReport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // Example: with mTotalPages 3, pulls at pages 1 and 2 fetch 2
                                    // and 3. At page 3 no call is made; after 1000 ms the spinner
                                    // stops and a no-more-data message shows.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getLeaveList();
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvMyReport.onRefreshComplete();
                                                // 提示没有更多的消息
                                                getActivity().showErrorMsg(
                                                        getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        // Needed because the adapter reads stuLeaveLists in place and does not see
                        // appended rows otherwise.
                        applyAdapter.notifyDataSetChanged();
                        mlvMyReport.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(wc0120PageDto.noData);
                        mlvMyReport.setVisibility(View.GONE);
                    }
                } else {
                    // Undoes the increment from onRefresh so the next pull asks for the same page
                    // again. For example, a failed fetch of page 3 returns the counter to 2.
                    if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                    mlvMyReport.onRefreshComplete();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without data are ignored, whatever their resultCode.
        if(data != null){
            switch (resultCode){
                case 13:
                    mIsListInited = true;
                    // Resetting both counters makes the next reply replace the list instead of
                    // appending to it.
                    mCurrentPageNo = 1;
                    mTotalPages = 0;
                    if (applyAdapter != null) {
                        applyAdapter.notifyDataSetChanged();
                    }
                    getLeaveList();
                    break;
                // Same reset and reload as case 13.
                case RESULT_OK:
                    mIsListInited = true;
                    mCurrentPageNo = 1;
                    mTotalPages = 0;
                    if (applyAdapter != null) {
                        applyAdapter.notifyDataSetChanged();
                    }
                    getLeaveList();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Binds stuLeaveLists rows to item_as0121 views. It is attached only once that list is
     * non-empty.
     */
    public class LeaveApplyAdapter extends BaseAdapter {
        private Context mContext;

        public LeaveApplyAdapter(Context context) {
            this.mContext = context;
        }


        @Override
        public int getCount() {
            // The count follows the shared list, so appended pages show after
            // notifyDataSetChanged.
            return stuLeaveLists.size();
        }

        @Override
        public Object getItem(int position) {
            return stuLeaveLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            final Wc0120StuLeaveDto stuLeaveDto = stuLeaveLists.get(position);

            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs once per
            // inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_as0121, null);
                holder = new ViewHolder();
                holder.mIcon = (CircleImageView) convertView.findViewById(R.id.ivImage);
                holder.auditState = (TextView) convertView.findViewById(R.id.auditState);
                holder.dateLeave = (TextView) convertView.findViewById(R.id.dateLeave);
                holder.typeLeave = (TextView) convertView.findViewById(R.id.typeLeave);
                holder.leaveDays = (TextView) convertView.findViewById(R.id.tvLeaveDays);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Final copy so the image callbacks below can reach the row's views.
            final ViewHolder finalHolder = holder;
            // The server path gets a leading "/". The cache file name is the text after the last
            // "/"; for example "a/b/c.jpg" becomes "/a/b/c.jpg", cached as "c.jpg" under the
            // wc0120 temp path.
            String photoPath = "/" + stuLeaveDto.photoPathM;
            if (!StringUtil.isBlank(photoPath)) {
                // 头像处理
                ImageUtil.AsyncBitMap task = new ImageUtil.AsyncBitMap(getActivity(), photoPath,
                        FileUtil.getTempImagePath("wc0120"), photoPath.substring(photoPath.lastIndexOf("/") + 1));
                task.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        // 头像加载失败时显示默认头像
                        if (StringUtil.isEquals(stuLeaveDto.gender, "1")) {
                            finalHolder.mIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            finalHolder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(finalHolder.mIcon, bmp);
                    }
                });
                // The avatar is loaded on the activity's shared pool, and the callbacks set it on
                // this holder's icon.
                BaseActivity.asyncThreadPool.execute(task);
            } else {
                if (StringUtil.isEquals(stuLeaveDto.gender, "1")) {
                    finalHolder.mIcon.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    finalHolder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }


            // 审核状态是否通过
            if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "0")) {
                finalHolder.auditState.setText("未通过");
                finalHolder.auditState.setTextColor(getResources().getColor(R.color.red_text));
            } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "1")) {
                finalHolder.auditState.setText("已通过");
                finalHolder.auditState.setTextColor(getResources().getColor(R.color.green));
            } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "2")) {
                finalHolder.auditState.setText("已撤回");
                finalHolder.auditState.setTextColor(getResources().getColor(R.color.gray_text));
            } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "9")) {
                finalHolder.auditState.setText("审核中");
                finalHolder.auditState.setTextColor(getResources().getColor(R.color.orange_text));
            }

            // Passes to getJoinString the day count with "天" appended, then the begin and end
            // dates inside parentheses, separated by "~".
            finalHolder.dateLeave.setText(StringUtil.getJoinString(stuLeaveDto.leaveDays + "天", "(", stuLeaveDto.beginYmd, "~", stuLeaveDto.endYmd, ")"));
            finalHolder.typeLeave.setText(stuLeaveDto.stuLeaveCtgNm);
            // The view held as leaveDays shows the leave reason, leaReason, not a day count.
            finalHolder.leaveDays.setText(stuLeaveDto.leaReason);

            return convertView;
        }

        /**
         * Row views cached in the row's tag, filled once when a row is inflated.
         */
        public class ViewHolder {
            public CircleImageView mIcon;/* 头像 */
            public TextView auditState;/*审核状态*/
            public TextView dateLeave;/*时间*/
            public TextView typeLeave;/*类型*/
            public TextView leaveDays;/*请假理由*/
        }
    }

}
