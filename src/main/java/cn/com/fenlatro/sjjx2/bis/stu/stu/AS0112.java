/*
 * Shows one day's attendance check-in records for a student and lets the student attach notes to
 * them. The chosen date arrives in the "bundle" intent extra; getCheckInfo shows it in mtvWorkTime
 * and asks web service ws0040 (method getWorkTimeInfoList) for that day's records.
 * onResultReceived turns the returned records into string maps in mListData, which
 * CheckWorkAdapter renders row by row. Two note dialogs, one for the whole day and one for a
 * single row, send setSignInDailyNote or setSignInNote; when either reply arrives, the rows are
 * cleared and the day is fetched again. Every request runs on asyncThreadPool and reports back
 * through onResultReceived, which dispatches on the method name.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CheckinStatusDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WorkTimeInfoDto;

import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 考勤信息（移动端）一览画面
 */
public class AS0112 extends AS0111 implements AS004xConst {
    /** SharedPreferences对象*/
    private SharedPreferences sp;
    /** 向服务器发的请求的json*/
    private JSONObject param = new JSONObject();
    /** 返回键 */
    private ImageButton mibBackOrMenu;
    /** 标题 */
    private TextView mtvTitle;
    /** 签到日期 */
    private TextView mtvWorkTime;
    /** 编辑按钮 */
    private ImageButton mibAddOrEdit;
    /** 考勤信息listView */
    private ListView mLvCheckIn;
    /** 考勤适配器 */
    private CheckWorkAdapter mAdapter;
    /** 考勤list表的数据 */
    private List<Map<String, String>> mListData;
    /** 考勤list表的数据是否初始化 */
    private boolean mIsListInited;
    /** 获取考勤表中是无数据 */
    private TextView mTvNoData;
    /** 考勤记录返回数据 */
    private  List<Ws0040CheckinStatusDto> mTPrcWorkTimeList;
    /** 考勤信息实体sql */
    private  List<TSchExtPrcWorkTime> mlistInfo;
    /**ScrollView*/
    private ScrollView scrollView;
    /**添加签到备注button*/
    private  TextView mbtnSetSignNote;
    /**固定签到备注 */
    private List<String> commentLists;
    /**最终考勤信息记录list */
    private List<TSchExtPrcWorkTime> mfinallistInfo = new ArrayList<TSchExtPrcWorkTime>();
/**签到备注*/
    private  LinearLayout llSchStuRemark;
/**签到备注*/
    private  TextView tvSchStuRemark;

