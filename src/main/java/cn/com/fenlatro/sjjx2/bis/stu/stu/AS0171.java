/*
 * Shows the read-only detail of one internship subsidy application. On create it binds the views,
 * then sends the "subsidyApplyId" intent extra to the "referSubInfo" web-service method on a
 * background pool. The parsed Ws0170SubDetailDto is kept in a field, and every later step reads
 * it: the text fields, the proof attachment, the ID-card and bank-card images and all click
 * handlers. So none of these steps can run before the response arrives. Images appear as
 * single-item grids through the inner GridViewAdapter, which loads thumbnails with Glide. A proof
 * file that is not an image is listed instead and downloaded through DownloadService.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170SubDetailDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170TPrcPeroidSubsidyApplyDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170TStuSubsidyInfoDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.jpush.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习补贴查看详情
 *
 */
public class AS0171 extends SchBaseActivity implements AS004xConst{

	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView mtvPrcPeriod;
	private RelativeLayout mrlPrcStand;
	private TextView mtvPrcStand;
	private TextView mtvStuIdCardNo;
	private TextView mtvBank;
	private TextView mtvBankCardNo;
	private LinearLayout llDetail;
	private TextView tvTotalMonths;
	private TextView tvActualMonths;
	private TextView tvTotalDays;
	private TextView tvActualDays;
	private TextView tvLeaveAbsenceDays;
	private TextView tvLateLeaveEarlyCnt;
	private TextView tvTotalAmount;
	private TextView tvDeductionAmount;
	private TextView tvSubsidyAmount;
	private TextView mtvSubmitBtn;
	private GridView mgridView1;
	private GridView mgridView2;
	private GridView mgridView3;
	private ListView mlvAt0046Attachment;
	private LinearLayout mllFile;
	/**
	 * Backing list for gridView1 (proof image); the two lists below back gridView2 (ID card) and
	 * gridView3 (bank card). Each is cleared before it is refilled, so it holds at most one map.
	 */
	private List<Map<String, Object>> mAdapterList1 = new ArrayList<>();
	private List<Map<String, Object>> mAdapterList2 = new ArrayList<>();
	private List<Map<String, Object>> mAdapterList3 = new ArrayList<>();
    /**
     * Null until the "referSubInfo" result is parsed; the fill methods and all item click handlers
     * dereference it.
     */
    private Ws0170SubDetailDto mWs0170SubDetailDto;
	/**
	 * Recomputed on every attachment click from the school ids, so it follows the current
	 * getSchId()/getInSchId() values.
	 */
	private String mDownloadFilePath;
	/**
	 * Set to true when a download is started; while it is true, further clicks on an undownloaded
	 * attachment only show the wait message.
	 */
	private boolean mIsDownloadOnClick;

