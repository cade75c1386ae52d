/*
 * Builds a month calendar in code as a vertical LinearLayout: a header with arrows and the
 * year-month title, a row of weekday names, and six rows of seven day cells that are created once
 * and reused. mYear, mMonth and mStatusByDay hold all the state, and every change ends in refresh,
 * which rewrites all 42 cells from them. The usual cycle: the caller passes the current month's
 * states to initView. An arrow press runs changeMonth, which clears the states, redraws and
 * reports the new month. The caller then passes that month's states to getStuWorkTimeList.
 */
package cn.com.fenlatro.sjjx2.bis.stu.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CheckinStatusDto;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到日历
 * <p/>
 * Shows one month, Sunday first, with each day's sign-in state under its number: 签到 for a
 * normal sign-in (chkinStatusFlg "1"), 异常 for an abnormal one ("0"), 请假 on leave (leaveFlg
 * "1"). The arrows beside the title change the month and report it to the ClickYmDataListener, so
 * the caller can load that month's states; a tap on a day goes to the ClickDataListener.
 */
public class CalendarView extends LinearLayout {

    /**
     * The order must match the columns: index 0 is Sunday, because refresh places day 1 by its
     * offset from Calendar.SUNDAY.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows cover any month: at most 6 leading blanks plus 31 days is 37 cells, which is under
     * 42.
     */
    private static final int ROWS = 6;

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_TODAY = Color.parseColor("#3F9FFF");
    private static final int COLOR_NORMAL = Color.parseColor("#4CAF50");
    private static final int COLOR_ABNORMAL = Color.RED;
    private static final int COLOR_LEAVE = Color.parseColor("#FF9800");

    private final float mDensity;
    private TextView mTvYearMonth;
    private final LinearLayout[] mRows = new LinearLayout[ROWS];
    /**
     * The cells are stored row by row: index r*7+c is row r, column c, and refresh shows day i -
     * firstColumn + 1 in cell i.
     */
    private final TextView[] mDayCells = new TextView[ROWS * 7];

    /** 显示中的年 */
    private int mYear;
    /** 显示中的月(1-12) */
    private int mMonth;
    /** 显示中的月的每日签到状态(键为日) */
    private final Map<Integer, Ws0040CheckinStatusDto> mStatusByDay = new HashMap<>();

    private ClickDataListener mClickDataListener;
    private ClickYmDataListener mClickYmDataListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // Starts on the current month, so the first refresh has a month to draw before any states
        // arrive.
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;

