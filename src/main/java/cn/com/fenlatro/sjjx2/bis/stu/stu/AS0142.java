/*
 * Shows the student's salary reports as a list that loads further pages when pulled up, using the
 * "getSalaryList" call of the "wc0030" service. getLeaveList sends the page wanted, and
 * onResultReceived either replaces salaryListDtoList or appends to it. The inner adapter reads
 * that field on every call. The first non-empty response after a reset builds the adapter and the
 * load-more listener. onRestart and onActivityResult reset the counters and the list, then fetch
 * page 1 again. The header buttons open the new-report screen (only within the term dates) or the
 * salary overview, and tapping a row opens that report.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040PageDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040SalaryListDto;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AS0142 extends SchBaseActivity {

    private TextView mtvTitle;//标题
    private TextView mtvNoData;//无数据提示
    private TextView mtvSubmitBtn;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private ListView mListView;
    private View mFooter;
    private LeaveApplyAdapter applyAdapter;
    private PullToRefreshListView mlvMyReport;
    private LinearLayout llBottomBtns;
    private Button btnRevoke;

    private List<Ws0040SalaryListDto> salaryListDtoList;
    private Ws0040PageDto ws0040PageDto;

    /**
     * While true, the next non-empty list response creates a new adapter and registers the pull-up
     * listener. It is set back to true before every reload from page 1, so each reload starts with
     * a fresh adapter.
     */
    private boolean mIsListInited;//判断了List是否初始化完毕

    /**
     * Starts at 1 and is raised by one per pull-up. It is lowered again when a page request fails,
     * so it always names the page last asked for.
     */
    private int mCurrentPageNo = 1;//列表当前的页数
    /**
     * Stays 0 until the first response arrives, then holds that response's totalPageNo.
     */
    private int mTotalPages = 0;//列表的总页数

    @Override
    public void onIcCreate(Bundle icicle) {
        setContentView(R.layout.activity_as0121);

        initView(icicle);

        initData(icicle);

        setOnClickListener();
    }

    @Override
    public void initView(Bundle icicle) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("薪资上报");
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmitBtn.setVisibility(View.GONE);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.VISIBLE);

        mlvMyReport = (PullToRefreshListView) findViewById(R.id.lvList);
        // Only pulling from the bottom is enabled, so the gesture always means loading the next
        // page, never refreshing from the top.
        mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mFooter = View.inflate(this, R.layout.list_footer, null);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        llBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);
        llBottomBtns.setVisibility(View.VISIBLE);

        btnRevoke = (Button) findViewById(R.id.btnRevoke);
    }

    @Override
    public void initData(Bundle icicle) {
        // Marks the adapter as not yet built, so the first response sets up the list.
        mIsListInited = true;

        getLeaveList();
    }


    @Override
    public void setOnClickListener() {
        mibAddOrEdit.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        btnRevoke.setOnClickListener(this);
        mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AS0142.this, AS0141.class);
                // Positions reported by the pull-to-refresh list include its header views, so the
                // header count is subtracted before indexing salaryListDtoList. For example, with
                // one header, tapping position 1 opens element 0.
                int dataPosition = position - mlvMyReport.getRefreshableView().getHeaderViewsCount();
                // The row's salaryMonth is passed under the "wfNo" extra, and the detail screen is
                // started with request code 27.
                intent.putExtra("wfNo", salaryListDtoList.get(dataPosition).salaryMonth);
                startActivityForResult(intent, 27);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ibAddOrEdit:
                SharedPreferences sharedPreferences = super.getSharedPreferences(this);
                Date currentDate = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String date = simpleDateFormat.format(currentDate);
                String beginDate = sharedPreferences.getString("beginDate", null);
                String endDate = sharedPreferences.getString("endDate", null);
                String termBeginDate = sharedPreferences.getString("termBeginDate", null);
                String termEndDate = sharedPreferences.getString("termEndDate", null);
                if (StringUtil.isBlank(termBeginDate)) {
                    termBeginDate = sharedPreferences.getString("termBeginDate", null);
                }
                if (StringUtil.isBlank(termEndDate)) {
                    termEndDate = sharedPreferences.getString("termEndDate", null);
                }
                // Both term dates come from shared preferences and are compared with today's date.
                // If the first DateUtil check holds, a not-started message is shown. If the second
                // holds, an ended message is shown. Only when neither holds does the new-report
                // screen AS0140 open, with request code 13.
                if (DateUtil.compareToDateString(termBeginDate, DateUtil.getNowYYYYMMDD())){
                    showErrorMsg("实习阶段未开始，无法申请");
                } else if (DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(), termEndDate)){
                    showErrorMsg("实习阶段已结束，无法申请");
                } else {
                    Intent intent1 = new Intent(AS0142.this, AS0140.class);
                    startActivityForResult(intent1, 13);
                }
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.btnRevoke:
                Intent intent2 = new Intent(AS0142.this, AS0143.class);
                // AS0143 reads "prcPeriodId" and "stuId" from these extras to build its overview
                // request.
                intent2.putExtra("prcPeriodId", super.getPrcPeriodId());
                intent2.putExtra("stuId", getStuDto().stuId);
                startActivity(intent2);
                break;
        }
    }

    //请求薪资上报列表
    public void getLeaveList() {

        // Sends the practice period id, the page to fetch, and the page count from the last
        // response as strings. The page count is "0" before any response.
        JSONObject jsonHttpParams = new JSONObject();
        super.setJSONObjectItem(jsonHttpParams, "prcPeriodId", super.getPrcPeriodId());
        super.setJSONObjectItem(jsonHttpParams, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(jsonHttpParams, "total_pages", String.valueOf(mTotalPages));

        // The call runs on asyncThreadPool. Its answer comes back through onResultReceived with
        // method "getSalaryList", because this activity is registered as the listener.
        WebServiceTool wst = new WebServiceTool(AS0142.this, jsonHttpParams, "wc0030", "getSalaryList");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);

    }


    @Override
    public void onResultReceived(String result, String method) {

        switch (method) {
            case "getSalaryList":

                // On SYSTEM_ERR the previous list stays; the spinner stops and the page counter
                // steps back so the same page is requested again.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    if (mCurrentPageNo > 1) mCurrentPageNo--;
                    mlvMyReport.onRefreshComplete();
                    break;
                }

                ws0040PageDto = WSHelper.getResData(result, Ws0040PageDto.class);
                // Each response overwrites mTotalPages, and the pull-up listener compares that
                // value with mCurrentPageNo.
                mTotalPages = ws0040PageDto.totalPageNo;
                // The adapter reads this field on every call; page 1 replaces it and later pages
                // are appended, since each response holds one page.
                if (mCurrentPageNo == 1) {
                    salaryListDtoList = ws0040PageDto.detailDtoList;
                } else {
                    salaryListDtoList.addAll(ws0040PageDto.detailDtoList);
                }

                // The list can only be empty or null after a page-1 response, because later pages
                // only append. In that case the list and btnRevoke are hidden and the server's
                // noData text is shown.
                if (salaryListDtoList != null && salaryListDtoList.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlvMyReport.setVisibility(View.VISIBLE);
                    // Runs once per reset. It attaches a new adapter to the inner ListView and
                    // installs the load-more listener. Later pages skip this block and only notify
                    // the existing adapter.
                    if (mIsListInited) {
                        mIsListInited = false;
                        applyAdapter = new LeaveApplyAdapter(AS0142.this);

                        mListView = mlvMyReport.getRefreshableView();
                        mListView.setAdapter(applyAdapter);

                        mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlvMyReport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                                // Loads the next page until the current page equals the total. For
                                // example, with 3 pages, pulls after pages 1 and 2 fetch pages 2
                                // and 3. A pull after page 3 only stops the spinner after 1000 ms
                                // and shows the "no more data" message.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getLeaveList();
                                } else {
                                    mListView.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            mlvMyReport.onRefreshComplete();
                                            getActivity().showErrorMsg(AS0142.this.getResources().getString(R.string.comm_no_more_data));
                                        }

                                    }, 1000);
                                }
                            }
                        });
                    }
                    // Redraws the rows from the updated list and stops the spinner of the pull-up
                    // that requested this page.
                    applyAdapter.notifyDataSetChanged();
                    mlvMyReport.onRefreshComplete();

                    // The overview button is shown only when at least one report exists.
                    btnRevoke.setVisibility(View.VISIBLE);

                } else {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(ws0040PageDto.noData);

                    mlvMyReport.setVisibility(View.GONE);

                    btnRevoke.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Holds no data of its own: the count, items and rows come straight from the activity's
     * salaryListDtoList, so that field must be non-null while the adapter is attached. Item ids
     * are simply positions.
     */
    public class LeaveApplyAdapter extends BaseAdapter {
        private Context mContext;

        public LeaveApplyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return salaryListDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return salaryListDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Ws0040SalaryListDto ws0040SalaryListDto = salaryListDtoList.get(position);

            ViewHolder holder = null;
            // Each row is inflated once and its TextViews are cached in a ViewHolder tag, so
            // recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_as0142, null);
                holder = new ViewHolder();
                holder.auditState = (TextView) convertView.findViewById(R.id.auditState);
                holder.dateLeave = (TextView) convertView.findViewById(R.id.dateLeave);
                holder.typeLeave = (TextView) convertView.findViewById(R.id.typeLeave);
                holder.leaveDays = (TextView) convertView.findViewById(R.id.tvLeaveDays);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // verifyFlg "0", "1" and "9" map to rejected (red), approved (green) and under review
            // (orange).
            if (StringUtil.isEquals(ws0040SalaryListDto.verifyFlg, "0")) {
                holder.auditState.setText("未通过");
                holder.auditState.setTextColor(getResources().getColor(R.color.red_text));
            } else if (StringUtil.isEquals(ws0040SalaryListDto.verifyFlg, "1")) {
                holder.auditState.setText("已同意");
                holder.auditState.setTextColor(getResources().getColor(R.color.green));
            } else if (StringUtil.isEquals(ws0040SalaryListDto.verifyFlg, "9")) {
                holder.auditState.setText("审核中");
                holder.auditState.setTextColor(getResources().getColor(R.color.orange_text));
            }

            holder.dateLeave.setText(DateUtil.getShowDate(ws0040SalaryListDto.reportDt) + "上报");
            // salaryMonth is split after its fourth character. For example, "202403" becomes
            // "2024-03" and is shown as "2024-03月薪资". A value shorter than four characters throws
            // here.
            String salaryMonth = ws0040SalaryListDto.salaryMonth.substring(0, 4) + "-" + ws0040SalaryListDto.salaryMonth.substring(4, ws0040SalaryListDto.salaryMonth.length());
            holder.typeLeave.setText(salaryMonth + "月薪资");
            holder.leaveDays.setText(ws0040SalaryListDto.salary + "元/月");


            return convertView;
        }

        public class ViewHolder {
            public TextView auditState;
            public TextView dateLeave;
            public TextView typeLeave;
            public TextView leaveDays;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen discards the loaded pages. The counters are reset, the list
        // is cleared and the adapter notified so old rows disappear, then page 1 is requested and
        // a new adapter is built on its response.
        mIsListInited = true;
        mCurrentPageNo = 1;
        mTotalPages = 0;
        if (salaryListDtoList != null && salaryListDtoList.size() > 0) {
            salaryListDtoList.clear();
        }
        if (applyAdapter != null) {
            applyAdapter.notifyDataSetChanged();
        }

        getLeaveList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data Intent is ignored. Result code 13 and RESULT_OK trigger the same
        // reset and reload as onRestart. The request code is not checked.
        if (data != null) {
            if (resultCode == 13) {
                mIsListInited = true;
                mCurrentPageNo = 1;
                mTotalPages = 0;
                if (salaryListDtoList != null && salaryListDtoList.size() > 0) {
                    salaryListDtoList.clear();
                }
                if (applyAdapter != null) {
                    applyAdapter.notifyDataSetChanged();
                }

                getLeaveList();
            }
            if (resultCode == Activity.RESULT_OK) {
                mIsListInited = true;
                mCurrentPageNo = 1;
                mTotalPages = 0;
                if (salaryListDtoList != null && salaryListDtoList.size() > 0) {
                    salaryListDtoList.clear();
                }
                if (applyAdapter != null) {
                    applyAdapter.notifyDataSetChanged();
                }

                getLeaveList();
            }
        }
    }

}
