/*
 * Lists the student's internship subsidy applications and opens their detail and add screens.
 * initData sends a "getSubList" request to "ws0040" with an empty JSON body. onResultReceived
 * treats a result shorter than 20 characters as a flag kept in sxbtbz and shows the no-data text.
 * Any longer result is parsed into Ws0170StuSubSidyDto objects, copied into mPlanFileDto and into
 * one map per row in mListData, and the add button is hidden. Tapping a row opens AS0171 with its
 * subsidyApplyId. The add button opens AS0170Add with the flag, and a returned result code of 13
 * clears both lists and reloads. SubAdapter counts rows from mListData but reads the text it shows
 * from mPrcStuSubDtoList.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170StuSubSidyDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习补贴列表表画面
 *
 */
public class AS0170 extends SchBaseActivity implements AS004xConst {

	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;// 操作栏返回按钮
	private ImageButton mibAddOrEdit;// 添加按钮

	private TextView mtvNoData;
	/**
	 * One map per application with ten keys; its size is the adapter's row count.
	 */
	private List<Map<String, Object>> mListData = new ArrayList<>();
	/**
	 * Every parsed application is added here; it is cleared together with mListData before a
	 * reload.
	 */
	private List<Ws0170StuSubSidyDto> mPlanFileDto = new ArrayList<>();
	/**
	 * Only the most recent parsed response; row clicks and row text both index into it by
	 * position.
	 */
	private List<Ws0170StuSubSidyDto> mPrcStuSubDtoList;
	private SubAdapter mAdapter;
	private ListView mListView;
	/**
	 * True before the first list response builds the adapter; onActivityResult sets it back to
	 * true so the adapter and refresh listener are rebuilt after a reload.
	 */
	private boolean mIsListInited;
	/**
	 * Always set to 1 after a parse, so with mCurrentPageNo at 1 every pull takes the no-more-data
	 * branch.
	 */
	private int mTotalPages = 0;
	/**
	 * Starts at 1. The request body does not include it, so each request asks for the same list.
	 */
	private int mCurrentPageNo = 1;
	private List<Map<String, Object>> mFiles = new ArrayList<Map<String, Object>>();

	private PullToRefreshListView mLvMyReport;

