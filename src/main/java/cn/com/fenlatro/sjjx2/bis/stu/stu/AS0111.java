/*
 * Shows the student's check-ins for a month on a calendar and opens a detail screen for a chosen
 * day. Each month's history comes from the ws0040 getMonthlyCheckinHist call, run on
 * asyncThreadPool with year, month and period id. onResultReceived parses the answer, stamps each
 * entry with the sign-in rate and hands the list to the calendar. The first answer initialises the
 * calendar, and later answers after month navigation only refresh its list. Tapping an allowed day
 * passes that day and the last loaded list to AS0112.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.calendar.CalendarView;
import cn.com.fenlatro.sjjx2.bis.stu.calendar.ClickDataListener;
import cn.com.fenlatro.sjjx2.bis.stu.calendar.ClickYmDataListener;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CheckinStatusDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AS0111 extends SchBaseActivity implements AS004xConst {

  /**
   * 返回
   */
  private ImageButton mibBackOrMenu;
  /**
   * 标题
   */
  private TextView mtvTitle;

  /**
   * Replaced by an empty list before each request, so a day tapped before the answer arrives sends
   * an empty list.
   */
  private List<Ws0040CheckinStatusDto> mTPrcWorkTimeList;
  /**
   * True until the user first changes month; it decides whether results go to the calendar's
   * initView or to getStuWorkTimeList.
   */
  private boolean mIsInit = true;
  private CalendarView mCalendarview;
  private ImageButton mibAddOrEdit;

  @Override
  public void onIcCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_as0044);
    initView(savedInstanceState);
    initData(savedInstanceState);
    setOnClickListener();
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    mtvTitle = (TextView) findViewById(R.id.tvTitle);
    mtvTitle.setText(getResources().getString(R.string.title_activity_as0044));
    mCalendarview = (CalendarView) findViewById(R.id.calendarview);
    mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
    mibAddOrEdit.setVisibility(View.INVISIBLE);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    Date date = new Date();
    // Pattern M gives the month with no leading zero, for example "3"; it is parsed to an int and
    // sent as "3".
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
    String dateString = sdf.format(date);
    int year = Integer.parseInt(dateString.split("-")[0]);
    int month = Integer.parseInt(dateString.split("-")[1]);
    JSONObject jsonParam = new JSONObject();
    super.setJSONObjectItem(jsonParam, "workDateMonth", String.valueOf(month));
    super.setJSONObjectItem(jsonParam, "workDateYear", String.valueOf(year));
    super.setJSONObjectItem(jsonParam, "prcPeriodId", super.getPrcPeriodId());

    mTPrcWorkTimeList = new ArrayList<>();
    WebServiceTool webServiceTool = new WebServiceTool(this, jsonParam, "ws0040",
        "getMonthlyCheckinHist");
    webServiceTool.setOnResultReceivedListener(AS0111.this);
    asyncThreadPool.execute(webServiceTool);

  }

  @Override
  public void setOnClickListener() {
    mibBackOrMenu.setOnClickListener(this);

    mCalendarview.setClickDataListener(new ClickDataListener() {
      @Override
      public void clickData(String year, String month, String day) {
        Bundle bundle = new Bundle();
        // Pads single digits: month "3" becomes "03" because 3/10 is 0, while "12" stays as it is
        // because 12/10 is 1. The day is padded the same way before both are joined with the year
        // for the comparison.
        if(Integer.valueOf(month)/10==0) {
          month = "0" + month;
        }
        if(Integer.valueOf(day)/10==0) {
          day = "0" + day;
        }
        // AS0112 opens only when compareToDateString holds for today against the tapped date, or
        // when the two strings are equal; other days do nothing.
        if (DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(), StringUtil.getJoinString(year, month, day))||
            StringUtil.isEquals(DateUtil.getNowYYYYMMDD(), StringUtil.getJoinString(year, month, day))) {

          bundle.putString("yearAdapter", year);
          bundle.putString("monthAdapter", month);
          bundle.putString("dayAdapter", day);

          Intent intent = new Intent(AS0111.this, AS0112.class);
          intent.putExtra("bundle", bundle);
          // The list is passed as a Serializable extra, so AS0112 receives the check-in entries as
          // they stood at the tap.
          intent.putExtra("signFlg", (Serializable) mTPrcWorkTimeList);
          startActivity(intent);
        }
      }
    });

    mCalendarview.setClickYmDataListener(new ClickYmDataListener() {
      @Override
      public void clickYmData(String year, String month) {
        // From now on, answers refresh the calendar's list instead of reinitialising it.
        mIsInit = false;
        getWorkTime(year, month);
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.ibBackOrMenu:
      onBackPressed();
      break;
    default:
      break;
    }
  }

  private void getWorkTime(String year, String month) {
    JSONObject jsonParam = new JSONObject();
    mTPrcWorkTimeList = new ArrayList<>();
    super.setJSONObjectItem(jsonParam, "workDateMonth", month);
    super.setJSONObjectItem(jsonParam, "workDateYear", year);
    super.setJSONObjectItem(jsonParam, "prcPeriodId", super.getPrcPeriodId());
    WebServiceTool webServiceTool = new WebServiceTool(this, jsonParam, "ws0040",
        "getMonthlyCheckinHist");
    webServiceTool.setOnResultReceivedListener(AS0111.this);
    asyncThreadPool.execute(webServiceTool);
  }

  @Override
  public void onResultReceived(String result, String apiName) {
    if (apiName != null) {
      switch (apiName) {
      case "getMonthlyCheckinHist":
        // On SYSTEM_ERR the calendar is left unchanged. An empty result keeps the empty list set
        // before the request, so the calendar gets no entries.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
          if (!StringUtil.isEmpty(result)) {
            mTPrcWorkTimeList = (List<Ws0040CheckinStatusDto>) WSHelper
                .getResData(result,
                    new TypeToken<List<Ws0040CheckinStatusDto>>() {
                    }.getType());
          }
          List<Ws0040CheckinStatusDto> mTPrcWorkTimeDto = new ArrayList<>();
          for (int i = 0; i < mTPrcWorkTimeList.size(); i++) {
            Ws0040CheckinStatusDto dto = mTPrcWorkTimeList.get(i);
            // The same dto objects are stamped with the base class's sign-in rate and added to a
            // new list, so mTPrcWorkTimeList carries the rate too.
            dto.signInRate = super.getSignInRate();
            mTPrcWorkTimeDto.add(dto);
          }

          if (mIsInit) {
            // 数据加载完成后更新日历
            mCalendarview.initView(mTPrcWorkTimeDto);
          } else {
            mCalendarview.getStuWorkTimeList(mTPrcWorkTimeDto);
          }
        }
      }
    }
  }

}
