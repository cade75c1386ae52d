/*
 * Shows the user's own position on a map, publishes it to a cloud table through a web service, and
 * marks nearby users from the same school. onIcCreate builds the views, requests location
 * permission, loads the user record and sets up the map. The map then calls activate, which starts
 * a location client with a 30-second interval. Each new fix in onLocationChanged stores the
 * coordinates and address, sends an insert or update through setNearBy, and runs getNearBy's async
 * cloud search, whose results onCloudSearched draws as markers. isNeedToInsert and user.id, shared
 * across these callbacks, choose between insert and update.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserComDto;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wst0040.Wst0040AMapRetMsgDto;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the map's location source, receives fixes from the location client, and receives cloud
 * search results; web service replies arrive in onResultReceived.
 */
public class AC0085 extends SchBaseActivity implements AMapLocationListener,
		LocationSource, CloudSearch.OnCloudSearchListener {

	private ImageButton mMapBackOrMenu;
	private TextView mtvTitle;
	private ImageButton mibAddOrEdit;
	private MapView mMapView;
	private AMap mAMap;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Latitude and longitude start at 0.0 and then hold the last accepted fix; they are used both
	 * to skip repeated fixes and as the search center.
	 */
	private double mLatitude;
	private double mLongitude;
	private String mStrAddress;
	/**
	 * True when no record id was stored or the last insert failed; setNewYuntuRecInsert clears it
	 * as soon as the request is queued.
	 */
	private boolean isNeedToInsert;
	/**
	 * Rebuilt by getUserInfo; setNearBy fills in location and address before each upload.
	 */
	private UserComDto user;
	// 定位权限请求码
	private final int REQ_LOCATION = 18;
	// 高德云图表_id
	private final static String AMAP_TABLE_ID = "YOUR_AMAP_TABLE_ID";

	public AC0085() {

	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ac0085);
		initView(savedInstanceState);
		setOnClickListener();
		initData(savedInstanceState);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mMapView.onCreate(savedInstanceState);

		// Header
		mMapBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mMapBackOrMenu.setVisibility(View.VISIBLE);

		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(R.string.title_activity_ac0085);
		// TextView.setWidth takes pixels, so the title is 100 px wide whatever the screen density.
		mtvTitle.setWidth(100);

		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
	}

	@Override
	public void setOnClickListener() {
		mMapBackOrMenu.setOnClickListener(this);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Permission is requested on every initData call; the answer arrives in
		// onRequestPermissionsResult.
		String[] perms = { Manifest.permission.ACCESS_FINE_LOCATION };
		ActivityCompat.requestPermissions(this, perms,
				REQ_LOCATION);

		// user must exist before the map starts, because fixes lead to setNearBy and getNearBy,
		// which read it.
		getUserInfo();
		initMapData();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibBackOrMenu:{
			onBackPressed();
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		NearbySearch.destroy();
	}

	// //////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the location client before the map is destroyed means no fix reaches a dead
		// map.
		deactivate();
		mMapView.onDestroy();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// mAMap is reused here, but the zoom level and the location style and source are set
		// again.
		initMapData();

	}

	/**
	 * 保存地图状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);

	}

	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * 初始化AMap对象
	 */
	private void initMapData() {
		// getMap is called only once; later calls keep the same AMap instance.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
		}

		mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		setUpMap();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();
		// 自定义定位蓝点图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_point_pre));
		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.BLACK);
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(1);
		// 设置圆形的填充颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		// 设置定位蓝点的Style
		mAMap.setMyLocationStyle(myLocationStyle);
		// With this activity as source, the map calls activate when the location layer is enabled
		// and deactivate when it is not.
		mAMap.setLocationSource(this);// 设置定位监听
		// 显示定位按钮
		mAMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 启用定位图层
		mAMap.setMyLocationEnabled(true);
		// 显示指南针
		mAMap.getUiSettings().setCompassEnabled(true);
		// 设置比例尺
		mAMap.getUiSettings().setScaleControlsEnabled(true);

	}

	// /////////////////////////////云图／定位监听//////////////////////////////////
	private void getUserInfo() {
		user = new UserComDto();
		user.userId = super.getInSchId();
		// Only identity "01" fills name and school from the student DTO; other identities leave
		// those fields at the DTO's defaults.
		if (StringUtil.isEquals(super.getIdentity(),
				"01")) {
			UserStuDto userStu = super.getStuDto();
			user.userNm = userStu.name;
			user.schId = userStu.schId;
			user.schNm = userStu.schNm;
		}
		// A stored cloud record id means the record already exists and should be updated; an empty
		// id means a new record must be inserted.
		String id = super.getAMapYuntuRecId();
		if (StringUtil.isEmpty(id)) {
			// 需要新插入一条数据
			isNeedToInsert = true;
		} else {
			user.id = id;
		}

	}

	/**
	 * 向高德云图插入或者更新数据
	 */
	private void setNearBy() {
		// Stored as latitude, then a comma, then longitude, the order the "_location" field is
		// sent in.
		user.location = StringUtil.getJoinString(
				String.valueOf(mLatitude),",", String.valueOf(mLongitude));
		user.address = mStrAddress;
		if (isNeedToInsert) {
			setNewYuntuRecInsert();
		} else {
			// The update branch needs user.id, which only getUserInfo sets. While that is empty
			// and no insert is due, the fix is not uploaded.
			if (!StringUtil.isEmpty(user.id)) {
				setYuntuRecUpdate();
			}
		}

	}

	/**
	 * 搜索附近
	 */
	private void getNearBy() {
		// A new CloudSearch object is built for each fix, each with this activity as its listener.
		CloudSearch cloudSearch = new CloudSearch(this);
		cloudSearch.setOnCloudSearchListener(this);
		LatLonPoint centerLatLonPoint = new LatLonPoint(mLatitude, mLongitude);
		// 第一个参数表示中心点，第二个参数表示查询半径，单位是米
		CloudSearch.SearchBound bound = new CloudSearch.SearchBound(
				centerLatLonPoint, 2000);
		try {
			// 第一个参数表示表id，第二个参数表示检索关键字，第三个参数表示搜索范围
			CloudSearch.Query query = new CloudSearch.Query(AMAP_TABLE_ID,
					user.schNm, bound);
			// 第一个参数表示排序字段，第二个参数表示排序方式
			query.setSortingrules(new CloudSearch.Sortingrules("updateTime",
					false));
			// 设置页号和页面大小
			query.setPageNum(0);
			// Only page 0 is requested, so at most 100 records are drawn per search.
			query.setPageSize(100);
			cloudSearch.searchCloudAsyn(query);// 异步搜索
		} catch (AMapException e) {
			e.printStackTrace();
		}

	}

	// 定位接口的实现
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The client is built only once; a repeated activate just replaces the listener.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位间隔,单位毫秒
			mLocationOption.setInterval(30000);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
			// 注意设置合适的定位时间的间隔，并且在合适时间调用stopLocation()方法来取消定位请求
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Nulling both the listener and the client lets onLocationChanged ignore late fixes and
		// lets the next activate build a fresh client.
		mListener = null;
		if (mlocationClient != null) {
			// 停止定位并销毁定位客户端
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			// Fixes with a non-zero error code are dropped without upload or search.
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

				double latitude = amapLocation.getLatitude();
				double longitude = amapLocation.getLongitude();

				// A fix with exactly the same coordinates still moves the blue dot but returns
				// before the address, upload and search, so a device that is not moving sends no
				// repeated requests.
				if (latitude == mLatitude && longitude == mLongitude) {
					return;
				} else {
					mLatitude = latitude;
					mLongitude = longitude;
				}
				// The parts are joined with no separators, from province down to street number.
				mStrAddress = new StringBuilder(amapLocation.getProvince())
						.append(amapLocation.getCity())
						.append(amapLocation.getDistrict())
						.append(amapLocation.getStreet())
						.append(amapLocation.getStreetNum()).toString();
				// The upload is queued before the search starts, and the two run independently of
				// each other.
				setNearBy();
				getNearBy();
			}
		}
	}

	/**
	 * 插入当前用户的数据
	 */
	private void setNewYuntuRecInsert() {
		JSONObject jsonObject = new JSONObject();
		super.setJSONObjectItem(jsonObject, "_name", user.userNm);
		super.setJSONObjectItem(jsonObject, "_location", user.location);
		super.setJSONObjectItem(jsonObject, "_address", user.address);

		super.setJSONObjectItem(jsonObject, "schId", user.schId);
		super.setJSONObjectItem(jsonObject, "schNm", user.schNm);
		super.setJSONObjectItem(jsonObject, "userNm", user.userNm);
		super.setJSONObjectItem(jsonObject, "userId", user.userId);

		// Identity "01" selects the student key; every other identity gets the teacher key.
		if (StringUtil.isEquals("01", getIdentity())) {
			super.setJSONObjectItem(jsonObject, "key",
					"YOUR_AMAP_YUNTU_KEY_STU");
		} else {
			super.setJSONObjectItem(jsonObject, "key",
					"YOUR_AMAP_YUNTU_KEY_TEA");
		}

		super.setJSONObjectItem(jsonObject, "tableId", AMAP_TABLE_ID);

		// "insertTable" names the web service operation and is also the tag that onResultReceived
		// switches on.
		WebServiceTool mWebServiceTool = new WebServiceTool(this, jsonObject,
				"wst0040", "insertTable");
		mWebServiceTool.setOnResultReceivedListener(this);
		super.asyncThreadPool.execute(mWebServiceTool);
		// Cleared before any reply arrives, so later fixes do not queue a second insert while this
		// one is pending; a failed reply sets it back to true.
		isNeedToInsert = false;
	}

	/**
	 * 更新当前用户的数据
	 */
	private void setYuntuRecUpdate() {
		JSONObject jsonObject = new JSONObject();
		super.setJSONObjectItem(jsonObject, "_name", user.userNm);
		super.setJSONObjectItem(jsonObject, "_location", user.location);
		super.setJSONObjectItem(jsonObject, "_address", user.address);
		// "_id" picks which cloud record to overwrite; otherwise the payload matches the insert.
		super.setJSONObjectItem(jsonObject, "_id", user.id);

		super.setJSONObjectItem(jsonObject, "schId", user.schId);
		super.setJSONObjectItem(jsonObject, "schNm", user.schNm);
		super.setJSONObjectItem(jsonObject, "userNm", user.userNm);
		super.setJSONObjectItem(jsonObject, "userId", user.userId);

		if (StringUtil.isEquals("01", getIdentity())) {
			super.setJSONObjectItem(jsonObject, "key",
					"YOUR_AMAP_YUNTU_KEY_STU");
		} else {
			super.setJSONObjectItem(jsonObject, "key",
					"YOUR_AMAP_YUNTU_KEY_TEA");
		}

		super.setJSONObjectItem(jsonObject, "tableId", AMAP_TABLE_ID);

		WebServiceTool mWebServiceTool = new WebServiceTool(this, jsonObject,
				"wst0040", "updateTable");
		mWebServiceTool.setOnResultReceivedListener(this);
		super.asyncThreadPool.execute(mWebServiceTool);
	}

	@Override
	public void onResultReceived(String result, String tag) {
		switch (tag) {
		case "insertTable": // 本人信息插入
			// 获得高德云图数据ID
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				Wst0040AMapRetMsgDto insertRetMsg = WSHelper.getResData(result,
						Wst0040AMapRetMsgDto.class);
				// Only status "1" counts as success; any other status also triggers a retry.
				boolean insertFlag = StringUtil.isEquals(insertRetMsg.status,
						"1") ? true : false;
				if (insertFlag) {
					// 保存云图数据ID
					super.setAMapYuntuRecId(insertRetMsg._id);
				} else {
					// 插入失败，下次重新插入
					isNeedToInsert = true;
				}

			} else {
				// 系统异常
				isNeedToInsert = true;
			}

			break;
		case "updateTable": // 本人信息更新
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				Wst0040AMapRetMsgDto uptRetMsg = WSHelper.getResData(result,
						Wst0040AMapRetMsgDto.class);
				// 更新结果不做处理
				StringUtil.isEquals(uptRetMsg.status, "1");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onCloudSearched(CloudResult result, int rCode) {

		// Only result code 1000 redraws; any other code leaves the existing markers in place.
		if (rCode == 1000) {
			if (result != null) {

				// Clearing first removes the previous search's markers so they do not pile up on
				// each new fix.
				mAMap.clear();

				ArrayList<CloudItem> items = result.getClouds();
				// 获得系统日期
				Date nowDate = new Date();
				// Today's date is formatted as year-month-day so it can be compared with the date
				// part of each record's update time.
				String curDate = new SimpleDateFormat("yyyy-MM-dd")
						.format(nowDate);

				for (CloudItem cloudItem : items) {
					Log.i("cloudItem", cloudItem.getID() + cloudItem.getTitle());
					Map<String, String> fieldMap = cloudItem.getCustomfield();
					// 在地图上绘制当天其他用户的marker
					LatLng latLng = new LatLng(cloudItem.getLatLonPoint()
							.getLatitude(), cloudItem.getLatLonPoint()
							.getLongitude());
					final MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(latLng);

					String userId = fieldMap.get("userId");
					// The user's own record is skipped, since the blue dot already shows it.
					if (StringUtil.isEquals(userId, user.userId)) {
						continue;
					}

					// The update time is split on its first space and only the date part is kept.
					String strDt = cloudItem.getUpdatetime().split(" ")[0];
					// The first record not updated today ends the whole method; markers already
					// added stay, and because of the newest-first sort, the records after it are
					// not newer.
					if (!StringUtil.isEquals(curDate, strDt)) {
						return;
					}

					String schNm = fieldMap.get("schNm");
					markerOptions.title(cloudItem.getTitle());

					markerOptions.snippet(schNm);
					markerOptions.icon(BitmapDescriptorFactory
							.fromBitmap(BitmapFactory.decodeResource(
									getResources(), R.drawable.positon)));

					// Each marker opens its info window at once, showing the user's name as title
					// and the school as snippet.
					mAMap.addMarker(markerOptions).showInfoWindow();

				}

			}

		}

	}

	@Override
	public void onCloudItemDetailSearched(CloudItemDetail item, int rCode) {
		// 点击InfoWindow事件，事件里面可以得到CloudItemDetail，这里面可以拿到详细信息，如果没有特殊需求，可不实现此接口

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only this activity's location request with a non-empty result array is handled; other
		// codes go straight to the base class.
		if (requestCode == REQ_LOCATION && grantResults != null
				&& grantResults.length > 0) {
			// A grant starts the location client right away; a denial only shows a short toast.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// success
				mlocationClient.startLocation();
			} else {
				Toast.makeText(this, "缺少定位权限，无法完成定位~", Toast.LENGTH_SHORT)
						.show();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