	/**
	 * activity 初期设定
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// The layout must be set first because initView looks views up in it. initView runs before
		// initData because the result handler writes into those views. setOnClickListener needs
		// the buttons that initView bound.
		setContentView(R.layout.activity_as0171);

		// 初始化所有控件
		initView(savedInstanceState);

		// 初始化接收到的数据并设定初始画面
		initData(savedInstanceState);

		// 初始化所有onClick处理
		setOnClickListener();
	}

	/**
	 * 初始化数据
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void initData(Bundle savedInstanceState) {

		// 画面初始数据检索
		getStuSubsidyReqDetail();
	}


	/**
	 * Binds every view once. The add/edit and submit buttons are hidden and only back stays
	 * visible, so the screen cannot change data.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// title
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("实习补贴");
		mtvTitle.setTextColor(Color.parseColor("#000000"));

		// 图片显示
		mgridView1 = (GridView) findViewById(R.id.gridView1);
		mgridView2 = (GridView) findViewById(R.id.gridView2);
		mgridView3 = (GridView) findViewById(R.id.gridView3);

		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		mtvPrcPeriod = (TextView) findViewById(R.id.tvPrcPeriod);
		mrlPrcStand = (RelativeLayout) findViewById(R.id.rlPrcStand);
		mtvPrcStand = (TextView) findViewById(R.id.tvPrcStand);
		mtvStuIdCardNo = (TextView) findViewById(R.id.tvStuIdCardNo);
		mtvBank = (TextView) findViewById(R.id.tvBank);
		mtvBankCardNo = (TextView) findViewById(R.id.tvBankCardNo);
		llDetail = (LinearLayout) findViewById(R.id.llDetail);
		tvTotalMonths = (TextView) findViewById(R.id.tvTotalMonths);
		tvActualMonths = (TextView) findViewById(R.id.tvActualMonths);
		tvTotalDays = (TextView) findViewById(R.id.tvTotalDays);
		tvActualDays = (TextView) findViewById(R.id.tvActualDays);
		tvLeaveAbsenceDays = (TextView) findViewById(R.id.tvLeaveAbsenceDays);
		tvLateLeaveEarlyCnt = (TextView) findViewById(R.id.tvLateLeaveEarlyCnt);
		tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
		tvDeductionAmount = (TextView) findViewById(R.id.tvDeductionAmount);
		tvSubsidyAmount = (TextView) findViewById(R.id.tvSubsidyAmount);
		mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
		// The submit button still gets a listener below, but onClick has no case for its id, so a
		// tap does nothing even if the button is made visible.
		mtvSubmitBtn.setVisibility(View.GONE);
		mllFile = (LinearLayout) findViewById(R.id.llFile);
		mlvAt0046Attachment= (ListView) findViewById(R.id.lvAt0046Attachment);

	}

	/**
	 * 初始化所有onClick处理
	 */
	@Override
	public void setOnClickListener() {
		// The activity itself is the listener; onClick routes by view id.
		mibBackOrMenu.setOnClickListener(this);
		mtvSubmitBtn.setOnClickListener(this);
	}


	/** 画面初始数据检索. */
	private void getStuSubsidyReqDetail() {

		// The request carries only the application id taken from the launching intent.
		JSONObject jsonRequest = new JSONObject();
		super.setJSONObjectItem(jsonRequest, "subsidyApplyId", getIntent().getStringExtra("subsidyApplyId"));
		// Targets service "ws0040", method "referSubInfo". The same method name comes back in
		// onResultReceived and selects the handling branch.
		WebServiceTool mWst = new WebServiceTool(this, jsonRequest, "ws0040",
				"referSubInfo");
		mWst.setOnResultReceivedListener(this);
		// The call runs on the shared pool, and its result comes back through the listener set
		// above rather than as a return value.
		asyncThreadPool.execute(mWst);
	}

    @Override
    public void onClick(View view) {
    	// Only the back button has a case; every other id falls through to default and is ignored.
    	switch (view.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		default:
			break;
		}
    }


