/*
 * Shows the user's locally stored notification messages, opens the screen each message points to,
 * and deletes messages one at a time or in batches. On creation it opens the private SQLite
 * database "Notice", picks a per-user table, loads its rows newest first into msgData, marks all
 * rows read, and binds msgData through MsgAdapter. Tapping a row sends the row's title to the
 * wc0020 getActionLogInfo web service on the shared thread pool. The reply arrives in
 * onResultReceived, is kept in actionLogInfo, and startActivity(String) routes it by module id and
 * action id to a target screen. msgData, ids and mTableName are shared by the list, the adapter's
 * row handlers and the delete paths, and each delete path removes the database row and then the
 * matching list entry.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC005xConst;
import cn.com.fenlatro.sjjx2.bis.stu.dto.MsgBean;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcCmpChgReq;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0050;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0051;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0073;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0074;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0076;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0081;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS00811;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0083;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0084;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0086;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0088;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0110;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0112;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0120;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0132;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0141;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wc0020ActionLogInfo;
import cn.com.fenlatro.sjjx2.bis.stu.wc0080.Wst0030NoticeDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120StuLeaveDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040DailyInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040MonthInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040PlanDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040SalaryListDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeekInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also implements onClick, which handles the back button and the batch-delete text button, and
 * onResultReceived, which receives the web-service reply started by a row tap.
 */
public class AC0050 extends SchBaseActivity implements AC005xConst {
    /**
     * Opened in openOrCreateDB and closed in onDestroy; every query, update and delete in this
     * class goes through this one handle.
     */
    private SQLiteDatabase         mDb;
    /**
     * Name of the app-private database file; users do not get separate files but separate tables
     * inside this one.
     */
    private String                 mDbName           = "Notice";
    // constants for db table column name
    private String                 mContent = "content", mTitle = "title", mId = "id", mCreateDt ="createDt"
            ,mReadFlg = "readFlg";
    /**
     * Per-user table name: "s" or "t", then the school id, then the in-school id with its hyphens
     * removed. Set in openOrCreateDB and recomputed the same way in updateDB.
     */
    private String                 mTableName;

