/*
 * Lets the user choose a begin and an end report week of the term and returns both to the caller.
 * initData takes the incoming "beginTime" and "endTime" week numbers and asks the ws0040 service
 * for the term's weeks in the background. When the answer arrives, onResultReceived stores it in
 * mTermWeeksInfo and labels the fields with the term name and week. Tapping either week row opens
 * As0042FilterWeeklySelect with that data, and onActivityResult stores the picked week number,
 * where 0 stands for all weeks. Ok checks the order and returns both weeks with result code 2, and
 * Reset clears them.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.web_method.WS0040Method;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040TermWeeksDto;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

/**
 * 报告周过滤页面
 * 
 */
public class AS0042FilterWeekly extends SchBaseActivity implements AS004xConst, WS0040Method {

    // 標題欄
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;

    // 报告周
    private LinearLayout mllBeginWeek;
    private TextView mspReportWeeklyF;
    private LinearLayout mllEndWeek;
    private TextView mspReportWeeklyT;
    private TextView mtvReportWeeklyOk;
    private TextView mtvReportWeeklyReset;

    // data
    // 传回参数
    /** 返回参数－开始周 */
    private String mStrBeginWeek;
    /** 返回参数－结束周 */
    private String mStrEndWeek;

    // 报告周
    /** 报告周 */
    private Ws0040TermWeeksDto mTermWeeksInfo;

