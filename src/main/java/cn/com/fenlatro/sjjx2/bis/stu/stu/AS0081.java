/*
 * Shows the paged list of teacher-proposed thesis topics, lets a student pick one or start a
 * self-proposed topic, and filters the list by a search keyword. initData sends two web-service
 * calls over one shared mparam object: the topic page request and the graduation-stage request.
 * Both answers come back through onResultReceived, keyed by method name. The stage value and the
 * canSelect extra together decide whether the self-proposal link and each row's choose button are
 * shown. Paging state (mCurrentPageNo, mTotalPages, mIsListInited, mListData) is reset in
 * onRestart and on result code 12 before the list is requested again from page 1.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchGradTeaThesis;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradStatTrack;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0080.Wst0020TeaThesisPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 教学文字资源>论文选题>选择论文题目
 */
public class AS0081 extends SchBaseActivity implements AS008xConst {

    /** 检索关键词栏上面横线 */
    private View searchLine;
    /** 检索关键词栏 */
    private View searchLayout;
    /** 检索关键词框 */
    private EditText metSearch;
    /** 标题 */
    private TextView mtvTitle;
    /** 返回 */
    private ImageButton mibBackOrMenu;
    /** 添加或编辑 */
    private ImageButton mibAddOrEdit;
    /** 自主命题 */
    private TextView mtvSubmit;
    /** 选题列表 */
    private PullToRefreshListView mlvSelectedTopic;
    /** 无数据提示 */
    private TextView mtvNoData;
    /**
     * Inner list taken from the pull-to-refresh view once the adapter is first built; its
     * postDelayed ends the "no more data" refresh.
     */
    private ListView mListView;
    /**
     * Reused for both navigations in onClick: the self-proposal screen and the search screen.
     */
    private Intent intent;

    /** webservice调用参数 */
    private JSONObject mparam = new JSONObject();
    /** 返回值 */
    private Wst0020TeaThesisPagingDto mTeaThesisPagingDto;
    /** 向下加载判别标志 */
    private boolean mIsListInited;
    /** 总页数 */
    private int mTotalPages = 0;
    /** 当前页数 */
    private int mCurrentPageNo = 1;
    /** 可否选题标志 0:不可选题 */
    private String canSelect;
    /** 毕设阶段 */
    private int mgradCtg;
    /** 选题列表自定义Adapter */
    private TopicAdapter myAdapter;
    /** 主题List */
    private List<Map<String, Object>> mListData;
    /**
     * Parsed answer of the stage request; its gradProcessCtg is turned into mgradCtg.
     */
    private TSchGradStatTrack mtSchGradStatTrack;
    /** 搜索关键词 */
    private String mSearchKeyWord;
    /**
     * Rows of the most recent page only; every page's rows are also copied into mListData, which
     * the adapter shows.
     */
    private List<MSchGradTeaThesis> detailDtoList;

