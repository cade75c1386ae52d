/*
 * Lets the user pick a sign-in place near their current position on an AMap map and returns it to
 * the screen that opened it. Setting up the map makes this activity its location source, which
 * starts a client that reports a fix every two seconds. Each good fix adds a marker, and the first
 * one starts a single search for points within 500 m. Points closer than the "radiusOfSignIn"
 * extra to the "location" extra fill the list. Confirming a row returns its coordinates and
 * address with result code 9 and closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.MapContainer;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040TermWeekDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WorkTimeDto;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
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
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as both location source and location listener: the map calls activate and deactivate, and
 * the location client calls onLocationChanged.
 */
public class AS0110SelectAddr extends SchBaseActivity implements AMapLocationListener,
    LocationSource, AS004xConst,AMap.OnMapLoadedListener {

  /**
   * 返回/选单
   */
  private ImageButton mMapBackOrMenu;
  /**
   * 标题
   */
  private TextView    mtvTitle;
  /**
   * 内容
   */
  private ListView    mlvAttendance;
  private ScrollView      scrollView;
  private ScrollView      scrollViewMap;
  private MapContainer    map_container;
  /**
   * 基础信息加载完毕
   */
  private boolean mIsBasicInfoOK;
  // 地图
  /**
   * 地图View
   */
  private MapView           mMapView;
  /**
   * 地图
   */
  private AMap              mAMap;
  /**
   * 选中的地点
   */
  private Marker            marker;
  /**
   * 定位源
   */
  private LocationSource.OnLocationChangedListener mListener;
  /**
   * 定位服务类
   */
  private AMapLocationClient               mlocationClient;
  private AMapLocationClientOption     mLocationOption;
  /**
   * 标记
   */
  private Marker                   mMarker;
  /**
   * One options object is reused for every marker; onLocationChanged overwrites its position,
   * title and snippet before each addMarker.
   */
  private MarkerOptions            mMarkerOptions;
  private List<Ws0040WorkTimeDto>  mWorkTimeDto;
  private String                   mTermBeginDate;
  private String                   mTermEndDate;
  private  AttendanceAdapter mAdapter;
  private List<Ws0040TermWeekDto> mTermWeekDtoList;
  private String              activePeriodFlg;
  private String              currentWeekNo;
  /**
   * Rows shown in the list. setAdapterData refills this list in place, and the item click handler
   * reads the row at the clicked position, so both work on the same indices.
   */
  private List<Map<String, Object>> mlistData      = new ArrayList<Map<String, Object>>();
  private List<String> commentLists;
  private String                   isSignInFlg;
  private String                   schTeaNm;
  private PoiSearch poiSearch;
  /**
   * Set after the first good fix so the nearby search runs only once for this activity instance.
   */
  private boolean isLocated;
  private String mCmpId;
  private double mLatitude;
  private double mLongitude;
  /**
   * Centre parsed from the "location" extra, read as latitude then longitude; POIs are kept or
   * dropped by their distance from it.
   */
  private LatLng applyLa ;
  private LatLng signLatLng ;
  private String signInRate;
  private ImageView mivMeSelf;
  private int mpos;

  /**
   * Request code matched in onRequestPermissionsResult.
   */
  private final int REQ_LOCATION = 18;
  private String mStrAddress;
  /**
   * setAdapterData does not read this field; it reads the radius from the intent through a local
   * variable of the same name.
   */
  private int radiusOfSignIn=500;
  private AlertDialog dialog = null;

  //第一次请求地图控件
  private boolean isFirst = true;
  private Intent mIntent;

  @Override
  public void onIcCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_as0040_sel);
    // initView must run before initData, because setUpMap calls mMapView.getMap, which needs the
    // MapView found and given onCreate first.
    initView(savedInstanceState);
    setOnClickListener();
    initData(savedInstanceState);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // 地图
    mMapView = (MapView) findViewById(R.id.map);
    // 此方法必须重写
    mMapView.onCreate(savedInstanceState);
    mMapBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    mtvTitle = (TextView) findViewById(R.id.tvTitle);
    mtvTitle.setText("考勤");

    mlvAttendance = (ListView) findViewById(R.id.lvAttendance);
    scrollView = (ScrollView) findViewById(R.id.scrollview);
    scrollViewMap = (ScrollView) findViewById(R.id.scrollview_map);
    map_container = (MapContainer) findViewById(R.id.map_container);
    map_container.setScrollView(scrollViewMap);
    scrollViewMap.smoothScrollTo(0, 0);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    activePeriodFlg = this.getIntent().getStringExtra("activePeriodFlg");
    mlvAttendance.setVisibility(View.GONE);
    // onRequestPermissionsResult calls startLocation on mlocationClient, which only activate
    // creates, so the map and its location layer are set up here before the permission check.
    initMyDate();
    // 申请校验权限（6.0以上）
    if (Build.VERSION.SDK_INT >= 23) {
      try {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
          // Asked only when fine location is not yet granted; fine location comes first in the
          // array, so grantResults[0] in the callback is its answer, and storage write is asked in
          // the same prompt.
          requestPermissions(
              new String[] { Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE },
              REQ_LOCATION);
        }
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
      }
    }
  }



  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Only the first grant result (fine location) decides the outcome; an empty result array, as
    // after an interrupted prompt, is ignored.
    if (requestCode == REQ_LOCATION && grantResults != null && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // 权限申请成功
        mlocationClient.startLocation();
      } else {
        // 权限申请失败
        Toast.makeText(AS0110SelectAddr.this, "缺少定位权限，无法完成定位~", Toast.LENGTH_SHORT).show();
        // 进入设置界面
        Intent intent = new Intent();
        // Opens this app's details page in system settings so the user can grant location there;
        // NEW_TASK lets the settings screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", AS0110SelectAddr.this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void setOnClickListener() {
    mMapBackOrMenu.setOnClickListener(this);
    mlvAttendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The positive button carries the cancel label and only dismisses; the negative button
        // carries the confirm label and returns the chosen row.
        new CustomDialog.Builder(AS0110SelectAddr.this).setTitle("签到地址")
            .setMessage(mlistData.get(position).get("addr").toString())
            .setPositiveButton("取消", new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Latitude and Longitude are stored as Double in the row map, so toString sends
                // decimal text such as "30.5" and the caller must parse it back; result code 9
                // marks this pick.
                Map<String, Object> map = mlistData.get(position);
                Intent intent = new Intent();
                intent.putExtra("Latitude",map.get("Latitude").toString());
                intent.putExtra("Longitude",map.get("Longitude").toString());
                intent.putExtra("addr",map.get("addr").toString());
                intent.putExtra("title",map.get("title").toString());
                setResult(9,intent);
                finish();
              }
            }).create().show();
      }
    });
  }

  /**
   * Rebuilds mlistData from POI results, keeping only points strictly closer than the radius to
   * the centre. Example: with radius "500", a POI 499.7 m away casts to 499 and is kept, and one
   * 500.2 m away casts to 500 and is dropped. Both extras must be present and numeric, and
   * "location" must hold two comma-separated parts, or parsing throws.
   */
  private void setAdapterData(List<PoiItem> poiItems) {

    mlistData.clear();
    for (PoiItem item : poiItems) {
      Map<String, Object> map = new HashMap<String , Object>();
      String location = getIntent().getStringExtra("location");
      String radiusOfSignIn = getIntent().getStringExtra("radiusOfSignIn");

      applyLa = new LatLng(Double.parseDouble(location.split(",")[0]), Double.parseDouble(location
          .split(",")[1]));
      // calculateLineDistance returns metres; the int cast truncates toward zero before the
      // comparison.
      int distance= (int) AMapUtils
          .calculateLineDistance(applyLa, new LatLng(item.getLatLonPoint().getLatitude(),
              item.getLatLonPoint().getLongitude()));

      if(distance<Integer.parseInt(radiusOfSignIn)) {
        map.put("province", item.getProvinceName());
        map.put("city", item.getCityName());
        map.put("title", item.getTitle());
        map.put("district", item.getAdName());
        map.put("Latitude", item.getLatLonPoint().getLatitude());
        map.put("Longitude", item.getLatLonPoint().getLongitude());
        map.put("snippet", item.getSnippet());

        // Full address shown in the row and in the dialog, joined from province, city, district,
        // snippet and title in that order.
        String s = StringUtil.getJoinString(item.getProvinceName(), item.getCityName(), item.getAdName(), item.getSnippet(), item.getTitle());
        map.put("addr", s);
        mlistData.add(map);
      }
    }
    mlvAttendance.setVisibility(View.VISIBLE);
    // Rows are drawn by AttendanceAdapter.getView from "title" and "addr", so the from/to keys
    // passed here do not decide what is shown.
    mAdapter = new AttendanceAdapter(AS0110SelectAddr.this, mlistData,
        R.layout.item_as0040_sel, new String[] { "checkoutStartTime", "checkoutEndTime" },
        new int[] { R.id.tvStart, R.id.tvEnd });
    mlvAttendance.setAdapter(mAdapter);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ibBackOrMenu:
        onBackPressed();
        break;
      default:
        break;
    }
  }

  @Override
  public void activate(LocationSource.OnLocationChangedListener listener) {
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
      // Continuous mode keeps fixes coming every interval, which is why one-off work in
      // onLocationChanged is guarded by isLocated.
      mLocationOption.setOnceLocation(false);
      mLocationOption.setWifiActiveScan(true);
      // 设置是否允许模拟位置,默认为false，不允许模拟位置
      mLocationOption.setMockEnable(false);
      // 设置定位间隔,单位毫秒,默认为2000ms
      mLocationOption.setInterval(2000);
      mlocationClient.setLocationOption(mLocationOption);
      mlocationClient.startLocation();
    }

  }

  @Override
  public void deactivate() {
    // Clearing mListener makes onLocationChanged drop late fixes; nulling the client lets a later
    // activate build a fresh one.
    mListener = null;
    if (mlocationClient != null) {
      mlocationClient.stopLocation();
      mlocationClient.onDestroy();
    }
    mlocationClient = null;

  }

  /**
   * 初始化地图
   */
  private void initMyDate() {
    // Guarded so the map is fetched and configured only once, even if this is called again.
    if (mAMap == null) {
      // 获得AMap对象
      mAMap = mMapView.getMap();
      setUpMap();
    }
  }

  private void setUpMap() {
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_pre));
    // 设置自定义的logo
    myLocationStyle.strokeColor(Color.BLACK);
    // 设置圆形的边框颜色
    myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
    // 设置圆形的填充颜色
    myLocationStyle.strokeWidth(1.0f);
    // 设置圆形的边框粗细
    mAMap.setMyLocationStyle(myLocationStyle);
    // Registering this activity as location source, together with setMyLocationEnabled(true)
    // below, is what makes the map call activate.
    mAMap.setLocationSource(this);
    // 设置定位源
    mAMap.getUiSettings().setMyLocationButtonEnabled(true);
    // 设置默认定位按钮是否显示
    mAMap.setMyLocationEnabled(true);
    // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    mAMap.getUiSettings().setCompassEnabled(true);
    mAMap.getUiSettings().setScaleControlsEnabled(true);
    // onMapLoaded only clears isFirst.
    mAMap.setOnMapLoadedListener(this);
    mMarkerOptions = new MarkerOptions();

  }

  /**
   * Draws a filled circle of radius metres around latlng. Stroke alpha 0 hides the border, and
   * fill alpha 51 of 255 gives about 20% opacity.
   */
  public void addCircle( LatLng latlng, int radius) {
    CircleOptions options = new CircleOptions();
    options.center(latlng);
    options.radius(radius);
    options.strokeWidth(15f);
    options.strokeColor(Color.argb(0, 1, 1,1));
    options.fillColor(Color.argb(51, 70, 142, 238));
    mAMap.addCircle(options);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Stops fixes while the screen is hidden; onRestart starts them again.
    mlocationClient.stopLocation();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 销毁地图
    mMapView.onDestroy();
    // The client may never have been created, or may already have been released by deactivate.
    if (null != mlocationClient) {
      mlocationClient.onDestroy();
    }
  }

  @Override
  public void onLocationChanged(AMapLocation amapLocation) {
    // mListener is non-null only between activate and deactivate. Error code 0 marks a successful
    // fix; other codes are skipped with no message.
    if (mListener != null && amapLocation != null) {
      if (amapLocation != null
          && amapLocation.getErrorCode() == 0) {
        mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

        mLatitude = amapLocation.getLatitude();
        mLongitude = amapLocation.getLongitude();

        // 仅首次定位成功时检索周边地点
        if (!isLocated) {
          // Only page 1 of at most 50 results is requested, so no more than 50 nearby points ever
          // reach setAdapterData.
          PoiSearch.Query query = new PoiSearch.Query("", "", "");
          query.setPageSize(50);
          query.setPageNum(1);
          poiSearch = new PoiSearch(AS0110SelectAddr.this, query);

          LatLonPoint lp = new LatLonPoint(mLatitude, mLongitude);

          // 500 m circle around the first fix, with distance ordering. setAdapterData then applies
          // the caller's own centre and radius, so a listed point must pass both checks.
          poiSearch.setBound(new PoiSearch.SearchBound(lp, 500, true));
          poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
              // A null result or null list leaves the list hidden and empty, and no message is
              // shown.
              if (poiResult == null || poiResult.getPois() == null) {
                return;
              }
              ArrayList<PoiItem> pois = poiResult.getPois();//返回第一页的poi数据
              setAdapterData(pois);
              System.out.print(poiResult);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
          });// 设置数据返回的监听器
          poiSearch.searchPOIAsyn();// 开始搜索
        }
        // Set on every good fix, but only the first fix reaches the search above.
        isLocated = true;

        signLatLng = new LatLng(mLatitude, mLongitude);
        mMarkerOptions.position(signLatLng);
        // The marker title is province, city and district; the snippet is street plus number;
        // mStrAddress ends up holding both joined together.
        mStrAddress = new StringBuilder(amapLocation.getProvince()).append(
            amapLocation.getCity()).append(amapLocation.getDistrict()).toString();
        mMarkerOptions.title(mStrAddress);

        String strTemp = new StringBuilder(amapLocation.getStreet()).append("")
            .append(amapLocation.getStreetNum()).toString();
        mMarkerOptions.snippet(strTemp);
        mStrAddress += strTemp;

        // Each good fix, about every 2 s, adds another marker from the shared options and opens
        // its info window.
        mMarker = mAMap.addMarker(mMarkerOptions);
        mMarker.showInfoWindow();
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // MapView needs its state saved and its lifecycle calls passed on from the activity.
    mMapView.onSaveInstanceState(outState);
  }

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
  protected void onRestart() {
    super.onRestart();
    if (mlocationClient != null) {
      // Restarts the fixes stopped in onStop, if the client still exists.
      mlocationClient.startLocation();
    }
  }

  @Override
  public void onResultReceived(String result, String apiName) {
    if (apiName != null) {
      // No API name is handled here, so any web-service result is ignored.
      switch (apiName) {
        default:
          break;
      }
    }
  }

  /**
   * List rows built by hand from the "title" and "addr" keys of each row map.
   */
  private class AttendanceAdapter extends SimpleAdapter {

    private LayoutInflater          inflater;
    private List<? extends Map<String, ?>> listData = null;

    public AttendanceAdapter(Context context,
        List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
      super(context, data, resource, from, to);
      // Holds a reference to the list passed in, which is mlistData.
      listData = data;
      inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Inflates a new row on each call and fills its two text views from the row map; both keys
      // must be present, or toString throws.
      View convertViews = inflater.inflate(R.layout.item_as0040_sel, null);
      TextView tvNm = (TextView) convertViews.findViewById(R.id.tvNm);
      TextView tvAddr = (TextView) convertViews.findViewById(R.id.tvAddr);

      tvNm.setText(listData.get(position).get("title").toString());
      tvAddr.setText(listData.get(position).get("addr").toString());

      return convertViews;
    }
  }

  @Override
  public void onBackPressed() {
    super.backToHome();
  }

  /**
   * 求最小外接多边形画地理围栏圆圈<br>
   * @param distance
   * @param mLossBuilder
   */
  public void addPolylinescircle(LatLng latlng, int distance,
      LatLngBounds.Builder mLossBuilder) {

      // Radians per degree. The loop places one point per degree, 360 in all, on a circle of
      // distance metres.
      double per = (Math.PI * 2) / 360d ;
      for (int i = 0; i < 360; i++) {
        double dx = distance * Math.cos(per * i);
        double dy = distance * Math.sin(per * i);
        double R = 6371000.79d; // 地球半径6371km
        // Converts metres to degrees with a flat approximation: one degree of latitude is R·π/180
        // ≈ 111,195 m, and a degree of longitude shrinks by cos(latitude). Example: distance 500
        // at i = 90 gives dy = 500 and mLat ≈ 0.0045°; at 60° latitude, 500 m east is ≈ 0.009° of
        // longitude.
        double mLng = dx / (R * Math.cos(Math.PI * latlng.latitude / 180) * Math.PI / 180);
        double mLat = dy / (R * Math.PI / 180);
        double latitude = latlng.latitude + mLat;
        double longitude = latlng.longitude + mLng;
        // Including every point makes the builder's bounds enclose the whole circle.
        mLossBuilder.include(new LatLng(latitude, longitude));//将分散的点在围栏圆上组成一个集合
      }
  }

  @Override
  public void onMapLoaded() {
    if (isFirst) {
      // String.valueOf of a double never returns null, so the first map load always clears
      // isFirst.
      if (String.valueOf(mLatitude) != null && String.valueOf(mLongitude) != null) {
        isFirst = false;
      }
    }
  }
}