    /**
     * 初期化
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_as0042_weekly);
        // 初期化处理
        initView(savedInstanceState);
        initData(savedInstanceState);
        // OnClick监听
        setOnClickListener();
    }

    /**
     * 初始化View数据
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题栏
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // 报告周
        mspReportWeeklyF = (TextView) findViewById(R.id.spReportWeeklyF);
        mspReportWeeklyT = (TextView) findViewById(R.id.spReportWeeklyT);
        mtvReportWeeklyOk = (TextView) findViewById(R.id.tvReportWeeklyOk);
        mtvReportWeeklyReset = (TextView) findViewById(R.id.tvReportWeeklyReset);

        // 开始周和结束周
        mllBeginWeek = (LinearLayout) findViewById(R.id.llBeginWeek);
        mllEndWeek = (LinearLayout) findViewById(R.id.llEndWeek);

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 标题栏
        mtvTitle.setText("报告周");

        // 获取开始周和结束周
        mStrBeginWeek = getIntent().getStringExtra("beginTime");
        mStrEndWeek = getIntent().getStringExtra("endTime");

        // 获取学期周数据
        JSONObject ljsonReq = new JSONObject();

        WebServiceTool lwebServiceTool = new WebServiceTool(getActivity(), ljsonReq, "ws0040", "getTermWeeks");
        lwebServiceTool.setOnResultReceivedListener(this);
        // The call runs on asyncThreadPool, so initData returns before the term weeks arrive and
        // the labels are filled later.
        asyncThreadPool.execute(lwebServiceTool);

    }

    /**
     * OnClick设定
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvReportWeeklyOk.setOnClickListener(this);
        mtvReportWeeklyReset.setOnClickListener(this);
        mllBeginWeek.setOnClickListener(this);
        mllEndWeek.setOnClickListener(this);
    }

    /**
     * 单击处理
     * 
     */
    @Override
    public void onClick(View v) {
        Intent lintent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            AS0042FilterWeekly.this.onBackPressed();
        } else if (v.getId() == R.id.tvReportWeeklyOk) {

            // Both week values must be decimal strings, or parseInt throws. Equal weeks are
            // accepted; only a begin week greater than a nonzero end week is rejected.
            if (!StringUtil.isBlank(mStrBeginWeek) && !StringUtil.isBlank(mStrEndWeek)
                    && Integer.parseInt(mStrEndWeek) != 0
                    && Integer.parseInt(mStrBeginWeek) > Integer.parseInt(mStrEndWeek)) {
                super.showErrorMsg("结束周不能不大于开始周");
                return;
            }
            // A blank week is sent as an empty string, so the caller always finds both extras
            // present.
            if (!StringUtil.isBlank(mStrBeginWeek)) {
                lintent.putExtra("beginTime", mStrBeginWeek);
            } else {
                lintent.putExtra("beginTime", "");
            }
            if (!StringUtil.isBlank(mStrEndWeek)) {
                lintent.putExtra("endTime", mStrEndWeek);
            } else {
                lintent.putExtra("endTime", "");
            }
            setResult(2, lintent);
            finish();

        } else if (v.getId() == R.id.tvReportWeeklyReset) {
            // Reset clears both labels and both stored weeks, so a following Ok returns two empty
            // strings.
            mspReportWeeklyF.setText(null);
            mStrBeginWeek = null;
            mspReportWeeklyT.setText(null);
            mStrEndWeek = null;
        } else if (v.getId() == R.id.llBeginWeek) {
            // Request code 4 marks a begin-week pick and 5 an end-week pick. onActivityResult uses
            // the code to decide which field and which week to update.
            lintent.setClass(getActivity(), As0042FilterWeeklySelect.class);
            lintent.putExtra("beginTime", mStrBeginWeek);
            // Passes the term weeks under the key "报告周". The chosen week number comes back under
            // that same key.
            lintent.putExtra("报告周", mTermWeeksInfo);
            startActivityForResult(lintent, 4);
        } else if (v.getId() == R.id.llEndWeek) {
            lintent.setClass(getActivity(), As0042FilterWeeklySelect.class);
            lintent.putExtra("endTime", mStrEndWeek);
            lintent.putExtra("报告周", mTermWeeksInfo);
            startActivityForResult(lintent, 5);
        }
    }

    /**
     * 根据年和周数获取对应的周一的日期
     */
    public static String getStartDayOfWeekNo(int year, int weekNo) {
        // Starts from January 1 of the given year, keeping the current time of day, and moves
        // forward (weekNo - 1) * 7 days. For weekNo 3 that is 14 days, which reaches January 15.
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DATE, 1);

        Calendar cal2 = (GregorianCalendar) cal.clone();
        cal2.add(Calendar.DATE, (weekNo - 1) * 7);
        Calendar cal3 = new GregorianCalendar();
        // With Monday as the first day of the week, setting DAY_OF_WEEK to it snaps to the Monday
        // of the week holding that day. For week 1 this Monday can fall in the previous December.
        cal3.setFirstDayOfWeek(Calendar.MONDAY);
        cal3.setTime(cal2.getTime());
        cal3.set(Calendar.DAY_OF_WEEK, cal3.getFirstDayOfWeek());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal3.getTime());
    }

    /**
     * 根据年和周数获取对应的周日的日期
     */

    public static String getEndDayOfWeekNo(int year, int weekNo) {

        Calendar cal = new GregorianCalendar();

        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DATE, 1);

        // Uses the same offset as getStartDayOfWeekNo: January 1 plus (weekNo - 1) * 7 days.
        Calendar cal2 = (GregorianCalendar) cal.clone();
        cal2.add(Calendar.DATE, (weekNo - 1) * 7);
        Calendar cal3 = new GregorianCalendar();
        cal3.setFirstDayOfWeek(Calendar.MONDAY);
        cal3.setTime(cal2.getTime());
        // MONDAY + 6 is 8, one past SATURDAY. The default lenient calendar reads it as six days
        // after that week's Monday, which gives the Sunday.
        cal3.set(Calendar.DAY_OF_WEEK, cal3.getFirstDayOfWeek() + 6);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal3.getTime());
    }

    /**
     * 学期周数据取得后显示开始周和结束周
     */
    @Override
    public void onResultReceived(String pResInfo, String pMethod) {
        // On "SYSTEM_ERR" nothing is stored, so mTermWeeksInfo stays null and the week labels stay
        // empty.
        if (!StringUtil.isEquals(pResInfo, "SYSTEM_ERR")) {
            switch (pMethod) {
                case "getTermWeeks":
                    mTermWeeksInfo = WSHelper.getResData(pResInfo, Ws0040TermWeeksDto.class);
                    // Only non-blank incoming weeks are labelled, as the term name followed by 第,
                    // the week number and 周.
                    if (!StringUtil.isBlank(mStrBeginWeek)) {
                        mspReportWeeklyF.setText(new StringBuilder(mTermWeeksInfo.termNm).append("第")
                                .append(mStrBeginWeek).append("周").toString());
                    }
                    if (!StringUtil.isBlank(mStrEndWeek)) {
                        mspReportWeeklyT.setText(new StringBuilder(mTermWeeksInfo.termNm).append("第")
                                .append(mStrEndWeek).append("周").toString());
                    }
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the selection screen ends without a result intent, such as on Back,
        // and then both weeks stay as they were.
        if (data != null) {
            String weekNoString = data.getStringExtra("报告周");
            switch (requestCode) {
                case 4:
                    // The picked week must be a decimal string. A 0 shows the shared all label but
                    // is still stored as "0", which the Ok check treats as no end limit.
                    if (Integer.parseInt(weekNoString) == 0) {
                        mspReportWeeklyF.setText(getString(R.string.common_all));
                    } else {
                        mspReportWeeklyF.setText(
                                new StringBuffer(mTermWeeksInfo.termNm).append("第").append(weekNoString).append("周").toString());
                    }
                    mStrBeginWeek = weekNoString;
                    break;
                case 5:
                    if (Integer.parseInt(weekNoString) == 0) {
                        mspReportWeeklyT.setText(getString(R.string.common_all));
                    } else {
                        mspReportWeeklyT.setText(
                                new StringBuffer(mTermWeeksInfo.termNm).append("第").append(weekNoString).append("周").toString());
                    }
                    mStrEndWeek = weekNoString;
                    break;
            }
        }
    }

}