    /**
     * Header text button that toggles batch-delete mode; its label switches between 批量删除 and 取消.
     */
    private TextView               mSubmit;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0050);
        // initView must run first because getNotice and initData write to the views it looks up;
        // listeners are attached only after the data is loaded.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getNotice reads the table before updateDB marks every row read, and both rely on mDb and
        // mTableName from openOrCreateDB, so the three calls must keep this order.
        openOrCreateDB();
        getNotice();
        updateDB();
        // With no rows getNotice never creates mSimpleAdapter, so the batch-delete button, whose
        // handlers use the adapter, is hidden in that case.
        if (msgData.size() > 0) {
            mSubmit.setVisibility(View.VISIBLE);
            mSubmit.setText("批量删除");
        } else {
            mSubmit.setVisibility(View.GONE);
        }
    }

    /********************************************************
     * 编辑列表
     ********************************************************/
    public void btnEditList() {
        // In edit mode the adapter shows a checkbox on each row.
        mSimpleAdapter.editMode = !mSimpleAdapter.editMode;
        // Rebinds every visible row so each checkbox's visibility follows the new mode.
        mSimpleAdapter.notifyDataSetChanged();
    }

    /********************************************************
     * 全选
     * 
     * @param View
     *            view
     ********************************************************/
    public void btnSelectAllList(View view) {
        // Does nothing outside edit mode. It only sets isCheck on each bean; the rebind calls
        // setChecked while the row's change listener is detached, so ids is not touched here and
        // the all button adds the ids itself.
        if (mSimpleAdapter.editMode) {
            for (int i = 0; i < msgData.size(); i++) {
                MsgBean mb = msgData.get(i);
                mb.isCheck = true;
            }
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    /********************************************************
     * 不选
     * 
     * @param View
     *            view
     ********************************************************/
    public void btnNoLis(View view) {
        // Counterpart of btnSelectAllList: clears isCheck on every bean, only in edit mode, and
        // leaves ids to the caller, which clears it.
        if (mSimpleAdapter.editMode) {
            for (int i = 0; i < msgData.size(); i++) {
                MsgBean mb = msgData.get(i);
                mb.isCheck = false;
            }
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button is not used on this screen; the bottom bar holding the all and sure
        // buttons is shown only while batch-delete mode is on.
        mibAddOrEdit.setVisibility(View.GONE);
        mSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0050));
        mlvNotice = (ListView) findViewById(R.id.lvNotice);
        mtvNull = (TextView) findViewById(R.id.tvNull);
        bottombarLayout = (LinearLayout) findViewById(R.id.bottombarLayout);
        sureBtn = (Button) findViewById(R.id.sure);
        allBtn = (Button) findViewById(R.id.all);

    }

    // 取得操作日志信息（多个日志ID以"|"分隔时取第一个）
    private void getActionLogInfo(String logId) {
        JSONObject param = new JSONObject();
        logIds = null;
        if (logId.contains("|")) {
            // logIds stays in a field so the sx_kq confirmation and sx_xz branches can read its
            // second part after the reply arrives. It is cleared first, so it stays null when the
            // clicked id has no "|".
            logIds = logId.split("\\|");
            // Java's split drops trailing empty strings, so an id made only of "|" characters
            // yields an empty array and no request is sent.
            if (logIds.length == 0) {
                return;
            }
            logId = logIds[0];
        }
        // Only the first part of a pipe-joined id is sent; the call runs on asyncThreadPool and
        // its reply comes back through onResultReceived.
        setJSONObjectItem(param, "logId", logId);
        WebServiceTool wst = new WebServiceTool(getActivity(), param, "wc0020", "getActionLogInfo");
        wst.setOnResultReceivedListener(getActivity());
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // A null method name or the SYSTEM_ERR marker means the call failed, and the tap is then
        // dropped without any message.
        if (methodName != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {

            // The reply is kept in a field because onActivityResult later matches list rows
            // against its logId; if parsing yields null, no screen opens.
            actionLogInfo = (Wc0020ActionLogInfo) WSHelper.getResData(result, new TypeToken<Wc0020ActionLogInfo>() {
            }.getType());
            if (actionLogInfo != null) {
                // Calls the private String overload below, not Activity.startActivity(Intent).
                startActivity(actionLogInfo.moduleId);
            }
        }
    }

    /**
     * Routes a parsed action-log entry first by moduleId, then by actionId within that module; any
     * combination not listed opens nothing. keyInfo is a payload whose form depends on the module
     * and action: JSON parsed into a DTO for most branches, a quoted digit string for the remind
     * branches. Report, leave, salary and one other screen are started for a result with request
     * codes 3, 27 or 1. onActivityResult ignores the request code and reacts only to result codes
     * 3 and 13.
     */
    private void startActivity(String moduleId) {
        Intent intent;
        Bundle bundle;
        switch (moduleId){
            case "sx_rb":
                // 实习报告

                // 获取实习日报信息
                if (actionLogInfo.keyInfo.contains("rptDate")) {
                    // dailyInfoDto is replaced only when the payload names rptDate; the
                    // agree/reject branch below reads it.
                    dailyInfoDto = (Ws0040DailyInfoDto) WSHelper.getResData(actionLogInfo.keyInfo
                            , new TypeToken<Ws0040DailyInfoDto>() {
                            }.getType());
                }

                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {

                    // 跳转至实习日报页面
                    String week = DateUtil.getWeek(dailyInfoDto.rptDate);
                    intent = new Intent(this, AS0050.class);
                    String rptId = dailyInfoDto.rptId;
                    bundle = new Bundle();
                    bundle.putString("prcKbn", "1");
                    bundle.putString("rptId", rptId);
                    bundle.putString("rptDate", dailyInfoDto.rptDate);
                    bundle.putString("week", week);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 3);

                }
                // 提醒
                 else if (StringUtil.isEquals(actionLogInfo.actionId, "remind")) {
                     intent = new Intent(this, AS0051.class);
                     bundle = new Bundle();
                     bundle.putString("prcKbn", "1");
                     StringBuffer sb = new StringBuffer();
                     // Quotes are stripped, then hyphens are inserted. For example, 12345678
                     // becomes 1234-5678 after the first insert, and the insert at index 7, which
                     // counts the hyphen already added, gives 1234-56-78.
                     String str = actionLogInfo.keyInfo.replace("\"", "").replace("\"", "");
                     sb.append(str);
                     sb.insert(4, "-").insert(7, "-");
                     bundle.putString("rptDate", sb.toString());
                     intent.putExtra("bundle", bundle);
                     startActivityForResult(intent, 3);
                 }
                break;
            case "sx_zb":

                // 获取实习周报信息
                if (actionLogInfo.keyInfo.contains("prcWeek")) {
                    // weekInfoDto is replaced only when the payload names prcWeek; both branches
                    // below read it.
                    weekInfoDto = (Ws0040WeekInfoDto) WSHelper.getResData(actionLogInfo.keyInfo
                            , new TypeToken<Ws0040WeekInfoDto>() {
                            }.getType());
                }

                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {

					// 跳转至实习周报页面
                    intent = new Intent(this, AS0050.class);
                    String rptId = weekInfoDto.rptId;
                    bundle = new Bundle();
                    bundle.putString("prcKbn", "2");
                    bundle.putString("rptId", rptId);
                    // A value such as 第3周 has both characters removed, leaving 3 for the week
                    // spinner.
                    String spinnerWeek = String.valueOf(weekInfoDto.prcWeek).replace("第", "").replace("周", "");
                    bundle.putString("spinnerWeek", spinnerWeek);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 3);
                }
                // 提醒
                 else if (StringUtil.isEquals(actionLogInfo.actionId,
                         "remind")) {
                     intent = new Intent(this, AS0051.class);
                     bundle = new Bundle();
                     bundle.putString("prcKbn", "2");
                     StringBuffer sb = new StringBuffer();
                     // The begin and end dates get the same two-hyphen formatting as the daily
                     // remind branch; a fresh StringBuffer is used for the end date so the two
                     // values do not run together.
                     String week = weekInfoDto.beginDate.replace("\"", "").replace("\"", "");
                     sb.append(week);
                     sb.insert(4, "-").insert(7, "-");
                     bundle.putString("beginTime", sb.toString());
                     sb = new StringBuffer();
                     String weekly = weekInfoDto.endDate.replace("\"", "").replace("\"", "");
                     sb.append(weekly);
                     sb.insert(4, "-").insert(7, "-");
                     bundle.putString("endTime", sb.toString());
                     // In the remind case the week number is read from weekNo, whereas the
                     // agree/reject branch uses prcWeek.
                     String spinnerWeek = weekInfoDto.weekNo.replace("第", "").replace("周", "");
                     bundle.putString("spinnerWeek", spinnerWeek);
                     intent.putExtra("bundle", bundle);
                     startActivityForResult(intent, 3);
                 }
                break;
            case "sx_yb":

                // 获取实习月报信息
                if (actionLogInfo.keyInfo.contains("prcMonth")) {
                    // monthInfoDto is replaced only when the payload names prcMonth; only the
                    // agree/reject branch reads it.
                    monthInfoDto = (Ws0040MonthInfoDto) WSHelper.getResData(actionLogInfo.keyInfo
                            , new TypeToken<Ws0040MonthInfoDto>() {
                            }.getType());
                }

                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {

                    String rptId = monthInfoDto.rptId;

                    // 跳转实习月报页面
                    intent = new Intent(this, AS0050.class);
                    bundle = new Bundle();
                    bundle.putString("prcKbn", "3");
                    bundle.putString("rptId", rptId);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 3);
                }
                // 提醒
                 else if (StringUtil.isEquals(actionLogInfo.actionId,
                         "remind")) {
                     intent = new Intent(this, AS0051.class);
                     bundle = new Bundle();
                     bundle.putString("prcKbn", "3");
                     StringBuffer sb = new StringBuffer();
                     // The month payload is a six-digit string with a single hyphen inserted at
                     // index 4, so 123456 becomes 1234-56.
                     String Month = actionLogInfo.keyInfo.replace("\"", "").replace("\"", "");
                     sb.append(Month);
                     sb.insert(4, "-");
                     bundle.putString("prcMonth", sb.toString());
                     intent.putExtra("bundle", bundle);
                     startActivityForResult(intent, 3);
                 }
            	break;
            case "sx_sq":
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {
                    startActivity(new Intent(this, AS0073.class));
                }
            	break;
            case "sx_bg":
                // 变更

                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {

                    // The change-request payload supplies the apply date, company id and adoption
                    // flag, sent as three separate Intent extras rather than a bundle.
                    TSchExtPrcCmpChgReq message = WSHelper.getResData(actionLogInfo.keyInfo
                            , TSchExtPrcCmpChgReq.class);
                    intent = new Intent(this, AS0074.class);
                    intent.putExtra("applyDt", message.applyDt);
                    intent.putExtra("cmpId", message.cmpId);
                    intent.putExtra("adoptFlg", message.adoptFlg);
                    startActivity(intent);

                }
            	break;
            case "sx_kq":
                // 考勤
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {
                    startActivity(new Intent(this, AS0110.class));
                } else if(StringUtil.isEquals(actionLogInfo.actionId, "remind")) {

                    // Only double quotes are removed, so the remaining text must match the form
                    // returned by DateUtil.getNowYYYYMMDD exactly for the equality check to pass.
                    // An empty date opens nothing and shows no message.
                    String date = actionLogInfo.keyInfo.replace("\"", "");

                    // 只有当天的考勤才可跳转
                    if (!StringUtil.isEmpty(date)) {
                        String curDate = DateUtil.getNowYYYYMMDD();
                    if(StringUtil.isEquals(date, curDate)){
                            startActivity(new Intent(this, AS0110.class));
                    } else {
                            showInfoMsg("考勤日期已过");
                    }
                    }
                } else if (StringUtil.isEquals(actionLogInfo.actionId, "cfm_normal")
                        || StringUtil.isEquals(actionLogInfo.actionId, "cfm_abnormal")) {

                    bundle = new Bundle();
                    // A date carried as the second part of a pipe-joined id takes priority over
                    // keyInfo. Either source is cut at fixed positions as yyyyMMdd, so it needs at
                    // least eight characters or substring throws.
                    if (logIds != null && logIds.length > 1) {
                        bundle.putString("yearAdapter", logIds[1].substring(0, 4));
                        bundle.putString("monthAdapter", logIds[1].substring(4, 6));
                        bundle.putString("dayAdapter", logIds[1].substring(6, 8));
                    } else {
                        bundle.putString("yearAdapter", actionLogInfo.keyInfo.substring(0, 4));
                        bundle.putString("monthAdapter", actionLogInfo.keyInfo.substring(4, 6));
                        bundle.putString("dayAdapter", actionLogInfo.keyInfo.substring(6, 8));
                    }
                    intent = new Intent(this, AS0112.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                break;
            case "sx_qj":

                // 请假
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {

                    Wc0120StuLeaveDto message = WSHelper.getResData(actionLogInfo.keyInfo
                            , Wc0120StuLeaveDto.class);
                    // Only the workflow number from the leave payload is forwarded; request code
                    // 27 is shared with the salary branch.
                    intent = new Intent(this, AS0132.class);
                    String planId = message.wfNo;
                    intent.putExtra("wfNo", planId);
                    startActivityForResult(intent, 27);

                }
                break;
            case "sx_cz":
				if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
						|| StringUtil.isEquals(actionLogInfo.actionId, "reject")) {
					// Opened with request code 1 and no extras.
					startActivityForResult(new Intent(this, AS0120.class), 1);
				}

				break;
            case "sx_jh":
                // 计划
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {
                    Ws0040PlanDto message = (Ws0040PlanDto) WSHelper.getResData(actionLogInfo.keyInfo
                            , new TypeToken<Ws0040PlanDto>() {
                            }.getType());

                    int groupPosition;
                    // Plan ids 01 to 05 map to group positions 0 to 4, and the second switch maps
                    // each position to its category label; for example, 03 gives 2 and then
                    // 企业生产计划. Any other id gives -1, and planCtg stays null.
                    switch (message.planId) {
                        case "01":
                            groupPosition = 0;
                            break;
                        case "02":
                            groupPosition = 1;
                            break;
                        case "03":
                            groupPosition = 2;
                            break;
                        case "04":
                            groupPosition = 3;
                            break;
                        case "05":
                            groupPosition = 4;
                            break;
                        default:
                            groupPosition = -1;
                            break;
                    }

                    String planCtg = null;
                    switch (groupPosition) {
                        case 0:
                            planCtg = "实习协议";
                            break;
                        case 1:
                            planCtg = "实习计划";
                            break;
                        case 2:
                            planCtg = "企业生产计划";
                            break;
                        case 3:
                            planCtg = "专题研究计划";
                            break;
                        case 4:
                            planCtg = "学习计划";
                            break;
                    }
                    // The category label is sent both as planCtg and as prcProtocolNm; the
                    // teacher's confirmation flag and remark go in as approveFlg and
                    // approvalOpinion.
                    Intent mIntent = new Intent(this, AS0076.class);
                    mIntent.putExtra("planId", message.planId);
                    mIntent.putExtra("planCtg", planCtg);
                    mIntent.putExtra("prcProtocolNm", planCtg);
                    mIntent.putExtra("approveFlg", message.teaConfirmFlg);
                    mIntent.putExtra("approvalOpinion", message.teaRemark);
                    startActivity(mIntent);
                }
            	break;
            case "lyb":
                // 留言板
                if (StringUtil.isEquals(actionLogInfo.actionId, "submit")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reply")
                        || StringUtil.isEquals(actionLogInfo.actionId, "open")) {
                    // Message-board entries open for submit, reply and open actions, with no
                    // extras.
                    startActivity(new Intent(this, MessageBoardActivity.class));
                }
            	break;
            case "tz":
                // 通知
                Wst0030NoticeDto dto = WSHelper.getResData(actionLogInfo.keyInfo
                        , Wst0030NoticeDto.class);
                Intent intent1 = new Intent(this, AC0087.class);
                intent1.putExtra("noticeId", dto.noticeId);
                startActivity(intent1);

                break;
            case "bs_qr":
                // Only agree opens AS0081; any other action for this module opens nothing.
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")) {
                    startActivity(new Intent(this, AS0081.class));
                }
                break;
            case "bs_xt":
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {
                    startActivity(new Intent(this, AS00811.class));
                }
                break;
            case "bs_rws":
				// Only submit opens AS0083.
				if (StringUtil.isEquals(actionLogInfo.actionId, "submit")) {
					startActivity(new Intent(this, AS0083.class));
				}

				break;
            case "bs_kt":
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {
                    startActivity(new Intent(this, AS0084.class));
                }
            	break;
            case "bs_tj":
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {
                    startActivity(new Intent(this, AS0086.class));
                }
            	break;
            case "bs_db":
                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {
                    startActivity(new Intent(this, AS0088.class));
                }
            	break;
            case "sx_xz":
                // 工资条

                if (StringUtil.isEquals(actionLogInfo.actionId, "agree")
                        || StringUtil.isEquals(actionLogInfo.actionId, "revoke")
                        || StringUtil.isEquals(actionLogInfo.actionId, "reject")) {

                    Ws0040SalaryListDto message = WSHelper.getResData(actionLogInfo.keyInfo
                            , Ws0040SalaryListDto.class);

                    Intent intent2 = new Intent(this, AS0141.class);

                    // 页面跳转
                    if (logIds != null && logIds.length > 1) {
                        intent2.putExtra("wfNo", logIds[1]);
                    } else {
                        intent2.putExtra("wfNo", message.salaryMonth);
                    }

                    startActivityForResult(intent2, 27);

                }
            	break;
        }
     }

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whenever a started screen finishes with result 3 or 13 and returns an Intent, the notice
		// that opened it is deleted. Rows are found by comparing their title with
		// actionLogInfo.logId, the id the service returned.
		if (data != null && (resultCode == 3 || resultCode == 13)) {
			Log.d("TAG", "---------");
			// 通知删除
			for (int i = 0; i < msgData.size(); i++) {
				if (msgData.get(i).title.equals(actionLogInfo.logId)) {
					// The id is parsed to an int before it goes into the SQL text; a non-numeric
					// id throws NumberFormatException.
					int Id = Integer.parseInt(msgData.get(i).getId());
					// The table is the one that openOrCreateDB opened for this user.
					String sql = "delete from " + mTableName + " where " + mId + "=" + Id;
					mDb.execSQL(sql);
					msgData.remove(msgData.get(i));
					// When the last row is gone, the empty-state text replaces the list.
					if (msgData.size() == 0) {
						mlvNotice.setVisibility(View.GONE);
						mtvNull.setVisibility(View.VISIBLE);
					}
					mSimpleAdapter.notifyDataSetChanged();
				}
			}
		}
	}

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
		mlvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row title doubles as the action-log id sent to the service.
				String moduleId = msgData.get(position).title;
                getActionLogInfo(moduleId);
			}
		});
		allBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 全选
                if (isAllSelected) {
                    if (mSimpleAdapter.editMode) {
                        btnSelectAllList(view);
                    }
                    // Collects each checked bean's id into ids, skipping duplicates; this is
                    // needed because setting isCheck in btnSelectAllList does not fire the
                    // checkbox listeners.
                    if (mSimpleAdapter.editMode) {
                        for (int i = 0; i < msgData.size(); i++) {
                            MsgBean mb = msgData.get(i);
                            if (mb.isCheck && !ids.contains(msgData.get(i).id)) {
                                ids.add(msgData.get(i).id);
                            }
                        }
                    }
                    // The label becomes 取消全选 only if some id was collected; outside edit mode
                    // nothing is collected, so the label stays 全选 while the state still flips.
                    if ( (ids != null) && (ids.size() > 0)) {
                        allBtn.setText("取消全选");
                    } else {
                        allBtn.setText("全选");
                    }
                    isAllSelected = false;
                } else {
                    // 全选状态下点击的话取消全选
                    btnNoLis(view);
                    ids.clear();
                    allBtn.setText("全选");
                    isAllSelected = true;
                }
                mSimpleAdapter.notifyDataSetChanged();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // ids is filled by the all button and by the row checkbox listeners; if it is
                // empty, an error message is shown instead of the confirmation dialog.
                if ( (ids != null) && (ids.size() > 0)) {
                    new AlertDialog.Builder(AC0050.this).setMessage("确定删除所选消息吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For each chosen id, the table row is deleted first and every
                                    // msgData entry with that id is then removed; the list is
                                    // refreshed after each id.
                                    for (int i = 0; i < ids.size(); i++) {
                                        int Id = Integer.parseInt(ids.get(i));
                                        String sql = "delete from " + mTableName
                                                + " where " + mId + "=" + Id;
                                        mDb.execSQL(sql);
                                        for (int j = 0; j < msgData.size(); j++) {
                                            if (msgData.get(j).getId().equals(ids.get(i))) {
                                                msgData.remove(msgData.get(j));
                                            }
                                        }
                                        // Once the list is empty, the bottom bar and the
                                        // batch-delete button are hidden too, since nothing
                                        // remains to select.
                                        if (msgData.size() == 0) {
                                            mlvNotice.setVisibility(View.GONE);
                                            mtvNull.setVisibility(View.VISIBLE);
                                            bottombarLayout.setVisibility(View.GONE);
                                            mSubmit.setVisibility(View.GONE);
                                        }
                                        mSimpleAdapter.notifyDataSetChanged();
                                    }
                                    // Emptied after the deletes so the next selection starts with
                                    // no ids.
                                    ids.clear();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    showErrorMsg("请至少选择一条消息");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ibBackOrMenu:
			onBackPressed();
			break;
            case R.id.tvSubmit:
			// isShow true means batch-delete mode is off: the first tap shows the checkboxes and
			// the bottom bar, and the next tap hides both.
			if (isShow) {// 第一次点击批量删除按钮
				btnEditList();// 展开checkbox
				bottombarLayout.setVisibility(View.VISIBLE);
				isShow = false;
				mSubmit.setText("取消");
			} else {// 第二次点击
				btnEditList();// 取消checkbox
				// 8 is the value of View.GONE. Leaving the mode keeps the beans' isCheck values
				// and the ids list as they are.
				bottombarLayout.setVisibility(8);
				isShow = true;
				mSubmit.setText("批量删除");
			}

			break;
        default:
            break;
        }
	}

    /**
     * Identity 01 gives the table prefix s and any other identity gives t, followed by the school
     * id and the in-school id with hyphens removed; for example, an in-school id of 12-34
     * contributes 1234.
     */
    private void openOrCreateDB() {
        String inSchId = getInSchId();
        if (inSchId.contains("-")) {
            inSchId = inSchId.replace("-", "");
        }
        String identity = super.getIdentity();
        if (StringUtil.isEquals(identity, "01")) {
            mTableName = "s" + getSchId() + inSchId;
        } else {
            mTableName = "t" + getSchId() + inSchId;
        }
        mDb = openOrCreateDatabase(mDbName, MODE_PRIVATE, null);
        // Created only if absent: an autoincrement integer id, a title, a 14-character createDt, a
        // read flag and content; SQLite does not enforce the declared varchar lengths.
        String sql = "create table if not exists " + mTableName + "('" + mId + "' integer primary key autoincrement,'"
                + mTitle + "' varchar(40),'" + mCreateDt + "' varchar(14),'" + mReadFlg + "' varchar(5),'" + mContent
                + "' varchar(300)" + ")";
        mDb.execSQL(sql);
    }

    private void getNotice() {
        // Rows are read newest first by descending autoincrement id, and each becomes a MsgBean
        // appended to msgData.
        Cursor cursor = mDb.rawQuery("select * from " + mTableName + " order by " + mId + " desc", null);
        while (cursor.moveToNext()) {
            Map<String, Object> item = null;
            item = new HashMap<String, Object>();
            String mTitledata = cursor.getString(cursor.getColumnIndex(mTitle));
            String mContentdata = cursor.getString(cursor.getColumnIndex(mContent));
            String createDt =cursor.getString(cursor.getColumnIndex(mCreateDt));
            String id =cursor.getString(cursor.getColumnIndex(mId));
            // The display time joins two parts with a space: the first eight characters of
            // createDt go to DateUtil with a "-" separator, and characters 8 to 12 go to DateUtil
            // with a ":" separator. Any characters after the twelfth are not shown.
            MsgBean b = new MsgBean(id, mTitledata, mContentdata,
                    StringUtil.getJoinString(DateUtil.changeDisplayDate(createDt.substring(0,8),
                            "-")," ",DateUtil.changeDisplayTime(createDt.substring(8,12),":")));
            msgData.add(b);
            item.put(mTitle, mTitledata);
            item.put(mContent, mContentdata);
            if(!StringUtil.isEmpty(createDt)) {
                item.put(mCreateDt,
                        StringUtil.getJoinString(DateUtil.changeDisplayDate(createDt.substring(0, 8),
                                "-")," ", DateUtil.changeDisplayTime(createDt.substring(8, 12), ":")));
            }
            item.put(mId, id);
        }
        cursor.close();
        // With no rows the adapter is not created and the list view is left without one.
        if (msgData.size() == 0) {
            mlvNotice.setVisibility(View.GONE);
            mtvNull.setVisibility(View.VISIBLE);
            mSubmit.setVisibility(View.INVISIBLE);
        } else {
            mtvNull.setVisibility(View.GONE);
            String[] from = {mTitle, mContent, mCreateDt};
            // The adapter keeps a reference to msgData itself, so removals made elsewhere appear
            // after notifyDataSetChanged.
            mSimpleAdapter = new MsgAdapter(this, msgData);
            mlvNotice.setAdapter(mSimpleAdapter);
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the same table name as openOrCreateDB and sets readFlg to 1 on every row still at
     * 0; rows holding any other flag value are left unchanged.
     */
    private void updateDB() {
        String inSchId = getInSchId();
        if (inSchId.contains("-")) {
            inSchId = inSchId.replace("-", "");
        }
        mTableName = (StringUtil.isEquals(super.getIdentity(), "01") ? "s" : "t") + getSchId() + inSchId;
        // 全部标记为已读
        String sql = "update " + mTableName + " set readFlg='1' where readFlg='0'";
        mDb.execSQL(sql);

    }

    @Override
    protected void onDestroy() {
        // Closes the database handle opened in openOrCreateDB before the superclass teardown.
        mDb.close();

        super.onDestroy();
    }

	// ListView数据适配器
	private class MsgAdapter extends BaseAdapter {
		private List<MsgBean> msgBeanLists;
		private List<? extends Map<String, ?>> listData = null;
        private Context mContext;
		private LayoutInflater mInflater;

		public MsgAdapter(Context context, List<MsgBean> list) {
		    mContext = context;
			msgBeanLists = list;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
		    return msgBeanLists.size();
		}

		@Override
		public Object getItem(int position) {
			return msgBeanLists.get(position);
		}

		@Override
		public long getItemId(int position) {
		    // List positions serve as item ids; the database id is not used here.
		    return position;
		}

		/**
		 * Toggled by btnEditList and read on every bind to show or hide the checkbox.
		 */
		public boolean editMode = false;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder is made on each call, but for a recycled view it is replaced by the one
            // stored in the view's tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_ac0050, null);
                holder.ibDel = (ImageView) convertView.findViewById(R.id.ibDel);
                holder.tvNoticeTitle = (TextView) convertView.findViewById(R.id.tvNoticeTitle);
                holder.tvNoticeContent = (TextView) convertView.findViewById(R.id.tvNoticeContent);
                holder.tvCreateDt = (TextView) convertView.findViewById(R.id.tvCreateDt);
                holder.mCheck = (CheckBox) convertView.findViewById(R.id.mCheckBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (msgBeanLists.get(position).desc != null) {
                holder.tvNoticeContent.setText(msgBeanLists.get(position).desc);
            }
            if (msgBeanLists.get(position).title != null) {
                holder.tvNoticeTitle.setText(msgBeanLists.get(position).title);
            } else {
                // A null title hides the title view instead of showing empty text.
                holder.tvNoticeTitle.setVisibility(View.GONE);
            }
            if (msgBeanLists.get(position).getDateTime() != null) {
                holder.tvCreateDt.setText(msgBeanLists.get(position).getDateTime());

            }
            if (editMode) {
                holder.mCheck.setVisibility(View.VISIBLE);
            } else {
                holder.mCheck.setVisibility(View.GONE);
            }

            final MsgBean msgBean = msgBeanLists.get(position);
            // The old listener is detached before setChecked, so restoring a recycled row's state
            // does not add or remove ids for the bean it showed before.
            holder.mCheck.setOnCheckedChangeListener(null);
            holder.mCheck.setChecked(msgBean.isCheck);
            // Flips the bean's isCheck on tap; the same tap also fires the change listener below,
            // which updates ids, so the bean and the list stay in step.
            holder.mCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (msgBean.isCheck) {
                        msgBean.isCheck = false;
                    } else {
                        msgBean.isCheck = true;
                    }
                }
            });
            // Adds the bean's id when checked and removes it when unchecked, never storing the
            // same id twice.
            CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) { // 被选中
                        if (! ids.contains(msgBean.id)) {
                            ids.add(msgBean.id);
                        }
                    } else { // 未被选中
                        if (ids.contains(msgBean.id)) {
                            ids.remove(msgBean.id);
                        }
                    }
                }

            };
            holder.mCheck.setOnCheckedChangeListener(mListener);

            // 删除单条信息
            holder.ibDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(AC0050.this).setMessage("确定删除消息吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A bean with no id is neither deleted from the table nor
                                    // removed from the list.
                                    if (msgBean.getId() != null) {
                                        int Id = Integer.parseInt(msgBean.getId());
                                        String sql = "delete from " + mTableName
                                                + " where " + mId + "=" + Id;
                                        mDb.execSQL(sql);
                                        msgData.remove(position);
                                        if (msgData.size() == 0) {
                                            mlvNotice.setVisibility(View.GONE);
                                            mtvNull.setVisibility(View.VISIBLE);
                                        }
                                        mSimpleAdapter.notifyDataSetChanged();
                                    }
                                }

                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();

                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView ibDel;
            TextView tvNoticeTitle;
            TextView tvNoticeContent;
            TextView tvCreateDt;
            CheckBox mCheck;
        }

    }

    /**
     * Null until getNotice finds at least one row.
     */
    private MsgAdapter mSimpleAdapter;
    private ListView mlvNotice;
    private TextView mtvNull;
    /**
     * Backing list shared with the adapter; all delete paths edit it in place.
     */
    private List<MsgBean> msgData = new ArrayList<MsgBean>();
    // 批量删除按标志
    private boolean isShow = true;
    /**
     * Database ids of the checked messages as strings, kept free of duplicates and consumed by the
     * sure button.
     */
    private List<String> ids = new ArrayList<String>();
    /**
     * True when the next tap of the all button selects every message, false when it clears them.
     */
    private boolean isAllSelected = true;
    private Button sureBtn;
    private Button allBtn;
    private LinearLayout bottombarLayout;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;

    /**
     * Latest parsed reply from getActionLogInfo, read by startActivity(String) and by
     * onActivityResult.
     */
    private Wc0020ActionLogInfo actionLogInfo;
    private String[] logIds;
    /**
     * Payloads parsed from keyInfo for the daily, weekly and monthly report branches; each one is
     * replaced only when its payload names the expected field.
     */
    private Ws0040DailyInfoDto dailyInfoDto;
    private Ws0040WeekInfoDto weekInfoDto;
    private Ws0040MonthInfoDto monthInfoDto;

}
