/*
 * Runs the student attendance screen: a map with continuous location, the approved check-in area
 * drawn as a circle, and a list of the day's work-time slots with sign-in labels. Startup builds
 * the views, wires the clicks, sets up the map and asks the ws0040 service for the basic sign-in
 * data; the reply, handled in onResultReceived, uses checkinPosFlg to decide whether the bottom
 * button applies for a position or the slot list is shown. Location callbacks keep mLatitude,
 * mLongitude, signLatLng, mStrAddress, province and city current, and updateCheckPos and setSignIn
 * send these values. setSignIn compares the distance to applyLa against radiusOfSignIn and submits
 * only after the user confirms in a dialog. A successful sign-in clears the list and fetches the
 * data again.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0080;
import cn.com.fenlatro.sjjx2.bis.stu.activity.ConversationListActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.MapContainer;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.TSchExtPrcAsign;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040SignInDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040TermWeekDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WorkTimeDto;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * AS0110:考勤打卡
 */

public class AS0110 extends SchBaseActivity implements
/* 定位接口 */AMapLocationListener, LocationSource, AS004xConst, AMap.OnMapLoadedListener {

	public String mCanDoCheckin;


	/**
	 * Index into mWorkTimeDto of the slot whose sign-in label was tapped last. setSignIn reads
	 * that slot's holidayFlg and dailyChkSeqNo, and onActivityResult reuses the index when a
	 * sign-in is retried from a reselected address.
	 */
	private int mpos;

	private AMap mAMap;

	// 用于显示地图
	private MapView mMapView;

	// 定位服务类。此类提供单次定位、持续定位、地理围栏、最后位置相关功能。
	private AMapLocationClient mlocationClient;

	// 用有设定定位参数
	private AMapLocationClientOption mLocationOption;

	// 定位监听
	private LocationSource.OnLocationChangedListener mListener;

	// 地址
	private String mStrAddress;
	/**
	 * Latest coordinates. Each successful location fix sets them, and so does an address picked in
	 * the select-address screen. Both the position application and the sign-in send them as
	 * "latitude,longitude".
	 */
	private double mLatitude;
	private double mLongitude;
	/**
	 * Copy of the approved checkinPos string. It is stored only when the reply's checkinPosFlg is
	 * "2".
	 */
	private String mCheckinPos;
	// 定位经纬度
	private LatLng signLatLng;
	/**
	 * Centre of the approved check-in area, parsed from the server's checkinPos. setSignIn
	 * measures the distance from this point. It is assigned only when the server returns a
	 * non-blank position.
	 */
	private LatLng applyLa;
	/**
	 * Raw approved position string as received. It is passed unchanged to the select-address
	 * screen.
	 */
	private String applyPos;

	private AttendanceAdapter mAdapter;

	// 生成地图标记-是否已定位
	private boolean isLocated;
	private TextView mtvTeaId;
	private TextView mtvTeaNm;
	private TextView mtvTitle;
	private TextView mtbAttendance;
	private Button mbtnSignIn;
	private ListView mlvAttendance;

	private TextView mtvToday;

	// Intent
	private Intent mIntent;

	/**
	 * Row maps for the slot list, built in the same order as mWorkTimeDto. The adapter reads both
	 * lists with the same position, so they must stay aligned. For that reason this list is
	 * cleared before each refetch that follows a sign-in.
	 */
	private List<Map<String, Object>> mlistData = new ArrayList<Map<String, Object>>();
	private List<Ws0040WorkTimeDto> mWorkTimeDto;
	/**
	 * True when the next basic-info reply must build a new adapter instead of notifying the
	 * existing one. initData sets it, and so does each successful sign-in.
	 */
	private boolean mIsListInited;

	public String mIsAttendancable;

	// 已签到
	public String mIsCheckin;

	public String mIsAttendanced;
	private MapContainer map_container;
	private ScrollView scrollView;

	private LinearLayout mlLayout;

	// 底部导航栏
	private LinearLayout mllHomePage;
	private LinearLayout mllJobWanted;
	private LinearLayout mllCheckWork;
	private LinearLayout mllChat;
	private RelativeLayout mrlMyself;


	private ImageView mivHomePage;
	private ImageView mivJobWanted;
	private ImageView mivCheckWork;
	private ImageView mivMeSelf;
	private ImageView mivChat;


	private TextView mtvHomepage;
	private TextView mtvJobWanted;
	private TextView mtvCheckWork;
	private TextView mtvMyself;
	private TextView mtvChat;

	private boolean mIsBasicInfoOK;
	/**
	 * Current-position marker. Every addMarker call in onLocationChanged stores its returned
	 * marker here.
	 */
	private Marker mMarker;
	private ImageButton mMapBackOrMenu;

	/**
	 * One options object shared by the current-position marker and the approved-position marker.
	 * Each addMarker call uses the position, title and snippet set just before it, so all three
	 * are set again right before every add.
	 */
	private MarkerOptions mMarkerOptions;
	private String isSignInFlg;
	private String signInRate;
	private String currentWeekNo;
	private List<Ws0040TermWeekDto> mTermWeekDtoList;
	private String mTermBeginDate;
	private String mTermEndDate;
	private String schTeaNm;
	private TextView mtvMyNoticeNum;
	private TextView mtvMyNoticeNum2;

	// 消息设置
	private TextView tvSetNotices;

	private String mschId;
	private String activePeriodFlg;
	/**
	 * Preset remark texts from the server. They are offered as tags in the abnormal-location
	 * dialog.
	 */
	private List<String> commentLists;
	/**
	 * Request code for the runtime permission request. onRequestPermissionsResult matches it to
	 * recognise the answer.
	 */
	private final int REQ_LOCATION = 18;
	private String mCmpId;
	/**
	 * Sent with applications and sign-ins. They are filled only from fixes that carry
	 * administrative names; the reverse-geocode path leaves them unchanged.
	 */
	private String province;
	private String city;
	/**
	 * Allowed distance in metres. It is 500 until the basic-info reply replaces it with the server
	 * value. It sets both the drawn circle and the boundary between normal and abnormal sign-in.
	 */
	private int radiusOfSignIn = 500;
	private AlertDialog dialog = null;
	private boolean isFirst = true;
	/**
	 * Marker for the approved position. It is kept apart from mMarker so the current-position
	 * marker does not overwrite it.
	 */
	private Marker marker;


	/**
	 * onCreate
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// The layout must be inflated before initView looks up its views.
		setContentView(R.layout.activity_as0040);
		initView(savedInstanceState);
		// Click listeners are attached before initData. In Android, attaching a click listener
		// makes a view clickable again, and initData then switches the sign-in button's
		// clickability off until the server reply allows applying.
		setOnClickListener();
		initData(savedInstanceState);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// Every view field used later is looked up here, and the later methods assume these fields
		// are non-null.
		mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
		mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
		// 底部导航栏
		mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
		mivJobWanted = (ImageView) findViewById(R.id.ivJobWanted);
		mivCheckWork = (ImageView) findViewById(R.id.ivCheckWork);
		mivMeSelf = (ImageView) findViewById(R.id.ivMyself);

		mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
		mtvJobWanted = (TextView) findViewById(R.id.tvJobWanted);
		mtvCheckWork = (TextView) findViewById(R.id.tvCheckWork);
		mtvMyself = (TextView) findViewById(R.id.tvMyself);

		// 底部导航栏 end
		mtvToday = (TextView) findViewById(R.id.tvToday);
		mMapView = (MapView) findViewById(R.id.map);
		// MapView needs the activity lifecycle forwarded to it. This onCreate is paired with the
		// onResume, onPause, onSaveInstanceState and onDestroy forwards further down.
		mMapView.onCreate(savedInstanceState);
		mMapBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		// 在地图上隐藏返回和菜单按钮
		mMapBackOrMenu.setVisibility(View.GONE);
		mbtnSignIn = (Button) findViewById(R.id.btnSignIn);

		mtvTeaId = (TextView) findViewById(R.id.tvTeaId);
		mtvTeaNm = (TextView) findViewById(R.id.tvTeaNm);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("考勤");
		mtbAttendance = (TextView) findViewById(R.id.tbFourButton);
		mtbAttendance.setText("我的考勤");
		
		mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
		mllJobWanted = (LinearLayout) findViewById(R.id.llJobWanted);
		mllCheckWork = (LinearLayout) findViewById(R.id.llCheckWork);
		mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);

		mlvAttendance = (ListView) findViewById(R.id.lvAttendance);

		mlLayout = (LinearLayout) findViewById(R.id.lLayout);
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		map_container = (MapContainer) findViewById(R.id.map_container);
		map_container.setScrollView(scrollView);
		scrollView.smoothScrollTo(0, 0);

		mivChat = (ImageView) findViewById(R.id.ivChat);
		mllChat = (LinearLayout) findViewById(R.id.llChat);
		mtvChat = (TextView) findViewById(R.id.tvChat);

		// 聊天功能开放日期之前隐藏聊天入口
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date is formatted as year-month-day and its dashes are removed, giving an
		// eight-digit number whose numeric order follows the calendar. The fixed cutoff goes
		// through the same conversion, and before that cutoff the chat tab is hidden.
		String currentDate = dateFormat.format(new Date(System
				.currentTimeMillis()));

		Integer currentDateInt = Integer
				.parseInt(currentDate.replaceAll("-", ""));
		Integer chatStartDateInt = Integer
				.parseInt("2021-08-01".replaceAll("-", ""));
		if (currentDateInt < chatStartDateInt)
			mllChat.setVisibility(View.GONE);

		// 消息设置
		tvSetNotices = (TextView) findViewById(R.id.tvSetNotices);
		// The notice settings entry stays hidden until a basic-info reply with checkinPosFlg "2"
		// shows it.
		tvSetNotices.setVisibility(View.GONE);

	}

	/**
	 * 初始化数据处理
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		mschId = super.getSchId();
		mivCheckWork.setImageResource(R.drawable.tab_kaoqin_on);
		mtvCheckWork.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
		activePeriodFlg = getIntent().getStringExtra("activePeriodFlg");
		String prcFlg = super.getStuDto().prcFlg;

		// The attendance tab stays tappable only when both the activePeriodFlg extra from the
		// launching screen and the student's prcFlg equal "1". Otherwise it is greyed out and
		// disabled.
		if (StringUtil.isEquals(activePeriodFlg, "1")
				&& StringUtil.isEquals(prcFlg, "1")) {
			mllCheckWork.setEnabled(true);
			mllCheckWork.setAlpha(1f);
			mllCheckWork.setOnClickListener(this);
		} else {
			setCheckUnselected();
		}

		// Puts the bottom button into its neutral, untappable "apply" state and hides the slot
		// list until the server reply picks the real state.
		mIsListInited = true;
		mbtnSignIn.setClickable(false);
		mbtnSignIn.setText("申请");
		mbtnSignIn.setTextSize(14.0f);
		mbtnSignIn.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
		mbtnSignIn.setBackgroundColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
		mlvAttendance.setVisibility(View.GONE);
		// This request is asynchronous. Its answer arrives in onResultReceived under the
		// getSignInBasicInfo case, so nothing later in this method can rely on its data.
		getSignInBasicInfo();
		// 添加红点处理
		setRedPoint();

		// Creating the map registers this activity as the location source. AMap then calls
		// activate, which starts the location updates.
		initMyDate();
		// From API 23 the permission has to be requested at runtime. When fine location is
		// missing, the request also asks for storage, and the answer returns with REQ_LOCATION.
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_LOCATION);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
	/**
	 * Greys out the attendance tab at half opacity and makes it unclickable and disabled.
	 */
	private void setCheckUnselected(){
		mllCheckWork.setClickable(false);
		mivCheckWork.setImageResource(R.drawable.tab_kaoqin);
		mtvCheckWork.setTextColor(getResources().getColor(R.color.gray_text));
		mllCheckWork.setEnabled(false);
		mllCheckWork.setAlpha(0.5f);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked, which is fine location because it is listed first in
		// the request. On grant, the location client built in activate is started again. On
		// denial, a toast appears and the app's system settings page opens.
		if (requestCode == REQ_LOCATION){
			if (grantResults != null && grantResults.length>0){
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
					//授予权限
					mlocationClient.startLocation();
				}else {
					Toast.makeText(this, "缺少定位权限，无法完成定位~", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package",getPackageName(),null);
					intent.setData(uri);
					startActivity(intent);
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 配置监听
	 */
	@Override
	public void setOnClickListener() {
		mllHomePage.setOnClickListener(this);
		mllJobWanted.setOnClickListener(this);
		mllCheckWork.setOnClickListener(this);
		mrlMyself.setOnClickListener(this);
		tvSetNotices.setOnClickListener(this);
		mMapBackOrMenu.setOnClickListener(this);
		mllChat.setOnClickListener(this);
		mtbAttendance.setOnClickListener(this);
		mbtnSignIn.setOnClickListener(this);
	}

	/**
	 * 控件事件
	 */
	@Override
	public void onClick(View v) {
		// All taps arrive here and are told apart by view id. Each tab button highlights its own
		// tab, opens its screen with activePeriodFlg passed on, and finishes this screen; chat
		// instead keeps this screen on the back stack.
		if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();

		} else if (v.getId() == R.id.tbFourButton) {
			mtbAttendance.setSelected(true);
			// Opens the attendance history screen.
			Intent intent = new Intent(this, AS0111.class);
			startActivity(intent);

		} else if (v.getId() == R.id.btnSignIn) {
			// The bottom button submits a position application through updateCheckPos. Without a
			// location fix, the user is told to enable location and sent to the app's settings
			// page.
			if (isLocated) {
				updateCheckPos();
			} else {
				showErrorMsg("请在手机设置里开启定位权限");
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package",getPackageName(),null);
				intent.setData(uri);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.llHomePage) {
			mivHomePage.setImageResource(R.drawable.tab_home_on);
			mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
			Intent intent = new Intent(getActivity(), AS0020.class);
			intent.putExtra("activePeriodFlg", activePeriodFlg);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.llJobWanted) {
			mivJobWanted.setImageResource(R.drawable.tab_qiuzhi_on);
			mtvJobWanted.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
			Intent intent = new Intent(getActivity(), AS0100.class);
			intent.putExtra("activePeriodFlg", activePeriodFlg);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.rlMyself) {
			mivMeSelf.setImageResource(R.drawable.tab_wode_on);
			mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
			Intent intent = new Intent(getActivity(), AC0080.class);
			intent.putExtra("activePeriodFlg", activePeriodFlg);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.llChat) {
			mivChat.setImageResource(R.drawable.tab_xiaoxi_on);
			mtvChat.setTextColor(getResources().getColor(R.color.blue));
			Intent intentChat = new Intent(this,
					ConversationListActivity.class);
			intentChat.putExtra("activePeriodFlg", activePeriodFlg);
			startActivity(intentChat);
		} else if (v.getId() == R.id.tvSetNotices) {
			startActivity(new Intent(this, AsAddNoticesActivity.class));
		}
	}


	// 开启定位逻辑
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// AMap calls this once setMyLocationEnabled(true) is set in setUpMap. The listener is kept
		// so that each fix can move the blue dot. A client is built only when none exists, so
		// repeated activation does not start a second one.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();

			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mLocationOption.setNeedAddress(true);
			// Continuous mode with a 2000 ms interval. setMockEnable(false) refuses mock
			// locations, and setNeedAddress(true) requests the province, city and street fields
			// that onLocationChanged turns into the address.
			mLocationOption.setOnceLocation(false);
			mLocationOption.setWifiActiveScan(true);
			mLocationOption.setMockEnable(false);
			// 设置定位时间
			mLocationOption.setInterval(2000);
			mlocationClient.setLocationOption(mLocationOption);

			// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
			// 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
			// 在定位结束后，在合适的生命周期调用onDestroy()方法
			// 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
			mlocationClient.startLocation();
		}
	}

	// 停止定位逻辑
	@Override
	public void deactivate() {
		// The listener is dropped first so that onLocationChanged ignores any late fixes. The
		// client is then stopped and destroyed, and setting it to null lets the next activate
		// build a fresh one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	private void initMyDate() {
		// Map setup runs only while mAMap is still null, so later calls leave the existing map and
		// its overlays as they are.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		// Styles the blue-dot layer, registers this activity as location source and load listener,
		// and creates the shared MarkerOptions. That object must exist before any location or
		// geocode callback adds a marker.
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_point_pre));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		mAMap.setMyLocationStyle(myLocationStyle);
		mAMap.setLocationSource(this);// 设置定位监听
		mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		mAMap.getUiSettings().setCompassEnabled(true);//显示指南针
		mAMap.getUiSettings().setScaleControlsEnabled(true);//比例尺
		mAMap.setOnMapLoadedListener(this);//设置amap加载成功事件监听器
		// 实例化MarkerOptions
		mMarkerOptions = new MarkerOptions();
	}
	/**
	 * Draws the sign-in area as a filled circle of mRadius metres around latlng. The stroke colour
	 * has alpha 0, so no edge is visible. Fill alpha 51 of 255 gives about 20 percent opacity.
	 */
	public void addCircle(LatLng latlng,int mRadius){
		CircleOptions options = new CircleOptions();
		//圆心
		options.center(latlng);
		//半径
		options.radius(mRadius);
		//边线宽度
		options.strokeWidth(15f);
		//边线颜色
		options.strokeColor(Color.argb(0, 1, 1, 1));
		//区域颜色
		options.fillColor(Color.argb(51, 70, 142, 238));
		mAMap.addCircle(options);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Location is paused while the screen is not visible, and onRestart starts it again.
		mlocationClient.stopLocation();// 停止定位
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view and the location client together with the activity.
		mMapView.onDestroy();
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
	}

	// 定位监听回调
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes that arrive after deactivate (mListener null) are ignored, and so are failed
		// fixes. An error code of 0 means success.
		if (mListener != null && amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				// 定位显示当前位置
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				mLatitude = amapLocation.getLatitude();
				mLongitude = amapLocation.getLongitude();
				// From this point the apply and sign-in actions accept taps. signLatLng is
				// refreshed on every fix, so distances use the newest position even when no
				// address is found.
				isLocated = true;
				// 签到距离按本次定位计算(地址可能稍后才取得或取不到)
				signLatLng = new LatLng(mLatitude, mLongitude);

				//设置标签
				if (StringUtil.isEmpty(amapLocation.getProvince())&&StringUtil.isEmpty(amapLocation.getCity())&&StringUtil.isEmpty(amapLocation.getDistrict())) {
					// When the fix has no province, city or district, the address is looked up
					// asynchronously by reverse geocoding within 200 metres. Result code 1000 is
					// success, and only then are mStrAddress and a marker set; any other outcome
					// shows an error toast.
					GeocodeSearch geocoderSearch = new GeocodeSearch(this);
					LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
					RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0f, GeocodeSearch.AMAP);
					geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
						@Override
						public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

						}

						@Override
						public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
							if (rCode == 1000) {
								if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
										&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
									String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
									signLatLng = new LatLng(mLatitude, mLongitude);
									mMarkerOptions.position(signLatLng);
									mStrAddress = addressName;
									mMarkerOptions.title(mStrAddress);
									mMarkerOptions.snippet("");

									mMarker = mAMap.addMarker(mMarkerOptions);
									mMarker.showInfoWindow();
								} else {
									Toast.makeText(getApplicationContext(), "获取定位信息时出错，请重试！", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), "获取定位信息时出错，请重试！", Toast.LENGTH_SHORT).show();
							}
						}
					});
					geocoderSearch.getFromLocationAsyn(query);
				} else {
					// With the administrative names present, the address is assembled locally.
					// city falls back to the district when the city field is empty, so an empty
					// city with district X sends X as city. The marker's title is province, city
					// and district, its snippet is the street and number, and mStrAddress joins
					// all of them.
					signLatLng = new LatLng(mLatitude, mLongitude);
					mMarkerOptions.position(signLatLng);
					province = amapLocation.getProvince();
					if (StringUtil.isEmpty(amapLocation.getCity())){
						city = amapLocation.getDistrict();
					}else {
						city = amapLocation.getCity();
					}
					mStrAddress = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
					mMarkerOptions.title(mStrAddress);
					String strStreetNum = amapLocation.getStreet()+amapLocation.getStreetNum();
					mMarkerOptions.snippet(strStreetNum);
					mStrAddress = mStrAddress+strStreetNum;
					mMarker = mAMap.addMarker(mMarkerOptions);
					mMarker.showInfoWindow();
				}

			}
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view save its own state into the same bundle.
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 拿到签到基本信息由教师报名判断确认
	 */
	private void getSignInBasicInfo() {
		// Sends prcPeriodId to ws0040 getSignInBasicInfo on the shared thread pool. The reply is
		// handled in the matching case of onResultReceived.
		JSONObject jsonRequest = new JSONObject();
		super.setJSONObjectItem(jsonRequest, "prcPeriodId", super.getPrcPeriodId());
		WebServiceTool syncLoginTask = new WebServiceTool(this, jsonRequest,
				"ws0040", "getSignInBasicInfo");
		// 添加处理回来的事件
		syncLoginTask.setOnResultReceivedListener(this);
		// 使用线程池
		asyncThreadPool.execute(syncLoginTask);
	}

	/**
	 * 方法:提交签到信息setSignIn
	 */
	private void setSignIn() {
		// For the school id that equals this literal, a slot flagged as a holiday is refused with
		// a message before any location check.
		if (StringUtil.isEquals(mschId, "sziit")
				&& StringUtil.isEquals("1", mWorkTimeDto.get(mpos).holidayFlg)) {
			showErrorMsg("当前为节假日，无需进行考勤打卡");
			return;
		}

		if (isLocated) {
			if (String.valueOf(mLatitude) != null && String.valueOf(mLongitude) != null) {
				// param is built once and kept final so the dialog callbacks can add the slot and
				// location fields just before they submit it. teaNm is taken from the text of
				// mtvTeaId.
				final JSONObject param = new JSONObject();
				super.setJSONObjectItem(param, "prcPeriodId", super.getPrcPeriodId());
				super.setJSONObjectItem(param, "checkinPos",
						String.valueOf(mLatitude) + "," + String.valueOf(mLongitude));
				super.setJSONObjectItem(param, "checkinPosNm", mStrAddress);
				super.setJSONObjectItem(param, "radiusOfSignIn", radiusOfSignIn);
				super.setJSONObjectItem(param, "teaNm", mtvTeaId.getText().toString());

				mCheckinPos.split(",");
				// Straight-line distance in metres from the approved position to the sign-in
				// position, truncated to an int. For example, 499.9 becomes 499, which is below a
				// radius of 500 and counts as normal, while exactly 500 counts as abnormal. The
				// calculation needs applyLa, which is set only when the server returned a
				// non-blank position.
				int distance = (int) AMapUtils.calculateLineDistance(applyLa, signLatLng);
				// 在签到半径范围内为位置正常
				if (distance < radiusOfSignIn) {
					// 根据配置信息提示教师位置信息
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					// Normal case. The first button lets the student pick another address; the
					// choice returns through onActivityResult with request code 5 and runs the
					// check again. The other button submits with abnormalPosFlg "0" for the slot
					// at mpos.
					builder.setTitle("签到提示");
					builder.setMessage("1.距离申请位置不得超过：" + radiusOfSignIn + "米\n2.您现在距申请位置：" + distance + "米" + "\n3.当前签到状态：位置正常");
					// 重新申请
					builder.setPositiveButton("重选地址", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(AS0110.this, AS0110SelectAddr.class);
							intent.putExtra("location", applyPos);
							intent.putExtra("radiusOfSignIn", Integer.toString(radiusOfSignIn));
							startActivityForResult(intent, 5);
						}
					});
					builder.setNegativeButton("确定签到", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							setJSONObjectItem(param, "abnormalPosFlg", "0");
							setJSONObjectItem(param, "dailyChkSeqNo", mWorkTimeDto.get(mpos).dailyChkSeqNo);

							setJSONObjectItem(param, "province", province);
							setJSONObjectItem(param, "city", city);

							WebServiceTool syncLoginTask = new WebServiceTool(AS0110.this, param, "ws0040", "setSignIn");
							syncLoginTask.setOnResultReceivedListener(AS0110.this);
							asyncThreadPool.execute(syncLoginTask);
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					// 根据配置信息提示教师位置信息
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					// Abnormal case. Confirming opens a second dialog that requires a remark and
					// offers the server's preset comments as tags.
					builder.setTitle("异常提示");
					builder.setMessage("1.距离申请位置不得超过：" + radiusOfSignIn + "米\n2.您现在距申请位置：" + distance + "米" + "\n3.当前签到状态：位置异常");
					builder.setPositiveButton("确定签到", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialogOther, int which) {
							View view = View.inflate(AS0110.this,
									R.layout.dialog_unagree_layout, null);
							CustomDialog.Builder builder = new CustomDialog.Builder(AS0110.this);
							final EditText tvRemarks = (EditText) view.findViewById(R.id.tvRemarks);
							tvRemarks.setHint("请输入备注信息...");
							TagFlowLayout commentGridView = (TagFlowLayout) view.findViewById(R.id.commentGridView);
							LinearLayout llReqStyle = (LinearLayout) view.findViewById(R.id.llReqStyle);
							llReqStyle.setVisibility(View.VISIBLE);
							commentGridView.setAdapter(new TagAdapter<String>(commentLists) {
								@Override
								public View getView(FlowLayout parent, int position, String lt) {
									// Each tag view is inflated from the fixed-comment item layout
									// and shows one preset text.
									TextView tv = (TextView) LayoutInflater.from(AS0110.this).inflate(R.layout.item_fixed_comment, null).findViewById(R.id.tvReqPlan);
									tv.setText(lt);
									return tv;
								}
							});
							commentGridView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
								@Override
								public boolean onTagClick(View view, int position, FlowLayout parent) {
									// Tapping a tag copies that preset text into the remark box,
									// replacing whatever was typed.
									tvRemarks.setText(commentLists.get(position));
									return true;
								}
							});
							commentGridView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
								@Override
								public void onSelected(Set<Integer> selectPosSet) {
									getActivity().setTitle("choose:" + selectPosSet
											.toString());
								}
							});
							builder.setTitle("位置异常说明").setContentView(view)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// An empty remark turns the hint red and returns
													// without closing, so the dialog stays open for
													// input.
													if (StringUtil
															.isEmpty(tvRemarks
																	.getText()
																	.toString())) {
														tvRemarks
																.setHint("备注信息不能为空");
														tvRemarks
																.setHintTextColor(ColorUtil.getColor(getActivity(),
																		R.color.red));
														return;
													} else {
														// Submission marks abnormalPosFlg "1" and attaches
														// the trimmed remark. Both dialogs are then closed
														// so the outer one does not remain on screen.
														setJSONObjectItem(param,"dailyChkSeqNo",mWorkTimeDto.get(mpos).dailyChkSeqNo);
														setJSONObjectItem(param,"abnormalPosFlg","1");
														setJSONObjectItem(
																param,
																"stuSignNote",
																tvRemarks
																		.getText()
																		.toString()
																		.trim());
														setJSONObjectItem(param,"province",province);
														setJSONObjectItem(param,"city",city);

														WebServiceTool syncLoginTask = new WebServiceTool(
																AS0110.this,
																param,
																"ws0040",
																"setSignIn");
														syncLoginTask
																.setOnResultReceivedListener(AS0110.this);
														asyncThreadPool
																.execute(syncLoginTask);
														dialog.dismiss();
														dialogOther.dismiss();
													}
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Cancelling also closes the outer dialog, which
													// returns the user straight to the screen.
													dialog.dismiss();
													dialogOther.dismiss();
												}
											}).create().show();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		} else {
			// Without a location fix, only a message is shown.
			showErrorMsg("设备正在定位，请稍候");
		}
	}

	/**
	 * 方法:提交更新签到地址updateCheckPos
	 */
	private void updateCheckPos() {
		// Asks the student to confirm the address just located, then sends the current coordinates
		// and address as the requested check-in position. The teacher must approve it before the
		// slot list appears.
		if (isLocated) {
			if (String.valueOf(mLatitude) != null && String.valueOf(mLongitude) != null) {
				// 根据配置信息提示教师位置信息
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("1.您申请的签到位置为:" + mStrAddress + "，请确认是否已定位到本人实习地点！\n2.申请位置被老师审核通过后才能点击签到按钮完成签到！");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						JSONObject param = new JSONObject();
						setJSONObjectItem(param, "prcPeriodId", getPrcPeriodId());
						// Uses the same "latitude,longitude" format that onResultReceived later
						// parses back from checkinPos.
						setJSONObjectItem(param, "checkinPos", String.valueOf(mLatitude) + "," + String.valueOf(mLongitude));
						setJSONObjectItem(param, "checkinPosNm", mStrAddress);

						setJSONObjectItem(param, "province", province);
						setJSONObjectItem(param, "city", city);

						WebServiceTool syncLoginTask = new WebServiceTool(
								AS0110.this, param, "ws0040", "updateCheckPos");
						// 添加处理回来的事件
						syncLoginTask.setOnResultReceivedListener(AS0110.this);
						// 使用线程池
						asyncThreadPool.execute(syncLoginTask);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("位置错误", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		} else {
			showErrorMsg("设备正在定位，请稍候");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the resume to the map view, which needs it to redraw.
		mMapView.onResume();
	}

	/**
	 * 恢复导航按钮
	 */
	private void restoreBottomNavigationButtons() {
		// Sets the home, job and my tabs back to their grey icons while keeping the attendance tab
		// highlighted.
		mivHomePage.setImageResource(R.drawable.tab_home);
		mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));

		mivJobWanted.setImageResource(R.drawable.tab_qiuzhi);
		mtvJobWanted.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));

		mivCheckWork.setImageResource(R.drawable.tab_kaoqin_on);
		mtvCheckWork.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));

		mivMeSelf.setImageResource(R.drawable.tab_wode);
		mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the location updates that onStop paused, unless deactivate has already cleared
		// the client, and refreshes the unread badge.
		if (mlocationClient != null) {
			mlocationClient.startLocation();
		}
		// 添加红点处理
		setRedPoint();
	}

	@Override
	public void onResultReceived(String resData, String nextTag) {
		// Dispatches on the tag that names the ws0040 method behind the reply. In every case, a
		// reply of SYSTEM_ERR is skipped and the screen stays as it was.
		if (nextTag != null) {
			switch (nextTag) {
				case "getSignInBasicInfo":// 得到签到基本信息由教师报名判断确认
					if (!StringUtil.isEquals(resData, "SYSTEM_ERR")) {
						Ws0040SignInDto res = WSHelper.getResData(resData, Ws0040SignInDto.class);
						//保存考勤距离
						radiusOfSignIn = res.radiusOfSignIn;
						TSchExtPrcAsign applyRecord = res.extPrcAsign;
						applyPos = applyRecord.checkinPos;
						mTermBeginDate = res.beginDate;
						mTermEndDate = res.endDate;
						schTeaNm = applyRecord.schTeaNm;

						mWorkTimeDto = res.extPrcworkTimeScheduleList;
						commentLists = res.FixedSignCommentList;
						String serverDate = res.serverDate;
						// checkinPos arrives as "latitude,longitude": the part before the comma is
						// the latitude and the part after it is the longitude. A blank value means
						// there is no approved position, so the map only zooms to level 16.
						if(!StringUtil.isBlank(applyRecord.checkinPos)){
							applyLa = new LatLng(Double.parseDouble(applyRecord.checkinPos.split(",")[0]), Double.parseDouble(applyRecord.checkinPos.split(",")[1]));
							addCircle(applyLa, radiusOfSignIn);
							// Reverse geocoding the approved position fills the marker's snippet.
							// The camera moves only inside this callback, after the marker exists.
							GeocodeSearch geocoderSearch = new GeocodeSearch(this);
							geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
								@Override
								public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
								}

								@Override
								public void onRegeocodeSearched(RegeocodeResult geoResult, int arg1) {
									mMarkerOptions.position(applyLa);
									mMarkerOptions.title("认证位置");
									// The snippet falls back to an empty string when the geocode
									// fails or returns no address.
									mMarkerOptions.snippet(arg1 == 1000 && geoResult != null && geoResult.getRegeocodeAddress() != null
											? geoResult.getRegeocodeAddress().getFormatAddress() : "");
									marker = mAMap.addMarker(mMarkerOptions);
									marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.positon)));
									marker.showInfoWindow();
									// The bounds include the approved point, 360 points on the
									// circle's edge and, once known, the current position, all
									// framed with 15 pixels of padding.
									LatLngBounds.Builder builder = new LatLngBounds.Builder();
									builder.include(applyLa);
									addPolylinescircle(applyLa, radiusOfSignIn, builder);
									if(signLatLng!=null){
										builder.include(signLatLng);
									}
									mAMap.animateCamera(CameraUpdateFactory
											.newLatLngBounds(builder.build(), 15));
								}
							});
							// This query searches within 1000 metres of the approved point.
							LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(applyRecord.checkinPos.split(",")[0]), Double.parseDouble(applyRecord.checkinPos.split(",")[1]));
							// 申请签到位置坐标
							RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
							geocoderSearch.getFromLocationAsyn(regeocodeQuery);
						}else{
							mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
						}
						// 今日日期
						mtvToday.setText(serverDate);

						// checkinPosFlg sets the button state. "0" allows applying, "2" means the
						// position is approved and shows the slot list, and "1" waits for the
						// named teacher. "9" (rejected) and "8" (reset) allow applying again, and
						// any other value leaves the button grey and untappable.
						if (StringUtil.isEquals(applyRecord.checkinPosFlg, "0")) {
							mlvAttendance.setVisibility(View.GONE);
							mbtnSignIn.setText("申请");
							mbtnSignIn.setClickable(true);
							mbtnSignIn.setTextSize(14.0f);
							mbtnSignIn.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
							mbtnSignIn.setBackgroundResource(R.drawable.commit_background);
						} else if (StringUtil.isEquals(applyRecord.checkinPosFlg, "2")) {
							mCheckinPos = applyRecord.checkinPos;
							mlLayout.setVisibility(View.VISIBLE);
							mtbAttendance.setVisibility(View.VISIBLE);
							mbtnSignIn.setClickable(false);
							// Once approved, the button only shows the approved address and does
							// not react to taps.
							mbtnSignIn.setText("申请签到位置：" + applyRecord.checkinPosNm);
							mbtnSignIn.setTextSize(14.0f);
							mbtnSignIn.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
							mbtnSignIn.setBackgroundColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
							mlvAttendance.setVisibility(View.VISIBLE);

							tvSetNotices.setVisibility(View.VISIBLE);

							// 拼装签到数据
							if (mWorkTimeDto != null
									&& mWorkTimeDto.size() > 0) {
								// For the school id that equals this literal, an approved
								// resignation shows a message instead of the list, and no rows are
								// added.
								if (StringUtil.isEquals("gxgj",
										super.getSchId())
										&& StringUtil.isEquals("1",
										res.isResign)) {
									showErrorMsg("辞职申请已通过，无需考勤！");
								} else {
									// Each slot becomes a row map with the same index it has in
									// mWorkTimeDto. mlistData is not cleared here, so it has to be
									// cleared before a refetch or rows would be duplicated.
									for (Ws0040WorkTimeDto workTimeDto : mWorkTimeDto) {
										Map<String, Object> map = new HashMap<>();
										map.put("checkoutStartTime", workTimeDto.checkoutStartTime);
										map.put("checkoutEndTime", workTimeDto.checkoutEndTime);
										map.put("timeFlg", workTimeDto.timeFlg);
										map.put("workFlg", workTimeDto.workFlg);
										map.put("dateFlg", workTimeDto.dateFlg);
										map.put("dailyChkSeqNo", workTimeDto.dailyChkSeqNo);
										map.put("checkinPos", workTimeDto.checkinPos);
										map.put("teaConfirmFlg", workTimeDto.teaConfirmFlg);
										mlistData.add(map);
									}
									// The first reply after initData or after a successful sign-in
									// builds a new adapter bound to mlistData. Later replies only
									// notify the existing adapter.
									if (mIsListInited) {
										mIsListInited = false;
										mAdapter = new AttendanceAdapter(AS0110.this, mlistData, R.layout.item_as0110, new String[]{
												"checkoutStartTime", "checkoutEndTime"}, new int[]{R.id.tvStart, R.id.tvEnd});
										mlvAttendance.setAdapter(mAdapter);

									} else {
										mAdapter.notifyDataSetChanged();
									}
								}
							} else {
								showErrorMsg("教师暂未设置考勤区间");
							}
						} else if (StringUtil.isEquals(applyRecord.checkinPosFlg, "1")) {
							mbtnSignIn.setClickable(false);
							mbtnSignIn.setBackgroundColor(ColorUtil.getColor(getActivity(), R.color.gray));
							mbtnSignIn.setText("等待" + applyRecord.schTeaNm + "老师确认");
							mbtnSignIn.setTextSize(14.0f);
							mbtnSignIn.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
							mbtnSignIn.setBackgroundColor(ColorUtil.getColor(getActivity(), R.color.gray_text));

						} else if (StringUtil.isEquals(applyRecord.checkinPosFlg, "9")) {
							mlvAttendance.setVisibility(View.GONE);
							mbtnSignIn.setClickable(true);
							mbtnSignIn.setText(applyRecord.schTeaNm + "老师已驳回，请重新申请");
							mbtnSignIn.setTextSize(14.0f);
							mbtnSignIn.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
							mbtnSignIn.setBackgroundResource(R.drawable.commit_background);

						} else if (StringUtil.isEquals(applyRecord.checkinPosFlg, "8")) {
							mlvAttendance.setVisibility(View.GONE);
							mbtnSignIn.setClickable(true);
							mbtnSignIn.setText("认证地址已被重置，请重新申请");
							mbtnSignIn.setTextSize(14.0f);
							mbtnSignIn.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
							mbtnSignIn.setBackgroundResource(R.drawable.commit_background);
						}else {
							mbtnSignIn.setClickable(false);
							mbtnSignIn.setText("申请");
							mbtnSignIn.setTextSize(14.0f);
							mbtnSignIn.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
							mbtnSignIn.setBackgroundColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
							mlvAttendance.setVisibility(View.GONE);
						}
					}
					break;
				case "updateCheckPos":// 提交更新签到地址
					// 申请后 等待老师确认
					if (!StringUtil.isEquals(resData, "SYSTEM_ERR")) {
						// Application accepted: the button turns into an untappable waiting label
						// that names the teacher stored from the basic-info reply.
						mbtnSignIn.setClickable(false);
						mbtnSignIn.setBackgroundColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
						mbtnSignIn.setText("等待" + schTeaNm + "老师确认");
					}
					break;
				case "setSignIn":// 提交签到信息setSignIn
					if (!StringUtil.isEquals(resData, "SYSTEM_ERR")) {
						// The reset flag makes the upcoming reply build a fresh adapter. Notifying
						// with the emptied list shows no rows until that reply arrives.
						mIsListInited = true;
						// 清空列表数据并重新获取
						mlistData.clear();
						getSignInBasicInfo();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						// 地图中标记位置和活地址
						initMyDate();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 设置下红点
	 */
	private void setRedPoint() {
		// The unread count comes from NotificationApplication. Above 99 the wider badge shows
		// "99+" (for example, 150 shows "99+"). From 1 to 99 the small badge shows the number (5
		// shows "5"). Zero or less hides both badges.
		if (NotificationApplication.numOfNotReadNotices > 0) {
			if (NotificationApplication.numOfNotReadNotices > 99) {
				mtvMyNoticeNum2.setVisibility(View.VISIBLE);
				mtvMyNoticeNum.setVisibility(View.GONE);
				mtvMyNoticeNum2.setText("99+");
			} else {
				mtvMyNoticeNum2.setVisibility(View.GONE);
				mtvMyNoticeNum.setVisibility(View.VISIBLE);
				mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
			}
		} else {
			mtvMyNoticeNum.setVisibility(View.GONE);
			mtvMyNoticeNum2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 5, started by the reselect button in setSignIn, together with result
		// code 9 is handled. The picked coordinates and address replace the located ones, and
		// setSignIn runs again for the slot at mpos, so the distance is checked against the chosen
		// point.
		if (requestCode == 5 && resultCode == 9) {
			String strLatitude = intent
					.getStringExtra("Latitude");
			String strLongitude = intent
					.getStringExtra("Longitude");
			String strAddr = intent
					.getStringExtra("addr");
			intent.getStringExtra("title");
			mLongitude = Double.parseDouble(strLongitude);
			mLatitude = Double.parseDouble(strLatitude);
			mStrAddress = strAddr;
			signLatLng=new LatLng(mLatitude, mLongitude);
			setSignIn();
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the base class's backToHome; super.onBackPressed is not called.
		super.backToHome();
		return;
	}

	/**
	 * 适配器
	 */
	private class AttendanceAdapter extends SimpleAdapter {

		private List<? extends Map<String, ?>> listData = null;
		private LayoutInflater inflater;

		/**
		 * The adapter keeps a reference to the list it was given, and for this screen that list is
		 * mlistData. Clearing mlistData therefore empties what the adapter shows.
		 */
		public AttendanceAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)

		{
			super(context, data, resource, from, to);
			listData = data;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused, so listeners
			// from earlier rows do not carry over.
			convertView = inflater.inflate(R.layout.item_as0110, null);
			TextView tvSign = (TextView) convertView.findViewById(R.id.tvSign);
			TextView tvStart = (TextView) convertView.findViewById(R.id.tvStart);
			TextView tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);
			Map<String, ?> map = listData.get(position);

			// Start and end times come from the row map, while the sign-in state is read from
			// mWorkTimeDto at the same position.
			tvStart.setText(map.get("checkoutStartTime").toString());
			tvEnd.setText(map.get("checkoutEndTime").toString());

			// With signInRate "1", the label depends on isSignInFlg, which all rows share.
			// Otherwise each row's own checkinPos, abnormalPosFlg, timeFlg and dateFlg decide it.
			if (StringUtil.isEquals(signInRate, "1")) {
				// 未签到
				if (StringUtil.isEmpty(isSignInFlg)
						&& (StringUtil.isEquals(mWorkTimeDto.get(position).timeFlg, "1"))) {
					// A blank flag with an open slot (timeFlg "1") gives a tappable label that
					// records the row in mpos before calling setSignIn.
					tvSign.setText("签到");
					tvSign.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
					tvSign.setBackgroundResource(R.drawable.common_blue_label_shape);
					tvSign.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mpos = position;
							setSignIn();
						}
					});
				} // 异常签到
				else if (StringUtil.isEquals(isSignInFlg, "0")) {
					tvSign.setVisibility(View.VISIBLE);
					tvSign.setText("异常签到");
					tvSign.setEnabled(false);
					tvSign.setBackgroundResource(R.drawable.light_gray_label_shape);
					tvSign.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
					if (StringUtil.isEquals(mWorkTimeDto.get(position).timeFlg, "1")) { // 补签到
						tvSign.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mpos = position;
								setSignIn();
							}
						});
					}
				}// 正常签到
				else if (StringUtil.isEquals(isSignInFlg, "1")) {
					tvSign.setText("正常签到");
					tvSign.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
					tvSign.setBackgroundResource(R.drawable.light_gray_label_shape);
					tvSign.setEnabled(false);

					if (StringUtil.isEquals(mWorkTimeDto.get(position).timeFlg, "1")) { // 补签到
						tvSign.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mpos = position;
								setSignIn();
							}
						});
					}
				}

			} else {
				// 已签到
				if (!StringUtil.isBlank(mWorkTimeDto.get(position).checkinPos)){
					// A non-blank checkinPos means the slot is already signed. abnormalPosFlg "0"
					// shows a normal sign-in and "1" shows a location problem in red; any other
					// value leaves the layout's default label.
					if (StringUtil.isEquals(mWorkTimeDto.get(position).abnormalPosFlg, "0")) {
						tvSign.setText("正常签到");
						tvSign.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
						tvSign.setBackgroundResource(R.drawable.light_gray_label_shape);
						tvSign.setEnabled(false);
					} else if (StringUtil.isEquals(mWorkTimeDto.get(position).abnormalPosFlg, "1")) {
						tvSign.setText("地点异常");
						tvSign.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
						tvSign.setBackgroundResource(R.drawable.light_gray_label_shape);
						tvSign.setEnabled(false);
					}
				}// 未签到
				else if (StringUtil.isEquals(mWorkTimeDto.get(position).timeFlg, "1")) {
					// Not yet signed and open (timeFlg "1"): a tappable sign-in label that stores
					// the row in mpos.
					tvSign.setText("签到");
					tvSign.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
					tvSign.setBackgroundResource(R.drawable.common_blue_label_shape);
					tvSign.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mpos = position;
							setSignIn();
						}
					});
				}// 超时未签到显示超时未签
				else if (StringUtil.isEquals(mWorkTimeDto.get(position).dateFlg, "1")) {
					// Not signed, no longer open, and dateFlg "1": shown in red as overdue.
					tvSign.setVisibility(View.VISIBLE);
					tvSign.setText("超时未签");
					tvSign.setEnabled(false);
					tvSign.setBackgroundResource(R.drawable.light_gray_label_shape);
					tvSign.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
				}// 未开始
				else {
					// In every remaining case the slot has not started, and the label is disabled.
					tvSign.setVisibility(View.VISIBLE);
					tvSign.setText("未开始");
					tvSign.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
					tvSign.setBackgroundResource(R.drawable.light_gray_label_shape);
					tvSign.setEnabled(false);
				}

			}
			return convertView;
		}
	}

	/**
	 * 将签到圆周上的点加入范围，使地图视野包含整个签到区域
	 */
	public void addPolylinescircle(LatLng latLng, int safeRage, LatLngBounds.Builder builder) {
		// Approximates the circle's edge with 360 points, one per degree. The latitude offset is
		// r·sin(θ)/111194.94 degrees. The longitude offset is r·cos(θ) divided by the metres per
		// degree of longitude, R·cos(lat)·π/180.
		double lat0 = latLng.latitude; // 圆心
		double lon0 = latLng.longitude;
		double hypotenuse = safeRage; // 半径(米)
		double R = 6371000.79; // 地球半径(米)
		double PI = Math.PI;
		double step = 2 * PI / 360;
		for (int i = 0; i < 360; i++) {
			double ss = i * step;
			// Example: for a 500 m radius at latitude 30°, θ=0 adds about 500/96297 ≈ 0.00519° of
			// longitude, and θ=90° adds about 0.00450° of latitude.
			double lonOffset = Math.cos(ss) * hypotenuse / (R * Math.cos(lat0 * PI / 180.0) * PI / 180.0);
			lonOffset = lon0 + lonOffset;
			// 111194.94043265983 为每纬度对应的米数
			LatLng p = new LatLng(lat0 + hypotenuse * Math.sin(ss) / 111194.94043265983, lonOffset);
			builder.include(p);
		}
	}

	/**
	 * 当地图加载完毕时回调的方法.
	 */
	@Override
	public void onMapLoaded() {
		// Clears isFirst the first time the map finishes loading.
		if(isFirst&&String.valueOf(mLatitude) != null && String.valueOf(mLongitude) != null){
			isFirst = false;
		}
	}
}
