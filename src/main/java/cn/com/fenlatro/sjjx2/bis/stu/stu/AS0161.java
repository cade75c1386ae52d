/*
 * Shows a paged list of point records for the school id passed in the "inSchId" intent extra.
 * initData asks for page 1 through WebServiceTool on asyncThreadPool, and onResultReceived adds
 * each page's rows to mDatas, which the inner adapter reads directly. The first page with rows
 * builds the adapter and a pull-from-end listener, guarded by mIsListInited. After that, each pull
 * asks for the next page until mCurrentPageNo reaches mTotalPages. The page counter is stepped
 * back when a pull gets an error or an empty page.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wc0020RankingListDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wc0020RankingPageDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 积分记录画面
 *
 */
public class AS0161 extends SchBaseActivity {
	private ImageButton mibBackOrMenu;// 操作栏返回按钮

	/**
	 * Pull-to-refresh wrapper; mListView is the plain ListView inside it and is fetched only when
	 * the adapter is first built.
	 */
	private PullToRefreshListView mlvTrainee;
	private TextView mtvNoData;
	private ListView mListView;

	private JifenRecordAdapter jifenRecordAdapter;

	/**
	 * True until the first response with rows builds the adapter and the refresh listener;
	 * initData sets it before the first request.
	 */
	private boolean mIsListInited;
	/**
	 * Page count from the latest response; it stays 0 until a response is parsed.
	 */
	private int mTotalPages = 0;
	/**
	 * Page number sent with the next request: raised before a pull's request, lowered again if
	 * that request fails or returns no rows.
	 */
	private int mCurrentPageNo = 1;
	/**
	 * Rows from every loaded page in arrival order; the adapter reads this list directly, so it
	 * must be changed before notifyDataSetChanged.
	 */
	private List<Wc0020RankingListDto> mDatas = new ArrayList<Wc0020RankingListDto>();

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and initView must run before
		// initData, because the response handler uses mlvTrainee and mtvNoData.
		setContentView(R.layout.activity_jifenjilu);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		mIsListInited = true;
		getRankingInfo();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

		mlvTrainee = (PullToRefreshListView) findViewById(R.id.lvTrainee);
		// Only a pull from the bottom is allowed, so a pull always means "load the next page".
		mlvTrainee.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mtvNoData = (TextView) findViewById(R.id.tvNoData);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		}
	}

	/**
	 * Sends the current mCurrentPageNo. The call returns at once, and the reply comes to
	 * onResultReceived on the listener.
	 */
	private void getRankingInfo() {
		JSONObject jo = new JSONObject();

		setJSONObjectItem(jo, "inSchId", getIntent().getStringExtra("inSchId"));
		setJSONObjectItem(jo, "current_page_no", String.valueOf(mCurrentPageNo));

		WebServiceTool webServiceTool = new WebServiceTool(this, jo, "wc0020", "getRankingInfo");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}

	@Override
	public void onResultReceived(String result, String method) {
		// Results with no method name, or with the SYSTEM_ERR marker, are dropped without changing
		// the list. The refresh indicator is closed and a pulled page number is restored.
		if (method == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
			if (mCurrentPageNo > 1) {
				mCurrentPageNo--;
			}
			mlvTrainee.onRefreshComplete();
			return;
		}

		Wc0020RankingPageDto resData = (Wc0020RankingPageDto) WSHelper.getResData(result, new TypeToken<Wc0020RankingPageDto>() {
		}.getType());
		// The total is refreshed on every reply, so the end-of-list test uses the server's latest
		// count.
		mTotalPages = resData.totalPageNo;
		if (resData.detailDtoList.size() > 0) {
			for (Wc0020RankingListDto weekl : resData.detailDtoList) {
				mDatas.add(weekl);
			}
			mtvNoData.setVisibility(View.GONE);

			mlvTrainee.setVisibility(View.VISIBLE);
			// Setup happens once; later pages only add rows and notify.
			if (mIsListInited) {
				mIsListInited = false;
				jifenRecordAdapter = new JifenRecordAdapter(this);
				mListView = mlvTrainee.getRefreshableView();
				mListView.setAdapter(jifenRecordAdapter);
				mlvTrainee.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				mlvTrainee.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Example: with 3 total pages, a pull on page 1 moves to page 2 and sends
						// a request; a pull on page 3 takes the else branch.
						if (mCurrentPageNo != mTotalPages) {
							mCurrentPageNo++;
							getRankingInfo();

						} else {
							// The 1000 ms delay lets the refresh indicator show before it is
							// closed and the no-more-data message appears.
							mListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mlvTrainee.onRefreshComplete();
									getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
								}
							}, 1000L);
						}

					}
				});
				mlvTrainee.setAdapter(jifenRecordAdapter);

			} else {

				// The new rows are already in mDatas, so notifying is enough to show them.
				jifenRecordAdapter.notifyDataSetChanged();
			}
			mlvTrainee.onRefreshComplete();
		} else {
			// A page with no rows hides the list and shows the server's noData text only while no
			// rows are loaded; a later empty page steps the page number back.
			mlvTrainee.onRefreshComplete();
			if (mDatas.isEmpty()) {
				mtvNoData.setVisibility(View.VISIBLE);
				mlvTrainee.setVisibility(View.GONE);
				mtvNoData.setText(resData.noData);
			} else if (mCurrentPageNo > 1) {
				mCurrentPageNo--;
			}
		}
	}

	private class JifenRecordAdapter extends BaseAdapter {

		private Context mContext;

		public JifenRecordAdapter(Context context) {
			mContext = context;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jifenjilu, parent, false);
				holder = new ViewHolder();
				holder.mJiFenNm = (TextView) convertView.findViewById(R.id.tvJiFenNm);
				holder.mDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.mJiFen = (TextView) convertView.findViewById(R.id.tvJiFen);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// createDt is used when present; otherwise the date is derived from logId through
			// DateUtil.getShowDate.
			if (!StringUtil.isEmpty(mDatas.get(position).createDt)) {
				holder.mDate.setText(mDatas.get(position).createDt);
			} else {
				holder.mDate.setText(DateUtil.getShowDate(mDatas.get(position).logId));
			}
			
			holder.mJiFenNm.setText(mDatas.get(position).actionDesc);
			// Points are shown with a leading plus sign, e.g. point 5 shows as "+5".
			holder.mJiFen.setText("+" + mDatas.get(position).point);
			return convertView;
		}

		/**
		 * Stored as the row view's tag so a recycled row reuses its three text views without
		 * another findViewById.
		 */
		public class ViewHolder {
			public TextView mJiFenNm;
			public TextView mDate;
			public TextView mJiFen;
		}
	}

}