        buildHeader(context);
        buildWeekNames(context);
        buildDays(context);
        // refresh writes into the title and the day cells, so it can only run after the three
        // build steps.
        refresh();
    }

    /**
     * 数据第一次加载完成后: 显示本月和它的签到状态
     */
    public void initView(List<Ws0040CheckinStatusDto> list) {
        // Returns to the current month even if the user has moved away. This must happen before
        // setStatusList, which keeps only entries for the month that is shown.
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        setStatusList(list);
        refresh();
    }

    /**
     * 切换月份后的数据加载完成后: 显示中的月的签到状态
     */
    public void getStuWorkTimeList(List<Ws0040CheckinStatusDto> list) {
        setStatusList(list);
        refresh();
    }

    public void setClickDataListener(ClickDataListener listener) {
        mClickDataListener = listener;
    }

    public void setClickYmDataListener(ClickYmDataListener listener) {
        mClickYmDataListener = listener;
    }

    /**
     * 取出显示中的月的状态; date为yyyyMMdd(可带"-")
     */
    private void setStatusList(List<Ws0040CheckinStatusDto> list) {
        mStatusByDay.clear();
        for (Ws0040CheckinStatusDto dto : list) {
            // Non-digits are dropped, so the yyyy-MM-dd and yyyyMMdd forms give the same eight
            // digits. Entries with fewer digits are skipped, and any digits after the eighth are
            // ignored.
            String digits = dto.date.replaceAll("[^0-9]", "");
            if (digits.length() < 8) {
                continue;
            }
            int year = Integer.parseInt(digits.substring(0, 4));
            int month = Integer.parseInt(digits.substring(4, 6));
            int day = Integer.parseInt(digits.substring(6, 8));
            // A late answer for a month no longer shown is left out.
            if (year == mYear && month == mMonth) {
                // Keyed by day of month. If the list has two entries for one day, the later one
                // wins.
                mStatusByDay.put(day, dto);
            }
        }
    }

    private void buildHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);

        TextView tvPrev = createText(context, "<", 18);
        tvPrev.setPadding(padding, padding, padding, padding);
        tvPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        header.addView(tvPrev);

        mTvYearMonth = createText(context, "", 17);
        mTvYearMonth.setTypeface(Typeface.DEFAULT_BOLD);
        // Zero width with weight 1 makes the title take all the space between the two arrows.
        header.addView(mTvYearMonth, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView tvNext = createText(context, ">", 18);
        tvNext.setPadding(padding, padding, padding, padding);
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        header.addView(tvNext);

        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void buildWeekNames(Context context) {
        LinearLayout week = new LinearLayout(context);
        week.setOrientation(HORIZONTAL);
        for (String name : WEEK_NAMES) {
            TextView tv = createText(context, name, 13);
            tv.setTextColor(Color.GRAY);
            tv.setPadding(0, dp(6), 0, dp(6));
            week.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void buildDays(Context context) {
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 7; c++) {
                TextView cell = createText(context, "", 14);
                // Zero width with weight 1 splits each row into seven equal columns, each 52dp
                // high.
                row.addView(cell, new LayoutParams(0, dp(52), 1));
                mDayCells[r * 7 + c] = cell;
            }
            mRows[r] = row;
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void changeMonth(int delta) {
        // For example, month 1 with delta -1 gives 0, which becomes month 12 of the year before.
        // Month 12 plus 1 becomes month 1 of the next year.
        mMonth += delta;
        if (mMonth < 1) {
            mMonth = 12;
            mYear--;
        } else if (mMonth > 12) {
            mMonth = 1;
            mYear++;
        }
        // The new month shows without states until the caller hands them over.
        mStatusByDay.clear();
        refresh();
        if (mClickYmDataListener != null) {
            // The month is sent without padding, for example "3". The listener is expected to load
            // that month and pass it to getStuWorkTimeList.
            mClickYmDataListener.clickYmData(String.valueOf(mYear), String.valueOf(mMonth));
        }
    }

    /**
     * 按显示中的年月和状态重画
     */
    private void refresh() {
        mTvYearMonth.setText(mYear + "年" + mMonth + "月");

        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day so only the set date counts. Calendar months are
        // 0-based, hence mMonth - 1.
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        // This is the column of the 1st, with Sunday as 0. A month starting on a Wednesday
        // (DAY_OF_WEEK 4) gives 3, so cells 0 to 2 stay blank and cell 3 shows day 1.
        int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mYear && today.get(Calendar.MONTH) + 1 == mMonth;

        for (int i = 0; i < mDayCells.length; i++) {
            TextView cell = mDayCells[i];
            // Cells before the 1st give a day below 1, and cells past the month's end give a day
            // above daysInMonth. Both kinds are blanked and made unclickable.
            final int day = i - firstColumn + 1;
            if (day < 1 || day > daysInMonth) {
                cell.setText("");
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            boolean isToday = thisMonth && today.get(Calendar.DAY_OF_MONTH) == day;
            // Colour and weight are set on every day cell because the same cells are reused from
            // month to month.
            cell.setTextColor(isToday ? COLOR_TODAY : COLOR_TEXT);
            cell.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            Ws0040CheckinStatusDto status = mStatusByDay.get(day);
            String label = null;
            int labelColor = COLOR_TEXT;
            if (status != null) {
                // Leave is checked first, so a day with leaveFlg "1" shows 请假 whatever its
                // chkinStatusFlg is. Any chkinStatusFlg other than "1" or "0" gets no label.
                if ("1".equals(status.leaveFlg)) {
                    label = "请假";
                    labelColor = COLOR_LEAVE;
                } else if ("1".equals(status.chkinStatusFlg)) {
                    label = "签到";
                    labelColor = COLOR_NORMAL;
                } else if ("0".equals(status.chkinStatusFlg)) {
                    label = "异常";
                    labelColor = COLOR_ABNORMAL;
                }
            }
            if (label == null) {
                cell.setText(String.valueOf(day));
            } else {
                SpannableString text = new SpannableString(day + "\n" + label);
                // The label sits at the end, after the newline, so its span starts at the text
                // length minus the label length. For example, "5\n签到" has length 4 and the span
                // covers 2 to 4.
                int start = text.length() - label.length();
                text.setSpan(new ForegroundColorSpan(labelColor), start, text.length(), 0);
                text.setSpan(new RelativeSizeSpan(0.75f), start, text.length(), 0);
                cell.setText(text);
            }
            // day is fixed per cell, while mYear and mMonth are read at tap time. They still match
            // this drawing, because any month change calls refresh and sets new listeners.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickDataListener != null) {
                        mClickDataListener.clickData(String.valueOf(mYear), String.valueOf(mMonth),
                                String.valueOf(day));
                    }
                }
            });
        }

        // The sixth row shows only when the month reaches it.
        mRows[ROWS - 1].setVisibility(firstColumn + daysInMonth > (ROWS - 1) * 7 ? VISIBLE : GONE);
    }

    private TextView createText(Context context, String text, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(COLOR_TEXT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int value) {
        // The result is truncated: dp(12) at density 1.5 gives 18, and at 1.33 gives 15.
        return (int) (value * mDensity);
    }
}
