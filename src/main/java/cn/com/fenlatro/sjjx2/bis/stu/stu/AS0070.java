/*
 * Shows a student's internship application state and, once an application exists, a paged list of
 * the company-change requests made after it. getReqInfo asks the ws0040 service for the
 * application details on create, on every resume and after a launched screen returns result code
 * 12. Its reply, handled in onResultReceived, sets the flags that decide which screen the add/edit
 * button opens, and when an application exists with reqFlg "0" or "1" it requests the change list
 * through getStuChgReqInfo. Change-list replies fill mfinallistInfo with raw requests and
 * mListData with display maps for ChangeAdapter, and pulling up at the list's end asks for the
 * next page. mCurrentPageNo and mIsListInited carry the shared paging state, and every reset sets
 * them back to page 1 and first-bind.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcCmpChgReq;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReq;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FragmentUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CmpDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040ReqPrcDetailDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 実習申請Activity
 */
public class AS0070 extends SchBaseActivity implements AS004xConst {

    /**
     * 参加
     */
    public static final String MFLG = "0";

    /** 施設種別 */
    private List<MCode> mCmpTypeList;

    /** 可能職種リスト */
    private List<MWorkTradeCls1> mtradeList;

    /** 学生申请后企业变更申请信息 */
    public List<TSchExtPrcCmpChgReq> mTSchExtPrcStuReqList;

    /**选择实习企业信息*/
    private List<Ws0040CmpDto> mList;

    /** 申请标记 */
    private String mJudgeFlg;

    /** 学生实习申请列表 */
    private List<TSchExtPrcStuReq> mtSchExtPrcStuReq;

    /** 招聘信息列表 */
    private List<MSchCode> mrecruitList;

    /** 审核状态*/
    private String adoptFlg;

    /** 学生申请审核状态 */
    private String reqFlg;

    /** 实习申请与签到*/
    private String checkinPosFlg;

    private TextView mtvTitle;

    private TextView mtvNoData;

    private FrameLayout mframeContent;

    private LinearLayout mlLayout;

    /**退职状态*/
    private String quitAdoptFlg;

    /** 变更申请审核状态 */
    private String chgFlg;

    private Fragment mFinishFragment;

    /** Fragment Manager */
    private FragmentUtil mFragmentUtil;

    /**返回或者主页*/
    private ImageButton mIbBackOrMenu;

    /**修正或添加*/
    private ImageButton mIbAddOrEdit;

    private Button mBtnExercitation;

    private Button mBtnChange;

    /**
     * Set to true in initData and to false by the change-tab click.
     */
    private boolean mExercitationFlg;

    /**
     * Reused for every screen this activity launches. Each branch overwrites it before use.
     */
    private Intent mIntent;

    /** 学生申请情报 */
    private Ws0040ReqPrcDetailDto ws0040ReqPrcDetailDto;

    /**InternshipApplicationListView*/
    private PullToRefreshListView mLvInternshipApplication;

    /** 是否第一次绑定数据 */
    private boolean mIsListInited;
    /**
     * Display rows for ChangeAdapter, each a map with keys applyDt, chgReason and adoptFlg. A
     * reset replaces this with a new list instead of clearing it. The old adapter keeps pointing
     * at the old list until the next first-bind reply builds a new adapter over the new one.
     */
    private List<Map<String, Object>> mListData;
    private ListView mListView;
    /**
     * Built anew on each first-bind reply. On later pages it is only notified.
     */
    private ChangeAdapter mAdapter;

    /** 总页数 */
    private int mTotalPages = 0;
    /** 当前页码 */
    private int mCurrentPageNo = 1;

    /**查看更多*/
    private List<TSchExtPrcCmpChgReq> mfinallistInfo = new ArrayList<TSchExtPrcCmpChgReq>();

