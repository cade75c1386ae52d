/*
 * Runs a questionnaire for a student one question per page, fetching the questions with the
 * "getQueInfo" web call and posting the collected answers with "setQueReplyInfo". The results of
 * both calls arrive in onResultReceived. The first reply fills mlistInfo and builds page 1. After
 * that, each press of the next button has insQueReplyD append the current answer to the paired
 * lists mContentResult and mSeqNoResult, then either advances pageId through changePage or calls
 * commitQue on the last page. The answer flag mItem and the pending answers sContentResult and
 * mListDoubleSeq are shared fields written by the text watcher and both adapters. When replyFlag
 * is "1" the same pages are shown read-only for review.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC010xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0100.Wc0100QueDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0100.Wc0100QueInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0100.Wc0100QueItemDto;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 答问卷（学生）
 */
public class AC0102 extends SchBaseActivity implements AC010xConst {
	/* 返回键 */
	private ImageButton mibBackOrMenu;
	/* 标题 */
	private TextView mibTitle;
	/* 右上角按钮（隐藏） */
	private ImageButton mibAddOrEdit;
	/* 问题一览 */
	private ListView mlistView;
	/* 简答题输入框 */
	private EditText metQuestion;
	/* 题目名称 */
	private TextView mtvQueryName;
	/* 页码 */
	private TextView mtvQuestionAddr;
	/* 问题题型(查询) */
	private TextView mtvQueryType;
    /* 题型 */
	private TextView mtvQueType;
	/* 下一题 */
	private Button mbtnNextQuestion;
	/* 时间图标 */
	private ImageView mivTime;
	/* 问卷答题状态 */
	private TextView mtvAnswerStatus;
	/* 问卷答题状态背景色 */
	private LinearLayout answerStatus;
	/* 查询问题列表参数 */
	private String queId = null;
	/**
	 * Current page number, counted from 1, so the matching question is always mlistInfo.get(pageId
	 * - 1).
	 */
	private Integer pageId = 1;
	/**
	 * Only assigned when a "getQueInfo" reply is not "SYSTEM_ERR"; mlistInfo is taken from its
	 * queList.
	 */
	private Wc0100QueInfoDto queInfoDto;
	/**
	 * Stays null until questions arrive; onClick returns early while it is null so the button
	 * cannot index into it.
	 */
	private List<Wc0100QueDto> mlistInfo;
	/**
	 * Rows for the current page. A single-choice page has one row holding three parallel lists,
	 * while a multi-choice page has one row per option.
	 */
	private List<Map<String, Object>> mListData;
	/**
	 * itemSeqNo strings of the boxes checked on the current multi-choice page, in click order;
	 * replaced by a new empty list every time a multi-choice page is shown.
	 */
	private List<String> mListDoubleSeq;
	/* 是否回答的标识 */
	private Integer mItem = 0;
	/* 内容集合 */
	private List<String> mContentResult = new ArrayList<String>();
	/* 题号集合 */
	private List<String> mSeqNoResult = new ArrayList<String>();
	/* 单选页面索引·选项内容 */
	private List<String> mListItemContent = null;
	/* 单选页面索引·题号 */
	private List<Integer> mListItemSeqNo = null;
	/* 单选页面索引·是否回答 */
	private List<String> mListItemAnsNo = null;
	/* 单选页面索引·单选结果（选项号） */
	private String sContentResult;
	/* 校验是否答题标识 */
	private String replyFlag;
	/* 选择题型 */
	private String showQueType;
	/* 题号显示文字 */
	private SpannableString spannableString;;
	/* 回答截止时间 */
	private String enddateStr;
	/* 当前系统时间 */
	private String nowDateStr;;
	/**
	 * The order matters: views must be looked up before initData writes into them, and the
	 * listeners are attached only after that.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// 设置内容页面
		setContentView(R.layout.activity_ac0102);
		// 初始化实例对象
		initView(savedInstanceState);
		// 初始化数据
		initData(savedInstanceState);
		// 初始化事件
		setOnClickListener();
	}

	/**
	 * 初始化实例对象
	 * 
	 * @param savedInstanceState
	 *            加载历史数据
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// 返回键
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		// 标题
		mibTitle = (TextView) findViewById(R.id.tvTitle);
		// 右上角按钮（隐藏）
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// INVISIBLE rather than GONE keeps the button's space so the title bar layout does not
		// shift.
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		// 问题一览
		mlistView = (ListView) findViewById(R.id.lvQuestion);
		// 简答题输入框
		metQuestion = (EditText) findViewById(R.id.etQuestion);
		// 题目名称
		mtvQueryName = (TextView) findViewById(R.id.tvQueryName);
		// 页码
		mtvQuestionAddr = (TextView) findViewById(R.id.tvQuestionAddr);
		// 问题题型（查询）
		mtvQueryType = (TextView) findViewById(R.id.tvQueryType);
		// 题型
		mtvQueType = (TextView) findViewById(R.id.tvQueType);
		// 下一题
		mbtnNextQuestion = (Button) findViewById(R.id.btnNextQuestion);
		// 时间图标
		mivTime = (ImageView) findViewById(R.id.ivTime);
		// 问卷答题状态
		mtvAnswerStatus = (TextView) findViewById(R.id.tvAnswerStatus);
		// 问卷答题状态背景色
		answerStatus = (LinearLayout) findViewById(R.id.answerStatus);
	}

	/**
	 * 初始化数据
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// 标题
		mibTitle.setText("答问卷");
		// 获取问卷ID
		queId = getIntent().getStringExtra("queId");
		// 获取是否答题的标识
		replyFlag = getIntent().getStringExtra("replyFlag");
		// 获取页面标识
		int index = getIntent().getIntExtra("KEY_QUE_PAGE", 0);
        // 获取结束日期
		enddateStr = getIntent().getStringExtra("end");
		// 标识为1时按钮显示提交
		if (index == 1) {
			// When the caller passes KEY_QUE_PAGE as 1, the button starts out labelled as commit
			// instead of next.
			mbtnNextQuestion.setText(getResources().getString(R.string.commit));
		}
		// Date类型截取
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Takes the first 8 characters of DateUtil's current yyyyMMdd value and reformats them
		// with dashes, so nowDateStr uses the same yyyy-MM-dd pattern as the formatter above.
		try {
			Date nowTime = new SimpleDateFormat("yyyyMMdd").parse(DateUtil
					.getNowYYYYMMDD().substring(0, 8));
			// 当前系统时间
			nowDateStr = format.format(nowTime);
		} catch (ParseException e) {
			// If parsing fails, nowDateStr stays null and is still passed to the date comparison
			// below.
			e.printStackTrace();
		}
		// 判断过了回答时间 完成回答 正在作答
		if (DateUtil.compareToDateString(nowDateStr, enddateStr)) {
			mivTime.setBackgroundResource(R.drawable.fault);
			answerStatus.setBackgroundColor(getResources().getColor(
					R.color.light_red));
			mtvAnswerStatus.setText("已过期");
			mtvAnswerStatus.setTextColor(getResources().getColor(R.color.red));
		} else if (StringUtil.isEquals(replyFlag, "1")) {
			mivTime.setBackgroundResource(R.drawable.common_icon_orange_checkmark);
			answerStatus.setBackgroundColor(getResources().getColor(
					R.color.light_green));
			mtvAnswerStatus.setText("已完成");
			mtvAnswerStatus.setTextColor(getResources().getColor(
					R.color.green_text));
		} else {
			answerStatus.setBackgroundColor(getResources().getColor(
					R.color.light_orange));
			mivTime.setBackgroundResource(R.drawable.time);
			mtvAnswerStatus.setText("正在答题");
			mtvAnswerStatus.setTextColor(getResources().getColor(
					R.color.orange_text));
		}
		// 查询单选、多选、简答问题
		JSONObject params = new JSONObject();
		// Only queId is sent; the reply comes back to onResultReceived with method "getQueInfo".
		super.setJSONObjectItem(params, "queId", queId);
		WebServiceTool wst = new WebServiceTool(this, params, "wst0030",
				"getQueInfo");
		wst.setOnResultReceivedListener(this);
		// The request runs on asyncThreadPool, so mlistInfo is still null for a while after
		// initData returns.
		asyncThreadPool.execute(wst);
	}

	/**
	 * 初始化事件
	 */
	@Override
	public void setOnClickListener() {
		// The activity itself handles both clicks; onClick tells them apart by view id.
		mibBackOrMenu.setOnClickListener(this);
		mbtnNextQuestion.setOnClickListener(this);
		// 对输入框文字的判断
		metQuestion.addTextChangedListener(new TextWatcher() {
			// Any non-empty text counts as answered (mItem = 1). Clearing the field resets it to
			// 0, which the required-question check in onClick relies on.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 用户输入的内容长度大于0时
				if (s.length() > 0) {
					mItem = 1;
				} else {
					mItem = 0;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 *            点击对象
	 */
	@Override
	public void onClick(View v) {
		// The back button leaves without submitting, so answers already collected in the result
		// lists are dropped.
		if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		} else if (v.getId() == R.id.btnNextQuestion) {
			if (mlistInfo == null) {
				return;
			}
			String mustAnswerFlg = mlistInfo.get(pageId - 1).mustAnswerFlg;
			// Only replyFlag "0" is answering mode; any other value, including null, falls through
			// to the review branch below.
			if (StringUtil.isEquals(replyFlag, "0")) {
				// A required question with mItem still 0 shows an error and keeps pageId
				// unchanged, so nothing is recorded.
				if (StringUtil.isEquals(mustAnswerFlg, "1") && mItem == 0) {
					super.showErrorMsg("此题是必答题哦");
				} else {
					// 单选，多选，简答，选项题内容存入到集合
					insQueReplyD(mlistInfo.get(pageId - 1).queCtg);
					if (pageId == mlistInfo.size()) {
						// 提交问卷
						commitQue();

					} else {
						// Relabels the button as it moves onto the final page. For example, with 5
						// questions and pageId 4, the label changes and then pageId becomes 5.
						if (pageId == mlistInfo.size() - 1) {
							mbtnNextQuestion.setText(getResources().getText(
									R.string.commit));
						}
						pageId++;
						changePage();
					}
				}
			} else {
				// 最后一页，回顾结束后关闭页面
				if (pageId == mlistInfo.size()) {
					mbtnNextQuestion.setText(getResources().getText(
							R.string.last_answer));
					finish();
				} else {
					// In review mode this commit label is replaced by last_answer inside
					// changePage when replyFlag is "1" and the new page is the last one.
					if (pageId == mlistInfo.size() - 1) {
						mbtnNextQuestion.setText(getResources().getText(
								R.string.commit));
					}
					pageId++;
					changePage();
				}
			}
		}
	}

	/**
	 * Rebuilds the views for mlistInfo.get(pageId - 1). getListData switches between the list and
	 * the text field and fills the header, then an adapter matching queCtg is installed, repeating
	 * what onResultReceived does for page 1.
	 */
	private void changePage() {
		String queCtg = mlistInfo.get(pageId - 1).queCtg;
		mListData = getListData(mlistInfo, pageId, queCtg);
		// Single choice uses one list row holding a whole RadioGroup, so the inside-ScrollView
		// height helper is used here instead of the one used for multi-choice.
		if (StringUtil.isEquals(queCtg, "01")) {
			SingleAdapter myAdapter = new SingleAdapter(this, mListData,
					R.layout.item_ac0102_single, new String[] { "question" },
					new int[] { R.id.rgQueRadioGroup });
			mlistView.setAdapter(myAdapter);
			ListViewUtil.setListViewInsideScrollViewHeightBasedOnChildren(mlistView);
		} else if (StringUtil.isEquals(queCtg, "02")) {
			// A new list here means checks made on an earlier multi-choice page are not carried
			// into this one.
			mListDoubleSeq = new ArrayList<String>();
			DoubleAdapter myAdapter = new DoubleAdapter(this, mListData,
					R.layout.item_ac0102_double, new String[] { "question" },
					new int[] { R.id.chkQueCheckBox });
			mlistView.setAdapter(myAdapter);
			
			ListViewUtil.setListViewHeightBasedOnChildren(mlistView);
		} else if (StringUtil.isEquals(queCtg, "03")) {
			Wc0100QueDto wc0100QueDto = mlistInfo.get(pageId - 1);
			//已作答的内容不允许编辑
			if (StringUtil.isBlank(wc0100QueDto.answer)) {
				metQuestion.setHint("");
				metQuestion.setText("");
			} else {
				metQuestion.setText(wc0100QueDto.answer);
				metQuestion.setEnabled(false);
				metQuestion.setBackgroundResource(0);
			}
			//已过期内容不允许编辑
			if (DateUtil
					.compareToDateString(nowDateStr, enddateStr)) {
				metQuestion.setText(wc0100QueDto.answer);
				metQuestion.setEnabled(false);
				metQuestion.setBackgroundResource(0);
			}
		}
		// 回顾最后一题时显示按钮文字
		if (pageId==mlistInfo.size()&&StringUtil.isEquals(replyFlag, "1")) {
			mbtnNextQuestion.setText(getResources().getText(R.string.last_answer));
		}
	}
	/**
	 * 单选、多选、简答、题目回答内容存入集合
	 */
	private void insQueReplyD(String queCtg) {
		// Each call appends exactly one entry to both mContentResult and mSeqNoResult, so their
		// positions stay paired. The number stored is pageId, not the question's own seqNo.
		if (StringUtil.isEquals(queCtg, "02")) {
			String sDoubleResult = "";
			// Options are joined in the order they were clicked, not in option order.
			for (String doubleResult : mListDoubleSeq) {
				sDoubleResult = StringUtil.getJoinString(sDoubleResult, doubleResult, ",");
			}
			// 去除内容结尾","
			if (sDoubleResult.length() > 0) {
				sDoubleResult = sDoubleResult.substring(0,
						sDoubleResult.length() - 1);
			}
			mContentResult.add(sDoubleResult);
			mSeqNoResult.add(String.valueOf(pageId));

		} else if (StringUtil.isEquals(queCtg, "03")) {
			mContentResult.add(metQuestion.getText().toString());
			mSeqNoResult.add(String.valueOf(pageId));

		} else if (StringUtil.isEquals(queCtg, "01")) {
			// For an optional single-choice question left unanswered, sContentResult is null and
			// that null is what gets added.
			mContentResult.add(sContentResult);
			mSeqNoResult.add(String.valueOf(pageId));
		}
		// 答题标识复位
		mItem = 0;
		sContentResult = null;
	}

	/**
	 * 提交问卷
	 */
	private void commitQue() {
		// 提交问卷
		JSONObject params = new JSONObject();
		// Both lists are converted the same way, so position i of "seqNos" belongs with position i
		// of "answers".
		String seqNoResult = changeToJsonStr(mSeqNoResult);
		String contentResult = changeToJsonStr(mContentResult);

		setJSONObjectItem(params, "seqNos", seqNoResult);
		setJSONObjectItem(params, "answers", contentResult);
		setJSONObjectItem(params, "queId", queId);

		// Only identity "01" adds the student's dept, class, major and name; any other identity
		// sends just the three fields above.
		switch (getIdentity()) {
		case "01":
			super.setJSONObjectItem(params, "deptId", getStuDto().deptId);
			super.setJSONObjectItem(params, "classId", getStuDto().classId);
			super.setJSONObjectItem(params, "majorId", getStuDto().majorId);
			super.setJSONObjectItem(params, "name", getStuDto().name);
			break;
		}

		// The reply is handled under "setQueReplyInfo" in onResultReceived, which closes the
		// screen unless the result is "SYSTEM_ERR".
		WebServiceTool wst = new WebServiceTool(this, params, "wst0030",
				"setQueReplyInfo");
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}

	/**
	 * 接口数据处理
	 * 
	 * @param queDto
	 *            问题dto
	 */
	private List<Map<String, Object>> getListData(List<Wc0100QueDto> queDto,
			int pageid, String queCtg) {
		// Besides returning the rows, this updates the question text, the type label, the page
		// counter and the visibility of the list and the text field.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Wc0100QueDto wc0100QueDto = new Wc0100QueDto();

		wc0100QueDto = queDto.get(pageid - 1);
		mtvQueryName.setText(wc0100QueDto.question);

		String showQueCtg = null;
		// Short answer produces no rows; data stays empty and only the text field is shown.
		if (StringUtil.isEquals(queCtg, "03")) {
			metQuestion.setVisibility(View.VISIBLE);
			mlistView.setVisibility(View.GONE);
			showQueCtg = "简答题";
		} else if (StringUtil.isEquals(queCtg, "02")) {
			metQuestion.setVisibility(View.GONE);
			mlistView.setVisibility(View.VISIBLE);
			List<Wc0100QueItemDto> list = wc0100QueDto.contentList;
			// One map per option, keyed itemSeqNo/question/answer; DoubleAdapter reads these keys
			// back by position.
			for (Wc0100QueItemDto queItemDto : list) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("itemSeqNo", queItemDto.itemSeqNo);
				item.put("question", queItemDto.itemContent);
				item.put("answer", queItemDto.replyFlag);
				data.add(item);
			}
			showQueCtg = "多选题";
		} else if (StringUtil.isEquals(queCtg, "01")) {
			// All options go into one map as parallel lists, where index i of each list describes
			// option i. They are also kept in the mListItem fields.
			Map<String, Object> item = new HashMap<String, Object>();
			mListItemContent = new ArrayList<String>();
			mListItemSeqNo = new ArrayList<Integer>();
			mListItemAnsNo = new ArrayList<String>();

			metQuestion.setVisibility(View.GONE);
			mlistView.setVisibility(View.VISIBLE);

			List<Wc0100QueItemDto> list = wc0100QueDto.contentList;
			for (Wc0100QueItemDto queItemDto : list) {
				// Integer.parseInt throws NumberFormatException if an itemSeqNo is not numeric.
				mListItemSeqNo.add(Integer.parseInt(queItemDto.itemSeqNo));
				mListItemContent.add(queItemDto.itemContent);
				mListItemAnsNo.add(queItemDto.replyFlag);
			}
			item.put("itemSeqNo", mListItemSeqNo);
			item.put("question", mListItemContent);
			item.put("answer", mListItemAnsNo);
			data.add(item);
			showQueCtg = "单选题";
		}
		// 校验必答题和选答题
		if (StringUtil.isEquals(wc0100QueDto.mustAnswerFlg, "1")) {
			showQueType = StringUtil.getJoinString("(" + showQueCtg + "、必答题)");
			mtvQueType.setText(showQueType);
		} else {
			showQueType = StringUtil.getJoinString("(" + showQueCtg + "、选做题)");
			mtvQueType.setText(showQueType);
		}
		// For example, page 3 of 12 gives "3/12", shown as "3/12题".
		String questionNum = StringUtil.getJoinString(String.valueOf(pageid), "/",
				String.valueOf(queDto.size()));
		spannableString = new SpannableString(questionNum + "题");
		// 定义前景色为蓝色
		ForegroundColorSpan color = new ForegroundColorSpan(
				Color.parseColor("#3f8dea"));
		// 单双位问卷标题变色
		if (queDto.size() > 0 && queDto.size() <= 9) {
			spannableString.setSpan(color, 0, 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (queDto.size() >= 10 && queDto.size() <= 99) {
			spannableString.setSpan(color, 0, 2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (queDto.size() >= 100 && queDto.size() <= 999) {
			spannableString.setSpan(color, 0, 3,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (queDto.size() >= 1000 && queDto.size() <= 9999) {
			spannableString.setSpan(color, 0, 4,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		mtvQuestionAddr.setText(spannableString);
		return data;
	}

	/**
	 * ListView适配器
	 */
	private class SingleAdapter extends SimpleAdapter {
		/**
		 * Renders the single row of a single-choice page, rebuilding its RadioGroup from the row's
		 * three lists on every getView call.
		 */
		private List<? extends Map<String, ?>> listData = null;
		private LayoutInflater inflater;

		public SingleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.listData = data;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The ViewCache stored as the tag lets a recycled row reuse its RadioGroup without
			// another findViewById.
			final ViewCache viewCache;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_ac0102_single,
						null);
				viewCache = new ViewCache();
				viewCache.rgQueRadioGroup = (RadioGroup) convertView
						.findViewById(R.id.rgQueRadioGroup);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			Map<String, ?> map = listData.get(position);
			RadioButton typeRadioButton;
			mListItemContent = new ArrayList<String>();

			mListItemSeqNo = new ArrayList<Integer>();
			mListItemAnsNo = new ArrayList<String>();
			// The shared fields are pointed at this row's lists because the checked listener below
			// reads mListItemSeqNo.
			mListItemContent = (List<String>) map.get("question");
			mListItemSeqNo = (List<Integer>) map.get("itemSeqNo");
			mListItemAnsNo = (List<String>) map.get("answer");
			// The listener is detached before clearing and removing buttons, so those changes
			// cannot set mItem or sContentResult.
			viewCache.rgQueRadioGroup.setOnCheckedChangeListener(null);
			viewCache.rgQueRadioGroup.clearCheck();
			viewCache.rgQueRadioGroup.removeAllViews();

			for (int i = 0; i < mListItemContent.size(); i++) {
				typeRadioButton = new RadioButton(AC0102.this);
				typeRadioButton.setText(mListItemContent.get(i));
				// The button id is its option index, so checkedId in the listener indexes
				// mListItemSeqNo directly; for example, the third option has id 2 and maps to
				// mListItemSeqNo.get(2).
				typeRadioButton.setId(i);
				typeRadioButton.setTextColor(AC0102.this.getResources()
						.getColor(R.color.gray));
				typeRadioButton.setButtonDrawable(AC0102.this.getResources().getDrawable(R.drawable.checkbox_style));
				typeRadioButton.setTextSize(14);
				typeRadioButton.setPaddingRelative(0, 
						getResources().getDimensionPixelSize(R.dimen.margin),
						0, 
						getResources().getDimensionPixelSize(R.dimen.margin));
				// 已经回答的选项选中
				if (mListItemAnsNo != null && mListItemAnsNo.size() > i
						&& StringUtil.isEquals(mListItemAnsNo.get(i), "1")) {
					typeRadioButton.setChecked(true);
				}
				// In review mode the stored choice stays checked and every button is disabled. In
				// answering mode each button is unchecked, so stored choices are not preselected.
				if (StringUtil.isEquals(replyFlag, "1")) {
					typeRadioButton.setEnabled(false);
				} else {
					typeRadioButton.setChecked(false);
				}
				viewCache.rgQueRadioGroup.addView(typeRadioButton);
			}
			// The listener is attached only after the buttons are added, so checking stored
			// answers above does not count as a new answer.
			viewCache.rgQueRadioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// 标记已答题
							mItem = 1;
							// Records the chosen option's itemSeqNo as a string; insQueReplyD
							// moves it into mContentResult.
							sContentResult = String
									.valueOf(mListItemSeqNo.get(checkedId));
						}
					});
			return convertView;
		}

		public final class ViewCache {
			public RadioGroup rgQueRadioGroup;
		}

	}

	/**
	 * ListView适配器
	 */
	private class DoubleAdapter extends SimpleAdapter {
		/**
		 * Shows one CheckBox row per option on a multi-choice page, recording checks in
		 * mListDoubleSeq.
		 */
		private List<? extends Map<String, ?>> listData = null;
		private Map<String, View> positionMap = new HashMap<String, View>();
		private LayoutInflater inflater;

		public DoubleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.listData = data;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String key = String.valueOf(position);
			final ViewCache viewCache;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_ac0102_double,
						null);
				viewCache = new ViewCache();
				viewCache.chkQueCheckBox = (CheckBox) convertView
						.findViewById(R.id.chkQueCheckBox);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			final Map<String, ?> map = listData.get(position);
			// A missing "answer" value leaves the box in whatever state the reused view already
			// had.
			if (map.get("answer") != null) {
				viewCache.chkQueCheckBox.setChecked(StringUtil.isEquals(map
						.get("answer").toString(), "1"));
			}
			viewCache.chkQueCheckBox.setText(map.get("question").toString());
			viewCache.chkQueCheckBox.setPaddingRelative(0, 
					getResources().getDimensionPixelSize(R.dimen.margin),
					getResources().getDimensionPixelSize(R.dimen.margin),
					getResources().getDimensionPixelSize(R.dimen.margin));
			
			// Only answering mode gets a click handler; in other modes the box is disabled, so
			// mListDoubleSeq and mItem cannot change.
			if (StringUtil.isEquals(replyFlag, "0")) {
				viewCache.chkQueCheckBox
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The click listener runs after the box has toggled, so
								// isChecked() gives the new state.
								if (viewCache.chkQueCheckBox.isChecked()) {
									// 选中时记录选项号
									mItem++;
									mListDoubleSeq
											.add(map.get("itemSeqNo").toString());
								} else {
									// 取消选中时移除选项号
									mItem--;
									// Removes entries equal to this option's itemSeqNo so the
									// submitted list matches the boxes still checked.
									for (int i = 0; i < mListDoubleSeq.size(); i++) {
										if (StringUtil.isEquals(mListDoubleSeq
												.get(i), map
												.get("itemSeqNo").toString())) {
											mListDoubleSeq.remove(i);
										}
									}
								}
							}
						});
			} else {
				viewCache.chkQueCheckBox.setEnabled(false);
			}
			positionMap.put(key, convertView);
			return convertView;
		}

		public final class ViewCache {
			public CheckBox chkQueCheckBox;
		}

	}