    /**
     * Builds the screen in a fixed order. initData must run after initView, because getCheckInfo
     * writes the date into mtvWorkTime and the reply handler toggles the cached views. Listeners
     * are attached last, once the buttons have been found.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0045);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Caches every view that later code toggles, including the day-level note button and the
        // no-data text that onResultReceived shows or hides.
        mtvWorkTime = (TextView) findViewById(R.id.tvWorkTime);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0045));
        mtvTitle.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the edit button but keeps its space in the header, unlike GONE.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mLvCheckIn = (ListView) findViewById(R.id.lvCheckIn);
        mTvNoData = (TextView) findViewById(R.id.tvNoData);
        scrollView = (ScrollView) findViewById(R.id.scrollView) ;
        mbtnSetSignNote= (TextView) findViewById(R.id.tvSetSignNote) ;
        llSchStuRemark = (LinearLayout) findViewById(R.id.schStuRemark);
        tvSchStuRemark = (TextView) findViewById(R.id.etSchStuRemark);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // True means the next successful load must create the adapter; onResultReceived sets it to
        // false after doing so.
        mIsListInited = true;
        Intent intent = getIntent();
        // The cast from the Serializable extra under the key signFlg is unchecked.
        mTPrcWorkTimeList =(List<Ws0040CheckinStatusDto>) intent.getSerializableExtra("signFlg");
        // Created once here; the adapter keeps this same list object, so later reloads clear and
        // refill it in place rather than replacing it.
        mListData = new ArrayList<Map<String, String>>();
        sp = super.getSharedPreferences(this);

        // Runs last so that mtvWorkTime and the other views already exist when the date label is
        // set.
        getCheckInfo();
    }

    @Override
    public void setOnClickListener() {
        // Both clicks go to this activity's onClick, which tells them apart by view id.
        mibBackOrMenu.setOnClickListener(this);
        mbtnSetSignNote.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSetSignNote:
                // Passes the date exactly as the label shows it, year, month and day joined with
                // hyphens; the dialog strips the hyphens before sending.
                setSignInDailyNote(mtvWorkTime.getText().toString());
            default:
                break;
        }
    }

    /**
     * 追加签到备注
     */
    private void setSignInDailyNote(final String workDate ) {
        // The dialog offers a free-text remark plus a flow of fixed comments taken from
        // commentLists. That list is only filled by a successful getWorkTimeInfoList reply, so it
        // reflects the last load.
        View view = View.inflate(this, R.layout.dialog_unagree_layout, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        final EditText tvRemarks = (EditText) view.findViewById(R.id.tvRemarks);
        tvRemarks.setHint("请输入备注信息...");
        TagFlowLayout mFlowCommentList = (TagFlowLayout) view.findViewById(R.id.commentGridView);
        LinearLayout llReqStyle = (LinearLayout) view.findViewById(R.id.llReqStyle);
        llReqStyle.setVisibility(View.VISIBLE);
        mFlowCommentList.setAdapter(new TagAdapter<String>(commentLists) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflates item_fixed_comment but returns only its inner TextView as the tag view.
                View view = LayoutInflater.from(AS0112.this).inflate(R.layout.item_fixed_comment, null);
                TextView tvReqPlan = (TextView) view.findViewById(R.id.tvReqPlan);
                tvReqPlan.setText(s);
                return tvReqPlan;
            }
        });
        mFlowCommentList.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag replaces the whole remark with that fixed comment rather than
                // appending to it; returning true marks the click as handled.
                tvRemarks.setText(commentLists.get(position));
                return true;
            }
        });
        mFlowCommentList.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Writes the selected tag positions into the activity title.
                getActivity().setTitle("choose:" + selectPosSet.toString());
            }
        });
        builder.setTitle("位置异常说明").setContentView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The empty check runs on the untrimmed text, while the value sent below is
                // trimmed.
                if(StringUtil.isEmpty((tvRemarks.getText().toString()))){
                    // On empty input nothing is sent and dismiss is not called; only the hint
                    // changes to a red warning.
                    tvRemarks.setHint("备注信息不能为空");
                    tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                }else {
                    // Removing the hyphens sends the date as plain year-month-day digits, the same
                    // form getCheckInfo sends as workDateDay.
                    setJSONObjectItem(param, "workDate", StringUtil.substitute(workDate,"-",""));
                    // param is an instance field shared with setItemSignNote, so each send writes
                    // its keys into the same JSONObject.
                    setJSONObjectItem(param, "prcPeriodId", getPrcPeriodId());
                    setJSONObjectItem(param, "stuSignNote", tvRemarks.getText().toString().trim());
                    // The reply comes back to onResultReceived under the method name
                    // setSignInDailyNote, which clears the rows and reloads the day.
                    WebServiceTool webServiceTool = new WebServiceTool(
                            AS0112.this, param, "ws0040", "setSignInDailyNote");
                    webServiceTool.setOnResultReceivedListener(AS0112.this);
                    asyncThreadPool.execute(webServiceTool);
                    // The dialog closes as soon as the request is queued, before any reply
                    // arrives.
                    dialog.dismiss();
                }
            }}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling sends nothing and leaves the list unchanged.
                dialog.dismiss();
            }
        }) .create().show();
    }

    /**
     * 设置签到备注
     */
    private void setItemSignNote(final String workDate ,final String prcPeriodId,final String dailyChkSeqNO) {
        // Same dialog as setSignInDailyNote, but for one check-in row. The row's period id and
        // daily check sequence number identify which record gets the note, and the reply arrives
        // under setSignInNote.
        View view = View.inflate(this, R.layout.dialog_unagree_layout, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        final EditText tvRemarks = (EditText) view.findViewById(R.id.tvRemarks);
        tvRemarks.setHint("请输入备注信息...");
        TagFlowLayout mFlowCommentList = (TagFlowLayout) view.findViewById(R.id.commentGridView);
        LinearLayout llReqStyle = (LinearLayout) view.findViewById(R.id.llReqStyle);
        llReqStyle.setVisibility(View.VISIBLE);
        mFlowCommentList.setAdapter(new TagAdapter<String>(commentLists) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(AS0112.this).inflate(R.layout.item_fixed_comment, null);
                TextView tvReqPlan = (TextView) view.findViewById(R.id.tvReqPlan);
                tvReqPlan.setText(s);
                return tvReqPlan;
            }
        });
        mFlowCommentList.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same tag behaviour as the day-level dialog: the chosen fixed comment replaces
                // the remark text.
                tvRemarks.setText(commentLists.get(position));
                return true;
            }
        });
        mFlowCommentList.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                getActivity().setTitle("choose:" + selectPosSet.toString());
            }
        });
        builder.setTitle("位置异常说明").setContentView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As in the day dialog, an empty remark only turns the hint red and sends nothing.
                if(StringUtil.isEmpty((tvRemarks.getText().toString()))){
                    tvRemarks.setHint("备注信息不能为空");
                    tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                }else {
                    // The sequence number was stored as text by String.valueOf when the rows were
                    // built, so it is sent as that string.
                    setJSONObjectItem(param, "dailyChkSeqNo", dailyChkSeqNO);
                    setJSONObjectItem(param, "workDate", StringUtil.substitute(workDate,"-",""));
                    // Uses the period id carried by the row, not getPrcPeriodId as the day-level
                    // note does.
                    setJSONObjectItem(param, "prcPeriodId", prcPeriodId);
                    setJSONObjectItem(param, "stuSignNote", tvRemarks.getText().toString().trim());
                    WebServiceTool webServiceTool = new WebServiceTool(
                            AS0112.this, param, "ws0040", "setSignInNote");
                    webServiceTool.setOnResultReceivedListener(AS0112.this);
                    asyncThreadPool.execute(webServiceTool);
                    // Dismissed right after queuing; the list refreshes when the setSignInNote
                    // reply arrives.
                    dialog.dismiss();
                }
            }}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }) .create().show();
    }
    /**
     * 获取选定考勤信息
     */
    private void getCheckInfo() {
        // Reads the selected date parts from the "bundle" extra. The intent must carry that extra,
        // because getBundleExtra returns null without it and the next call would then throw.
        JSONObject json = new JSONObject();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        String year = bundle.getString("yearAdapter");
        String month = bundle.getString("monthAdapter");
        String day = bundle.getString("dayAdapter");
        // The label joins the parts with hyphens, and the request joins them without. Both dialogs
        // and the adapter read this label back, so its format matters to them.
        mtvWorkTime.setText(StringUtil.getJoinString(year,"-",month,"-",day));
        setJSONObjectItem(json, "workDateDay", StringUtil.getJoinString(year,month,day));
        // The period id comes from the superclass; the reply fills mlistInfo and commentLists.
        setJSONObjectItem(json,"prcPeriodId",getPrcPeriodId());
        WebServiceTool webServiceTool = new WebServiceTool(
                this, json, "ws0040", "getWorkTimeInfoList");
        //接受callback
        webServiceTool.setOnResultReceivedListener(this);
        // Runs off the main thread; the reply arrives in onResultReceived under
        // getWorkTimeInfoList.
        asyncThreadPool.execute(webServiceTool);
    }



    /**
     * Single callback for all three ws0040 calls, told apart by method. A null method is ignored.
     */
    @Override
    public void onResultReceived(String result, String method) {
        if (null != method) {
            if(StringUtil.isEquals(result, "SYSTEM_ERR")){
                // A SYSTEM_ERR reply hides the list and shows the no-data text, whichever of the
                // three calls produced it.
                scrollView.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
                mTvNoData.setText("暂无考勤信息");
                mLvCheckIn.setVisibility(View.GONE);
            } else {
                switch (method) {
                    case "getWorkTimeInfoList":
                        // WSHelper parses the reply into Ws0040WorkTimeInfoDto. Its fields are
                        // then read without a null check on dto.
                        Ws0040WorkTimeInfoDto dto = (Ws0040WorkTimeInfoDto) WSHelper.getResData(result, new TypeToken<Ws0040WorkTimeInfoDto>() {}.getType());
                        //考勤答复意见
                        commentLists= dto.FixedSignCommentList;
                        //考勤信息
                        mlistInfo = dto.WorkTimeInfoList;
                        //是否为节假日
                        if(StringUtil.isEquals(super.getSchId(), "sziit") && StringUtil.isEquals("1", dto.holidayFlg)){
                            // Holiday case, applied only for one fixed school id and holidayFlg
                            // "1": it hides the note button and the list, shows the holiday text
                            // and returns before any rows are added.
                            mbtnSetSignNote.setVisibility(View.GONE);
                            mTvNoData.setVisibility(View.VISIBLE);
                            mTvNoData.setText("节假日无需考勤");
                            mLvCheckIn.setVisibility(View.GONE);
                            return;
                        }
                        //签到备注
                        if(StringUtil.isEquals(dto.isAllWriteFlg,"1")){
                            // Only isAllWriteFlg "1" shows the day-level note button; any other
                            // value, null included, hides it.
                            mbtnSetSignNote.setVisibility(View.VISIBLE);
                        }else {
                            mbtnSetSignNote.setVisibility(View.GONE);
                        }
                        if(mlistInfo != null && mlistInfo.size() != 0){
                            // Shows the scroll view and list and hides the no-data text, undoing
                            // an earlier SYSTEM_ERR or empty state.
                            scrollView.setVisibility(View.VISIBLE);
                            mTvNoData.setVisibility(View.GONE);
                            mLvCheckIn.setVisibility(View.VISIBLE);
                            for(TSchExtPrcWorkTime mTPrcWorkTime : mlistInfo){
                                // Appends this load's records to mfinallistInfo, which is never
                                // cleared in this class, so it grows across reloads.
                                mfinallistInfo.add(mTPrcWorkTime);
                            }
                            for (TSchExtPrcWorkTime mTPrcWorkTime : mlistInfo) {
                                Map<String, String> map = new HashMap<String, String>();
                                Map<String, String> map1 = new HashMap<String, String>();
                                // Flattens each record into an all-string map keyed by the names
                                // the adapter reads. beginTime holds checkoutTime, and the key
                                // prcPeroidId is spelled the same way in the adapter's click
                                // handler, so a rename must change both sides.
                                map1.put("checkoutStartTime", mTPrcWorkTime.checkoutStartTime);
                                map1.put("checkoutEndTime", mTPrcWorkTime.checkoutEndTime);
                                map1.put("beginTime", mTPrcWorkTime.checkoutTime);
                                map1.put("checkinPos", mTPrcWorkTime.checkinPos);
                                map1.put("checkinPosNm", mTPrcWorkTime.checkinPosNm);
                                map1.put("teaConfirmFlg", mTPrcWorkTime.teaConfirmFlg);
                                map1.put("chkNote", mTPrcWorkTime.chkNote);
                                map1.put("stuNote", mTPrcWorkTime.stuNote);
                                map1.put("applyPos", mTPrcWorkTime.authCheckinPos);
                                map1.put("prcPeroidId", mTPrcWorkTime.prcPeriodId);
                                map1.put("workDate", mTPrcWorkTime.workDate);
                                // Turned into text so the map holds only strings; the add-note
                                // click sends this value back unchanged.
                                map1.put("dailyChkSeqNo", String.valueOf(mTPrcWorkTime.dailyChkSeqNo));
                                map1.put("datePassed", mTPrcWorkTime.datePassed);
                                map1.put("abnormalPosFlg", mTPrcWorkTime.abnormalPosFlg);
                                // Added only when present, so for other rows the adapter passes
                                // null as the radiusOfSignIn extra.
                                if(mTPrcWorkTime.radiusOfSignIn != null){
                                    map1.put("radiusOfSignIn", mTPrcWorkTime.radiusOfSignIn.toString());
                                }
                                // Rows are appended to the existing contents; the note replies
                                // clear the list before reloading, so the rows do not double.
                                mListData.add(map1);
                            }

                            // The adapter is built only when the flag is set, and it wraps
                            // mListData itself. Later loads just notify, because the adapter
                            // already sees the refilled list.
                            if (mIsListInited) {
                                mIsListInited = false;
                                mAdapter = new CheckWorkAdapter(AS0112.this.getActivity(), mListData);
                                mLvCheckIn.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        }else {
                            // An empty or null record list shows the no-data text instead of the
                            // list.
                            mTvNoData.setVisibility(View.VISIBLE);
                            mTvNoData.setText("暂无考勤信息");
                            mLvCheckIn.setVisibility(View.GONE);
                        }
                        break;
                    case "setSignInNote":{
                        if (mListData != null) {
                            // Clearing and notifying first removes the old rows from the screen
                            // while the reload runs.
                            mListData.clear();
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Resetting the flag makes the next getWorkTimeInfoList reply build a new
                        // adapter over the same list.
                        mIsListInited = true;
                        // Fetches the day again so the saved note shows up in its row.
                        getCheckInfo();
                        break;
                    }
                    case "setSignInDailyNote":{
                        if (mListData != null) {
                            mListData.clear();
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Same refresh path as setSignInNote: clear, notify, reset the flag and
                        // reload.
                        mIsListInited = true;
                        getCheckInfo();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 签到列表适配器
     */
    private class CheckWorkAdapter extends BaseAdapter {

        /**
         * The same list object as mListData, so clearing or filling that list changes what this
         * adapter shows.
         */
        private List<Map<String, String>> listData;
        private Context context;

        /**
         * The context is used to inflate rows and resolve colours.
         */
        private CheckWorkAdapter(Context context, List<Map<String, String>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, which is why notifyDataSetChanged after
            // clearing shows an empty list.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. Each branch below sets the visibilities it relies on, so a reused
            // view does not keep state from another row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_as0045, null);
                holder = new ViewHolder();
                holder.mtvBeginDate = (TextView) convertView.findViewById(R.id.tvBeginDate);
                holder.mtvCheckinPos = (TextView) convertView.findViewById(R.id.tvCheckinPos);
                holder.mtvCheckinPosNm = (TextView) convertView.findViewById(R.id.tvCheckinPosNm);
                holder.llSchTeaRemark = (LinearLayout) convertView.findViewById(R.id.schTeaRemark);
                holder.etSchTeaRemark = (TextView) convertView.findViewById(R.id.etSchTeaRemark);
                holder.llSchStuRemark = (LinearLayout) convertView.findViewById(R.id.schStuRemark);
                holder.etSchStuRemark = (TextView) convertView.findViewById(R.id.etSchStuRemark);
                holder.line1 = (LinearLayout) convertView.findViewById(R.id.line1);
                holder.line = (LinearLayout) convertView.findViewById(R.id.line);
                holder.mtvTeaConfirm = (TextView) convertView.findViewById(R.id.btn_subminting);
                holder.mtvSetSignNote = (TextView)convertView.findViewById(R.id.tvSetSignNote);
                holder.mtvDateScope = (TextView)convertView.findViewById(R.id.tvDateScope);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // beginTime is the check-in time text. When it is numeric with at least six
            // characters, the first six are read as HHmmss and reformatted; for example, 083015
            // becomes 08:30:15.
            String beginTime = listData.get(position).get("beginTime");
            // 时间类型处理

                if (StringUtil.isNumber(beginTime) && beginTime.length() >= 6) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                        SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss");
                        // A parse failure only prints the stack trace and leaves the raw text
                        // shown.
                        beginTime = sdf3.format(sdf.parse(beginTime.substring(0, 6)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            String time = mtvWorkTime.getText().toString();
            holder.mtvBeginDate.setText(beginTime);
            //签到备注
            //已有签到备注时显示备注
            if (!StringUtil.isEmpty(listData.get(position).get("stuNote"))) {
                // An existing student note is shown read-only, and the add-note button is hidden.
                holder.llSchStuRemark.setVisibility(View.VISIBLE);
                holder.etSchStuRemark.setText(listData.get(position).get("stuNote"));
                holder.line1.setVisibility(View.VISIBLE);
                holder.mtvSetSignNote.setVisibility(View.GONE);
            } else {
                //老师未确认
                if(StringUtil.isEmpty(listData.get(position).get("teaConfirmFlg"))){
                    // Teacher not yet confirmed. Next the row checks whether a check-in position
                    // exists, whether the shown date is today, and the datePassed and
                    // abnormalPosFlg flags.
                    holder.etSchStuRemark.setText(null);
                //未报道
                    if(StringUtil.isEmpty((listData.get(position).get("checkinPos")))){
                        //考勤日期为当天
                       if(StringUtil.isEquals(StringUtil.substitute(mtvWorkTime.getText().toString(),"-",""), DateUtil.getNowYYYYMMDD())){
                           // For today's date, the add-note button and note area appear only once
                           // datePassed is "1".
                           if(StringUtil.isEquals(listData.get(position).get("datePassed"),"1")){
                               //过了设置时间，可以手动签到
                               holder.mtvSetSignNote.setVisibility(View.VISIBLE);
                               holder.llSchStuRemark.setVisibility(View.VISIBLE);
                               holder.line1.setVisibility(View.VISIBLE);
                           }else {
                               //未过设置时间，不可以手动签到
                               holder.mtvSetSignNote.setVisibility(View.GONE);
                               holder.llSchStuRemark.setVisibility(View.GONE);
                               holder.line1.setVisibility(View.GONE);
                           }
                           //非当天且有位置标志但不为异常
                       }else if(!StringUtil.isEmpty((listData.get(position).get("abnormalPosFlg"))) && !StringUtil.isEquals(listData.get(position).get("abnormalPosFlg"), "1")){
                               // For another day, a non-empty abnormalPosFlg other than "1" hides
                               // the note area.
                               holder.mtvSetSignNote.setVisibility(View.GONE);
                               holder.llSchStuRemark.setVisibility(View.GONE);
                               holder.line1.setVisibility(View.GONE);
                           }else {
                        //非当天且位置异常或无位置标志
                               holder.mtvSetSignNote.setVisibility(View.VISIBLE);
                               // For another day, abnormalPosFlg of "1" or empty shows the
                               // add-note button and note area.
                               holder.llSchStuRemark.setVisibility(View.VISIBLE);
                               holder.line1.setVisibility(View.VISIBLE);
                           }
                    }else {
                        // The student already checked in and left no note, so no note can be
                        // added.
                        holder.mtvSetSignNote.setVisibility(View.GONE);
                        holder.llSchStuRemark.setVisibility(View.GONE);
                        holder.line1.setVisibility(View.GONE);
                    }
                } else {
                    // Once the teacher has confirmed, either way, no note can be added.
                    holder.etSchStuRemark.setText(null);
                    holder.mtvSetSignNote.setVisibility(View.GONE);
                    holder.llSchStuRemark.setVisibility(View.GONE);
                    holder.line1.setVisibility(View.GONE);
                }
            }
            // Set again on every bind so the listener captures this row's position. The date comes
            // from the screen label, while the period id and sequence number come from the row.
            holder.mtvSetSignNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String time = mtvWorkTime.getText().toString();
                    String prcPeroidId = listData.get(position).get("prcPeroidId");
                    String dailyChkSeqNo = listData.get(position).get("dailyChkSeqNo");
                    setItemSignNote(time, prcPeroidId, dailyChkSeqNo);
                }
            });
            //老师备注
            if (!StringUtil.isEmpty(listData.get(position).get("chkNote"))) {
                // The teacher's note and its divider are shown only when chkNote is non-empty.
                holder.llSchTeaRemark.setVisibility(View.VISIBLE);
                holder.etSchTeaRemark.setText(listData.get(position).get("chkNote"));
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.llSchTeaRemark.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }
            //报到地点
            holder.mtvCheckinPos.setText(listData.get(position).get("checkinPos"));

            // Only a non-blank check-in position gets a click that opens CheckInfoActivity with
            // that position, the approved position and the sign-in radius.
            if(!StringUtil.isBlank(listData.get(position).get("checkinPos"))){
                holder.mtvCheckinPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AS0112.this, CheckInfoActivity.class);
                        intent.putExtra("checkinPos", listData.get(position).get("checkinPos"));
                        intent.putExtra("applyPos", listData.get(position).get("applyPos"));
                        intent.putExtra("radiusOfSignIn", listData.get(position).get("radiusOfSignIn"));
                        startActivity(intent);
                    }
                });
            }
            //确认状态
            if (StringUtil.isEmpty(listData.get(position).get("teaConfirmFlg"))) {
                // An empty flag shows pending, "1" shows normal in green and "0" shows abnormal in
                // orange; any other value leaves the label as it was.
                holder.mtvTeaConfirm.setText("待确认");
            } else if (StringUtil.isEquals(listData.get(position).get("teaConfirmFlg"), "1")) {
                holder.mtvTeaConfirm.setText("确认正常");
                holder.mtvTeaConfirm.setTextColor(ColorUtil.getColor(context, R.color.green));
            } else if (StringUtil.isEquals(listData.get(position).get("teaConfirmFlg"), "0")) {
                holder.mtvTeaConfirm.setText("确认异常");
                holder.mtvTeaConfirm.setTextColor(ColorUtil.getColor(context, R.color.orange_text));
            }

            //考勤时间范围
            String str1 = (String)listData.get(position).get("checkoutStartTime");
            String str2 = (String)listData.get(position).get("checkoutEndTime");
            // The allowed time range is shown as start~end, for example 08:00~09:00.
            String str3 =str1+"~"+str2;
            if(StringUtil.isBlank(str3))
                str3=" ";
            holder.mtvDateScope.setText(str3);

            //打卡地点
            holder.mtvCheckinPosNm.setText(listData.get(position).get("checkinPosNm"));
            return convertView;
        }

        /**
         * Holds the child views of item_as0045 so findViewById runs once per inflated row instead
         * of on every bind.
         */
        private class ViewHolder {
            /** 报到时间范围 */
            private TextView mtvDateScope;
            /** 报到时间 */
            private TextView mtvBeginDate;
            /** 报到地点 */
            private TextView mtvCheckinPos;
            /** 打卡地点 */
            private TextView mtvCheckinPosNm;
            /** 老师备注 */
            private LinearLayout llSchTeaRemark;
            /** 老师备注内容*/
            private TextView etSchTeaRemark;
            /** 签到备注 */
            private TextView etSchStuRemark;
            /** 老师确认状态 */
            private TextView mtvTeaConfirm;
            /**
             * The student note container, shown or hidden by the note rules in getView.
             */
            private  LinearLayout llSchStuRemark;
            /** 判断布局线 */
            private LinearLayout line;
            /**
             * Divider toggled together with the student note area, just as line is toggled with
             * the teacher note.
             */
            private LinearLayout line1;
            /**
             * The per-row add-note button, which opens setItemSignNote for that row.
             */
            private TextView mtvSetSignNote;
        }

    }
}
