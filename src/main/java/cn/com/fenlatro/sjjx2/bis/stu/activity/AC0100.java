/*
 * Shows a paged list of questionnaires for the signed-in user and opens the detail screen for a
 * tapped entry. Each page is requested from the "wst0030" service through getAllQueInfo, and the
 * reply comes back asynchronously in onResultReceived under the method name "getQueListInfo". Rows
 * are appended to the shared mListData list, which the single QuestionaireAdapter is bound to, so
 * later pages extend the same list instead of replacing it. A footer button asks for the next
 * page. onRestart clears the list and fetches again from page 1.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC010xConst;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserFunctionId;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0100.Wc0100QueDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0100.Wc0100QuePagingDto;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AC0100 extends SchBaseActivity implements AC010xConst {

    // 数据类参数

    /** 教务下拉表 */
    private List<String> deptList;
    private List<String> majorList;
    private List<String> classList;
    /**
     * Holds only the DTOs from the most recent reply; the rows already on screen live in
     * mListData.
     */
    private List<Wc0100QueDto> mlistInfo = new ArrayList<Wc0100QueDto>();

    // view参数
    /** QuestionaireView */
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private ListView listView;
    private View mFooter;

    private TextView mtvNoData;

    private SimpleAdapter mAdapter;

    /**
     * The same list object is kept for the life of the activity, since the adapter is built on it
     * once and getListData appends to it in place.
     */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();

    /**
     * Request parameters shared across calls: the filter fields set in initData stay in place, and
     * the paging fields are overwritten before each request.
     */
    private JSONObject param = new JSONObject();

    /**
     * Last page reply; its totalPageNo drives the footer and its noData text is shown for an empty
     * list.
     */
    private Wc0100QuePagingDto mPagingDto;

    /** 问卷ListView表 数组 用于显示mlistInfo */
    private String[] from = new String[] { "questioncount", "queryname", "begin", "end", "doneAns", };
    /** 问卷ListView表 view组 用于显示mlistInfo */
    private int[] resId = new int[] { R.id.tvQuestionCount, R.id.tvQueryName, R.id.tvBegin, R.id.tvEnd, R.id.tvIsAns, };

    /** listView 相关参数 */
    private int mCurrentPageNo = 1;
    /**
     * Zero until the first reply arrives; the last received value is sent back with every later
     * request.
     */
    private int mTotalPages = 0;

    /**
     * True until the first non-empty reply, so the adapter is created and attached exactly once.
     */
    private boolean mIsListInited;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0100);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("问卷");
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.lvQuery);
        mFooter = (View) View.inflate(this, R.layout.list_footer, null);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set here so the first reply with rows builds the adapter.
        mIsListInited = true;
        param = new JSONObject();
        deptList = new ArrayList<String>();
        majorList = new ArrayList<String>();
        classList = new ArrayList<String>();
        /*学生*/
        switch (super.getIdentity()) {
            // Identity "01" filters the list by the student's department, major and class; other
            // identities send only the paging fields.
            case "01":
                super.setJSONObjectItem(param, "deptId", super.getStuDto().deptId);
                super.setJSONObjectItem(param, "majorId", super.getStuDto().majorId);
                super.setJSONObjectItem(param, "classId", super.getStuDto().classId);
                super.setJSONObjectItem(param, "KEY_TITLE", null);
                break;
            default:
                break;
        }
        // Starts the request for page 1; rows appear only after onResultReceived runs.
        getAllQueInfo(R.id.tbLeftButton);
    }

    /** Description: 设定监听器 */
    private void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        List<UserFunctionId> scienceList;
        switch (super.getIdentity()) {
            case "01":
                scienceList = super.getStuDto().functionIdList;
                break;
            default:
                scienceList = super.getStuDto().functionIdList;
                break;
        }

        mibBackOrMenu.setOnClickListener(this);
        // Each tap on the footer button advances the page and fetches it; the new rows are
        // appended below the existing ones.
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCurrentPageNo++;
                getAllQueInfo(R.id.tbLeftButton);
            }
        });

        /** 问卷条目的监听 */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dates are read from the row's views, so the detail screen receives the
                // reformatted yyyy-MM-dd text produced in getView, not the raw map values.
                TextView mtvBegin = (TextView) view.findViewById(R.id.tvBegin);
                TextView mtvEnd = (TextView) view.findViewById(R.id.tvEnd);
                String mstrQueId = (String) mListData.get(position).get("queId");
                Intent intent = new Intent(AC0100.this, AC0101.class);
                intent.putExtra("queId", mstrQueId.toString());
                // doneAns holds either "[已答]" or an empty string, as set in getListData.
                intent.putExtra("doneAns", mListData.get(position).get("doneAns").toString());
                intent.putExtra("begin", mtvBegin.getText().toString());
                intent.putExtra("end", mtvEnd.getText().toString());
                intent.putExtra("questioncount", mListData.get(position).get("questioncount").toString());
                intent.putExtra("queExplain", mListData.get(position).get("queExplain").toString());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        /** 返回键的监听 */
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

        }
    }

    /** Description: 从dto中取得显示用的list数据 */
    private List<Map<String, Object>> getListData(List<Wc0100QueDto> inListEntity) {
        // Maps each DTO to a row whose keys match the from array, plus the extra keys queId,
        // queExplain and replyFlag used by the click handler and getView.
        for (Wc0100QueDto object : inListEntity) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("queryname", object.queTitle);
            // The count becomes the number joined with "题", for example 5 becomes "5题"; AC0101
            // later reads the first character of this text as the count.
            map.put("questioncount", StringUtil.getJoinString(String.valueOf(object.queCnt), "题"));
            map.put("begin", object.startDt);
            map.put("end", object.endDt);
            map.put("queId", object.queId);
            map.put("queExplain", object.queExplain);
            map.put("replyFlag",object.finishFlg);
            if (StringUtil.isEquals(object.finishFlg, "1")) {
                map.put("doneAns", "[已答]");
            } else {
                map.put("doneAns", "");
            }
            // Appends to the field rather than a new list, so the returned reference is mListData
            // itself.
            mListData.add(map);
        }
        return mListData;
    }

    /** Description: 从后台接口获得所有的问卷信息 */
    private void getAllQueInfo(int inView) {
        // Both paging fields are sent as strings; the page number is incremented by the footer
        // click and reset by onRestart.
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool task = new WebServiceTool(this, param, "wst0030", "getQueListInfo");
        task.setOnResultReceivedListener(this);
        // Runs the call off the UI thread; this activity is registered to receive the result.
        asyncThreadPool.execute(task);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        switch (methodName) {
            case "getQueListInfo":// 从后台获得某一个查询条件下满足条件的所有的问卷列表信息
                // "SYSTEM_ERR" is the failure result, which shows the fixed no-data message
                // instead of parsing.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    mPagingDto = (Wc0100QuePagingDto) WSHelper.getResData(result, new TypeToken<Wc0100QuePagingDto>() {
                    }.getType());
                    mTotalPages = mPagingDto.totalPageNo;
                    mlistInfo = mPagingDto.wst0030QueDtoList;
                    if (mlistInfo != null && mlistInfo.size() != 0) {
                        mtvNoData.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        mListData = getListData(mlistInfo);

                        if (listView.getFooterViewsCount() == 0) {

                            // Adds the footer only when more pages remain. With 3 total pages,
                            // page 1 gets the footer (1 ≠ 3). With 1 total page, page 1 gets none
                            // (1 = 1). The case of page 1 with 0 total pages is excluded as well.
                            if (mCurrentPageNo != mTotalPages && !(mCurrentPageNo == 1 && mTotalPages == 0)) {
                                listView.addFooterView(mFooter);
                            }
                        } else if (mCurrentPageNo == mTotalPages) {
                            listView.removeFooterView(mFooter);
                        }

                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new QuestionaireAdapter(this, mListData, R.layout.item_ac0100, from, resId);
                            listView.setAdapter(mAdapter);
                        }
                        // Needed on every reply, because the rows were appended to the list the
                        // adapter already holds.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        // An empty page hides the list completely, including rows from earlier
                        // pages.
                        mtvNoData.setText(mPagingDto.noData);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText("暂时没有数据");
                    listView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 问卷条品的适配器
     */
    private class QuestionaireAdapter extends SimpleAdapter {

        public QuestionaireAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The base adapter binds the from keys to the views first; the text of tvIsAns is then
            // overwritten below from replyFlag.
            View view = super.getView(position, convertView, parent);
            TextView mtvIsAns = (TextView) view.findViewById(R.id.tvIsAns);
            TextView mtvBegin = (TextView) view.findViewById(R.id.tvBegin);
            TextView mtvEnd = (TextView) view.findViewById(R.id.tvEnd);
            TextView mtvIsOut = (TextView) view.findViewById(R.id.tvIsOut);


            // replyFlag "1" shows the completed label in orange; any other value shows the
            // not-completed label in gray.
            if (StringUtil.isEquals(mListData.get(position).get("replyFlag").toString(), "1")) {
                mtvIsAns.setText("已完成");
                mtvIsAns.setTextColor(getResources().getColor(R.color.orange_text));
            } else {
                mtvIsAns.setText("未完成");
                mtvIsAns.setTextColor(getResources().getColor(R.color.gray_text));
            }

            String begin = mListData.get(position).get("begin").toString();
            // Only an all-digit value of at least 8 characters is reformatted. Its first 8
            // characters are parsed as yyyyMMdd and shown as yyyy-MM-dd, and anything else is
            // shown unchanged.
            if (StringUtil.isNumber(begin) && begin.length() >= 8) {
                SimpleDateFormat sdf = null;
                try {
                    SimpleDateFormat inSdf = new SimpleDateFormat("yyyyMMdd");
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    begin = sdf.format(inSdf.parse(begin.substring(0, 8)));
                } catch (ParseException e) {
                  //formate生效日期错误
                    e.printStackTrace();
                }
            }
            mtvBegin.setText(begin);

            String end = mListData.get(position).get("end").toString();

            // The expired marker is decided on the raw end value, before it is reformatted below;
            // the marker shows when the comparison with today returns true.
            if (DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(),end)){
                mtvIsOut.setVisibility(View.VISIBLE);
            }else {
                mtvIsOut.setVisibility(View.GONE);
            }

            if (StringUtil.isNumber(end) && end.length() >= 8) {
                SimpleDateFormat sdf = null;
                try {
                    SimpleDateFormat inSdf = new SimpleDateFormat("yyyyMMdd");
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    end = sdf.format(inSdf.parse(end.substring(0, 8)));
                } catch (ParseException e) {
                  //formate生效日期错误
                    e.printStackTrace();
                }
            }
            mtvEnd.setText(end);

            return view;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Clears the list in place, so the existing adapter sees an empty list until the refreshed
        // first page is appended.
        if (mListData != null) {
            mListData.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The adapter is not rebuilt here, because mIsListInited is already false and the reply
        // reuses mAdapter.
        mCurrentPageNo = 1;
        getAllQueInfo(R.id.tbLeftButton);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
