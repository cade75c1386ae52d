/*
 * Shows the student's internship agreement for the current practice period. On create it posts the
 * period id to the "ws0040"/"getPrcConInfo" web service on the shared thread pool.
 * onResultReceived turns the first returned DTO's file entries into maps in mListData and paths in
 * imgs. If the first entry's type is "1", a single document row with an icon and download button
 * is shown; otherwise a non-scrolling grid of Glide-loaded images opens BrowserActivity on tap.
 * Upload goes through AS0078 with request code 13, and a result code of 13 clears both lists and
 * calls the service again.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040PrcConDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040PrcConListDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习协议Activity
 */
public class AS0077 extends SchBaseActivity implements AS004xConst {

	// region 变量声明
	// 表头
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView mtvTitle;
	private TextView mtvSubmitBtn;
	private TextView tvReqName;
	// 本页面布局
	private GridView mGridView1;
	private TextView mTvNoData;
	private LinearLayout filell;
	private ImageView mimvDownLoad;
	private TextView mTvReqTitle;
	private ImageView ivDocImg;
	private View line;
	private ListView mListView;
	private PullToRefreshListView mLvMyAgreeMent;

	/**
	 * Rebuilt on every successful response and null until the first one arrives, which is why
	 * onActivityResult checks it before notifying.
	 */
	private GridViewAdapter simpleAdapter;

	// end

	private boolean mIsListInited;
	private List<Map<String, String>> mListData;
	/**
	 * Set by the first download click; while it stays true, clicks that find no local file only
	 * show a wait message instead of starting another download.
	 */
	private boolean mIsDownloadOnClick;
	private String mDownloadFilePath;
	/**
	 * Server-relative path of the first file entry, joined with serverUrl when the download is
	 * started.
	 */
	private String mPrcProtocolPath;
	private String mPrcProtocolNm;

	/**
	 * File entries of the first returned DTO; may be null when the server sends none, which
	 * onResultReceived treats the same as an empty list.
	 */
	private List<Ws0040PrcConListDto> mfinallistInfo;
	private List<Ws0040PrcConDto> mlistinfo;

	private String prcPeriodCtg;

	//当前所有图片集合
	private ArrayList<String> imgs = new ArrayList<>();
	/** =========== initial variable define ======================== */


	public AS0077(){
		mfinallistInfo = new ArrayList<>();
		mlistinfo = new ArrayList<>();
	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_as0077);
		// initView must run first because it fills the view fields that setOnClickListener and the
		// response handler use.
		this.initView(savedInstanceState);
		this.initData(savedInstanceState);

