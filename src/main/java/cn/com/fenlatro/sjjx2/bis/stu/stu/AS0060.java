/*
 * Shows a paged history of internship summary reports fetched from the "ws0040" web service with
 * method "getEndRpt". Each pull at the end of the list requests the next page, and every page
 * received is appended to two lists kept in the same order: DTOs used for click navigation and
 * maps used by the row adapter. The adapter and the pull listener are set up on the first
 * non-empty response. Returning from the create screen (request code 5) clears all paging state
 * and reloads from page 1; for the school id "sziit" it then also offers a prompt to go to the
 * upload screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040EndInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040EndPagingDto;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习总结(历史)
 */
public class AS0060 extends SchBaseActivity implements AS004xConst {

	// 列表
	private PullToRefreshListView lvInternship;
	/**
	 * Inner ListView of the pull-to-refresh view, obtained only when the adapter is first
	 * attached.
	 */
	private ListView mListView;

	// Data
	private List<Map<String, Object>> mlistData;
	/**
	 * Holds a reference to mlistData, so rows are added by appending to that list and calling
	 * notifyDataSetChanged rather than by replacing the list.
	 */
	private ReportAdapter mAdapter;
	/**
	 * Only the page from the latest response; it is replaced by each new result.
	 */
	private List<Ws0040EndInfoDto> mlistInfo;

	/**
	 * Page count from the last successful response; 0 until the first reply arrives.
	 */
	private int mTotalPages = 0;
	/**
	 * Page most recently requested, 1-based; it is stepped back when a request fails or returns no
	 * rows, so the next pull asks for the same page again.
	 */
	private int mCurrentPageNo = 1;
	/**
	 * True while the adapter and refresh listener still have to be built by the next non-empty
	 * response.
	 */
	private boolean mIsListInited;
	// 流水号
	private String mRptId;

	// view
	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView tvValidation;
	private TextView mtvNoData;

	public final static String NOT_CHECK = "未批阅";