	@Override
	public void onResultReceived(String result, String methodName) {
		// On "SYSTEM_ERR" the handler returns before touching the DTO or any view, so the screen
		// keeps its layout defaults.
		if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
			return;
		}
		switch (methodName) {
		// 检索
		case "referSubInfo":
			// WSHelper turns the raw result into the DTO type described by the TypeToken.
			Ws0170SubDetailDto resData = (Ws0170SubDetailDto) WSHelper.getResData(
					result, new TypeToken<Ws0170SubDetailDto>() {
					}.getType());
			mWs0170SubDetailDto = new Ws0170SubDetailDto();
			mWs0170SubDetailDto = resData;
			// setDetailData fills the text and the proof attachment; setImage1 then fills the
			// ID-card and bank-card grids. Both read the field that was just assigned.
			setDetailData();
			setImage1();
			break;
		}
	}


	/**
	 * Copies the DTO into the text views. It shows the amount block only when both confirmations
	 * are set, and it chooses between an image grid and a download row for the proof file.
	 */
	private void setDetailData() {
		StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId());

		// Exactly one period shows its category. Any other count shows a summary instead, e.g. 3
		// periods give "包括3个实习阶段" and an empty list gives "包括0个实习阶段".
		if(mWs0170SubDetailDto.referPeriodList.size() == 1){
			mtvPrcPeriod.setText(mWs0170SubDetailDto.referPeriodList.get(0).prcPeriodCtg);
		}else{
			mtvPrcPeriod.setText("包括"+ mWs0170SubDetailDto.referPeriodList.size() +"个实习阶段");
		}
		// With no subsidy settings in the response, the whole standard row is hidden instead of
		// showing an empty value.
		if(mWs0170SubDetailDto.mSubsidyApplySettings != null){
			mtvPrcStand.setText(mWs0170SubDetailDto.mSubsidyApplySettings.saSettingNm);
		}else{
			mrlPrcStand.setVisibility(View.GONE);
		}


		mtvStuIdCardNo.setText(mWs0170SubDetailDto.tPrcPeriodSubsidyApply.bkCdidCd);
		mtvBank.setText(mWs0170SubDetailDto.bankNm);
		mtvBankCardNo.setText(mWs0170SubDetailDto.tPrcPeriodSubsidyApply.bkCdNo);
		Ws0170TPrcPeroidSubsidyApplyDto tPrcPeriodSubsidyApply = mWs0170SubDetailDto.tPrcPeriodSubsidyApply;
		Ws0170TStuSubsidyInfoDto tStuSubsidyInfo = mWs0170SubDetailDto.tStuSubsidyInfo;

		// The months, days and amounts are shown only when both teacher-confirmation flags equal
		// "1". Otherwise llDetail keeps whatever visibility the layout gives it.
		if(StringUtil.isEquals("1", tPrcPeriodSubsidyApply.approveTeaConfirmCtg) && StringUtil.isEquals("1", tPrcPeriodSubsidyApply.checkTeaConfirmCtg)) {
			llDetail.setVisibility(View.VISIBLE);
			// Values are joined by string concatenation, so a null field displays as "null" after
			// the label.
			tvTotalMonths.setText("应实习月数：" + tPrcPeriodSubsidyApply.internshipsTotalMonths);
			tvActualMonths.setText("实际实习月数：" + tPrcPeriodSubsidyApply.internshipsActuallMonths);
			tvTotalDays.setText("应实习天数：" + tPrcPeriodSubsidyApply.internshipsTotalDays);
			tvActualDays.setText("实际实习天数：" + tPrcPeriodSubsidyApply.internshipsActualDays);
			tvLeaveAbsenceDays.setText("请假缺勤天数：" + tPrcPeriodSubsidyApply.leaveAbsenceDays);
			tvLateLeaveEarlyCnt.setText("迟到早退次数：" + tPrcPeriodSubsidyApply.lateLeaveEarlyCnt);
			// The three amounts are shown as received, followed by the unit 元.
			tvTotalAmount.setText(tStuSubsidyInfo.subsidyTotalAmount+"元");
			tvDeductionAmount.setText(tStuSubsidyInfo.deductionAmount+"元");
			tvSubsidyAmount.setText(tStuSubsidyInfo.subsidyAmount+"元");
		}

		// fileType "1" shows the proof as an image in gridView1. Any other value hides the grid
		// and lists the file as a downloadable row.
		if(StringUtil.isEquals(mWs0170SubDetailDto.proveAttachFile.fileType,"1")){
			mllFile.setVisibility(View.GONE);
			mgridView1.setVisibility(View.VISIBLE);
			setImage(1);
		}else{
			mgridView1.setVisibility(View.GONE);
			mllFile.setVisibility(View.VISIBLE);

			// One-row list: "path" is stored in the map, but only "fileNm" is bound, to
			// tvAT004xFileNm.
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			String attachFileName = mWs0170SubDetailDto.proveAttachFile.attachFileNm;

			Map<String, Object> item = new HashMap<String, Object>();
			item.put("fileNm", attachFileName);
			item.put("path", mWs0170SubDetailDto.proveAttachFile.filePath);
			items.add(item);
			// listview
			String[] from = { "fileNm" };// 属性集
			int[] to = { R.id.tvAT004xFileNm};// 组件集

			SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(),
					items, R.layout.item_at004x_file_list, from, to);
			mlvAt0046Attachment.setAdapter(simpleAdapter);
			// 适配listview
			ListViewUtil.setListViewHeightBasedOnChildren(mlvAt0046Attachment);

			// 文件点击事件处理
			mlvAt0046Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										final int position, long id) {
					// The local target is <download root for this school>/<attachFileNm>. The same
					// name is later sent to the service, so the existence check and the download
					// agree on the path.
					mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
					String attachFileName = mWs0170SubDetailDto.proveAttachFile.attachFileNm;
					File file = new File(mDownloadFilePath + "/"
							+ attachFileName);
					// A file that exists and is not empty counts as already downloaded. A
					// zero-length file fails this check, so the download is offered again.
					if (file.exists() && file.length() !=0) {
						showErrorMsg("该文件已经下载过了");
					} else {
						// Blocks a second start while mIsDownloadOnClick is true, so repeated taps
						// do not queue duplicate downloads.
						if (mIsDownloadOnClick) {
							showErrorMsg("正在下载，请稍等");
						} else {
							showErrorMsg("开始下载");
							mIsDownloadOnClick = true;
							// The remote URL is serverUrl joined with the attachment's relative
							// path.
							String filePath = StringUtil.getJoinString(serverUrl,mWs0170SubDetailDto.proveAttachFile.filePath);

							// 创建一个Intent
							Intent intent = new Intent(getActivity(),
									DownloadService.class);
							// 传递参数给Service
							intent.putExtra("fileName", attachFileName);
							// DownloadService receives the file name, the target directory and the
							// URL as extras; it is started, not bound, so the activity gets no
							// result from it here.
							intent.putExtra("localfileDir", mDownloadFilePath);
							intent.putExtra("url", filePath);
							// 启动Service
							startService(intent);
						}
					}
				}
			});
		}
	}

	/**
	 * 设置图片
	 */
	private void setImage(int fileType) {
		//单张图片
		Map<String, Object> item = new HashMap<String, Object>();
		// "thumbRelativeUrl" is the same path as the file, so the grid thumbnail loads the full
		// proof image.
		item.put("fileNm", mWs0170SubDetailDto.proveAttachFile.attachFileNm);
		item.put("path", mWs0170SubDetailDto.proveAttachFile.filePath);
		item.put("thumbRelativeUrl", mWs0170SubDetailDto.proveAttachFile.filePath);

		// Clearing first keeps the list at one entry if this runs again.
		mAdapterList1.clear();
		mAdapterList1.add(item);

		GridViewAdapter mGri = new GridViewAdapter(this,
				mAdapterList1,
				R.layout.item_at0071_grid_item, new String[] { "itemImage" },
				new int[] { R.id.imageView1 });
		mgridView1.setAdapter(mGri);
		ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 1);

		// A tap opens BrowserActivity with the full URL in "path", a one-element list of the
		// relative path in "images" and the tapped position, which is 0 for the single item.
		mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(AS0171.this, BrowserActivity.class);
				// Built by plain concatenation of serverUrl and the relative path.
				String filePath = serverUrl + mWs0170SubDetailDto.proveAttachFile.filePath;
				intent.putExtra("path", filePath);

				ArrayList<String> filePathList = new ArrayList<String>();
				filePathList.add(mWs0170SubDetailDto.proveAttachFile.filePath);
				intent.putStringArrayListExtra("images", filePathList);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置图片
	 */
	private void setImage1() {
		// 照片
		Map<String, Object> cdItem = new HashMap<String, Object>();
		// Same one-item grid pattern as setImage, applied to the ID-card file in gridView2.
		cdItem.put("fileNm", mWs0170SubDetailDto.cdIdAttachFile.attachFileNm);
		cdItem.put("path", mWs0170SubDetailDto.cdIdAttachFile.filePath);
		cdItem.put("thumbRelativeUrl", mWs0170SubDetailDto.cdIdAttachFile.filePath);

		mAdapterList2.clear();
		mAdapterList2.add(cdItem);


		GridViewAdapter cdGri = new GridViewAdapter(this,
				mAdapterList2,
				R.layout.item_at0071_grid_item, new String[] { "itemImage" },
				new int[] { R.id.imageView1 });
		mgridView2.setAdapter(cdGri);
		ListViewUtil.setGridViewHeightBasedOnChildren(mgridView2, 1);

		mgridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(AS0171.this, BrowserActivity.class);
				String filePath = serverUrl + mWs0170SubDetailDto.cdIdAttachFile.filePath;
				intent.putExtra("path", filePath);

				ArrayList<String> filePathList = new ArrayList<String>();
				filePathList.add(mWs0170SubDetailDto.cdIdAttachFile.filePath);
				intent.putStringArrayListExtra("images", filePathList);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		// Same pattern again for the bank-card file in gridView3, with its own adapter and click
		// handler.
		Map<String, Object> bkItem = new HashMap<String, Object>();
		bkItem.put("fileNm", mWs0170SubDetailDto.bkCdAttachFile.attachFileNm);
		bkItem.put("path", mWs0170SubDetailDto.bkCdAttachFile.filePath);
		bkItem.put("thumbRelativeUrl", mWs0170SubDetailDto.bkCdAttachFile.filePath);

		mAdapterList3.clear();
		mAdapterList3.add(bkItem);


		GridViewAdapter bkGri = new GridViewAdapter(this,
				mAdapterList3,
				R.layout.item_at0071_grid_item, new String[] { "itemImage" },
				new int[] { R.id.imageView1 });
		mgridView3.setAdapter(bkGri);
		ListViewUtil.setGridViewHeightBasedOnChildren(mgridView3, 1);

		mgridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(AS0171.this, BrowserActivity.class);
				String filePath = serverUrl + mWs0170SubDetailDto.bkCdAttachFile.filePath;
				intent.putExtra("path", filePath);

				ArrayList<String> filePathList = new ArrayList<String>();
				filePathList.add(mWs0170SubDetailDto.bkCdAttachFile.filePath);
				intent.putStringArrayListExtra("images", filePathList);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

	}

	/**
	 * 加载图片
	 *
	 * @param relativeUrl
	 * @param iv
	 */
	private void getImg(String relativeUrl, ImageView iv) {
		// A blank path loads nothing and leaves the ImageView as it is; getView handles the blank
		// case itself before calling here.
		if (!StringUtil.isBlank(relativeUrl)) {
			// Crops to fill the cell, loads at high priority, shows a loading frame while fetching
			// and a no-picture image on failure, and caches on disk.
			RequestOptions options = new RequestOptions()
					.centerCrop()
					.priority(Priority.HIGH)
					.error(R.drawable.common_no_pic_1)
					.placeholder(R.drawable.wb_loading_frame)
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			String url = StringUtil.getJoinString("http://",
					serverUrl, relativeUrl);
			// Glide.with(this) ties the request to this activity's lifecycle.
			Glide.with(this)
					.load(url)
					.apply(options).into(iv);
		}
	}



	/**
	 * 用来共通显示图片的Adapter
	 *
	 */
	private class GridViewAdapter extends SimpleAdapter {
		/**
		 * Same list passed to super; getView reads "thumbRelativeUrl" from it by position.
		 */
		private List<? extends Map<String, ?>> listData = null;
		/**
		 * 布局编辑器
		 */
		private LayoutInflater inflater = null;
		/**
		 * position与View的map
		 */
		private Map<String, View> positionMap = new HashMap<String, View>();

		/**
		 * 构造方法
		 *
		 * @param context
		 * @param data
		 * @param resource
		 * @param from
		 * @param to
		 */
		public GridViewAdapter(Context context,
							   List<? extends Map<String, ?>> data, int resource, String[] from,
							   int[] to) {
			// getView is overridden without calling super, so the from/to arrays given here bind
			// nothing in this screen.
			super(context, data, resource, from, to);
			this.listData = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Reuses a recycled view through its ViewCache tag or inflates a new one. It then shows
		 * either the no-picture drawable or a Glide load, depending on whether the row's thumbnail
		 * path is blank.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String key = String.valueOf(position);
			ViewCache cache = null;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_at0071_grid_item, null);
				cache = new ViewCache();
				cache.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);

				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}
			// The value is cast to String; every map built in this activity stores a String or a
			// null under this key.
			String thumbRelativeUrl = (String) listData.get(position).get(
					"thumbRelativeUrl");
			if (StringUtil.isBlank(thumbRelativeUrl)) {
				cache.imageView1.setImageResource(R.drawable.common_no_pic_1);
			} else {
				getImg(thumbRelativeUrl, cache.imageView1);
			}

			// The view is stored under the position as a string, e.g. "0", replacing any earlier
			// entry for that position.
			positionMap.put(key, convertView);
			return convertView;
		}

		/**
		 * 画面缓存
		 *
		 */
		public final class ViewCache {
			/**
			 * Holds the looked-up ImageView so a recycled row does not search its views again.
			 */
			public ImageView imageView1;
		}
	}


	public void showRejectEditorText() {

	}




}