		this.setOnClickListener();
	}

	/** =========== initialise method define ======================= */
	@Override
	public void initData(Bundle savedInstanceState) {
		mIsListInited = true;
		mListData = new ArrayList<>();

		// 从网络上获取实习协议信息
		getReqPlanInfo();
	}

	/**
	 * 获取实习协议信息
	 */
	private void getReqPlanInfo() {

		JSONObject mBody = new JSONObject();

		// The request body carries only the practice period id from the base activity.
		super.setJSONObjectItem(mBody, "prcPeriodId", super.getPrcPeriodId());

		// 实习协议信息取得
		WebServiceTool webServiceTool = new WebServiceTool(this, mBody, "ws0040",
				"getPrcConInfo");
		// The response comes back through onResultReceived with methodName "getPrcConInfo".
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests the result code rather than the request code, so any activity finishing with 13
		// triggers a reload.
		if (resultCode == 13){
			mTvNoData.setVisibility(View.GONE);
			tvReqName.setVisibility(View.VISIBLE);
			mGridView1.setVisibility(View.VISIBLE);
			mlistinfo = new ArrayList<>();
			mfinallistInfo = new ArrayList<>();
			//从AS0078转回来后先清空列表所有数据,再刷新获取最新数据
			mListData.clear();
			imgs.clear();
			getReqPlanInfo();
			// Shows the category from the previous response until the new one arrives.
			tvReqName.setText(prcPeriodCtg);
			if (simpleAdapter != null) {
				simpleAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResultReceived(String result, String methodName) {
		// A system error returns without touching the views, leaving whatever was shown before.
		if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
			return;
		}
		switch (methodName) {
			// 实习协议信息取得
			case "getPrcConInfo":
				try {
					Type mReqPlanType = new TypeToken<List<Ws0040PrcConDto>>() {
					}.getType();
					mlistinfo = (List<Ws0040PrcConDto>) WSHelper.getResData(result, mReqPlanType);
					// get(0) throws on an empty list; the catch then shows the no-data text, and
					// the check below decides the final layout.
					prcPeriodCtg = mlistinfo.get(0).prcPeriodCtg;
					mfinallistInfo = mlistinfo.get(0).ws0040PrcConDtoList;
				} catch (Exception e) {
					mTvNoData.setVisibility(View.VISIBLE);
					mTvNoData.setText("暂无实习协议");
					line.setVisibility(View.GONE);
					tvReqName.setVisibility(View.GONE);
					mGridView1.setVisibility(View.GONE);
				}
				// After a failure mfinallistInfo keeps its earlier value, which after
				// onActivityResult is an empty list, so this branch shows the no-data state.
				if (mfinallistInfo == null || mfinallistInfo.size() == 0) {
					mTvNoData.setVisibility(View.VISIBLE);
					mTvNoData.setText("暂无实习协议");
					tvReqName.setVisibility(View.GONE);
					mGridView1.setVisibility(View.GONE);
					filell.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				} else{
					mTvNoData.setVisibility(View.GONE);
					mGridView1.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					for(Ws0040PrcConListDto mListData2 : mfinallistInfo){
						Map<String, String> map = new HashMap<>();
						map.put("conFilePath", mListData2.conFilePath);
						map.put("conFileType", mListData2.conFileType);
						map.put("conFileNm", mListData2.conFileNm);
						imgs.add(mListData2.conFilePath);
						mListData.add(map);
					}
					tvReqName.setText(prcPeriodCtg);
					//判断上传的实习协议是否为文档
					if (StringUtil.isEquals(mListData.get(0).get("conFileType"),"1")){
						mGridView1.setVisibility(View.GONE);
						filell.setVisibility(View.VISIBLE);
						//获取文件名和文件路径等参数
						mPrcProtocolNm = mListData.get(0).get("conFileNm");
						mPrcProtocolPath = mListData.get(0).get("conFilePath");
						mTvReqTitle.setText(mPrcProtocolNm);
						//获取文件的后缀名
						int eindex=mListData.get(0).get("conFileNm").lastIndexOf(".");
						String suffix=eindex < 0 ? "" : mListData.get(0).get("conFileNm").substring(eindex,mListData.get(0).get("conFileNm").length());
						//判断是否为pdf文件和word文件
						if (suffix.equals(".pdf")) {
							ivDocImg.setVisibility(View.VISIBLE);
							ivDocImg.setImageResource(R.drawable.icon_pdf);
							mimvDownLoad.setVisibility(View.VISIBLE);
						} else if (suffix.equals(".word")) {
							ivDocImg.setVisibility(View.VISIBLE);
							ivDocImg.setImageResource(R.drawable.icon_doc);
							mimvDownLoad.setVisibility(View.VISIBLE);
						} else{
							ivDocImg.setVisibility(View.VISIBLE);
							ivDocImg.setImageResource(R.drawable.icon_doc);
							mimvDownLoad.setVisibility(View.VISIBLE);
						}
					} else {
						mGridView1.setVisibility(View.VISIBLE);
						filell.setVisibility(View.GONE);
					}
					// The from/to mapping is passed to the superclass, but getView is overridden,
					// so images are bound there from "conFilePath" instead.
					simpleAdapter = new GridViewAdapter(this, mListData,
							R.layout.item_as0043_grid_item, new String[] {"itemImage"},
							new int[] { R.id.imageView1 });
					mGridView1.setAdapter(simpleAdapter);
					// Sizes the grid to the height of all its rows at three columns, so the grid
					// itself never needs to scroll.
					ListViewUtil.setGridViewHeightBasedOnChildren(mGridView1, 3);
					//不响应滑动事件
					mGridView1.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Returning true for ACTION_MOVE consumes drags so the grid cannot
							// scroll, while taps still reach the item click listener.
							return MotionEvent.ACTION_MOVE == event.getAction();
						}
					});
					mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							//点击图片进入图片浏览页
							Intent intent = new Intent(AS0077.this, BrowserActivity.class);
							//传递点击的图片位置和详情路径
							intent.putExtra("path",serverUrl + mListData.get(position).get("conFilePath"));
							intent.putStringArrayListExtra("images",imgs);
							intent.putExtra("position",position);
							startActivity(intent);
						}
					});
				}
				break;
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 表头
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("实习协议");
		mtvTitle.setTextColor(Color.parseColor("#000000"));
		mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
		mtvSubmitBtn.setVisibility(View.VISIBLE);
		mtvSubmitBtn.setText("上传");
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		tvReqName = (TextView) findViewById(R.id.tvReqName);
		//实习协议
		mGridView1 = (GridView) findViewById(R.id.gridView1);
		mTvNoData = (TextView) findViewById(R.id.tvNoData);
		filell = (LinearLayout) findViewById(R.id.filell);
		mTvReqTitle = (TextView) findViewById(R.id.tvReqTitle);
		mimvDownLoad = (ImageView) findViewById(R.id.imvDownLoad);
		ivDocImg =(ImageView) findViewById(R.id.ivDocImg);
		line =findViewById(R.id.line);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mtvSubmitBtn.setOnClickListener(this);
		mimvDownLoad.setOnClickListener(this);
	}

	//单击事件响应
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibBackOrMenu:
				onBackPressed();
				break;
			case R.id.tvSubmit:
				//标题的上传
				Intent intent = new Intent();
				intent.setClass(this, AS0078.class);
				startActivityForResult(intent, 13);
				break;
			case R.id.imvDownLoad:
				//实习协议下载获取储存卡路径，本机校验文件是否已下载
				// 取得下载文件路径
				mDownloadFilePath = FileUtil.getDlDocRootPath(super.getSchId(), getInSchId());
				String fileName =  mPrcProtocolNm;
				// 声明文本存放目录及名称
				File file = new File(mDownloadFilePath + "/" + fileName);
				// A zero-length file counts as not downloaded and goes to the download branch.
				if (file.exists() && file.length() != 0) {
					String fPath = String.valueOf(file);
					File file2 = new File(fPath);
					if (file2.exists()) {
						//打开文件
						openFileByThird(fPath);
					}
				} else {
					if (mIsDownloadOnClick) {
						showErrorMsg("正在下载，请稍等");
					} else {
						showErrorMsg("开始下载 ");
						mIsDownloadOnClick = true;
						//开始下载文件
						// 完整下载地址
						String fullUrl = StringUtil.getJoinString(serverUrl, mPrcProtocolPath);
						// DownloadService receives the file name, target directory and URL, and
						// saves under the same path that this branch checks on the next click.
						Intent StartIntent = new Intent(getActivity(), DownloadService.class);
						StartIntent.putExtra("fileName", fileName);
						StartIntent.putExtra("localfileDir", mDownloadFilePath);
						StartIntent.putExtra("url", fullUrl);
						startService(StartIntent);
					}
				}
				break;
			default:
		}
	}

	//使用Glide加载图片
	private void getImg(String conImgId,ImageView imageView1) {
		if (!StringUtil.isBlank(conImgId)) {
			RequestOptions options = new RequestOptions();
			options.placeholder(R.drawable.wb_loading_frame);
			options.error(R.drawable.common_no_pic_1);
			// For the school id "ezy" the image request carries a Basic Authorization header built
			// from ezyHeader; other schools load the plain URL.
			if (StringUtil.isEquals(super.getSchId(), "ezy")) {
				GlideUrl glideUrl = new GlideUrl(StringUtil.getJoinString(serverUrl,conImgId),
						new LazyHeaders.Builder().addHeader("Authorization", "Basic " + ezyHeader).build());
				Glide.with(this).load(glideUrl).apply(options).into(imageView1);
			} else {
				Glide.with(this).load(StringUtil.getJoinString(serverUrl,conImgId)).apply(options).into(imageView1);
			}
		}
	}


	/**
	 * GridView适配器
	 */
	private class GridViewAdapter extends SimpleAdapter {
		private LayoutInflater inflater;
		private List<? extends Map<String, ?>> listData = null;
		/**
		 * Holds the last view returned for each position, keyed by the position as a string.
		 */
		private Map<String, View> positionMap = new HashMap<>();

		public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.listData = data;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String key = String.valueOf(position);
			ViewCache viewCache = null;
			// Inflates and caches the ImageView only for a new cell; recycled cells reuse the
			// cached holder from their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);
				viewCache = new ViewCache();
				viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}

			String conImgImd = (String) listData.get(position).get("conFilePath");

			// A blank path shows the no-picture drawable directly, because getImg does nothing for
			// blank ids and would leave the recycled image in place.
			if (StringUtil.isBlank(conImgImd)){
				viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
			}else{
				getImg(conImgImd, viewCache.imageView1);
			}
			positionMap.put(key, convertView);
			return convertView;
		}

		public final class ViewCache {
			public ImageView imageView1;

			public ViewCache() {
			}
		}
	}
}
