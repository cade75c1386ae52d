/*
 * Base activity that every screen extends. Its onCreate fixes portrait orientation, removes the
 * title bar, relaxes the main-thread StrictMode policy, starts continuous location updates and
 * measures the screen, and only then hands off to the subclass through onIcCreate. Location state
 * is static, so all activities share one AMap client and one last-known address string, which
 * getAddress returns. startActivity, startActivityForResult, finish and onBackPressed are
 * overridden to add fade transitions. The remaining methods are helpers for messages, toasts,
 * preferences, manifest metadata, push tags, opening files and placing calls.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.camera.Init;
import cn.com.fenlatro.sjjx2.bis.stu.camera.OpenFileIntent;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.MessageConfig;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.util.WsConst;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *      该 Class 主要用于各 Activity 继承的父 Class。
 * 
 *      包含了 Activity 必须实现或会使用的方法。
 */
public abstract class BaseActivity extends FragmentActivity implements WsConst, Init,
        WebServiceTool.OnResultReceivedListener, AMapLocationListener {

    /**
     * 子类需实现的一般方法
     */
    public abstract void onIcCreate(Bundle savedInstanceState);

    public abstract void clearUserData();

    public abstract void setRequestHeader(HttpURLConnection url);

    public abstract void redirectLogin();

    /**
     * Manifest meta-data name that setAMapKey writes through setMetaData.
     */
    private static final String AMAP_KEY = "com.amap.api.v2.apikey";
    /** 极光推送 */
    private static final String JPUSH_KEY = "JPUSH_APPKEY";

    /** 异步任务线程池 */
    public static final ExecutorService asyncThreadPool = Executors.newFixedThreadPool(5);

    private Context mContext;

    /** JSONObject 数据封装 */
    public void setJSONObjectItem(JSONObject jo, String key, Object obj) {
        // Wraps the checked JSONException so callers need no try block; on failure the user sees a
        // toast and the key is not added.
        try {
            jo.put(key, obj);
        } catch (JSONException e) {
            Toast.makeText(this, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG).show();
        }
    }

    /** 停止定位 */
    public void closeLocationClient() {
        // Stops and destroys the shared client, then clears the static reference so the next
        // initLocation builds a fresh one.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mLocationClient = null;
    }

    /** 地址解析 */
    private static AMapLocationClient mLocationClient;// 定位发起端
    /**
     * Last successfully resolved address, shared by all activities; stays null until the first
     * successful fix.
     */
    private static String mAddr;
    /**
     * One option object is shared by all activities, so each initLocation call sets every option
     * again before applying it.
     */
    private static AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

    private void initLocation() {
        // The static client is created once and reused by later activities.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        // Re-registering on each onCreate makes the most recently created activity the receiver of
        // location callbacks.
        mLocationClient.setLocationListener(this);// 设置定位监听
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        mLocationOption.setNeedAddress(true);// 设置是否需要显示地址信息
        mLocationOption.setOnceLocation(false);// 设置是否只定位一次
        mLocationOption.setWifiActiveScan(true);// 设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false);// 设置是否允许模拟定位
        // Because setOnceLocation(false) is set above, a fix is requested every 2000 ms until
        // closeLocationClient is called.
        mLocationOption.setInterval(2000);// 设置定位间隔（毫秒）
        mLocationClient.setLocationOption(mLocationOption);// 给定位客户端对象设置定位参数
        mLocationClient.startLocation();// 启动定位
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a successful fix; on any other result mAddr keeps its previous value.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            // The address parts are joined with no separators, in order province, city, district,
            // street, street number.
            StringBuilder sbAddr = new StringBuilder(amapLocation.getProvince());
            sbAddr.append(amapLocation.getCity()); // 城市
            sbAddr.append(amapLocation.getDistrict()); // 城区/城镇
            sbAddr.append(amapLocation.getStreet()); // 街道
            sbAddr.append(amapLocation.getStreetNum()); // 门牌号

            mAddr = sbAddr.toString();
        }
    }

    /**
     * Static so that showErrorMsg can cancel the toast shown by any activity before showing a new
     * one.
     */
    private static Toast mToast;

    /**
     * 
     * @param request_flg
     *            请求标识
     * @param reponse_text
     *            响应文本
     */
    @Override
    public void onResultReceived(String request_flg, String reponse_text) {
    }

    /**
     * 使用 overridePendingTransition 方法实现 Activity 的切换效果（转场）
     * 
     * 使用下面动画效果：
     * 1) hold.xml
     * 2) fade_out.xml
     * 3) fade_in.xml
     */
    @Override
    public void startActivity(Intent intent) {
        // New screens fade in while the current one holds still underneath.
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the revealed screen; only the closing one fades out.
        // onBackPressed below does the same.
        this.overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(0, R.anim.fade_out);
    }

    /** Provide interface of Message and multiple parameter */
    public String getMessage(String code) {
        return MessageConfig.getInstance().getProperty(code);
    }

    public String getMessage(String code, String... arg) {
        // Fills MessageFormat placeholders in the configured text; for example, a text "共{0}条"
        // with arg "3" gives "共3条".
        return MessageFormat.format(MessageConfig.getInstance().getProperty(code), (Object[]) arg);
    }

    /** Preferences 及全局标识 */
    protected static final String EXIT_FLG = "exitFlg";
    protected SharedPreferences spf = null;
    /**
     * Process-wide flags and server address, shared by every activity; resetServerAddr updates
     * serverUrl.
     */
    public static String Flg, adoptFlg, reqAdoptFlg, chgAdoptFlg, serverUrl;

    /**
     * Overloads, rather than overrides, the framework method; it caches the default preferences in
     * spf on first use.
     */
    public SharedPreferences getSharedPreferences(Context context) {
        if (spf == null) {
            spf = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return spf;
    }

    protected String changeToJsonStr(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    public String getVersonName() {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return String.valueOf(pi.versionName);
    }

    /** 屏幕尺寸等设备属性 */
    protected int mWidth;
    protected int mHeight;
    protected int mDensityDpi;
    protected float mDensity;
    protected float mRatio; //参考size以1280*720分辨率
    protected int mAvatarSize;  //50dp设置头像大小

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and the no-title feature are set before super.onCreate and before onIcCreate
        // sets the content view, because window features cannot be requested after content is
        // added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.global_bg_color);

        // 允许主线程执行所有操作
        if (Build.VERSION.SDK_INT > 9) {
            // Permits every operation on the main thread for all later work. The version guard
            // skips API 9 and below.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // 初始化定位
        initLocation();

        // 配置输出屏幕尺寸等设备属性
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mDensityDpi = dm.densityDpi;
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        // Scale against a 720x1280 reference, taking the tighter axis; a 1080x1920 screen gives
        // min(1.5, 1.5) = 1.5, and 1080x2340 gives min(1.5, 1.83) = 1.5.
        mRatio = Math.min((float) mWidth / 720, (float) mHeight / 1280);
        // Converts 50 dp to pixels; at density 3.0 this is 150 px.
        mAvatarSize = (int) (50 * mDensity);

        // 启动子 Activtiy
        onIcCreate(savedInstanceState);
    }

    /** 添加新的 meta 数据 */
    protected void setMetaData(String key, String value) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            appInfo.metaData.putString(key, value);

        } catch (PackageManager.NameNotFoundException e) {
            // Shown only when this app's own package cannot be found.
            showErrorMsg("严重错误！手机将无法使用地图定位和接收推送消息，请及时联系客服。");
        }
    }

    public String getMetaData(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {

        }
        return appInfo.metaData.getString(key);
    }

    public String getAddress() {
        return mAddr;
    }

    /** 设置 AMap API Key */
    protected void setAMapKey(String value) {
        setMetaData(AMAP_KEY, value);
    }

    /** 设置 JPush API Key */
    protected void setJPushKey(String value) {
        setMetaData(JPUSH_KEY, value);
    }

    /** 保存时间戳到本地 */
    protected void setTimestamp(String value) {
        // Same default preferences file that getSharedPreferences caches, so the reads below see
        // these writes.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("XQ_TIMESTAMP", value);
        // commit writes synchronously and blocks until the write finishes.
        editor.commit();
    }

    /** 设置登录 UserDto 持久数据 */
    protected void setUserDto(String key, Object dto) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The object is stored as a JSON string under the caller's key.
        editor.putString(key, WSHelper.toJsonStr(dto));
        editor.commit();
    }

    /** 设置头像照片在服务器上的路径 */
    protected void setHeadPhotoPath(String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("XQ_HEAD_PHOTO", value);
        editor.commit();
    }

    /** 设置头像照片在本地的存储路径 */
    protected void setHeadPhotoLocalPath(String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("XQ_LOCAL_HEAD_PHOTO", value);
        editor.commit();
    }

    /** 读取头像照片在服务器上的路径 */
    protected String getHeadPhotoPath() {
        // Returns an empty string when no path has been saved.
        return getSharedPreferences(this).getString("XQ_HEAD_PHOTO", "");
    }

    /** 读取头像照片在本地的存储路径 */
    protected String getHeadPhotoLocalPath() {
        return getSharedPreferences(this).getString("XQ_LOCAL_HEAD_PHOTO", "");
    }

    /** 活动的 Activity */
    protected <T> BaseActivity getActivity() {
        return this;
    }

    /**
     * 向 Edittext Hint位置显示错误信息
     * 
     * @param editText
     * @param s
     */
    protected void showErrHint(EditText editText, String s) {
        // The hint is only visible while the field is empty, so the message shows in red in place
        // of the input.
        editText.setHint(s);
        editText.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
    }

    /**
     * 显示一条信息提示
     * 
     * @param msg
     */
    protected void showInfoMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 在屏幕中央弹出一个错误信息提示
     * 
     * @param msg
     */
    public void showErrorMsg(String msg) {
        // Cancelling first stops long messages from queuing up one after another.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /** 外部打开通知 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying EXIT_FLG = true that is delivered to an existing instance closes it.
        boolean exitFlg = intent.getBooleanExtra(BaseActivity.EXIT_FLG, false);
        if (exitFlg) {
            finish();
        }
    }

    /** 调用系统程序打开文件 */
    protected void openLocalFile(String fileName) {
        try {
            Intent openfileIntent = OpenFileIntent.getOpenFileIntent(this, fileName);
            // A null intent means no opener was found, and nothing happens. super.startActivity
            // skips the fade transition added by this class's override.
            if (openfileIntent != null) {
                // 起动识别到类型的系统程序
                super.startActivity(openfileIntent);

            }
        } catch (Exception e) {
            Log.e("open file", e.getMessage());
            Toast.makeText(getApplicationContext(), "抱歉，无法打开此类型文件", Toast.LENGTH_SHORT).show();
        }
    }

    /** 重置服务器BK地址 */
    public void resetServerAddr() {
        SharedPreferences sharedPref = getSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Writes a fixed default address both to preferences and to the static serverUrl, so the
        // stored and in-memory values match.
        editor.putString("serverUrl", "http://server.example");
        editor.commit();
        serverUrl = "http://server.example";
    }

    /** 第三方打开文件 */
    protected void openFileByThird(String fileName) {
        try {
            // Same as openLocalFile, but failures are reported through the centred showErrorMsg
            // toast instead of a short toast.
            Intent openfileIntent = OpenFileIntent.getOpenFileIntent(this, fileName);
            if (openfileIntent != null) {
                // 起动识别到类型的系统程序
                super.startActivity(openfileIntent);

            }
        } catch (Exception e) {
            Log.e("open file", e.getMessage());
            showErrorMsg("抱歉，无法打开此类型文件");
        }
    }

    /** 主动清空JPUSH tag */
    protected void clearJPush() {
        // Setting an empty tag set clears all tags; a non-zero result code shows a busy message.
        Set<String> tagSet = new HashSet<String>();
        JPushInterface.setTags(getApplicationContext(), tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if (code != 0) {
                    Toast.makeText(getApplicationContext(), "系统繁忙中，请稍候再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** jpush tag */
    protected void setJPush(final List<String> list) {

        // Copying into a set drops duplicate tags. The result of setTags is ignored.
        Set<String> tagSet = new HashSet<String>();
        for (String item : list) {
            tagSet.add(item);
        }
        // 调用JPush API设置Tag
        JPushInterface.setTags(getApplicationContext(), tagSet, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {

            }
        });
    }

    /** 调用系统程序打拨打电话 */
    protected void callPhone(final String phone) {
        // Null or empty numbers show no dialog.
        if (!StringUtil.isEmpty(phone)) {
            // 显示对话框
            AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(BaseActivity.this);
            MyAlertDialog.setTitle(phone).setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Routed through this class's startActivity, so the dialer opens with the
                    // fade-in transition.
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });
            MyAlertDialog.setNegativeButton(R.string.cancel, null).create().show();
        }

    }
}
