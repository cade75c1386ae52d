/*
 * Map screen that shows where a check-in happened relative to the authorised area. initData parses
 * the check-in position, and the optional authorised position and radius, from the intent extras,
 * then requests fine-location permission. On the first call it also builds the map: setUpMap draws
 * the authorised circle and positions the camera, and two asynchronous reverse-geocode queries
 * each add a labelled marker when their address comes back. The activity forwards its own
 * lifecycle calls to the MapView.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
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

import java.util.List;

public class CheckInfoActivity extends SchBaseActivity implements AS004xConst {
    private ImageButton ibBackOrMenu;
    private ImageButton ibAddOrEdit;
    private TextView tvTitle;
    private TextView tvSubmit;

    private AMap mAMap;
    private MapView mapView;

    /**
     * Request code passed along with the fine-location permission request in initData.
     */
    private final int REQ_LOCATION = 18;

    private double mLatitude;
    private double mLongitude;
    private LatLng signLatLng;
    private MarkerOptions mMarkerOptions;
    /**
     * Check-in position split from the "checkinPos" extra: index 0 is the latitude, index 1 the
     * longitude.
     */
    private String[] checkPos;

    /* 认证位置 */
    private String[] applyPos;
    private double mApplyLatitude;
    private double mApplyLongitude;
    /**
     * Radius in metres. It is used both as the circle radius and in the distance comparison, both
     * of which are in metres.
     */
    private int radiusOfSignIn;
    private LatLng applyLa;
    private Marker mMarker;
    private Marker marker;
    private List<MarkerOptions> markers;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 载入Activity
        setContentView(R.layout.activity_checkinfo);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used in
        // initData.
        mapView.onCreate(savedInstanceState);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra must hold "latitude,longitude"; a missing extra or one without a comma throws
        // here.
        checkPos = getIntent().getStringExtra("checkinPos").split(",");
        // Called only for its side effect of caching spf; the returned value is unused.
        super.getSharedPreferences(this);
        mLatitude = Double.parseDouble(checkPos[0]);
        mLongitude = Double.parseDouble(checkPos[1]);
        signLatLng = new LatLng(mLatitude, mLongitude);
        // The authorised position ("latitude,longitude") and its radius come only from the
        // attendance list (AS0112), and only for records that have them.
        if (getIntent().getStringExtra("applyPos") != null) {
            String[] applyPos = getIntent().getStringExtra("applyPos").split(",");
            mApplyLatitude = Double.parseDouble(applyPos[0]);
            mApplyLongitude = Double.parseDouble(applyPos[1]);
        }
        // When either extra is absent, the fields keep their default of 0, and setUpMap uses those
        // zeros for the circle and camera.
        if (getIntent().getStringExtra("radiusOfSignIn") != null) {
            radiusOfSignIn = Integer.parseInt(getIntent().getStringExtra("radiusOfSignIn"));
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQ_LOCATION);
        // Guards against building the map and adding markers more than once on the same instance.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            setUpMap();
            // 逆编译位置
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    if (result == null || result.getRegeocodeAddress() == null) return;
                    // Reuses the shared mMarkerOptions, so position, title and snippet are all set
                    // again before addMarker.
                    mMarkerOptions.position(signLatLng);
                    // Title is province, city and district; snippet is township and neighbourhood.
                    // Both are joined without separators.
                    StringBuilder sb = new StringBuilder(result.getRegeocodeAddress().getProvince());
                    sb.append(result.getRegeocodeAddress().getCity());
                    sb.append(result.getRegeocodeAddress().getDistrict());
                    mMarkerOptions.title(sb.toString());
                    StringBuilder sb2 = new StringBuilder(result.getRegeocodeAddress().getTownship());
                    sb2.append(result.getRegeocodeAddress().getNeighborhood());
                    mMarkerOptions.snippet(sb2.toString());
                    marker = mAMap.addMarker(mMarkerOptions);
                    marker.showInfoWindow();
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                }
            });
            LatLonPoint point = new LatLonPoint(mLatitude, mLongitude);
            // Searches within 1000 m of the point, which is treated as AMap coordinates.
            RegeocodeQuery query = new RegeocodeQuery(point, 1000, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("签到位置");
        ibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        ibAddOrEdit.setVisibility(View.GONE);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setVisibility(View.GONE);
    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
    }

    private void setUpMap() {
        /**
         * 加载认证位置点及范围圈
         */
        applyLa = new LatLng(mApplyLatitude, mApplyLongitude);
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(applyLa));
        // With radius 100 and distance 150, 150 < 200, so the map zooms to level 16; at distance
        // 250 the camera instead fits both points.
        float distance = AMapUtils.calculateLineDistance(applyLa, signLatLng);
        if (distance < 2 * radiusOfSignIn) {
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        } else {
            LatLngBounds bounds = new LatLngBounds.Builder().include(applyLa)
                    .include(signLatLng).build();
            // The second argument is the padding in pixels kept around the bounds.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }

        // Draws the authorised area, centred on the authorised position with radiusOfSignIn as its
        // radius.
        addCircle(applyLa, radiusOfSignIn);// 添加圆形区域

        GeocodeSearch geocodeSearch = new GeocodeSearch(this);// 逆编译位置
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result == null || result.getRegeocodeAddress() == null) return;
                // Label for the authorised position; its address text comes from the formatted
                // address.
                mMarkerOptions.position(applyLa);
                mMarkerOptions.title("认证位置");
                mMarkerOptions.snippet(result.getRegeocodeAddress().getFormatAddress());
                marker = mAMap.addMarker(mMarkerOptions);
                // The icon is set on the created marker, not on the shared options, so the
                // check-in marker keeps the default icon.
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        CheckInfoActivity.this.getResources(), R.drawable.positon)));
                marker.showInfoWindow();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
        LatLonPoint point = new LatLonPoint(mApplyLatitude, mApplyLongitude);
        RegeocodeQuery query = new RegeocodeQuery(point, 1000, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
        // 以签到位置为屏幕中心点，并设置地图显示的比例尺
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(signLatLng, 14));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_pre));
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        // Alpha 100 of 255 gives a semi-transparent blue fill.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // The my-location layer is turned off, so the style configured above is not drawn.
        mAMap.setMyLocationEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(true);// 指南针
        mAMap.getUiSettings().setScaleControlsEnabled(true);// 比例尺
        // The geocode callbacks above read this field when their results arrive, so it must exist
        // before they run; setUpMap itself never reads it.
        mMarkerOptions = new MarkerOptions();// 加载底部描述内容
    }

    /**
     * 向地图添加自定义标记范围圈
     */
    public void addCircle(LatLng latlng, int radius) {
        CircleOptions options = new CircleOptions();
        options.center(latlng);
        options.radius(radius);
        options.strokeWidth(15f);
        // Alpha 0 makes the 15-pixel border invisible; the fill alpha of 51 of 255 is about 20%
        // opaque.
        options.strokeColor(Color.argb(0, 1, 1, 1));
        options.fillColor(Color.argb(51, 70, 142, 238));
        mAMap.addCircle(options);
    }

    /**
     * 单击
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // Goes through the base class onBackPressed, which applies the fade-out transition.
            onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Required by MapView: each activity lifecycle call is forwarded to the map so it can save
        // state, resume, pause and free its resources.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
