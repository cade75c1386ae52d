/*
 * Walks a student through a list of weekly questions one at a time and submits the answers as a
 * weekly report. initData reads the week number and date range from the launching intent and
 * requests the questions, and onResultReceived stores them in taskDtos and shows the first one.
 * Each previous or next click copies the editor text into the current item's reply before moving,
 * so taskDtos holds the latest answers; on the last question the next button submits instead. Once
 * the server answers writeWeekly, the activity sets result code 3 and closes.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.widget.MsgDialog;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeekInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeekTaskDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeeklyPrcDetailDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class AS0054 extends SchBaseActivity implements AS004xConst {

	private MsgDialog mMsgDialog;

	private ImageButton ibBack;

	private TextView tvTitle;

	private TextView tvExamSeqNo;

	private TextView tvComment;

	private EditText etComment;

	private TextView tvPrevious;

	private TextView tvNext;

	/**
	 * Null until getQuestion returns; each item's reply field is overwritten with the student's
	 * text as the user moves between questions.
	 */
	private List<Ws0040WeekTaskDto> taskDtos;

	/**
	 * Zero-based index of the question in the editor; saveAnswer writes into this slot, so it must
	 * still point at the question being left when saveAnswer runs.
	 */
	private int mCurrentPosition;

	private int weekNo;

	private Toast toast = null;

	// 实习相关图片分发视频列表
	private List<TSchExtPrcPicVideoFile> mPicList;

	/**
	 * Week bounds from the intent extras; commitWeekly strips their dashes before sending.
	 */
	private String mBeginWeekTime;

	private String mEndWeekTime;

	// on activity creat
	public void onIcCreate(Bundle savedInstanceState) {
		// Views must be bound before initData, which sets the title and starts the request whose
		// result fills them.
		setContentView(R.layout.activity_as0054);
		// 初始化界面
		initView(savedInstanceState);
		// 初始化数据
		initData(savedInstanceState);
		// 设置监听
		setOnClickListener();
	}

	// 初始化界面
	public void initView(Bundle savedInstanceState) {
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvExamSeqNo = (TextView) findViewById(R.id.tvExamSeqNo);
		tvComment = (TextView) findViewById(R.id.tvComment);
		etComment = (EditText) findViewById(R.id.etComment);
		// 设置内容限制
		etComment.setFilters(new InputFilter[] { new MaxTextLengthFilter(1501) });
		tvPrevious = (TextView) findViewById(R.id.tvPrevious);
		tvNext = (TextView) findViewById(R.id.tvNext);
	}

	// 初始化数据
	public void initData(Bundle savedInstanceState) {

		Bundle bundle = getIntent().getBundleExtra("bundle");
		// The bundle must carry spinnerWeek as a numeric string, or parseInt throws
		// NumberFormatException.
		weekNo = Integer.parseInt(bundle.getString("spinnerWeek"));
		String week = String.valueOf(weekNo);
		tvTitle.setText(StringUtil.getJoinString("第", week , "周"));
		mBeginWeekTime = bundle.getString("beginTime");
		mEndWeekTime = bundle.getString("endTime");
		mCurrentPosition = 0;
		// 请求问题
		initWeekInfo();

	}


	// 设置点击监听
	public void setOnClickListener() {
		ibBack.setOnClickListener(this);
		tvPrevious.setOnClickListener(this);
		tvNext.setOnClickListener(this);
	}

	public void onClick(View v) {
		int ID = v.getId();
		switch (ID) {
		case R.id.ibBack:// 回退
			onBackPressed();
			break;
		case R.id.tvPrevious:// 上一题
			if (mCurrentPosition == 0) {
				showErrorMsg("[已经是第一题]");
			} else {
				// The answer is saved before the index is decremented so it lands on the question
				// being left; the label is reset because moving back means next no longer submits.
				saveAnswer();
				tvNext.setText("下一题");
				setCurrentExam(--mCurrentPosition);
			}
			break;
		case R.id.tvNext:// 下一题
			// Next does nothing until questions have arrived, since saveAnswer indexes into
			// taskDtos.
			if (taskDtos == null || taskDtos.isEmpty()) {
				break;
			}
			saveAnswer();
			// On the last index next acts as submit; with 4 questions, position 3 calls submitAns.
			if (mCurrentPosition == taskDtos.size() - 1) {
				submitAns();
			} else {
				setCurrentExam(++mCurrentPosition);
			}
			break;
		default:
			break;
		}
	}

	// 接收ws返回
	public void onResultReceived(String methodResult, String methodName) {
		// Any response other than the literal SYSTEM_ERR is treated as success and dispatched by
		// method name.
		if (!StringUtil.isEquals(methodResult, "SYSTEM_ERR")) {
			Type type;
			switch (methodName) {
			case "getQuestion":
				type = new TypeToken<List<Ws0040WeekTaskDto>>() {
				}.getType();
				taskDtos = (List<Ws0040WeekTaskDto>) WSHelper.getResData(methodResult, type);
				// With an empty list nothing is shown, and the empty check in onClick keeps next
				// inactive.
				if (!taskDtos.isEmpty()) {
					setCurrentExam(0);
				}
				break;
			case "writeWeekly":
				// Result code 3 tells the calling screen the weekly report was written.
				setResult(3,new Intent());
				onBackPressed();
				break;
			}
		}
	}

	// 请求问题
	public void initWeekInfo(){
		JSONObject jsonObject = new JSONObject();
		setJSONObjectItem(jsonObject, "prcPeriodId", getPrcPeriodId());
		WebServiceTool wsTool = new WebServiceTool(AS0054.this, jsonObject,
				"ws0040", "getQuestion");
		wsTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wsTool);
	}

	/**
	 * 保存答案.
	 *
	 */
	private boolean saveAnswer() {
		String answer = etComment.getText().toString();
		// Stores the raw text, including an empty string, which submitAns counts as unanswered.
		taskDtos.get(mCurrentPosition).reply= answer;
		return true;
	}

	/**
	 * 列出当前试题内容
	 *
	 * @param examPosition
	 *            试题下标，从0开始
	 */
	private void setCurrentExam(int examPosition) {
		// Shows a one-based counter; position 2 of 5 yields "3/5题".
		tvExamSeqNo.setText((examPosition + 1) + "/" + taskDtos.size() + "" + "题");
		tvComment.setText(taskDtos.get(examPosition).question);
		if(StringUtil.isEmpty(taskDtos.get(examPosition).reply)){
			etComment.setText("");
		}else{
			etComment.setText(taskDtos.get(examPosition).reply);
		}
		tvNext.setText("下一题");
		// The last question relabels next as submit, matching the branch in onClick.
		if (examPosition == taskDtos.size() - 1) {
			tvNext.setText("提交答案");
		} else {
			tvNext.setText("下一题");
		}
		mCurrentPosition = examPosition;
	}

	/**
	 * 提交答案
	 */
	private void submitAns() {
		// Starts at the total and subtracts one for each non-blank reply; 5 questions with 3
		// answered leaves rest = 2, which opens the confirmation dialog, while rest = 0 submits at
		// once.
		int rest = taskDtos.size();
		for (Ws0040WeekTaskDto taskDto : taskDtos) {
			if (!StringUtil.isBlank(taskDto.reply)) {
				rest--;
			}
		}
		if (rest > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("还有" + rest + "道题没有输入答案，是否提交？");
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							commitWeekly();
						}
					});
			builder.show();
		}else {
			commitWeekly();
		}
	}

	private void commitWeekly() {
		JSONObject jsonObject = new JSONObject();
		setJSONObjectItem(jsonObject, "prcPeriodId", getPrcPeriodId());
		Ws0040WeeklyPrcDetailDto WeeklyPrcDetailDto  = new Ws0040WeeklyPrcDetailDto();
		Ws0040WeekInfoDto weekInfoDto = new Ws0040WeekInfoDto();
		weekInfoDto.prcWeek = weekNo;
		// Dates are sent without dashes, so a "YYYY-MM-DD" value becomes "YYYYMMDD".
		weekInfoDto.beginDate = mBeginWeekTime.replace("-", "");
		weekInfoDto.endDate = mEndWeekTime.replace("-", "");
		weekInfoDto.rptContent = "";
		weekInfoDto.schNm = getStuDto().schNm;
		weekInfoDto.stuNm = getStuDto().name;
		// The report body is empty and the flag fixed to "1"; the answers travel in
		// questionAndReply.
		weekInfoDto.finishLearnTasksFlg = "1";
		WeeklyPrcDetailDto.ws0040WeekInfoDto = weekInfoDto;
		WeeklyPrcDetailDto.questionAndReply = taskDtos;
		WeeklyPrcDetailDto.picList = mPicList;
		// The whole DTO is serialised to a JSON string under weeklyInfoDto; the writeWeekly reply
		// is handled in onResultReceived.
		setJSONObjectItem(jsonObject, "weeklyInfoDto", changeToJsonStr(WeeklyPrcDetailDto));
		WebServiceTool wsTool = new WebServiceTool(AS0054.this, jsonObject, "ws0040", "writeWeekly");
		wsTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wsTool);
	}


	//设置EditText的内容长度
	class MaxTextLengthFilter implements InputFilter{

		private int mMaxLength;
		public  MaxTextLengthFilter(int max) {
			mMaxLength=max-1;
			// One toast is built here and kept in the activity field, so every overflow reuses it.
			toast = Toast.makeText(AS0054.this, "字符不能超过1500个",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 235);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			// keep is the room left once the replaced range is removed; with a limit of 1500, 1498
			// characters in dest and a 3-character paste replacing nothing, keep = 2, so the toast
			// shows and only the first 2 characters are inserted.
			int keep = mMaxLength - (dest.length() - (dend - dstart));
			int sub=end-start;
			if(keep<sub){toast.show();}
			// Returning "" rejects the input, null accepts it unchanged, and a subsequence cuts it
			// to fit.
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null;// keep original
			} else {
				return source.subSequence(start, start + keep);
			}
		}
	}
}