	/**
	 * Every DTO from every page, in list order, so a row position picks the same report here as in
	 * mlistData.
	 */
	private List<Ws0040EndInfoDto> mfinallistInfo = new ArrayList<>();

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// initView must run before initData, which writes to tvValidation, and before
		// setOnClickListener, which needs the views already found.
		setContentView(R.layout.activity_as0060);

		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();

	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// Makes the first non-empty response build the adapter.
		mIsListInited = true;
		tvValidation.setText("如需提交附件，请登录:网页版" + serverUrl + "提交");
		// 数据
		mlistData = new ArrayList<>();
		// First request goes out with total_pages 0 and current_page_no 1.
		getEndRptInfo();

	}

	@Override
	public void initView(Bundle savedInstanceState) {

		// 标题
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("实习总结历史记录");
		mtvTitle.setTextColor(Color.parseColor("#000000"));
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.VISIBLE);

		lvInternship = (PullToRefreshListView) findViewById(R.id.lvInternship);

		mtvNoData = (TextView) findViewById(R.id.tvNoData);

		// Only pulling at the end triggers a refresh, which loads the following page.
		lvInternship.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		tvValidation = (TextView) findViewById(R.id.tvValidation);

	}

	@Override
	public void setOnClickListener() {

		mibBackOrMenu.setOnClickListener(this);
		tvValidation.setOnClickListener(this);
		mibAddOrEdit.setOnClickListener(this);

		// 列表监听跳转
		lvInternship.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position counts any header rows, so they are subtracted; with one header,
				// position 1 gives index 0.
				int index = position - ((ListView) parent).getHeaderViewsCount();
				Intent intent = new Intent(AS0060.this, AS0061.class);
				// 流水号
				intent.putExtra("rptId", mfinallistInfo.get(index).rptId);
				intent.putExtra("empConfirmFlg", mfinallistInfo.get(index).empConfirmFlg);
				intent.putExtra("teaConfirmFlg", mfinallistInfo.get(index).teaConfirmFlg);
				startActivity(intent);

			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.ibBackOrMenu:
			onBackPressed();
			break;

		case R.id.ibAddOrEdit:// 创建总结跳转
			Intent intent2 = new Intent(AS0060.this, AS0062.class);
			// Request code 5 is the one onActivityResult checks to reload the list.
			startActivityForResult(intent2, 5);

			break;

		case R.id.tvValidation:
			// An ACTION_VIEW intent with serverUrl as data hands the address to whatever app
			// handles that URI.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(serverUrl);
			intent.setData(content_url);
			startActivity(intent);

			break;
		default:
			break;
		}

	}

	/**
	 * 画面加载
	 */
	private void getEndRptInfo() {

		JSONObject reqJson = new JSONObject();
		super.setJSONObjectItem(reqJson, "total_pages", String.valueOf(mTotalPages));
		super.setJSONObjectItem(reqJson, "current_page_no", String.valueOf(mCurrentPageNo));
		super.setJSONObjectItem(reqJson, "prcPeriodId", super.getStuDto().prcPeriodId);
		super.setJSONObjectItem(reqJson, "rptId", mRptId);

		// The call runs on asyncThreadPool, and its reply comes back through onResultReceived with
		// method name "getEndRpt".
		WebServiceTool webServiceTool = new WebServiceTool(this, reqJson, "ws0040", "getEndRpt");
		webServiceTool.setOnResultReceivedListener(this);
		super.asyncThreadPool.execute(webServiceTool);

	}

	@Override
	public void onResultReceived(String result, String methodName) {

		// 取得实习总结一览信息
		if ("getEndRpt".equals(methodName)) {

			// A "SYSTEM_ERR" result leaves the list as it was and steps the page number back.
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				Ws0040EndPagingDto rptDto = WSHelper.getResData(result, Ws0040EndPagingDto.class);

				// The page count is taken from every successful reply, so it can change between
				// pages.
				mTotalPages = rptDto.totalPageNo;
				mlistInfo = rptDto.endDtoList;

				// An empty page with no rows loaded hides the list and shows the server's
				// noData text.
				if (mlistInfo == null || mlistInfo.size() == 0) {// 没有数据

					// The noData text is shown only when nothing was loaded before; a later empty
					// page keeps the rows already shown.
					if (mlistData.isEmpty()) {
						mtvNoData.setVisibility(View.VISIBLE);
						mtvNoData.setText(rptDto.noData);
						lvInternship.setVisibility(View.GONE);
					} else if (mCurrentPageNo > 1) {
						// Example: page 3 is requested and comes back empty, so the number returns
						// to 2 and the next pull asks for page 3 again.
						mCurrentPageNo--;
					}
					lvInternship.onRefreshComplete();
				} else {// 有数据

					mtvNoData.setVisibility(View.GONE);
					lvInternship.setVisibility(View.VISIBLE);
					// Both lists get this page's rows in the same order, which keeps click
					// positions aligned with the displayed rows.
					for (Ws0040EndInfoDto info : mlistInfo) {
						mfinallistInfo.add(info);
					}

					for (Ws0040EndInfoDto info : mlistInfo) {

						HashMap<String, String> map = new HashMap<>();
						Map<String, Object> map1 = new HashMap<String, Object>();
						map1.put("rptId", info.rptId);
						map1.put("rptDate", info.rptDate);
						// The title is stored under the "rptContent" key, which the adapter shows
						// as the row's content.
						map1.put("rptContent", info.rptTitle);
						map1.put("teaRemark", info.teaRemark);
						map1.put("teaJudgeStarCnt", info.teaJudgeStarCnt);
						map1.put("empRemark", info.empRemark);
						map1.put("empConfirmFlg", info.empConfirmFlg);
						map1.put("empJudgeStarCnt", info.empJudgeStarCnt);
						map1.put("teaConfirmFlg", info.teaConfirmFlg);
						map1.put("week", info.rptWeek);

						mlistData.add(map1);

					}
					// 初始化List
					if (mIsListInited) {
						mIsListInited = false;
						mAdapter = new ReportAdapter(this, mlistData);
						mListView = lvInternship.getRefreshableView();
						mListView.setAdapter(mAdapter);
						lvInternship.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						lvInternship.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							@Override
							public void onRefresh(PullToRefreshBase<ListView> refreshView) {
								// Example: with 3 pages all loaded, mCurrentPageNo and mTotalPages
								// are both 3, so no request is sent; the pull completes after 1000
								// ms and the no-more-data message is shown.
								if (mCurrentPageNo == mTotalPages) {
									mListView.postDelayed(new Runnable() {
										@Override
										public void run() {
											lvInternship.onRefreshComplete();
											getActivity().showErrorMsg(
													getResources().getString(R.string.comm_no_more_data));
										}
									}, 1000);
									return;
								}
								// The page number goes up before the request; onResultReceived
								// steps it back if that page fails or has no rows.
								mCurrentPageNo++;
								getEndRptInfo();

							}
						});
					}

					mAdapter.notifyDataSetChanged();
					lvInternship.onRefreshComplete();

				}
			} else {
				if (mCurrentPageNo > 1) {
					mCurrentPageNo--;
				}
				lvInternship.onRefreshComplete();
			}
		}

	}

	// 创建总结后刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so the list reloads whatever result code the create
		// screen returns.
		if (requestCode == 5) {
			if (mlistInfo != null) {
				mlistInfo.clear();
			}
			mfinallistInfo.clear();
			// Clearing mlistData in place keeps the adapter's reference to it, and the notify
			// empties the rows on screen right away.
			mlistData.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			mTotalPages = 0;
			mCurrentPageNo = 1;
			// With the flag set again, the next non-empty reply builds a new adapter and registers
			// the refresh listener again.
			mIsListInited = true;
			getEndRptInfo();
			// 上传企业鉴定书
			if (StringUtil.isEquals(super.getSchId(), "sziit")) {
				new CustomDialog.Builder(this).setTitle("温馨提示").setMessage("实习总结提交成功，是否上传《企业鉴定书》")
						.setPositiveButton("不需要", new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The positive button ("not needed") only closes the dialog.
								dialog.dismiss();
							}
						}).setNegativeButton("去上传", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The negative button ("go upload") closes the dialog and opens
								// AS0220.
								Intent intent = new Intent(AS0060.this, AS0220.class);
								startActivity(intent);
							}
						}).create().show();
			}
		}

	}

	private class ReportAdapter extends BaseAdapter {

		private List<Map<String, Object>> listData;
		private Context context;

		private ReportAdapter(Context context, List<Map<String, Object>> listData) {

			this.context = context;
			this.listData = listData;

		}

		@Override
		public int getCount() {
			// Backed directly by the activity's mlistData, so appended rows show up after
			// notifyDataSetChanged.
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when no recycled view is supplied; otherwise the
			// view holder stored in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_as0060_internship_report, null);
				holder = new ViewHolder();
				holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
				holder.tvdate = (TextView) convertView.findViewById(R.id.tvdate);
				holder.tvcontent = (TextView) convertView.findViewById(R.id.tvcontent);
				holder.tvteacher = (TextView) convertView.findViewById(R.id.tvteacher);
				holder.tvcommon = (TextView) convertView.findViewById(R.id.tvcommon);
				holder.rbCompanyRemarkStar1 = (RatingBar) convertView.findViewById(R.id.rbCompanyRemarkStar1);
				holder.rbCompanyRemarkStar2 = (RatingBar) convertView.findViewById(R.id.rbCompanyRemarkStar2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The "rptDate", "week" and "rptContent" values must be non-null, because toString is
			// called on them directly.
			holder.tvtime.setText(listData.get(position).get("rptDate").toString());
			holder.tvdate.setText(listData.get(position).get("week").toString());

			holder.tvcontent.setText(listData.get(position).get("rptContent").toString());

			// Text and rating are reset first because a recycled view may still show the previous
			// row's review.
			holder.tvteacher.setText("");
			holder.rbCompanyRemarkStar1.setRating(0);
			// A teacher flag of "0" shows the placeholder text; otherwise the remark and star
			// count are shown when present, with the count parsed from its string form, e.g. "4"
			// gives a rating of 4.0.
			if (StringUtil.isEquals(listData.get(position).get("teaConfirmFlg").toString(), "0")) {
				holder.tvteacher.setText("暂无评价");
			} else {
				if (listData.get(position).get("teaRemark") != null) {
					holder.tvteacher.setText(listData.get(position).get("teaRemark").toString());
				}
				if (listData.get(position).get("teaJudgeStarCnt") != null) {
					holder.rbCompanyRemarkStar1
							.setRating(Float.parseFloat(listData.get(position).get("teaJudgeStarCnt").toString()));
				}
			}

			holder.tvcommon.setText("");
			holder.rbCompanyRemarkStar2.setRating(0);
			// The employer review follows the same rule as the teacher review above, using the
			// second rating bar.
			if (StringUtil.isEquals(listData.get(position).get("empConfirmFlg").toString(), "0")) {
				holder.tvcommon.setText("暂无评价");
			} else {
				if (listData.get(position).get("empRemark") != null) {
					holder.tvcommon.setText(listData.get(position).get("empRemark").toString());
				}
				if (listData.get(position).get("empJudgeStarCnt") != null) {
					holder.rbCompanyRemarkStar2
							.setRating(Float.parseFloat(listData.get(position).get("empJudgeStarCnt").toString()));
				}
			}

			return convertView;
		}

		/**
		 * Caches the row's child views, stored as the view tag, so recycled rows skip
		 * findViewById.
		 */
		private class ViewHolder {
			private TextView tvtime;
			private TextView tvdate;
			private TextView tvcontent;
			private TextView tvteacher;
			private TextView tvcommon;
			private RatingBar rbCompanyRemarkStar1;
			private RatingBar rbCompanyRemarkStar2;
		}

	}

}
