/*
 * Shows a paged message board, with each message's replies and attachment thumbnails, using data
 * fetched from the "wc0110" web service. getStuSubjectList sends the paging fields in the shared
 * mParam JSON object, and the answer returns asynchronously to onResultReceived. That method turns
 * each subject into a map, appends it to mListData and refreshes MessageBoardAdapter. Each board
 * row builds a MessageReplyAdapter for its replies and a grid adapter for its attachments.
 * Pull-from-end loads the next page. Results from the filter, add and reply screens arrive in
 * onActivityResult, which resets the paging state and queries again from page one.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MyGridView;
import cn.com.fenlatro.sjjx2.bis.stu.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.stu.ReplyStatusActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.InputMethodUtils;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.SoftInputMethodUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.stu.view.MyListView;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsAttachFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsReplyDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsSubjectDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsSubjectPagingDto;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the result listener of every WebServiceTool it starts and as the click
 * listener of the header buttons, so both callbacks below dispatch by method name or view id.
 */
public class MessageBoardActivity extends SchBaseActivity implements
		AT004xConst {
	private Intent mIntent;

	private ImageButton mibBackOrMenu, mibAddOrEdit;

	/**
	 * Both period ids start from getPrcPeriodId(); only mprcPeriodId is replaced later, when a
	 * screen returns with result code 3.
	 */
	private String mFinalPrcPeriodId;
	private String mprcPeriodId;
	private LinearLayout mllDate, mllInternship;
	private TextView mtvSubmit, mtvTitle, mtvInternship;
	private ListView mListView;
	private PopupWindow mPopupFilter;
	private ImageView mtvMark;
	private TextView mtvSure, mtvFilter;
	/**
	 * mTotalPages comes from the server's totalPageNo and mCurrentPageNo is 1-based; onRefresh
	 * compares the two to decide whether another page exists.
	 */
	private int mTotalPages = 0;
	private int mCurrentPageNo = 1;
	/**
	 * Accumulates rows across pages and is the same list instance handed to MessageBoardAdapter,
	 * so clearing it here also empties the adapter.
	 */
	private List<Map<String, Object>> mListData;
	private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener;

	private PullToRefreshListView mlvMyAgreement;
	private TextView mtvNoData;
	/**
	 * True means the next successful list result must create the adapter and attach the refresh
	 * listener; each reset sets it back to true.
	 */
	private boolean mIsListInited;
	private RelativeLayout mhead;
	/**
	 * Holds the reply filter sent as replyFlg: "" for all, "0" for unreplied, "1" for replied.
	 */
	private String replyStatus;
	private MessageBoardAdapter boardAdapter;
	// 留言数据
	private List<Wc0110BbsSubjectDto> wc0110BbsSubjectDto;
	private EditText mInputBox;
	private String draftStr;
	private String subjectId;
	private InputMethodManager imm;
	private LinearLayout mInputLayout;
	String SUBJECT_ID = "subjectId";
	String REPLY_CONTENT = "replyContent";
	String IDENTITY_CTG = "identityCtg";
	/**
	 * One JSONObject is reused for every request, so keys set earlier, such as replyFlg or
	 * subjectId, are also sent in later list and reply requests.
	 */
	private JSONObject mParam = new JSONObject();
	String REPLY_FLG = "replyFlg";
	private boolean isCleared = false;
	private MessageReplyAdapter replyAdapter;
	private int prePos;
	// 附件图片
	List<Map<String, Object>> filelt;
	// 附件数据
	private List<Wc0110BbsAttachFileDto> attachFileDtoList;
	private ArrayList<String> imgs;
	private ArrayList<String> gridImgs = new ArrayList<>();
	/**
	 * Copies the period id, marks the list for first-time setup and starts the first page request.
	 * It then shows the add button unless dissertRptSubmitFlg differs from "1" and the period id
	 * is blank. This needs mibAddOrEdit from initView.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		mprcPeriodId = super.getPrcPeriodId();
		mFinalPrcPeriodId = super.getPrcPeriodId();

		mIsListInited = true;
		mListData = new ArrayList<>();

		// The request is asynchronous, so the list is filled later, in onResultReceived.
		getStuSubjectList();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (!StringUtil.isEquals(getStuDto().dissertRptSubmitFlg, "1")
				&& StringUtil.isBlank(getPrcPeriodId())) {
			mibAddOrEdit.setVisibility(View.GONE);
		} else {
			mibAddOrEdit.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Binds the header views and sets their starting labels. PULL_FROM_END restricts the list to
	 * the pull-up gesture, which this activity uses only for loading the next page.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mhead = (RelativeLayout) findViewById(R.id.head);
		mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mtvSubmit.setText("全部");

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("留言板");
		mtvTitle.setTextColor(Color.parseColor("#000000"));

		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);

		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.VISIBLE);

		mtvNoData = (TextView) findViewById(R.id.tvNoData);

		mlvMyAgreement = (PullToRefreshListView) findViewById(R.id.lvMyReport);
		mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	// 查询留言板列表
	private void getStuSubjectList() {
		// Sends the paging position as strings; on page 2 of 5 the request carries total_pages "5"
		// and current_page_no "2".
		super.setJSONObjectItem(mParam, "total_pages",
				String.valueOf(mTotalPages));
		super.setJSONObjectItem(mParam, "current_page_no",
				String.valueOf(mCurrentPageNo));
		// The tool runs on asyncThreadPool and reports back to onResultReceived with method
		// "getStuSubjectList".
		WebServiceTool mStuSubjectListTool = new WebServiceTool(this, mParam,
				"wc0110", "getStuSubjectList");
		mStuSubjectListTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(mStuSubjectListTool);
	}

	/**
	 * Builds the pull-to-refresh listener, which is only attached once the first page arrives, and
	 * wires the three header buttons.
	 */
	@Override
	public void setOnClickListener() {
		mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With mTotalPages 3 and mCurrentPageNo 2 this moves to page 3 and fetches it; at
				// page 3 of 3 it goes to the else branch.
				if (mCurrentPageNo != mTotalPages) {
					mCurrentPageNo++;
					getStuSubjectList();

				} else {
					// mListView is set before the refresh listener is attached, so it exists
					// whenever this runs; the delay lets the pull animation finish before the
					// no-more-data message appears.
					mListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mlvMyAgreement.onRefreshComplete();
							showErrorMsg(getResources().getString(
									R.string.comm_no_more_data));
						}
					}, 1000);
				}
			}
		};

		mibBackOrMenu.setOnClickListener(this);
		mtvSubmit.setOnClickListener(this);
		mibAddOrEdit.setOnClickListener(this);
	}

	/**
	 * Handles the async answers. For the list query it appends or reports an empty result; for a
	 * reply it resets paging and reloads.
	 */
	@Override
	public void onResultReceived(String result, String method) {
		switch (method) {
		// 获取学生得留言列表
		case "getStuSubjectList":
			// "SYSTEM_ERR" is the failure value; any other result is parsed as a paging DTO.
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {

				Wc0110BbsSubjectPagingDto message_dto = WSHelper
						.getResData(result, Wc0110BbsSubjectPagingDto.class);

				wc0110BbsSubjectDto = message_dto.detailDtoList;
				mTotalPages = message_dto.totalPageNo;

				if (wc0110BbsSubjectDto != null
						&& wc0110BbsSubjectDto.size() > 0) {
					mtvNoData.setVisibility(View.GONE);
					mlvMyAgreement.setVisibility(View.VISIBLE);
					// Each subject becomes a map under the keys MessageBoardAdapter reads, with
					// its attachment list under "attachFile".
					for (Wc0110BbsSubjectDto subject : wc0110BbsSubjectDto) {
						Map<String, Object> maps = new HashMap<>();

						maps.put("name", subject.name);
						maps.put("deptNm", subject.deptNm);
						maps.put("photoPathM", subject.photoPathM);
						maps.put("content", subject.content);
						maps.put("subjectDt", subject.subjectDt);
						maps.put("replyDtoList", subject.replyDtoList);
						maps.put("prcPeriodCtg", subject.prcPeriodCtg);
						maps.put("identityCtg", subject.identityCtg);
						maps.put("subjectId", subject.subjectId);
						maps.put("replyCnt", subject.replyCnt);
						maps.put("openFlg", subject.openFlg);
						maps.put("attachFile", subject.attachFileDtoList);
						// Starts an avatar download named after the text after the last "/"
						// ("a/b/c.jpg" gives "c.jpg"); no listener is set, so this activity never
						// uses the bitmap it gets.
						if (!StringUtil.isBlank(subject.photoPathM)) {
							ImageUtil.AsyncBitMap bitmapTask = new ImageUtil.AsyncBitMap(
									getActivity(), subject.photoPathM,
									FileUtil.getTempImagePath("wc0110"),
									subject.photoPathM.substring(subject.photoPathM
											.lastIndexOf("/") + 1));
							asyncThreadPool.execute(bitmapTask);

						}

						// Rows are appended, not replaced, so page 2 shows below page 1.
						mListData.add(maps);
					}

					// Only the first successful page after a reset creates the adapter, sets it on
					// the list and attaches the refresh listener; later pages just notify.
					if (mIsListInited) {
						mIsListInited = false;
						boardAdapter = new MessageBoardAdapter(this, mListData);
						mListView = mlvMyAgreement.getRefreshableView();
						mListView.setAdapter(boardAdapter);
						mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						mlvMyAgreement.setOnRefreshListener(mOnRefreshListener);
					}
					boardAdapter.notifyDataSetChanged();
					mlvMyAgreement.onRefreshComplete();

				} else {
					// Any empty page, including one fetched by pulling, shows the server's noData
					// text and hides the list.
					mtvNoData.setVisibility(View.VISIBLE);
					mtvNoData.setText(message_dto.noData);
					mlvMyAgreement.setVisibility(View.GONE);
				}

			} else {
				// Undoes the page increment from onRefresh so the next pull asks for the same page
				// again; page 1 is never decremented.
				if (mCurrentPageNo > 1) {
					mCurrentPageNo--;
				}
				mlvMyAgreement.onRefreshComplete();
			}

			break;
		// On failure the input box is shown again; on success or failure the board is reset and
		// reloaded from page one.
		case "createBbsReply":
			if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
				showInputBox();
				isCleared = true;
			}
			if (mListData != null) {
				// The reset order clears rows, sets paging to 0 of page 1, re-arms setup and
				// notifies so the list empties at once before the new query starts.
				mListData.clear();
			}
			mTotalPages = 0;
			mCurrentPageNo = 1;
			mIsListInited = true;
			if (boardAdapter != null) {
				boardAdapter.notifyDataSetChanged();
			}
			getStuSubjectList();
			break;
		}

	}

	/**
	 * Request codes 10000 (filter) and 19 (add) pick the branch taken in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibBackOrMenu) {// 返回键
			onBackPressed();// 返回上一个页面
		} else if (v.getId() == R.id.tvSubmit) {// 回复状态筛选
			startActivityForResult(new Intent(this, ReplyStatusActivity.class), 10000);
		} else if (v.getId() == R.id.ibAddOrEdit) {// 添加页面
			startActivityForResult(new Intent(this, AddMessageActivity.class), 19);
		}
	}

	// 创建留言回复请求
	private void createBbsReply(String subjectId, String replyContent) {
		// Writes the subject, the text and identity "01" into the shared mParam, so later list
		// requests also carry these keys.
		super.setJSONObjectItem(mParam, SUBJECT_ID, subjectId);
		super.setJSONObjectItem(mParam, REPLY_CONTENT, replyContent);
		super.setJSONObjectItem(mParam, IDENTITY_CTG, "01");
		WebServiceTool createBbsReplyTool = new WebServiceTool(this, mParam,
				"wc0110", "createBbsReply");
		createBbsReplyTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(createBbsReplyTool);
	}

	/**
	 * Toggles the soft keyboard, restores the saved draft with the cursor after its last
	 * character, then shows and focuses the input row.
	 */
	public void showInputBox() {
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		if (!TextUtils.isEmpty(draftStr)) {
			mInputBox.setText(draftStr);
			mInputBox.setSelection(draftStr.length());
		}
		mInputLayout.setVisibility(View.VISIBLE);
		mInputBox.requestFocus();
		InputMethodUtils.showInputMethod(mInputBox);
	}

	/**
	 * On a touch down that SoftInputMethodUtil reports as outside the input row, hides the
	 * keyboard and that row; the event is still passed on, so normal touch handling continues.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (SoftInputMethodUtil.isHideInput(mInputLayout, ev)) {
				SoftInputMethodUtil.hideSoftInput(this, mInputLayout.getWindowToken());
				mInputLayout.setVisibility(View.GONE);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 处理筛选、添加留言及回复后的返回数据，并重新查询列表。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Result code 3 is checked before any request code, so such a result only updates the
			// period id and labels and does not reload.
			if (resultCode == 3) {
				mprcPeriodId = data.getExtras().getString("prcPeriodId");
				mtvInternship.setText((data.getExtras().getString("prcPeriodCtg")));
				mtvSubmit.setText((data.getExtras().getString("prcPeriodCtg")));
			} else if (requestCode == 10000) {
				if (StringUtil.isEquals("全部",
						data.getExtras().getString("replyStatus"))) {
					replyStatus = "";
					mtvSubmit.setText("全部");
				} else if (StringUtil.isEquals("未回复",
						data.getExtras().getString("replyStatus"))) {
					replyStatus = "0";
					mtvSubmit.setText("未回复");
				} else if (StringUtil.isEquals("已回复",
						data.getExtras().getString("replyStatus"))) {
					replyStatus = "1";
					mtvSubmit.setText("已回复");
				}

				// Stores the filter in mParam so this request and every later page request send
				// it.
				super.setJSONObjectItem(mParam, REPLY_FLG, replyStatus);

				if (mListData != null) {
					mListData.clear();
				}
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (boardAdapter != null) {
					boardAdapter.notifyDataSetChanged();
				}
				getStuSubjectList();
			} else if (requestCode == 19)// 返回添加成功
			{
				if (mListData != null) {
					mListData.clear();
				}
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (boardAdapter != null) {
					boardAdapter.notifyDataSetChanged();
				}
				getStuSubjectList();
			} else if (requestCode == 1)// 返回回复成功
			{
				if (mListData != null) {
					mListData.clear();
				}
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (boardAdapter != null) {
					boardAdapter.notifyDataSetChanged();
				}
				getStuSubjectList();
			}
		}
	}

	/**
	 * initView must run before initData, because initData changes the visibility of mibAddOrEdit.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_board);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	/**
	 * Dims the llPrc view; the dismiss listener restores it with 1.
	 */
	public void backgroundAlpha(float bgAlpha) {// 筛选背景颜色
		findViewById(R.id.llPrc).setAlpha(bgAlpha);
	}

	/**
	 * Reads row maps by position from the list shared with the activity, so new pages appear after
	 * notifyDataSetChanged.
	 */
	public class MessageBoardAdapter extends BaseAdapter {
		private Context mContext;
		private List<Map<String, Object>> maps;

		public MessageBoardAdapter(Context context,
				List<Map<String, Object>> datas) {
			mContext = context;
			maps = datas;
		}

		@Override
		public int getCount() {
			return maps.size();
		}

		@Override
		public Object getItem(int position) {
			return maps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {

			// 用户头像
			private CircleImageView civUserImg;
			// 用户姓名
			private TextView tvStuNm;
			// 留言时间
			private TextView tvDate;
			// 留言内容
			private TextView tvContent;
			// 回复内容布局
			private MyListView mListView;
			// 回复数量
			private TextView tvReplyCnt;
			// 暂无回复
			private TextView tvNoData;

			// 回复按钮
			private ImageButton mBtnSubmit;
			// 实习阶段
			private TextView tvPrcPeriod;
			// 用户标识
			private TextView mtvIdentity;
			private LinearLayout allReplyLL;
			// 回复数
			private TextView replyNum;
			// 附件Grid所在的LlanearLayout
			private LinearLayout llGrid;
			// 附件GridView
			private MyGridView gridView;
			// 线
			private View line;

		}

		/**
		 * Reuses the recycled row view through its ViewHolder tag, then rebinds avatar, identity,
		 * period, text, replies and attachments for this position.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_message_board, null);
				holder = new ViewHolder();
				holder.civUserImg = (CircleImageView) convertView
						.findViewById(R.id.IVHeadPortrait);
				holder.tvStuNm = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);
				holder.mListView = (MyListView) convertView
						.findViewById(R.id.listView);
				holder.tvNoData = (TextView) convertView
						.findViewById(R.id.tvNoData);
				holder.tvPrcPeriod = (TextView) convertView
						.findViewById(R.id.tvPrcPeriod);
				holder.mtvIdentity = (TextView) convertView
						.findViewById(R.id.tvIdentity);
				holder.mBtnSubmit = (ImageButton) convertView
						.findViewById(R.id.btn_subminting);
				holder.tvReplyCnt = (TextView) convertView
						.findViewById(R.id.tvReplyCnt);
				holder.allReplyLL = (LinearLayout) convertView
						.findViewById(R.id.allReplyLL);
				holder.replyNum = (TextView) convertView
						.findViewById(R.id.replyNum);

				holder.llGrid = (LinearLayout) convertView.findViewById(R.id.llGrid);
				holder.gridView = (MyGridView) convertView.findViewById(R.id.gridView1);
				holder.line=(View) convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 头像数据
			final String photoPathM = "/" + (String) maps.get(position).get("photoPathM");
			final ViewHolder finalHolder = holder;
			if (!StringUtil.isBlank(photoPathM)) {
				ImageUtil.AsyncBitMap bitmapTask = new ImageUtil.AsyncBitMap(
						getActivity(), photoPathM,
						FileUtil.getTempImagePath("wc0110"),
						photoPathM.substring(photoPathM.lastIndexOf("/") + 1));
				// The callbacks use finalHolder because the anonymous class needs an effectively
				// final reference; success shows the scaled bitmap and failure shows the default
				// head image.
				bitmapTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

					@Override
					public void onLoadBmpFailed() {
						finalHolder.civUserImg
								.setImageResource(R.drawable.common_default_head_pic);
					}

					@Override
					public void onBmpGot(Bitmap bitmap) {
						ImageUtil.setScaledImg(finalHolder.civUserImg, bitmap);
					}
				});
				asyncThreadPool.execute(bitmapTask);

			} else {
				holder.civUserImg
						.setImageResource(R.drawable.common_default_head_pic);
			}

			// 用户身份判断
			if (StringUtil.isEquals(maps.get(position).get("identityCtg")
					.toString(), "01")) {
				holder.mtvIdentity.setText("学生");
			} else if (StringUtil.isEquals(maps.get(position).get("identityCtg")
					.toString(), "02")) {
				holder.mtvIdentity.setText("校内指导教师");
			} else {
				holder.mtvIdentity.setText("校外指导教师");
			}

			// 回复按钮
			holder.mBtnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					subjectId = maps.get(position).get("subjectId").toString();

					Intent intent = new Intent(MessageBoardActivity.this,
							ReplyMessageActivity.class);
					intent.putExtra(SUBJECT_ID, subjectId);
					intent.putExtra("name", maps.get(position).get("name")
							.toString());
					startActivityForResult(intent, 1);
				}
			});

			// 实习阶段
			if (maps.get(position).get("prcPeriodCtg") != null
					&& !StringUtil.isBlank(maps.get(position).get("prcPeriodCtg")
					.toString())) {
				holder.tvPrcPeriod.setText(maps.get(position)
						.get("prcPeriodCtg").toString());
			} else {
				holder.tvPrcPeriod.setText("毕业论文");

			}

			holder.tvStuNm.setText(maps.get(position).get("name").toString());
			holder.tvContent.setText(maps.get(position).get("content")
					.toString());
			holder.tvDate.setText(maps.get(position).get("subjectDt")
					.toString());

			// 回复数据
			if (maps.get(position).get("replyDtoList") != null) {
				replyAdapter = new MessageReplyAdapter(mContext, (List<Wc0110BbsReplyDto>) maps
						.get(position).get("replyDtoList"));
				holder.mListView.setAdapter(replyAdapter);
				holder.tvNoData.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);

				// 按回复数决定显示方式
				int replyCnt = (int) maps.get(position).get("replyCnt");
				if (replyCnt > 0 && replyCnt < 6) {
					holder.mListView.setVisibility(View.VISIBLE);
					holder.tvReplyCnt.setVisibility(View.VISIBLE);
					holder.allReplyLL.setVisibility(View.GONE);
					holder.tvReplyCnt.setText(replyCnt + "条回复");
					holder.tvReplyCnt.setClickable(false);
				} else if (replyCnt >= 6) {
					holder.mListView.setVisibility(View.GONE);
					holder.tvReplyCnt.setVisibility(View.VISIBLE);
					holder.tvReplyCnt.setClickable(true);
					holder.allReplyLL.setVisibility(View.GONE);
					holder.tvReplyCnt.setText(replyCnt + "条回复");
					holder.tvReplyCnt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes every field of the subject to the detail screen; a null
							// avatar path or period becomes "", and the attachment list is passed
							// as Serializable.
							Intent intent = new Intent(
									MessageBoardActivity.this,
									MessageInfoActivity.class);
							if (maps.get(position).get("photoPathM") != null) {
								intent.putExtra("photoPathM", maps
										.get(position).get("photoPathM")
										.toString());
							} else {
								intent.putExtra("photoPathM", "");
							}
							if (maps.get(position).get("prcPeriodCtg") != null) {
								intent.putExtra("prcPeriodCtg", maps
										.get(position).get("prcPeriodCtg")
										.toString());
							} else {
								intent.putExtra("prcPeriodCtg", "");
							}
							intent.putExtra("replyCnt",
									maps.get(position).get("replyCnt")
											.toString());
							intent.putExtra("identityCtg",
									maps.get(position).get("identityCtg")
											.toString());
							intent.putExtra("content",
									maps.get(position).get("content")
											.toString());
							intent.putExtra("subjectDt",
									maps.get(position).get("subjectDt")
											.toString());
							intent.putExtra("subjectId",
									maps.get(position).get("subjectId")
											.toString());
							intent.putExtra("name",
									maps.get(position).get("name").toString());
							intent.putExtra("openFlg",
									maps.get(position).get("openFlg")
											.toString());
							intent.putExtra("attachFile", (Serializable) maps
									.get(position).get("attachFile"));
							startActivity(intent);
						}
					});
				}
			} else {
				holder.mListView.setVisibility(View.GONE);
				holder.tvNoData.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
				holder.tvNoData.setText("暂无回复");
				holder.allReplyLL.setVisibility(View.GONE);
				holder.tvReplyCnt.setVisibility(View.GONE);
			}

			// 加载附件
			filelt = new ArrayList<>();
			imgs = new ArrayList<>();
			attachFileDtoList = (List<Wc0110BbsAttachFileDto>) maps
					.get(position).get("attachFile");
			if (attachFileDtoList != null && attachFileDtoList.size() > 0) {
				for (Wc0110BbsAttachFileDto fileDtos : attachFileDtoList) {
					Map<String, Object> map = new HashMap<String, Object>();

					map.put("prcProtocolNm", fileDtos.fileNm);
					map.put("prcProtocolPath", fileDtos.filePath);
					map.put("thumbRelativeUrl", fileDtos.thumbFilePath);
					imgs.add(fileDtos.filePath);
					filelt.add(map);
				}
				holder.llGrid.setVisibility(View.VISIBLE);
			} else {
				holder.llGrid.setVisibility(View.GONE);
			}
			// The "itemImage" binding is not used for drawing, because GridViewAdapter overrides
			// getView and reads "thumbRelativeUrl" itself.
			List<Map<String, Object>> grid_list = filelt;
			String[] from = { "itemImage" };
			int[] to = { R.id.imageView1 };
			GridViewAdapter adapter = new GridViewAdapter(MessageBoardActivity.this,
					grid_list, R.layout.item_as0043_grid_item, from, to);
			holder.gridView.setAdapter(adapter);
			ListViewUtil.setGridViewHeightBasedOnChildren(holder.gridView, 3);
			// Consuming ACTION_MOVE stops the grid from scrolling inside the row; all other events
			// return false and are handled normally.
			holder.gridView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 禁止滑动
					if (MotionEvent.ACTION_MOVE == event.getAction()) {
						return true;
					}
					return false;
				}
			});
			// Rebuilds imgs from this row's attachments, because the field holds whatever row
			// getView bound last. It then opens the image browser at the tapped index, for example
			// index 2 for the third thumbnail.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position_child, long id) {
					attachFileDtoList = (List<Wc0110BbsAttachFileDto>) maps
							.get(position).get("attachFile");
					if (attachFileDtoList != null
							&& attachFileDtoList.size() > 0) {
						imgs = new ArrayList<>();
						for (Wc0110BbsAttachFileDto fileDtos : attachFileDtoList) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("prcProtocolNm", fileDtos.fileNm);
							map.put("prcProtocolPath", fileDtos.filePath);
							map.put("thumbRelativeUrl", fileDtos.thumbFilePath);
							imgs.add(fileDtos.filePath);
						}
					}
					Intent intent = new Intent(MessageBoardActivity.this,
							BrowserActivity.class);
					intent.putStringArrayListExtra("images", imgs);
					intent.putExtra("position", position_child);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Lists the replies of one board message; mDatas is the reply list stored in that message's
	 * map.
	 */
	public class MessageReplyAdapter extends BaseAdapter {
		private Context mContext;
		private List<Wc0110BbsReplyDto> mDatas;

		public MessageReplyAdapter(Context context,
				List<Wc0110BbsReplyDto> datas) {
			mContext = context;
			mDatas = datas;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			// 用户头像
			private CircleImageView civUserImg;
			// 用户姓名
			private TextView tvStuNm;
			// 留言时间
			private TextView tvDate;
			// 留言内容
			private TextView tvContent;

			// 附件Grid所在的LlanearLayout
			private LinearLayout llGrid;
			// 附件GridView
			private MyGridView myGridView;
		}

		/**
		 * Binds the avatar, the attachment grid and the reply text for one reply, reusing the
		 * recycled view through its ViewHolder tag.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_message_reply, null);
				holder = new ViewHolder();
				holder.civUserImg = (CircleImageView) convertView
						.findViewById(R.id.IVHeadPortrait);
				holder.tvStuNm = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);

				holder.myGridView = (MyGridView) convertView
						.findViewById(R.id.gridView1);
				holder.llGrid = (LinearLayout) convertView
						.findViewById(R.id.llGrid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 头像数据
			final String photoPathM = "/" + mDatas.get(position).photoPathM;
			final ViewHolder finalVHolder = holder;
			if (!StringUtil.isBlank(photoPathM)) {
				ImageUtil.AsyncBitMap bitmapTask = new ImageUtil.AsyncBitMap(
						getActivity(), photoPathM,
						FileUtil.getTempImagePath("wc0110"),
						photoPathM.substring(photoPathM.lastIndexOf("/") + 1));
				bitmapTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
					@Override
					public void onLoadBmpFailed() {
						finalVHolder
								.civUserImg
								.setImageResource(R.drawable.common_default_head_pic);
					}

					@Override
					public void onBmpGot(Bitmap bitmap) {
						ImageUtil.setScaledImg(finalVHolder.civUserImg, bitmap);
					}
				});
				asyncThreadPool.execute(bitmapTask);

			} else {
				holder.civUserImg
						.setImageResource(R.drawable.common_default_head_pic);
			}

			// Unlike the board rows, the grid is shown whenever the list is non-null, even if it
			// is empty.
			filelt = new ArrayList<>();
			if (mDatas.get(position).attachFileDtoList != null) {// 图片展示
				holder.llGrid.setVisibility(View.VISIBLE);
				for (Wc0110BbsAttachFileDto fileDto : mDatas.get(position).attachFileDtoList) {
					Map<String, Object> map = new HashMap<String, Object>();

					map.put("prcProtocolNm", fileDto.fileNm);
					map.put("prcProtocolPath", fileDto.filePath);
					map.put("thumbRelativeUrl", fileDto.thumbFilePath);

					filelt.add(map);
				}

			} else {
				holder.llGrid.setVisibility(View.GONE);
			}
			List<Map<String, Object>> grid_list = filelt;
			String[] from = { "itemImage" };
			int[] to = { R.id.imageView1 };
			ListGridViewAdapter adapter = new ListGridViewAdapter(
					MessageBoardActivity.this, grid_list,
					R.layout.item_message_grid, from, to);
			holder.myGridView.setAdapter(adapter);
			ListViewUtil.setGridViewHeightBasedOnChildren(holder.myGridView, 3);
			holder.myGridView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 禁止滑动
					if (MotionEvent.ACTION_MOVE == event.getAction()) {
						return true;
					}
					return false;
				}
			});
			// Rebuilds gridImgs from this reply's attachments when it has any, then opens the
			// browser at the tapped index.
			holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position_child, long id) {
					if (mDatas.get(position).attachFileDtoList != null) {
						gridImgs = new ArrayList<>();
						for (Wc0110BbsAttachFileDto fileDto : mDatas.get(position).attachFileDtoList) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("prcProtocolNm", fileDto.fileNm);
							map.put("prcProtocolPath", fileDto.filePath);
							map.put("thumbRelativeUrl", fileDto.thumbFilePath);
							gridImgs.add(fileDto.filePath);
						}
					}
					Intent intent = new Intent(MessageBoardActivity.this,
							BrowserActivity.class);
					intent.putStringArrayListExtra("images", gridImgs);
					intent.putExtra("position", position_child);
					startActivity(intent);
				}
			});

			holder.tvContent.setText(mDatas.get(position).replyContent
					.toString());
			// The name gets a colon appended, so "abc" shows as "abc:".
			holder.tvStuNm.setText(mDatas.get(position).replyUserNm.toString()
					+ ":");
			holder.tvDate.setText(mDatas.get(position).replyDt.toString());

			return convertView;
		}

	}

	/**
	 * Returns at once for a blank url, else downloads to the "wc0120" thumbnail folder under the
	 * text after the last "/". With an ImageView it scales the bitmap to the view's current width
	 * and height, or on failure shows common_no_pic_1 and logs.
	 */
	private void getImg(String url, final ImageView iv) {
		if (StringUtil.isBlank(url) || StringUtil.isBlank(url)) {
			return;
		}

		ImageUtil.AsyncBitMap bitmapTask = new ImageUtil.AsyncBitMap(this, url,
				FileUtil.getTempImageThumb("wc0120"),
				url.substring(url.lastIndexOf("/") + 1));

		if (iv != null) {
			bitmapTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

				@Override
				public void onBmpGot(Bitmap bitmap) {
					ImageUtil.setScaledImg(iv, bitmap, iv.getWidth(),
							iv.getHeight());
				}

				@Override
				public void onLoadBmpFailed() {
					iv.setImageResource(R.drawable.common_no_pic_1);
					Log.e("as0043", "图片url不正确");
				}
			});
		}
		asyncThreadPool.execute(bitmapTask);
	}

	/**
	 * Sums the measured height of every item and adds one divider per gap; three 100px items with
	 * a 2px divider give 300 + 2×2 = 304.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 自定义适配器（GridView），用于显示留言附件缩略图。
	 */
	private class GridViewAdapter extends SimpleAdapter {
		/**
		 * Draws message attachment thumbnails: blank thumbnail paths get common_no_pic_1, and
		 * others load through getImg. positionMap keeps the view returned last for each position.
		 */
		private List<? extends Map<String, ?>> listData = null;
		private Map<String, View> positionMap = new HashMap<String, View>();
		private LayoutInflater inflater;

		public GridViewAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			listData = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			String positionKey = String.valueOf(position);
			ViewCache viewCache = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_as0043_grid_item, null);
				viewCache = new ViewCache();
				viewCache.imageView1 = (ImageView) view
						.findViewById(R.id.imageView1);
				view.setTag(viewCache);
			} else {
				viewCache = (ViewCache) view.getTag();
			}

			String thumbRelativeUrl = (String) listData.get(position).get(
					"thumbRelativeUrl");
			if(StringUtil.isBlank(thumbRelativeUrl)){
				viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
			}else{
				getImg(thumbRelativeUrl, viewCache.imageView1);
			}

			positionMap.put(positionKey, view);
			return view;
		}

		public final class ViewCache {
			public ImageView imageView1;
		}
	}

	/**
	 * 自定义适配器（GridView），用于显示回复附件缩略图。
	 */
	private class ListGridViewAdapter extends SimpleAdapter {
		/**
		 * Same behavior as GridViewAdapter for reply attachments, inflating item_message_grid for
		 * each cell instead.
		 */
		private List<? extends Map<String, ?>> listData = null;
		private Map<String, View> positionMap = new HashMap<String, View>();
		private LayoutInflater inflater;

		public ListGridViewAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			listData = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			String positionKey = String.valueOf(position);
			ViewCache viewCache = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_message_grid, null);
				viewCache = new ViewCache();
				viewCache.imageView1 = (ImageView) view
						.findViewById(R.id.imageView1);
				view.setTag(viewCache);
			} else {
				viewCache = (ViewCache) view.getTag();
			}

			String thumbRelativeUrl = (String) listData.get(position).get(
					"thumbRelativeUrl");
			if(StringUtil.isBlank(thumbRelativeUrl)){
				viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
			}else{
				getImg(thumbRelativeUrl, viewCache.imageView1);
			}

			positionMap.put(positionKey, view);
			return view;
		}

		public final class ViewCache {
			public ImageView imageView1;
		}
	}

	// 添加onDismissListener，取消阴影
	class filterDismissListener implements PopupWindow.OnDismissListener {

		/**
		 * Undoes the filter popup's dimming: it restores full alpha, clears the llPrc background
		 * and puts the arrow icon back to pointing down.
		 */
		@Override
		public void onDismiss() {
			backgroundAlpha(1);
			findViewById(R.id.llPrc).setBackgroundResource(0);
			mtvMark.setImageResource(R.drawable.common_filter_down);
		}
	}
}
