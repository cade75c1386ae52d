/*
 * Builds a dialog of five NumberPicker wheels over a range fixed at construction, around one
 * selected moment (mSelected) that every wheel change rewrites. show() seeds mSelected from the
 * given text, clamps it into mStart..mEnd, lays out the wheels and calls updatePickers to give
 * each wheel its bounds. Each wheel's listener calls onPickerChanged, which reads all five wheels
 * back into mSelected, clamps again and narrows the bounds again. showSpecificDay and
 * showSpecificTime only take effect if called before show(), since addPicker reads them once. The
 * positive button formats mSelected as it stands at the moment of the click.
 */
package cn.com.fenlatro.sjjx2.bis.stu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择对话框
 * <p/>
 * Picks a moment between a start and an end given as "yyyy-MM-dd HH:mm", with one wheel each for
 * year, month, day, hour and minute (the day and the hour/minute wheels can be hidden). Each
 * wheel offers only the values that keep the moment inside the range. On 确定 the picked moment
 * goes to the ResultHandler as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    /**
     * 选中时间的回调
     */
    public interface ResultHandler {
        /**
         * @param time 选中的时间 "yyyy-MM-dd HH:mm"
         */
        void handle(String time);
    }

    /**
     * Used both to parse the bounds and to format the result, so the handler always receives
     * minute precision.
     */
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    /** show()的参数可以是这些格式 */
    private static final String[] SHOW_FORMATS = {FORMAT_DATE_TIME, "yyyy-MM-dd", "yyyy-MM"};

    private final Context mContext;
    private final ResultHandler mHandler;
    /**
     * Range bounds, normalised in the constructor to whole minutes with mEnd never before mStart;
     * every later clamp and every wheel bound reads these two.
     */
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    /** 当前选中的时间 */
    private final Calendar mSelected = Calendar.getInstance();

    /**
     * Read by addPicker when show() builds the wheels; a hidden wheel still exists and its value
     * still feeds onPickerChanged.
     */
    private boolean mShowDay = true;
    private boolean mShowTime = true;
    /**
     * Handed to setWrapSelectorWheel in every setRange call, so a change made while the dialog
     * shows applies at the next wheel change.
     */
    private boolean mIsLoop = true;

    /**
     * Created anew by each show() and null before the first one, so onPickerChanged and
     * updatePickers can only run after show().
     */
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;

    /**
     * @param resultHandler 选中时间的回调
     * @param startDate     可选的最早时间 "yyyy-MM-dd HH:mm"
     * @param endDate       可选的最晚时间 "yyyy-MM-dd HH:mm"
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.mContext = context;
        this.mHandler = resultHandler;
        // The parser keeps SimpleDateFormat's default leniency, so an out-of-range field such as
        // month 13 rolls over into the next year rather than failing.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA);
        // A bound that does not parse stays at the current time.
        try {
            mStart.setTime(sdf.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            mEnd.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Zeroing seconds and milliseconds makes a bound left at the current time comparable with
        // the whole-minute values the wheels can express.
        mStart.set(Calendar.SECOND, 0);
        mStart.set(Calendar.MILLISECOND, 0);
        mEnd.set(Calendar.SECOND, 0);
        mEnd.set(Calendar.MILLISECOND, 0);
        // An inverted range collapses to the single moment mStart; for example, start on the 10th
        // at 08:00 and end on the 1st at 08:00 leave only the 10th at 08:00.
        if (mEnd.before(mStart)) {
            mEnd.setTimeInMillis(mStart.getTimeInMillis());
        }
    }

    /**
     * 是否显示时和分
     */
    public void showSpecificTime(boolean show) {
        mShowTime = show;
    }

    /**
     * 是否显示日
     */
    public void showSpecificDay(boolean show) {
        mShowDay = show;
    }

    /**
     * 是否允许循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    /**
     * 显示对话框
     *
     * @param time 初始选中的时间("yyyy-MM-dd HH:mm", "yyyy-MM-dd" 或 "yyyy-MM"); 其他内容时为最早时间
     */
    public void show(String time) {
        // Starting from mStart means text that matches none of the formats leaves the selection at
        // the earliest moment.
        mSelected.setTimeInMillis(mStart.getTimeInMillis());
        // Formats are tried longest first; with leniency off, "yyyy-MM-dd" text fails the first
        // pattern and is read by the second as midnight, and "yyyy-MM" text as the 1st at
        // midnight.
        for (String format : SHOW_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            sdf.setLenient(false);
            try {
                Date date = sdf.parse(time);
                mSelected.setTime(date);
                break;
            } catch (ParseException e) {
                // try the next format
            }
        }
        // The parsed moment may lie outside the range or carry seconds; clamping before the wheels
        // are built keeps each value handed to setRange within its bounds.
        clampSelected();

        // Children go in pairs, wheel then unit label, for year, month, day, hour and minute;
        // AppTestBase.pickDate finds the wheels at the even indices of this layout.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        mYearPicker = addPicker(layout, "年", true);
        mMonthPicker = addPicker(layout, "月", true);
        mDayPicker = addPicker(layout, "日", mShowDay);
        mHourPicker = addPicker(layout, "时", mShowTime);
        mMinutePicker = addPicker(layout, "分", mShowTime);
        // Must follow all five addPicker calls because updatePickers writes to every wheel.
        updatePickers();

        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The format is built at click time, so the handler gets whatever
                        // mSelected holds after the last wheel change.
                        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA);
                        mHandler.handle(sdf.format(mSelected.getTime()));
                    }
                })
                .create()
                .show();
    }

    /**
     * 添加一个滚轮和它的单位
     */
    private NumberPicker addPicker(LinearLayout layout, String unit, boolean visible) {
        NumberPicker picker = new NumberPicker(mContext);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values change by scrolling and reach the listener below.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // All wheels share one handler that rereads all five wheels instead of using newVal, so it
        // does not matter which one moved.
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onPickerChanged();
            }
        });
        TextView tvUnit = new TextView(mContext);
        tvUnit.setText(unit);
        tvUnit.setPadding(0, 0, 8, 0);
        // GONE takes the wheel and its label out of the layout, but updatePickers still sets the
        // hidden wheel's range and value.
        int visibility = visible ? View.VISIBLE : View.GONE;
        picker.setVisibility(visibility);
        tvUnit.setVisibility(visibility);
        layout.addView(picker);
        layout.addView(tvUnit);
        return picker;
    }

    /**
     * 滚轮改变后: 读出选中的时间, 收进范围内, 再更新各滚轮的可选值
     */
    private void onPickerChanged() {
        int year = mYearPicker.getValue();
        int month = mMonthPicker.getValue() - 1;
        // The day is set to 1 before year and month change, so a day 31 moving into a 30-day month
        // cannot roll the Calendar into the following month before the day is capped.
        mSelected.set(Calendar.DAY_OF_MONTH, 1);
        mSelected.set(Calendar.YEAR, year);
        mSelected.set(Calendar.MONTH, month);
        // A day past the end of the new month becomes its last day.
        int day = Math.min(mDayPicker.getValue(), mSelected.getActualMaximum(Calendar.DAY_OF_MONTH));
        // For example, day 31 with the month turned to February of a non-leap year:
        // getActualMaximum gives 28, so the day becomes 28.
        mSelected.set(Calendar.DAY_OF_MONTH, day);
        // Hidden hour and minute wheels still supply values here; since updatePickers keeps them
        // within the range, they pass on the clamped ones.
        mSelected.set(Calendar.HOUR_OF_DAY, mHourPicker.getValue());
        mSelected.set(Calendar.MINUTE, mMinutePicker.getValue());
        // A change that leaves the range snaps the whole moment to a bound; e.g. turning the year
        // to the start year while the month lies before the start month yields exactly mStart.
        clampSelected();
        updatePickers();
    }

    /**
     * Replaces an out-of-range mSelected with the nearer bound in full, not just the offending
     * field; e.g. with the end day's end at 17:30, a selection of 18:10 on that day becomes
     * exactly 17:30.
     */
    private void clampSelected() {
        mSelected.set(Calendar.SECOND, 0);
        mSelected.set(Calendar.MILLISECOND, 0);
        if (mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
    }

    /**
     * 按范围和选中的时间设置各滚轮的可选值
     */
    private void updatePickers() {
        int year = mSelected.get(Calendar.YEAR);
        int month = mSelected.get(Calendar.MONTH) + 1;
        int day = mSelected.get(Calendar.DAY_OF_MONTH);
        int hour = mSelected.get(Calendar.HOUR_OF_DAY);

        // Each flag requires the one above it, so a wheel is cut at a bound only when every larger
        // field equals that bound's; e.g. a start of 08:15 on the 10th and a selection of 09:xx
        // that day give startDay true but startHour false, so hours begin at 8 and minutes at 0.
        boolean startYear = year == mStart.get(Calendar.YEAR);
        boolean endYear = year == mEnd.get(Calendar.YEAR);
        boolean startMonth = startYear && month == mStart.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == mEnd.get(Calendar.MONTH) + 1;
        boolean startDay = startMonth && day == mStart.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == mEnd.get(Calendar.DAY_OF_MONTH);
        boolean startHour = startDay && hour == mStart.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == mEnd.get(Calendar.HOUR_OF_DAY);

        // The year wheel always spans every year of the range, whatever else is selected.
        setRange(mYearPicker, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), year);
        setRange(mMonthPicker, startYear ? mStart.get(Calendar.MONTH) + 1 : 1,
                endYear ? mEnd.get(Calendar.MONTH) + 1 : 12, month);
        // Away from the end month the top is the real length of the selected month, e.g. 29 for
        // February of a leap year.
        setRange(mDayPicker, startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : mSelected.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(mHourPicker, startDay ? mStart.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? mEnd.get(Calendar.HOUR_OF_DAY) : 23, hour);
        // Because mSelected was clamped first, the minute lies inside these bounds; e.g. an end of
        // 17:30 gives minutes up to 30 only when the selection is in hour 17 of the end day.
        setRange(mMinutePicker, startHour ? mStart.get(Calendar.MINUTE) : 0,
                endHour ? mEnd.get(Calendar.MINUTE) : 59, mSelected.get(Calendar.MINUTE));
    }

    /**
     * Runs on every wheel change for every wheel, so both bounds and wrap mode are recomputed each
     * time from the current state.
     */
    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(mIsLoop);
    }
}