    /**
     * initView must run before initData, because the asynchronous answers and the click handlers
     * use the view fields it fills.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0081);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * mListData is created before the first request is sent, so the answer handler always has a
     * list to append to.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 可否选题标志 0:不可选题
        canSelect = getIntent().getStringExtra("canSelect");
        // 向下加载判别标志
        mIsListInited = true;
        mListData = new ArrayList<Map<String, Object>>();
        // 查询选题显示列表Webservice请求处理对象
        initChooseTopicInfo();
        // 请求毕设阶段参数
        initPaperInfo();
    }

    /**
     * The self-proposal link is made visible here; onResultReceived may hide it again once the
     * stage and canSelect are known.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0081));
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mlvSelectedTopic = (PullToRefreshListView) findViewById(R.id.lvSelectedTopic);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("自主命题");

        searchLine = (View) findViewById(R.id.searchLine);

        searchLayout = (View) findViewById(R.id.searchLayout);

        metSearch = (EditText) findViewById(R.id.etSearch);
    }

    /**
     * All three views route to this activity's onClick, which switches on the view id.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        metSearch.setOnClickListener(this);
    }

    /**
     * The search field opens CommonSearch with request code 1013. The answer is handled in
     * onActivityResult by result code, not by this request code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                super.onBackPressed();
                break;
            case R.id.tvSubmit:
                intent = new Intent(AS0081.this, AS0082.class);
                startActivity(intent);
                break;
            case R.id.etSearch:
                intent = new Intent(AS0081.this, CommonSearch.class);
                intent.putExtra("1", "姓名");
                startActivityForResult(intent, 1013);
                break;

        }
    }

    /**
     * 初始化选题 WS请求参数设定
     */
    private void initChooseTopicInfo() {
        // mTotalPages is 0 on the first request and after each reset, and then holds the count
        // from the last answer.
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        // The keyword is written only when non-empty, and is removed from mparam when empty.
        if (!StringUtil.isEmpty(mSearchKeyWord)) {
            super.setJSONObjectItem(mparam, "searchKeyWord", mSearchKeyWord);
        } else {
            mparam.remove("searchKeyWord");
        }
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mparam, "majorId", super.getStuDto().majorId);
        //发送请求
        WebServiceTool httpsrs = new WebServiceTool(AS0081.this, mparam, "wst0020", "getGradSelThesisListInfo");
        // The request runs on asyncThreadPool. Its answer comes back to onResultReceived under the
        // method name "getGradSelThesisListInfo".
        httpsrs.setOnResultReceivedListener(this);
        asyncThreadPool.execute(httpsrs);

    }

    /**
     * 初始化论文进度节点信息
     */
    private void initPaperInfo() {
        // Uses the same mparam as the list request, so it carries whatever keys are in that object
        // at the time it is sent. Its answer is handled as case 2.
        WebServiceTool httpsrs = new WebServiceTool(AS0081.this, mparam, "wst0020", "getTotlaUnreadCount");
        httpsrs.setOnResultReceivedListener(this);
        asyncThreadPool.execute(httpsrs);
    }

    /**
     * Maps the method name to a flag first, then handles the flag. A "SYSTEM_ERR" answer from any
     * of the three calls shows the no-data text and hides the list.
     */
    @Override
    public void onResultReceived(String rs, String method) {
        if (!StringUtil.isEquals(rs, "SYSTEM_ERR")) {
            int switchflg = -1;
            switch (method) {
                case "getGradSelThesisListInfo":
                    switchflg = 0;
                    break;
                case "setGradThesisInfo":
                    switchflg = 1;
                    break;
                case "getTotlaUnreadCount":
                    switchflg = 2;
                    break;
                default:
                    break;
            }
            switch (switchflg) {
                case 0:// 初始化选题列表信息接口返回后处理
                    // Each answer holds one page. Its rows are appended, so pulling up grows the
                    // list rather than replacing it.
                    mTeaThesisPagingDto = (Wst0020TeaThesisPagingDto) WSHelper.getResData(
                            rs, new TypeToken<Wst0020TeaThesisPagingDto>() {
                                }.getType());
                    //总页数赋值
                    mTotalPages = mTeaThesisPagingDto.totalPageNo;
                    //选题详细信息集合
                    detailDtoList = mTeaThesisPagingDto.mSchGradTeaThesisList;
                    // An empty page hides the list, even when earlier pages were already shown.
                    if (detailDtoList.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvSelectedTopic.setVisibility(View.VISIBLE);
                        // Each row keeps thesisId and reseArea even though they are not bound to
                        // views, because the choose button sends them from mListData by position.
                        for (MSchGradTeaThesis detailDto : detailDtoList) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("thesisId", detailDto.thesisId);
                            map.put("thesisNm", detailDto.thesisNm);
                            map.put("teaNm", detailDto.teaNm);
                            map.put("majorNm", detailDto.majorNm);
                            map.put("remark", detailDto.remark);
                            map.put("reseArea", detailDto.reseArea);
                            mListData.add(map);
                        }
                        // Only the first non-empty answer after a reset builds the adapter and the
                        // refresh listener; later pages just notify the existing adapter.
                        if (mIsListInited) {
                            mIsListInited = false;
                            //自定义adapter处理
                            myAdapter = new TopicAdapter(this, mListData, R.layout.item_as0081,
                                    new String[] {"thesisNm", "teaNm", "majorNm", "remark"}, new int[] {
                                            R.id.tvTopicTitle, R.id.tvStuNm, R.id.tvCourse, R.id.tvTopicComment});
                            // The adapter is set on the wrapper and on its inner list, and set on
                            // the wrapper again after the listener is attached.
                            mlvSelectedTopic.setAdapter(myAdapter);
                            mListView = mlvSelectedTopic.getRefreshableView();
                            mListView.setAdapter(myAdapter);
                            //设置上下拉刷新模式 
                            mlvSelectedTopic.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            //下拉执行事件处理
                            mlvSelectedTopic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // Loads the next page while the current page differs from the
                                    // total. Example: with 3 pages, pulls from page 1 request
                                    // pages 2 and 3, and a pull on page 3 ends the refresh after
                                    // 1000 ms with the no-more-data message.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        initChooseTopicInfo();
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvSelectedTopic.onRefreshComplete();
                                                getActivity().showErrorMsg(
                                                        getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                            mlvSelectedTopic.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        // Ends the pull-to-refresh spinner once the new rows are in place.
                        mlvSelectedTopic.onRefreshComplete();
                    } else {
                        //若没有选题就显示暂无数据
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mlvSelectedTopic.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // The selection call has succeeded, so the screen closes.
                    finish();
                    break;
                case 2:
                    mtSchGradStatTrack = (TSchGradStatTrack) WSHelper.getResData(rs,
                            new TypeToken<TSchGradStatTrack>() {
                            }.getType());
                    if (mtSchGradStatTrack != null) {
                        // gradProcessCtg must be a numeric string; Integer.parseInt throws on any
                        // other text.
                        mgradCtg = Integer.parseInt(mtSchGradStatTrack.gradProcessCtg);
                        // The same rule controls the row buttons in TopicAdapter. Example: stage 2
                        // or 4 shows the link, while stage 3 or 5 hides it. Until this answer
                        // arrives, mgradCtg is 0, so rows drawn first show their button.
                        if (mgradCtg <= 4 && mgradCtg != 3) {
                            mtvSubmit.setVisibility(View.VISIBLE);
                        } else {
                            mtvSubmit.setVisibility(View.GONE);
                        }
                    }
                    // Checked after the stage rule, so canSelect "0" hides the link whatever the
                    // stage is.
                    if (StringUtil.isEquals(canSelect, "0")) {
                        mtvSubmit.setVisibility(View.GONE);
                    }
                    break;
            }

        } else {
            //若无数据就显示暂无数据
            mtvNoData.setVisibility(View.VISIBLE);
            // Same no-data state as an empty first page; the error text itself is not shown.
            mtvNoData.setText("暂无数据");
            mlvSelectedTopic.setVisibility(View.GONE);
        }
    }

    /**
     * 自定义 adapter类，用于处理单条item中的按钮事件
     */
    private class TopicAdapter extends SimpleAdapter {

        /**
         * Takes the same arguments as SimpleAdapter; the data list is mListData, so clearing or
         * appending to it changes the rows.
         */
        public TopicAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * SimpleAdapter binds the four text fields. This override then sets the choose button's
         * visibility from mgradCtg and gives it a new listener for this position on every bind.
         */
        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            Button btChoose = (Button) v.findViewById(R.id.btChooseTopic);
            //按钮显示状态
            if (mgradCtg <= 4 && mgradCtg != 3) {
                btChoose.setVisibility(View.VISIBLE);
            } else {
                btChoose.setVisibility(View.GONE);
            }
            // position is captured per bind, so a recycled row view reads the map of the row it
            // now shows.
            btChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canSelect "0" only shows a dialog telling the user that only the group
                    // leader can choose; nothing is sent.
                    if (StringUtil.isEquals(canSelect, "0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AS0081.this);
                        builder.setMessage("组长才可以进行选题");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // The negative button has an empty label; its handler only dismisses the
                        // dialog.
                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // The dialog's positive button has an empty handler, and the dialog closes
                        // on either button.
                        builder.create().show();
                    } else {

                        //论文类型 0:教师
                        setJSONObjectItem(mparam, "thesisType", "0");
                        //命题ID
                        setJSONObjectItem(mparam, "thesisId", mListData.get(position).get("thesisId"));
                        // 学年度编号
                        setJSONObjectItem(mparam, "schYearId", getStuDto().schYear);
                        //论文名称
                        setJSONObjectItem(mparam, "thesisNm", mListData.get(position).get("thesisNm"));
                        //研究领域
                        setJSONObjectItem(mparam, "reseArea", mListData.get(position).get("reseArea"));
                        //论文备注
                        setJSONObjectItem(mparam, "remark", mListData.get(position).get("remark"));
                        //发送请求
                        WebServiceTool httpsrs = new WebServiceTool(AS0081.this, mparam, "wst0020",
                                "setGradThesisInfo");
                        // These keys are written into the shared mparam and stay there for later
                        // requests. The answer, "setGradThesisInfo", is handled as case 1 and
                        // closes the screen.
                        httpsrs.setOnResultReceivedListener(AS0081.this);
                        BaseActivity.asyncThreadPool.execute(httpsrs);
                    }
                }
            });
            return v;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataint) {
        super.onActivityResult(requestCode, resultCode, dataint);
        // Dispatches on resultCode, not requestCode. 12 reloads the list, and 1 (CommonSearch's
        // result) carries a search keyword.
        switch (resultCode) {
            // Result code 12 resets paging to page 1. With the flag set again, the next non-empty
            // answer builds a new adapter over the emptied mListData.
            case 12:

                mIsListInited = true;
                //清空ListView数据
                mListData.clear();
                // 选题显示列表总页数
                mTotalPages = 0;
                // 选题显示列表当前页面
                mCurrentPageNo = 1;
                // Clearing detailDtoList also empties the list held by the last page's answer
                // object.
                if (detailDtoList != null && detailDtoList.size() > 0) {
                    detailDtoList.clear();

                }
                initChooseTopicInfo();
                break;
            // The keyword is stored and shown here but not sent. The list reloads only when
            // onRestart runs after CommonSearch closes.
            case 1:

                // The keyword is read from the "FT-XIAOQI_WS" extra. It is then sent with every
                // list request built afterwards, starting with the reload of onRestart.
                mSearchKeyWord = dataint.getStringExtra("FT-XIAOQI_WS");
                // CommonSearch answers a blank search with the hint "姓名", which clears the keyword.
                if (StringUtil.isEquals(mSearchKeyWord, "姓名")) {
                    mSearchKeyWord = "";
                }
                metSearch.setText(mSearchKeyWord);
                break;
        }
    }

    /**
     * Each return to this screen resets paging the same way as result code 12 and asks for the
     * graduation stage again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mIsListInited = true;
        //清空ListView数据
        mListData.clear();
        // 选题显示列表总页数
        mTotalPages = 0;
        // 选题显示列表当前页面
        mCurrentPageNo = 1;
        if (detailDtoList != null && detailDtoList.size() > 0) {
            detailDtoList.clear();

        }
        // Re-reading the stage lets the self-proposal link and the row buttons follow a stage that
        // changed on another screen.
        initPaperInfo();
        // Posted so that a keyword delivered to onActivityResult is already set when sent.
        mlvSelectedTopic.post(new Runnable() {
            @Override
            public void run() {
                initChooseTopicInfo();
            }
        });
    }
}
