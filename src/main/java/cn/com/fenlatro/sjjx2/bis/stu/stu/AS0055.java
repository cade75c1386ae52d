/*
 * Shows a read-only view of one submitted weekly report. initData sends the report id with the
 * current school year and term to the getWeeklyInfo service. onResultReceived fills the company
 * and teacher remarks, star ratings, reviewer names and confirm dates. It then hands the
 * question-and-reply list to TaskListAdapter for the list view. The only interactive control is
 * the back button.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeekInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeekTaskDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeeklyPrcDetailDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class AS0055 extends SchBaseActivity implements AS004xConst {

	private ImageButton ibBackOrMenu;
	private ImageButton ibAddOrEdit;
	private TextView tvTitle;
	private Bundle mBundle;
	/** 第几周 */
	private int weekNo;
	private String rptId;

	private List<Ws0040WeekTaskDto> weekTaskDtos;

	private Ws0040WeekInfoDto mWeeklyInfoDto;

	private TextView mtvPrcWriteTime;
	private RatingBar mrbCompanyRemarkStar;
	private TextView mtvCompanyRemark;
	private TextView mtvCompanyEmp;
	private TextView mtvCompanyAgreeDate;
	private RatingBar mrbSchRemarkStar;
	private TextView mtvSchRemark;
	private TextView mtvSchTea;
	private TextView mtvSchAgreeDate;
	private TextView pingyuTag;
	private TextView tvBackReason;
	private ListView listView;
	private TaskListAdapter mTaskListAdapter;
	private LinearLayout llPass;
	private LinearLayout llBack;

	/**
	 * 内部类型Adapter
	 */
	public class TaskListAdapter extends BaseAdapter {

		private List<Ws0040WeekTaskDto> listData;
		private Context context;
		public boolean flage = true;
		private int id;


		public TaskListAdapter(Context context, List<Ws0040WeekTaskDto> listData) {
			this.context = context;
			this.listData = listData;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final Ws0040WeekTaskDto ws0040Dto = listData.get(position);
			// A new row is inflated from item_as0055 on every call; the incoming convertView is
			// replaced and the ViewHolder is not attached to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_as0055, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvNo = (TextView)convertView.findViewById(R.id.tvNo);
			viewHolder.tvStem = (TextView) convertView.findViewById(R.id.tvStem);
			viewHolder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);

			// Numbering is one-based, so position 0 shows "1".
			viewHolder.tvNo.setText(position + 1 + "");
			viewHolder.tvStem.setText(listData.get(position).question);
			viewHolder.tvAnswer.setText(listData.get(position).reply);
			return convertView;
		}

		/**
		 * 内部控件类
		 */
		public class ViewHolder {
			public TextView tvNo;
			public TextView tvStem;
			public TextView tvAnswer;
		}
	}

	// on activity creat
	public void onIcCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_as0055);
		// 初始化界面
		initView(savedInstanceState);
		// 初始化数据
		initData(savedInstanceState);
		// 设置监听
		setOnClickListener();
	}

	// 初始化界面
	public void initView(Bundle savedInstanceState) {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Placeholder title; initData replaces it with the week-number title once the bundle is
		// read.
		tvTitle.setText( "周记详情");
		ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		ibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// The add/edit action is hidden because this screen only displays a report.
		ibAddOrEdit.setVisibility(View.GONE);
		// 日期时间
		mtvPrcWriteTime = (TextView) findViewById(R.id.tvPrcWriteTime);
		// 公司评价（评论）星级
		mrbCompanyRemarkStar = (RatingBar) findViewById(R.id.rbCompanyRemarkStar);
		// 公司评价内容
		mtvCompanyRemark = (TextView) findViewById(R.id.tvCompanyRemark);
		// 公司评价人
		mtvCompanyEmp = (TextView) findViewById(R.id.tvCompanyEmp);
		// 公司评价时间
		mtvCompanyAgreeDate = (TextView) findViewById(R.id.tvCompanyAgreeDate);
		llPass = (LinearLayout) findViewById(R.id.ll_pass); //通过部分
		// 老师评价（评论）星级进度
		mrbSchRemarkStar = (RatingBar) findViewById(R.id.rbSchRemarkStar);
		// 老师评价内容
		mtvSchRemark = (TextView) findViewById(R.id.tvSchRemark);
		llBack = (LinearLayout) findViewById(R.id.ll_back); //打回部分
		pingyuTag = (TextView) findViewById(R.id.pingyu_tag);
		tvBackReason = (TextView) findViewById(R.id.tv_back_reason);
		// 评价教师
		mtvSchTea = (TextView) findViewById(R.id.tvSchTea);
		// 老师评价时间
		mtvSchAgreeDate = (TextView) findViewById(R.id.tvSchAgreeDate);
		// 周记问题listview
		listView = (ListView) findViewById(R.id.listview);

	}
	// 初始化数据
	public void initData(Bundle savedInstanceState) {

		mBundle = getIntent().getBundleExtra("bundle");
		rptId = mBundle.getString("rptId");
		// spinnerWeek must be a numeric string; rptId selects which report the server returns.
		weekNo = Integer.parseInt(mBundle.getString("spinnerWeek"));
		String week = String.valueOf(weekNo);
		tvTitle.setText(StringUtil.getJoinString("第", week , "周"));
		JSONObject json = new JSONObject();
		setJSONObjectItem(json, "rptId", rptId);
		setJSONObjectItem(json, "schYearId",getSchYearId());
		// The term id is sent as a string, unlike the school year id.
		setJSONObjectItem(json, "termId",String.valueOf(getTermId()));
		WebServiceTool ws = new WebServiceTool(this, json, "ws0040", "getWeeklyInfo");
		ws.setOnResultReceivedListener(this);
		asyncThreadPool.execute(ws);
	}
	// 设置点击监听
	public void setOnClickListener() {
		ibBackOrMenu.setOnClickListener(this);
	}

	public void onClick(View v) {
		int ID = v.getId();
		switch (ID) {
		case R.id.ibBackOrMenu:// 回退
			onBackPressed();
			break;
		default:
			break;
		}
	}

	// 接收ws返回
	public void onResultReceived(String methodResult, String methodName) {
		// Only a literal SYSTEM_ERR response is skipped; anything else is parsed as the report.
		if (!StringUtil.isEquals(methodResult, "SYSTEM_ERR")) {
			Type type;
			switch (methodName) {
				case "getWeeklyInfo":
					type = new TypeToken<Ws0040WeeklyPrcDetailDto>() {}.getType();
					Ws0040WeeklyPrcDetailDto resData = (Ws0040WeeklyPrcDetailDto) WSHelper
							.getResData(methodResult, type);
					mWeeklyInfoDto = resData.ws0040WeekInfoDto;
					// Empty remarks fall back to the "暂无评价" placeholder; the confirm-flag checks
					// below can override this text again.
					if (!StringUtil.isEmpty(mWeeklyInfoDto.empRemark)) {
						mtvCompanyRemark.setText(mWeeklyInfoDto.empRemark);
					}else{
						mtvCompanyRemark.setText("暂无评价");
					}
					if (!StringUtil.isEmpty(mWeeklyInfoDto.teaRemark)) {
						mtvSchRemark.setText(mWeeklyInfoDto.teaRemark);
					}else{
						mtvSchRemark.setText("暂无评价");
					}
					mtvPrcWriteTime.setText(mWeeklyInfoDto.createDt);
					// A null star count leaves the rating bar at its layout default; intValue
					// drops any fractional part, so 3.5 shows 3 stars.
					if(mWeeklyInfoDto.empJudgeStarCnt !=null){
						mrbCompanyRemarkStar.setRating(mWeeklyInfoDto.empJudgeStarCnt.intValue());
					}
					if(mWeeklyInfoDto.teaJudgeStarCnt !=null){
						mrbSchRemarkStar.setRating(mWeeklyInfoDto.teaJudgeStarCnt.intValue());
					}
					// Confirm flag "9" switches the teacher label to the back-reason string
					// resource.
					if (StringUtil.isEquals(mWeeklyInfoDto.teaConfirmFlg, "9")) {
						pingyuTag.setText(R.string.teabackreason);
					}
					// Flag "0" replaces any teacher remark set above with the placeholder and
					// leaves the confirm date blank; any other value shows teaConfirmDt.
					if (StringUtil.isEquals(mWeeklyInfoDto.teaConfirmFlg,"0")) {
						mtvSchTea.setText(mWeeklyInfoDto.teaNm);
						mtvSchRemark.setText("暂无评价");
					}else {
						mtvSchTea.setText(mWeeklyInfoDto.teaNm);
						mtvSchAgreeDate.setText(mWeeklyInfoDto.teaConfirmDt);
					}
					// Same rule on the company side: "0" forces the placeholder remark, other
					// values show empConfirmDt.
					if (StringUtil.isEquals(mWeeklyInfoDto.empConfirmFlg,"0")) {
						mtvCompanyEmp.setText(mWeeklyInfoDto.empNm);
						mtvCompanyRemark.setText("暂无评价");
					}else{
						mtvCompanyEmp.setText(mWeeklyInfoDto.empNm);
						mtvCompanyAgreeDate.setText(mWeeklyInfoDto.empConfirmDt);
					}

					// The adapter is built on this list from the response, so its rows show
					// exactly the server's questions and replies in order.
					weekTaskDtos = resData.questionAndReply;
					mTaskListAdapter = new TaskListAdapter(AS0055.this,weekTaskDtos);
					listView.setAdapter(mTaskListAdapter);
					mTaskListAdapter.notifyDataSetChanged();
					break;
			}
		}
	}
}
