/*
 * Lets the user pick a report month inside the current term and hands it back to the calling
 * screen. onIcCreate binds the views first, and then initData reads the term's begin and end dates
 * from shared preferences, caps the end at today and builds a CustomDatePicker limited to year and
 * month over that range. Tapping the month field opens the picker, and its callback writes the
 * chosen year-month into the field. Ok returns that text under "dateString" with result code 20,
 * and Reset clears it. initView must run before initData, because the title text and the picker
 * callback use the views it binds.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FixedHoloDatePickerDialog;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 计划日志－报告月过滤页面
 * 
 */
public class AS0042FilterMonthly extends SchBaseActivity implements
		AS004xConst {

	// 标题栏
	private ImageButton mibAddOrEdit;
	private ImageButton mibBackOrMenu;
	private TextView mtvTitle;

	private TextView mtvReportMonthlyF;
	private TextView mtvReportMonthlyT;
	private TextView mtvReportMonthlyOk;
	private TextView mtvReportMonthlyReset;

	// data
	private String mTermBeginDate;
	private String mTermEndDate;

	private CustomDatePicker customDatePicker;

	/**
	 * 初期化
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0042_filter_monthly);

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

		// 提交项目内容
		mtvReportMonthlyF = (TextView) findViewById(R.id.tvReportMonthlyF);
		mtvReportMonthlyOk = (TextView) findViewById(R.id.tvReportMonthlyOk);
		mtvReportMonthlyReset = (TextView) findViewById(R.id.tvReportMonthlyReset);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// 标题栏
		mtvTitle.setText("报告月");
		// 参数
		SharedPreferences lsharedPreferences = super
				.getSharedPreferences(AS0042FilterMonthly.this);
		mTermBeginDate = lsharedPreferences.getString("termBeginDate", null);
		mTermEndDate = lsharedPreferences.getString("termEndDate", null);
		if (StringUtil.isBlank(mTermBeginDate)) {
			mTermBeginDate = lsharedPreferences.getString("termBeginDate",
					null);
		}
		if (StringUtil.isBlank(mTermEndDate)) {
			mTermEndDate = lsharedPreferences.getString("termEndDate",
					null);
		}
		String lnowTime = DateUtil.getNowYYYYMMDD();
		// 结束日期不超过当前日期
		if (mTermEndDate.compareTo(lnowTime) > 0) {
			mTermEndDate = lnowTime;
		}
		// 日期选择器
		customDatePicker = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time) {
						// 只取年月
						mtvReportMonthlyF.setText(time.split(" ")[0].substring(
								0, 7));
					}
				}, StringUtil.getJoinString(
						DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ",
						"00:00"), StringUtil.getJoinString(
						DateUtil.changeDisplayDate(mTermEndDate, "-"), " ",
						"00:00"));
		customDatePicker.showSpecificTime(false);
		customDatePicker.showSpecificDay(false); // 不显示日
		customDatePicker.setIsLoop(false); // 不允许循环滚动
	}

	/**
	 * OnClick设定
	 */

	@Override
	public void setOnClickListener() {

		// 返回按钮
		mibBackOrMenu.setOnClickListener(this);
		mtvReportMonthlyF.setOnClickListener(this);
		mtvReportMonthlyOk.setOnClickListener(this);
		mtvReportMonthlyReset.setOnClickListener(this);
	}

	/**
	 * 单击处理
	 * 
	 */
	@Override
	public void onClick(View v) {
		Intent lintent = new Intent();
		if (v.getId() == R.id.ibBackOrMenu) {
			AS0042FilterMonthly.this.onBackPressed();
		} else if (v.getId() == R.id.tvReportMonthlyF) {
			// The picker opens on the text currently in the field, which is empty after Reset.
			customDatePicker.show(mtvReportMonthlyF.getText().toString());

		} else if (v.getId() == R.id.tvReportMonthlyOk) {
			mtvReportMonthlyF.getText().toString().replace("-", "");
			// Sends the field text exactly as shown, so it is an empty string after Reset.
			lintent.putExtra("dateString", mtvReportMonthlyF.getText()
					.toString());
			setResult(20, lintent);
			finish();

		} else if (v.getId() == R.id.tvReportMonthlyReset) {
			mtvReportMonthlyF.setText(null);
		}
	}

	/**
	 * 
	 在底部筛选弹出框中点击开始和结束日期时调用的日期选择器弹出框
	 * 
	 * @param tv
	 *            开始或者结束日期对应的TextView
	 */
	private void selectDate(final TextView tv) {
		// The field text is parsed as yyyy/MM. When that parse fails, strToDate falls back to the
		// current time, so the dialog opens on today.
		final Calendar localCalendar = Calendar.getInstance();
		String date = tv.getText().toString();
		localCalendar.setTime((strToDate("yyyy/MM", date)));

		FixedHoloDatePickerDialog dialog = new FixedHoloDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						localCalendar.set(Calendar.YEAR, year);
						localCalendar.set(Calendar.MONTH, monthOfYear);
						String ls = String.valueOf(year);
						String lmonthValue = "0";
						// Pads single-digit months, since monthOfYear is zero-based. For example,
						// 2 becomes "03" through the "0" prefix, while 10 becomes "11" with no
						// padding.
						if ((monthOfYear + 1) / 10 == 0) {
							lmonthValue += String.valueOf(monthOfYear + 1);
						} else {
							lmonthValue = String.valueOf(monthOfYear + 1);
						}
						ls = ls + lmonthValue;
						// The first four characters of ls are the year and the next two are the
						// padded month, joined with "-" into yyyy-MM.
						String ls1 = StringUtil.getJoinString(ls.substring(0, 4), "-",
								ls.substring(4, 6));
						tv.setText(ls1);
					}
				}, localCalendar.get(Calendar.YEAR),
				localCalendar.get(Calendar.MONTH),
				localCalendar.get(Calendar.DAY_OF_MONTH));

		DatePicker datePicker = dialog.getDatePicker();

		// 获取当前时间，用于设置最大日期
		Calendar nowCalendar = Calendar.getInstance();
		Date lnowDate = nowCalendar.getTime();
		long maxDate = lnowDate.getTime();

		// The picker is capped at the current moment, so future months are not offered.
		datePicker.setMaxDate(maxDate);// 时间最大为当前时间

		dialog.show();

	}

	/*
	 * strToDate: 将String型转换成Date型，解析失败时返回当前时间
	 */
	public static Date strToDate(String pFormat, String pDateStr) {
		// A new formatter is built on each call, so callers share no formatter state. Any parse
		// failure, including null or text that does not match, yields the current date.
		SimpleDateFormat format = new SimpleDateFormat(pFormat);
		try {
			Date date = format.parse(pDateStr);
			return date;
		} catch (Exception e) {
			e.printStackTrace();
			return new Date();
		}
	}

	/**
	 * This screen starts no web-service calls, so there is nothing to process here.
	 */
	@Override
	public void onResultReceived(String pResInfo, String pMethod) {

	}
}