    /**
     * Sets the layout first so that initView can find the views. initData then styles those views
     * and setOnClickListener attaches handlers to them.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_as0070);

        // The view lookups must run before initData, which restyles the tab buttons.
        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Only queues the request. mJudgeFlg is set when the reply reaches onResultReceived, so
        // the check below sees the value left by an earlier reply, which is null on first
        // creation.
        getReqInfo();
        if (StringUtil.isEquals(mJudgeFlg, "1")) {
            mIsListInited = true;
            getStuChgReqInfo();
        }
        // Starts with the left tab drawn as selected and the right tab as unselected, the same
        // styling the left-tab click applies.
        mBtnExercitation.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
        mBtnExercitation.setBackgroundResource(R.drawable.com_tab_btn_left_press_blue_shape);
        mBtnChange.setBackgroundResource(R.drawable.com_tab_btn_right_unpress_blue_shape);
        mBtnChange.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));

        mIsListInited = true;
        mExercitationFlg = true;
        mListData = new ArrayList<Map<String, Object>>();

        // Registers for the tagged refresh event handled by updateUserWithTag. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // 按钮  顶岗实习 定岗实习 
        mBtnExercitation = (Button) findViewById(R.id.btnExercitation);
        mBtnChange = (Button) findViewById(R.id.btnChange);

        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mIbAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mLvInternshipApplication = (PullToRefreshListView) findViewById(R.id.lvInternshipApplication);

        mlLayout = (LinearLayout) findViewById(R.id.lLayout);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {

        mBtnExercitation.setOnClickListener(this);
        mBtnChange.setOnClickListener(this);
        mIbBackOrMenu.setOnClickListener(this);
        mIbAddOrEdit.setOnClickListener(this);

        mLvInternshipApplication.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped request's applyDt, cmpId and adoptFlg to AS0074 as extras.
                Intent intent = new Intent(getActivity(), AS0074.class);
                // The row position, less the list's header rows, indexes mfinallistInfo, which
                // holds every loaded row in the same order as mListData.
                TSchExtPrcCmpChgReq req = mfinallistInfo
                        .get(position - mLvInternshipApplication.getRefreshableView().getHeaderViewsCount());
                intent.putExtra("applyDt", req.applyDt);
                intent.putExtra("cmpId", req.cmpId);
                intent.putExtra("adoptFlg", req.adoptFlg);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {

        Bundle bundle;
        switch (v.getId()) {
        // Restyles the tabs, shows the list and hides the no-data text. It then asks again for
        // page mCurrentPageNo without touching the paging state, so onResultReceived handles the
        // reply according to the current mIsListInited and page number.
        case R.id.btnExercitation:// 不变更实习状态
            mBtnExercitation.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
            mBtnExercitation.setBackgroundResource(R.drawable.com_tab_btn_left_press_blue_shape);
            mBtnChange.setBackgroundResource(R.drawable.com_tab_btn_right_unpress_blue_shape);
            mBtnChange.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));

            mLvInternshipApplication.setVisibility(View.VISIBLE);
            mtvNoData.setVisibility(View.GONE);
            mBtnExercitation.setSelected(true);
            mBtnChange.setSelected(false);

            getStuChgReqInfo();

            break;
        case R.id.btnChange:

            // The change tab opens AS0073 without waiting for a result.
            mExercitationFlg = false;
            mBtnExercitation.setSelected(false);
            mBtnChange.setSelected(true);

            if (!mExercitationFlg) {
                mIntent = new Intent(this, AS0073.class);
                startActivity(mIntent);
            }

            break;
        case R.id.ibAddOrEdit:

            // The add/edit button acts only when quitAdoptFlg is "9" or empty. With an application
            // (mJudgeFlg "1") and reqFlg "1", it opens an edit screen. With an application and any
            // other reqFlg, it opens AS0073. Without an application, it opens the new-application
            // screen with every list from the last getReqInfo reply.
            if (StringUtil.isEquals(quitAdoptFlg, "9") || StringUtil.isEmpty(quitAdoptFlg)) {
                // 未退职
                if (StringUtil.isEquals(mJudgeFlg, "1")) {
                    if (StringUtil.isEquals(reqFlg, "1")) {
                        // The school id "sziit" picks AS0072SZXX. Every other school uses AS0072.
                        // Both receive the company list.
                        if (StringUtil.isEquals(super.getSchId(), "sziit")) {
                            mIntent = new Intent(this, AS0072SZXX.class);
                        } else {
                            mIntent = new Intent(this, AS0072.class);
                        }
                        mIntent.putExtra("comlist", (Serializable) mList);
                        // Request code 12. onActivityResult checks the result code, not the
                        // request code, so the launched screen must return 12 to trigger a reload.
                        startActivityForResult(mIntent, 12);
                    } else {
                        mIntent = new Intent(this, AS0073.class);
                        startActivity(mIntent);
                    }
                } else {
                    mIntent = new Intent(this, AS0071.class);
                    bundle = new Bundle();
                    bundle.putSerializable("cmpCtglist", (Serializable) mCmpTypeList);
                    bundle.putSerializable("comlist", (Serializable) mList);
                    bundle.putSerializable("recruitList", (Serializable) mrecruitList);
                    bundle.putSerializable("tradeList", (Serializable) mtradeList);
                    // This key carries the whole getReqInfo reply DTO, not a single flag.
                    bundle.putSerializable("checkinPosFlg", ws0040ReqPrcDetailDto);

                    mIntent.putExtras(bundle);
                    startActivityForResult(mIntent, 12);
                }
            } else {
                // Any other quitAdoptFlg value blocks a new application with this message.
                showErrorMsg("您的辞职申请正在审核中，不能提交实习申请。");
            }

            break;
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }

    }

    /**
     * 获取学生申请情报
     */
    private void getReqInfo() {
        // Sends only prcPeriodId from the base class. The reply comes back to onResultReceived
        // with callFuncId "getReqInfo".
        JSONObject jsonObj = new JSONObject();
        super.setJSONObjectItem(jsonObj, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObj, "ws0040", "getReqInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs on asyncThreadPool, so nothing that follows this call can rely on the reply having
        // arrived.
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String functionId, String callFuncId) {
        // callFuncId names the request that replied. functionId is the payload handed to
        // WSHelper.getResData, or "SYSTEM_ERR", which leaves all state untouched.
        switch (callFuncId) {
        case "getReqInfo":// 获取学生申请情报

            if (!StringUtil.isEquals(functionId, "SYSTEM_ERR")) {
                ws0040ReqPrcDetailDto = WSHelper.getResData(functionId, Ws0040ReqPrcDetailDto.class);
                // 施設種別
                mCmpTypeList = ws0040ReqPrcDetailDto.postCmpList;
                // 施設リスト
                mList = ws0040ReqPrcDetailDto.ws0040CmpDtoList;
                // 可能職種リスト
                mtradeList = ws0040ReqPrcDetailDto.tradeList;
                // 招聘信息列表
                mrecruitList = ws0040ReqPrcDetailDto.recruitList;
                // 标记
                mJudgeFlg = ws0040ReqPrcDetailDto.flg;
                // 退職審査結果
                quitAdoptFlg = ws0040ReqPrcDetailDto.quitAdoptFlg;
                // 申请情报
                mtSchExtPrcStuReq = ws0040ReqPrcDetailDto.tSchExtPrcStuReqList;
                //和签到
                checkinPosFlg = ws0040ReqPrcDetailDto.checkinPosFlg;
                // This branch runs when quitAdoptFlg is "9" or empty. Any other value shows the
                // pending-resignation text instead. The add/edit click handler applies the same
                // rule.
                if (StringUtil.isEquals(quitAdoptFlg, "9") || StringUtil.isEmpty(quitAdoptFlg)) {
                    // 沒有退職
                    // 已申请
                    if (StringUtil.isEquals(mJudgeFlg, "1")) {
                        if (mtSchExtPrcStuReq != null) {
                            // 取最后一条申请的审核状态
                            for (TSchExtPrcStuReq map : mtSchExtPrcStuReq) {
                                // Overwrites reqFlg for each element, so reqFlg ends as the
                                // adoptFlg of the last request. An empty list leaves reqFlg at its
                                // earlier value.
                                reqFlg = map.adoptFlg;
                            }
                            if (StringUtil.isEquals(reqFlg, "0") || StringUtil.isEquals(reqFlg, "1")) {
                                //チェック变更的按钮的状态
                                if (StringUtil.isEquals(chgFlg, "1")) {
                                    mIbAddOrEdit.setVisibility(View.VISIBLE);
                                } else if (StringUtil.isEquals(chgFlg, "") || chgFlg == null) {
                                    mIbAddOrEdit.setVisibility(View.VISIBLE);
                                } else {
                                    mIbAddOrEdit.setVisibility(View.GONE);
                                }

                                // Requests the change list with the current paging state. The
                                // reply resolves chgFlg again and redraws the button.
                                getStuChgReqInfo();
                            } else {
                                // 申请审核中，跳转到变更申请画面
                                mIntent = new Intent(this, AS0073.class);
                                // Any reqFlg other than "0" or "1" sends the student to AS0073 and
                                // closes this screen. finish does not stop the method, so the view
                                // changes below still run.
                                startActivity(mIntent);
                                finish();
                                mtvNoData.setVisibility(View.VISIBLE);
                                mLvInternshipApplication.setVisibility(View.GONE);
                            }

                        }

                    } else {

                        // The no-data text appears only when the request list is null. An empty,
                        // non-null list leaves the views as they were.
                        if (mtSchExtPrcStuReq == null) {
                            mtvTitle.setText("实习申请");
                            mtvTitle.setTextColor(ColorUtil.getColor(AS0070.this, R.color.black));
                            mtvTitle.setVisibility(View.VISIBLE);
                            mlLayout.setVisibility(View.GONE);
                            mtvNoData.setText("暂无实习申请");
                            mLvInternshipApplication.setVisibility(View.GONE);
                            mtvNoData.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // The pending-resignation path sets the title and the message text. It does
                    // not change the visibility of the no-data view or the list.
                    mtvTitle.setText("实习申请");
                    mtvTitle.setTextColor(ColorUtil.getColor(this, R.color.black));
                    mtvTitle.setVisibility(View.VISIBLE);
                    mlLayout.setVisibility(View.GONE);
                    //退了
                    mtvNoData.setText("您的辞职申请还未处理完成");
                }
            }

            break;
        case "getChgReqListInfo":// 获取学生申请后的企业变更申请一览数据
            // This ends the pull-to-refresh state for every response, so a later pull can fire
            // again.
            mLvInternshipApplication.onRefreshComplete();
            if (!StringUtil.isEquals(functionId, "SYSTEM_ERR")) {

                // The anonymous TypeToken subclass captures the full generic type, so Gson builds
                // a list of TSchExtPrcCmpChgReq. The cast is unchecked.
                mTSchExtPrcStuReqList = (List<TSchExtPrcCmpChgReq>) WSHelper.getResData(functionId,
                        new TypeToken<List<TSchExtPrcCmpChgReq>>() {
                        }.getType());

                // A null or empty page skips binding. The button and no-data checks below still
                // run, using the chgFlg left by an earlier reply.
                if (mTSchExtPrcStuReqList != null && mTSchExtPrcStuReqList.size() != 0) {

                    mtvNoData.setVisibility(View.GONE);
                    mLvInternshipApplication.setVisibility(View.VISIBLE);

                    // mIsListInited is true only for the first response after a reset. That
                    // response copies the rows, sets chgFlg, builds a new adapter and installs the
                    // pull-up listener. A later pulled-up page appends its rows and notifies the
                    // existing adapter; a repeated first-page reply (onResume and the getReqInfo
                    // reply both ask for page 1) is not appended again.
                    if (mIsListInited) {// 第一次绑定数据
                        mIsListInited = false;
                        mfinallistInfo.clear();
                        for (TSchExtPrcCmpChgReq map : mTSchExtPrcStuReqList) {
                            mfinallistInfo.add(map);
                        }
                        // Both branches leave chgFlg as the adoptFlg of the page's last request.
                        // With one element it is element 0. With three elements the loop runs i =
                        // 0..3: i = 2 sets element 1, then i = 3 sets element 2.
                        if (mTSchExtPrcStuReqList.size() == 1) {
                            chgFlg = mTSchExtPrcStuReqList.get(0).adoptFlg;
                        } else {
                            for (int i = 0; i <= mTSchExtPrcStuReqList.size(); i++) {
                                if (i > 1) {
                                    chgFlg = mTSchExtPrcStuReqList.get(i - 1).adoptFlg;
                                }
                            }
                        }
                        // Appends to mListData without clearing it. The reset paths supply an
                        // empty list before a first-bind request.
                        for (TSchExtPrcCmpChgReq map : mTSchExtPrcStuReqList) {
                            Map<String, Object> m = new HashMap<String, Object>();
                            m.put("applyDt", map.applyDt);
                            m.put("chgReason", map.chgReason);
                            m.put("adoptFlg", map.adoptFlg);
                            mListData.add(m);
                        }
                        mAdapter = new ChangeAdapter(this, mListData);
                        mListView = (ListView) mLvInternshipApplication.getRefreshableView();
                        mListView.setAdapter(mAdapter);

                        // 设置上/下拉模式
                        mLvInternshipApplication.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        // 下拉事件
                        mLvInternshipApplication.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                                // While mCurrentPageNo differs from mTotalPages, it advances one
                                // page and fetches it. Otherwise no request is sent.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getStuChgReqInfo();
                                } else {
                                    // After a one-second delay, it ends the refresh state and
                                    // shows the no-more-data message.
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            mLvInternshipApplication.onRefreshComplete();
                                            getActivity()
                                                    .showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }

                            }
                        });
                    } else if (mCurrentPageNo > 1) {
                        // Later pages go into both lists in the same order, which keeps the tap
                        // position in line with mfinallistInfo. The adapter holds the mListData
                        // reference, so notifying it shows the appended rows.
                        for (TSchExtPrcCmpChgReq map : mTSchExtPrcStuReqList) {
                            mfinallistInfo.add(map);
                            Map<String, Object> m = new HashMap<String, Object>();
                            m.put("applyDt", map.applyDt);
                            m.put("chgReason", map.chgReason);
                            m.put("adoptFlg", map.adoptFlg);
                            mListData.add(m);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

                //チェック变更的按钮的状态
                if (StringUtil.isEquals(chgFlg, "1")) {
                    mIbAddOrEdit.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEquals(chgFlg, "") || chgFlg == null) {
                    mIbAddOrEdit.setVisibility(View.VISIBLE);
                } else {
                    mIbAddOrEdit.setVisibility(View.GONE);
                }

                // A blank or null chgFlg means no change request is recorded, so the list is
                // hidden behind a message. Any other value, such as "0", shows the list.
                if (StringUtil.isBlank(chgFlg) || chgFlg == null) {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mLvInternshipApplication.setVisibility(View.GONE);
                    mtvNoData.setText("暂时没有顶岗实习企业变更申请");
                } else {
                    mtvNoData.setVisibility(View.GONE);
                    mLvInternshipApplication.setVisibility(View.VISIBLE);
                }

            }
            break;
        default:
            break;
        }
    }

    /**
     * 获取学生申请后的企业变更申请一览数据
     */
    public void getStuChgReqInfo() {
        JSONObject jsonObj = new JSONObject();
        // The paging fields go as strings. The reply reaches onResultReceived with callFuncId
        // "getChgReqListInfo".
        super.setJSONObjectItem(jsonObj, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(jsonObj, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(jsonObj, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObj, "ws0040", "getChgReqListInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 12 reloads the application details. When the last reply showed an
        // application, it also resets paging to a first-bind of page 1 with a fresh row list.
        if (resultCode == 12) {
            getReqInfo();
            if (StringUtil.isEquals(mJudgeFlg, "1")) {
                mCurrentPageNo = 1;
                // 第一次绑定数据
                mIsListInited = true;

                mListData = new ArrayList<Map<String, Object>>();
                getStuChgReqInfo();
            }

        }
    }

    @Override
    protected void onResume() {
        // 刷新界面
        super.onResume();
        // Every resume reloads the details. When the earlier reply showed an application, it
        // resets paging to page 1 first-bind and requests the list at once.
        getReqInfo();
        if (StringUtil.isEquals(mJudgeFlg, "1")) {
            mCurrentPageNo = 1;
            // 第一次绑定数据
            mIsListInited = true;

            mListData = new ArrayList<Map<String, Object>>();
            getStuChgReqInfo();
        }

    }

    /**
     * Handles events posted under this tag. The posted DTO is not read. The method only resets the
     * paging state and sends no request, so the list is rebuilt on the next getStuChgReqInfo
     * reply.
     */
    @Subcriber(tag = "刷新了！")
    private void updateUserWithTag(Ws0040ReqPrcDetailDto ws0040ReqPrcDetailDto) {
        // 是否有顶岗实习或者定岗实习申请
        if (StringUtil.isEquals(mJudgeFlg, "1")) {
            mCurrentPageNo = 1;
            // 第一次绑定数据
            mIsListInited = true;

            mListData = new ArrayList<Map<String, Object>>();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Binds each display map to a row showing the request date, change reason and status.
     */
    private class ChangeAdapter extends BaseAdapter {

        private Context context;

        private List<Map<String, Object>> listData;

        private ChangeAdapter(Context context, List<Map<String, Object>> listData) {

            this.context = context;
            // Stores the list reference as given, so rows appended to that same list appear after
            // notifyDataSetChanged.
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

            // A row's id is its position, since the maps carry no key of their own.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;

            // A recycled row already carries its ViewHolder as its tag, which saves repeating the
            // view lookups.
            if (view == null) {

                view = LayoutInflater.from(context).inflate(R.layout.item_as0070_change, null);

                holder = new ViewHolder();

                holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                holder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
                holder.tvPrcStatus = (TextView) view.findViewById(R.id.tvPrcStatus);

                view.setTag(holder);

            } else {

                holder = (ViewHolder) view.getTag();
            }
            String apply = listData.get(position).get("applyDt").toString();
            // When StringUtil.isNumber accepts the value and it has at least 14 characters, the
            // first 14 are read as yyyyMMddHHmmss and rewritten with dashes and colons. A
            // 17-character value therefore loses its last three characters. On a parse failure the
            // raw string is shown.
            if (StringUtil.isNumber(apply)) {
                // 如果是数字
                if (apply.length() >= 14) {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        apply = sdf2.format(sdf1.parse(apply.substring(0, 14)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            holder.tvDate.setText(apply);
            holder.tvDescription.setText(listData.get(position).get("chgReason").toString());

            // String.valueOf turns a null adoptFlg into "null". "1" shows approved in green, "0"
            // shows not approved in red, and every other value shows under review in orange.
            if (StringUtil.isEquals(String.valueOf(listData.get(position).get("adoptFlg")), "1")) {// 已通过
                holder.tvPrcStatus.setText("已通过");
                holder.tvPrcStatus.setTextColor(getResources().getColor(R.color.green));
            } else if (StringUtil.isEquals(String.valueOf(listData.get(position).get("adoptFlg")), "0")) {// 未批准
                holder.tvPrcStatus.setText("未批准");
                holder.tvPrcStatus.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.tvPrcStatus.setText("审核中");
                holder.tvPrcStatus.setTextColor(getResources().getColor(R.color.orange_text));
            }
            return view;
        }

        /**
         * Caches the three text views of one inflated row.
         */
        private class ViewHolder {

            private TextView tvDate;
            private TextView tvDescription;
            private TextView tvPrcStatus;
        }
    }

}
