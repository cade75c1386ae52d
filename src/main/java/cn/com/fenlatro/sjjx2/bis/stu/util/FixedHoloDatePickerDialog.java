/*
 * Date picker dialog that always shows spinner wheels, whatever theme the rest of the app uses.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * 固定为Holo风格（滚轮）的日期选择对话框
 * <p>
 * The dialog is built on the framework's Holo light dialog theme, whose date picker is the
 * spinner kind, and the calendar view beside the spinners is switched off. Callers get the
 * picker through getDatePicker to set its limits.
 */
public class FixedHoloDatePickerDialog extends DatePickerDialog {

    /**
     * @param context     上下文
     * @param listener    日期确定时的回调
     * @param year        初始年
     * @param monthOfYear 初始月（0开始）
     * @param dayOfMonth  初始日
     */
    public FixedHoloDatePickerDialog(Context context, OnDateSetListener listener, int year,
            int monthOfYear, int dayOfMonth) {
        // The dialog theme is passed to the super constructor, so the picker is built with it from
        // the start rather than restyled afterwards.
        super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, monthOfYear,
                dayOfMonth);
        // getDatePicker only works once super has built the dialog, so these settings must come
        // after that call.
        DatePicker datePicker = getDatePicker();
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
    }
}
