/*
 * Lets the user choose a report-day range inside a term and returns it to the caller. initData
 * shows the incoming beginTime and endTime with hyphens and keeps termBeginDate and termEndDate
 * for later checks. Tapping either date field opens a DayPickerDialog preset from that field's
 * text, and the chosen day is clamped to the term before it is written back. The OK button
 * converts both fields back with DateUtil.fromHyphenToYmd, checks them against the term and each
 * other, and on success returns them with result code 2. Reset clears both fields.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 分类筛选
 * 
 */
public class AS0042FilterDaily extends SchBaseActivity implements AS004xConst {

	private ImageButton mibAddOrEdit;
	private ImageButton mibBackOrMenu;
	private TextView mtvTitle;
	// 开始日时间
	private TextView mtvReportDailyF;
	// 结束日时间
	private TextView mtvReportDailyT;
	// 确定按钮
	private TextView mtvReportDailyOk;
	// 重置按钮
	private TextView mtvReportDailyReset;
	// 选择日期 - 年
	private String mYear;
	// 选择日期 - 月
	private String mMonth;
	// 选择日期 - 日
	private String mDay;
	// 学期起始 年月日
	private String mTermBeginDate;
	// 学期结束 年月日
	private String mTermEndDate;

	/**
	 * 创建一个窗体
	 * 
	 * @param savedInstanceState
	 *            保存Bundle对象
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up the views, and the views must exist
		// before initData and setOnClickListener touch them.
		setContentView(R.layout.activity_as0042_filter_daily);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();

	}

	/**
	 * 初始化显示
	 * 
	 * @param savedInstanceState
	 *            保存的状态
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvReportDailyF = (TextView) findViewById(R.id.tvReportDailyF);
		mtvReportDailyT = (TextView) findViewById(R.id.tvReportDailyT);
		mtvReportDailyOk = (TextView) findViewById(R.id.tvReportDailyOk);
		mtvReportDailyReset = (TextView) findViewById(R.id.tvReportDailyReset);
	}

	/**
	 * 初始化数据，显示调用方传入的开始日和结束日。
	 * 
	 * @param savedInstanceState
	 *            保存的状态
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		Intent i = getIntent();
		mtvTitle.setText("报告日");
		String beginDate = i.getStringExtra("beginTime");
		String endDate = i.getStringExtra("endTime");
		// 学期起始 年月日
		mTermBeginDate = i.getStringExtra("termBeginDate");
		// 学期结束 年月日
		mTermEndDate = i.getStringExtra("termEndDate");
		// Each field is filled only when a value was passed; otherwise it keeps whatever text the
		// layout gives it.
		if (!StringUtil.isEmpty(beginDate)) {
			// 开始日
			mtvReportDailyF.setText(DateUtil.changeDisplayDate(beginDate, "-"));
		}
		if (!StringUtil.isEmpty(endDate)) {
			// 结束日
			mtvReportDailyT.setText(DateUtil.changeDisplayDate(endDate, "-"));
		}

	}

	/**
	 * 设置监听
	 */
	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		// 开始日
		mtvReportDailyF.setOnClickListener(this);
		// 结束日
		mtvReportDailyT.setOnClickListener(this);
		// 确定按钮
		mtvReportDailyOk.setOnClickListener(this);
		// 重置按钮
		mtvReportDailyReset.setOnClickListener(this);

	}

	/**
	 * 单击事件处理
	 * 
	 * @param v
	 *            单击对象
	 * @return void 返回类型
	 */
	@Override
	public void onClick(View v) {
		String beginDate;
		String endDate;
		Intent intent = new Intent();
		// Four ids are handled, one per registered listener; the hidden add/edit button gets no
		// listener.
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		// 开始日
		case R.id.tvReportDailyF:
			selectDate(mtvReportDailyF);
			break;
		// 结束日
		case R.id.tvReportDailyT:
			selectDate(mtvReportDailyT);
			break;
		// 确定按钮
		case R.id.tvReportDailyOk:
			// 选择日过滤
			beginDate = DateUtil.fromHyphenToYmd(mtvReportDailyF.getText()
					.toString());
			// 结束日过滤
			endDate = DateUtil.fromHyphenToYmd(mtvReportDailyT.getText()
					.toString());
			// The three checks run in order and only the first that holds shows its message; the
			// result is set and the screen closed only when none hold, and the begin/end ordering
			// check is skipped when either date is empty.
			if (DateUtil.compareToDateString(mTermBeginDate, beginDate)) {
				super.showErrorMsg("开始日不能早于学期开始时间");
			} else if (DateUtil.compareToDateString(endDate, mTermEndDate)) {
				super.showErrorMsg("结束日不能晚于学期结束时间");
			} else if (!StringUtil.isEmpty(endDate)
					&& !StringUtil.isEmpty(beginDate)
					&& DateUtil.compareToDateString(beginDate, endDate)) {
				super.showErrorMsg("开始日不能晚于结束日");
			} else {
				// Values go back under the same keys the caller used to pass the range in, in the
				// form fromHyphenToYmd produces.
				intent.putExtra("beginTime", beginDate);
				intent.putExtra("endTime", endDate); // 将数据传递进入ActivityResult
				setResult(2, intent);
				finish();
			}

			break;
		// 重置按钮
		case R.id.tvReportDailyReset:
			// 重置开始日
			mtvReportDailyF.setText(null);
			// 重置结束日
			mtvReportDailyT.setText(null);
			// After a reset both fields are empty, so the next picker opens at the current day
			// through the fallback in strToDate.
			break;
		}
	}

	/**
	 * 报告日 选择
	 */
	private void selectDate(final TextView tv) {
		// 获得日历实例
		final Calendar localCalendar = Calendar.getInstance();
		// 获取选择的日期
		localCalendar.setTime(strToDate("yyyy-MM-dd", tv.getText().toString()));
		// The dialog opens on the field's date, or on the current day when the text cannot be
		// parsed; Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
		DatePickerDialog localDatePickerDialog = new DayPickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 获取此前画面的日期
						localCalendar.set(Calendar.YEAR, year);
						localCalendar.set(Calendar.MONTH, monthOfYear);
						localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						mYear = String.valueOf(year);
						// The picker's month is zero-based, so one is added; a value below 10
						// gives month / 10 == 0 and gets a leading zero, e.g. monthOfYear 2
						// becomes 3 and then "03".
						int month = monthOfYear + 1;
						if (month / 10 == 0) {
							mMonth = "0" + month;
						} else {
							mMonth = String.valueOf(month);
						}
						// The day is padded the same way: 7 becomes "07" and 15 stays "15".
						if (dayOfMonth / 10 == 0) {
							mDay = "0" + dayOfMonth;
						} else {
							mDay = String.valueOf(dayOfMonth);
						}
						// Year, month and day concatenate into an eight-digit yyyyMMdd string.
						String mCalendar = mYear + mMonth + mDay;
						String filterDate;
						// compareTo orders these strings correctly only because both sides are
						// fixed-width digit strings, so the term dates must use the same
						// eight-digit form; a day before the term start becomes the term start, a
						// day after the term end becomes the term end, and any other day is kept.
						if (mCalendar.compareTo(mTermBeginDate) < 0) {
							filterDate = DateUtil.changeDisplayDate(
									mTermBeginDate, "-");
						} else if (mCalendar.compareTo(mTermEndDate) > 0) {
							filterDate = DateUtil.changeDisplayDate(
									mTermEndDate, "-");
						} else {
							filterDate = DateUtil.changeDisplayDate(mCalendar,
									"-");
						}
						// The field gets the hyphen-separated text from changeDisplayDate, which
						// the OK branch later turns back with fromHyphenToYmd.
						tv.setText(filterDate);
					}
				}, localCalendar.get(Calendar.YEAR), localCalendar
						.get(Calendar.MONTH), localCalendar
						.get(Calendar.DAY_OF_MONTH));
		localDatePickerDialog.show();
	}

	/**
	 * 标题显示所选年月日的日期选择对话框
	 */
	public class DayPickerDialog extends DatePickerDialog {
		public DayPickerDialog(Context context, OnDateSetListener listener,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, listener, year, monthOfYear, dayOfMonth);
			// The title spells out the date with 年, 月 and 日; the month is zero-based, hence the
			// +1.
			setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month,
				int day) {
			super.onDateChanged(view, year, month, day);
			// Keeps the title in step as the user scrolls the picker, before the date is
			// confirmed.
			setTitle(year + "年" + (month + 1) + "月" + day + "日");
		}
	}

	/**
	 * 将短时间格式字符串转换为时间，解析失败时返回当前时间
	 * 
	 * @param strFormat
	 * @param strDate
	 * 
	 */
	public static Date strToDate(String strFormat, String strDate) {
		// A new formatter is made on each call; any parse failure, such as empty text after a
		// reset, is logged and replaced by the current time, so the method never returns null.
		SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
		Date strtodate = null;
		try {
			strtodate = formatter.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
			strtodate = new Date();
		}
		return strtodate;
	}

	/**
	 * @param response
	 *            后台返回从的数据
	 * @param action
	 *            处理要求ID
	 */
	@Override
	public void onResultReceived(String response, String action) {

	}
}