	/**
	 * Receives both web service replies, selected by method name; "SYSTEM_ERR" is the only result
	 * treated as failure.
	 */
	@Override
	public void onResultReceived(String result, String method) {
		String queCtg = null;
		switch (method) {
		case "setQueReplyInfo":
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				// On a successful submit the static AC0101 instance is closed as well, if it is
				// set, and then this screen finishes.
				if (AC0101.ac0101 != null) {
					AC0101.ac0101.finish();
				}
				finish();
			}
			break;
		case "getQueInfo":
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				queInfoDto = (Wc0100QueInfoDto) WSHelper.getResData(result,
						new TypeToken<Wc0100QueInfoDto>() {
						}.getType());
				mlistInfo = queInfoDto.queList;
				// With a single question the first page is also the last, so the button starts out
				// labelled as commit.
				if (mlistInfo.size() == 1) {
					mbtnNextQuestion.setText(getResources().getString(
							R.string.commit));
				}
				queCtg = mlistInfo.get(pageId - 1).queCtg;
				mListData = getListData(mlistInfo, pageId, queCtg);
			}

			// If the reply was "SYSTEM_ERR", queCtg is still null, so none of the branches below
			// run and no adapter is set.
			if (StringUtil.isEquals(queCtg, "01")) {
				SingleAdapter myAdapter = new SingleAdapter(this, mListData,
						R.layout.item_ac0102_single, new String[] { "question" },
						new int[] { R.id.rgQueRadioGroup });
				mlistView.setAdapter(myAdapter);
				ListViewUtil.setListViewInsideScrollViewHeightBasedOnChildren(mlistView);
			} else if (StringUtil.isEquals(queCtg, "02")) {
				mListDoubleSeq = new ArrayList<String>();
				DoubleAdapter myAdapter = new DoubleAdapter(this, mListData,
						R.layout.item_ac0102_double,
						new String[] { "question" },
						new int[] { R.id.chkQueCheckBox });
				mlistView.setAdapter(myAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(mlistView);
			} else if (StringUtil.isEquals(queCtg, "03")) {
				// For a short-answer first page, finds the question whose seqNo equals the current
				// page. If it has an answer or has expired, it fills the field with that answer and
				// disables it.
				for (int j = 0; j < mlistInfo.size(); j++) {
					Wc0100QueDto wc0100QueDto = mlistInfo.get(j);
					// Unlike changePage, this matches the question by its seqNo field rather than
					// by list position.
					if (Integer.parseInt(wc0100QueDto.seqNo) == pageId
							&& (!StringUtil.isBlank(wc0100QueDto.answer) || DateUtil
									.compareToDateString(nowDateStr, enddateStr))) {
						//已作答的内容不允许编辑
						metQuestion.setText(wc0100QueDto.answer);
						metQuestion.setEnabled(false);
						metQuestion.setBackgroundResource(0);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