	// 无申请记录时服务端返回的标志，传给添加画面
	private String sxbtbz;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0170);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		mIsListInited = true;
		getStuSubsidyReqList();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("实习补贴");
		mtvTitle.setTextColor(Color.parseColor("#000000"));

		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);

		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mLvMyReport = (PullToRefreshListView) findViewById(R.id.lvMyReport);
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		// Only a pull from the bottom is allowed.
		mLvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mibAddOrEdit.setOnClickListener(this);
		mLvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The header-adjusted position indexes the latest response list, and only
				// subsidyApplyId is passed to the detail screen.
				Ws0170StuSubSidyDto stuSubsidy = mPrcStuSubDtoList.get(position - ((ListView) adapterView).getHeaderViewsCount());
				Intent intent = new Intent(AS0170.this, AS0171.class);
				intent.putExtra("subsidyApplyId", stuSubsidy.subsidyApplyId);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		case R.id.ibAddOrEdit:
			Intent intent = new Intent(this, AS0170Add.class);
			intent.putExtra("sxbtbz", sxbtbz);
			// Request code 13 is passed, but onActivityResult checks only the result code, so a
			// reload happens only when the add screen returns result code 13.
			startActivityForResult(intent, 13);
			break;
		}
	}

	/**
	 * The request carries no fields. The reply arrives at onResultReceived with method
	 * "getSubList".
	 */
	private void getStuSubsidyReqList() {
		JSONObject jo = new JSONObject();
		WebServiceTool webServiceTool = new WebServiceTool(this, jo, "ws0040", "getSubList");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}

	@Override
	public void onResultReceived(String result, String method) {
		// An error result returns before the views are touched, so the screen stays as it was.
		if (StringUtil.isEquals(result, "SYSTEM_ERR"))
			return;

		switch (method) {
		case "getSubList":
			// A short result is not parsed. The raw text goes to sxbtbz for the add screen, and
			// the add button keeps its visibility so a new application can still be added.
			if(result.length()<20){
				sxbtbz = result;
				mtvNoData.setVisibility(View.VISIBLE);
				mtvNoData.setText("暂无数据");
				mLvMyReport.setVisibility(View.GONE);
			}else {
				mPrcStuSubDtoList = (List<Ws0170StuSubSidyDto>) WSHelper.getResData(result, new TypeToken<List<Ws0170StuSubSidyDto>>() {
				}.getType());
				// The whole list arrives in one response, so it counts as a single page.
				mTotalPages = 1;
				// A null or empty parse shows the no-data view with blank text and leaves the add
				// button as it was.
				if (mPrcStuSubDtoList == null || mPrcStuSubDtoList.size() == 0) {
					mtvNoData.setVisibility(View.VISIBLE);
					mtvNoData.setText("");
					mLvMyReport.setVisibility(View.GONE);
					break;
				}
				// Once any application exists, the add button is hidden.
				mibAddOrEdit.setVisibility(View.GONE);
				mtvNoData.setVisibility(View.GONE);
				mLvMyReport.setVisibility(View.VISIBLE);
				for (Ws0170StuSubSidyDto item : mPrcStuSubDtoList) {
					mPlanFileDto.add(item);
				}
				// Builds one map per DTO in the same order, so map position n matches
				// mPrcStuSubDtoList position n after a fresh load.
				for (Ws0170StuSubSidyDto stuSubsidy : mPrcStuSubDtoList) {
					Map<String, Object> objectMap = new HashMap<>();
					objectMap.put("name", stuSubsidy.name);
					objectMap.put("subNm", stuSubsidy.subNm);
					objectMap.put("subsidyApplyId", stuSubsidy.subsidyApplyId);
					objectMap.put("stuId", stuSubsidy.stuId);
					objectMap.put("createDt", stuSubsidy.createDt);
					objectMap.put("checkTeaConfirmDt", stuSubsidy.checkTeaConfirmDt);
					objectMap.put("checkTeaConfirmCtg", stuSubsidy.checkTeaConfirmCtg);
					objectMap.put("approveTeaConfirmCtg", stuSubsidy.approveTeaConfirmCtg);
					objectMap.put("bkCdNo", stuSubsidy.bkCdNo);
					objectMap.put("bkCdidCd", stuSubsidy.bkCdidCd);
					mListData.add(objectMap);
				}
				// The adapter and listener are built once per load cycle, and the adapter is given
				// mListData itself so later changes to it show after a notify.
				if (mIsListInited) {
					mIsListInited = false;
					mAdapter = new SubAdapter(getActivity(), mListData);
					mListView = mLvMyReport.getRefreshableView();
					mListView.setAdapter(mAdapter);
					mLvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					mLvMyReport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
							// Example: mCurrentPageNo 1 and mTotalPages 1 are equal, so a pull
							// waits 1000 ms, closes the indicator and shows the no-more-data
							// message.
							if (mCurrentPageNo != mTotalPages) {
								mCurrentPageNo++;
								getStuSubsidyReqList();
							} else {
								mListView.postDelayed(new Runnable() {
									@Override
									public void run() {
										mLvMyReport.onRefreshComplete();
										getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
									}
								}, 1000L);
							}
						}
					});
				}
				// Runs for every parsed, non-empty list, including the first one, right after the
				// adapter is built.
				mAdapter.notifyDataSetChanged();
				mLvMyReport.onRefreshComplete();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both accumulating lists are cleared before the new request so the reloaded rows are not
		// added after the old ones.
		if (resultCode == 13) {
			mIsListInited = true;
			mListData.clear();
			mPlanFileDto.clear();
			getStuSubsidyReqList();
		}
	}

	private class SubAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> listData;

		public SubAdapter(Context context, List<Map<String, Object>> listData) {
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

		private class ViewHolder {
			private TextView tvDeptNm;
			private TextView tvSchYearAndTerm;
			private TextView auditState;
			private TextView tvSubSalary;

			private TextView tvTitle;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflated without a parent, so layout parameters from the row's root element are
				// not applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_at0170, null);
				holder = new ViewHolder();
				holder.tvDeptNm = (TextView) convertView.findViewById(R.id.tvDeptNm);
				holder.tvSchYearAndTerm = (TextView) convertView.findViewById(R.id.tvSchYearAndTerm);
				holder.auditState = (TextView) convertView.findViewById(R.id.auditState);
				holder.tvSubSalary = (TextView) convertView.findViewById(R.id.tvSubSalary);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Guards the position against mListData's size. The text comes from mPrcStuSubDtoList
			// at the same position, not from the map.
			if (position < mListData.size()) {
				Ws0170StuSubSidyDto stuSubsidy = mPrcStuSubDtoList.get(position);
				holder.tvDeptNm.setText(stuSubsidy.name);
				holder.tvSchYearAndTerm.setText(DateUtil.getShowUpdateDt(stuSubsidy.createDt));

				// Status order: approved when both codes are "1"; rejected when either is "9";
				// then "核算中" when the check code is "0"; then "审计中" when the approve code is "0".
				// For example, check "1" and approve "0" gives "审计中". Any other pair leaves
				// whatever text the reused row view already had.
				if (StringUtil.isEquals(stuSubsidy.checkTeaConfirmCtg, "1") && StringUtil.isEquals(stuSubsidy.approveTeaConfirmCtg, "1")) {
					holder.auditState.setText("已通过");
				} else if (StringUtil.isEquals(stuSubsidy.checkTeaConfirmCtg, "9") || StringUtil.isEquals(stuSubsidy.approveTeaConfirmCtg, "9")) {
					holder.auditState.setText("已驳回");
				} else if (StringUtil.isEquals(stuSubsidy.checkTeaConfirmCtg, "0")) {
					holder.auditState.setText("核算中");
				} else if (StringUtil.isEquals(stuSubsidy.approveTeaConfirmCtg, "0")) {
					holder.auditState.setText("审计中");
				}
				
			}

			return convertView;
		}
	}

	private void setStuSubsidyReqInfo(String workId) {
	}
}
