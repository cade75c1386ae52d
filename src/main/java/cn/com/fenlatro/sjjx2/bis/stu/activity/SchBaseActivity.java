/*
 * Gives every student screen read access to the values stored in the app's shared preferences at
 * login and at period selection, plus helpers for network state, device id, date display and
 * navigation. Every getter goes through getSpfValue, which returns an empty string for a missing
 * key, so callers test for empty rather than null. It also overrides BaseActivity's hooks for
 * request headers, clearing login data and returning to the login screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import java.net.HttpURLConnection;

import cn.com.fenlatro.sjjx2.bis.stu.constants.SchConst;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;

/**
 * 学生端各画面的父 Class：读取登录时保存的用户信息与当前实习阶段，并处理再次登录。
 */
public abstract class SchBaseActivity extends BaseActivity {

    /** 系统种别：学生端 */
    private static final String APP_CTG_STU = "01";

    /**
     * Does nothing by default; subclasses that pass this as a click listener override it and
     * switch on the view id.
     */
    @Override
    public void onClick(View v) {
    }

    /** 读取 Preference 中保存的值 */
    private String getSpfValue(String key) {
        return getSharedPreferences(this).getString(key, "");
    }

    /** 登录时保存的学生信息 */
    public UserStuDto getStuDto() {
        // Rebuilt through WSHelper.getResData on every call from the text stored under the class's
        // simple name.
        return WSHelper.getResData(getSpfValue(UserStuDto.class.getSimpleName()), UserStuDto.class);
    }

    public String getSchId() {
        return getSpfValue(SchConst.SCH_ID);
    }

    public String getInSchId() {
        return getSpfValue(SchConst.IN_SCH_ID);
    }

    public String getIdentity() {
        return getSpfValue(SchConst.IDENTITY);
    }

    /** 当前角色：登录信息中的第一个角色 */
    public String getRoleId() {
        UserStuDto stuDto = getStuDto();
        // Missing login data, a missing role list or an empty one all give an empty string;
        // otherwise only the first role is used.
        if (stuDto == null || stuDto.userRoleDtoList == null || stuDto.userRoleDtoList.isEmpty()) {
            return "";
        }
        return stuDto.userRoleDtoList.get(0).roleId;
    }

    /** 当前实习阶段 */
    public String getPrcPeriodId() {
        return getSpfValue("prcPeriodId");
    }

    public String getPrcPeriodCtg() {
        return getSpfValue("prcPeriodCtg");
    }

    public String getPrcPeriodBeginDate() {
        return getSpfValue("termBeginDate");
    }

    public String getPrcPeriodEndDate() {
        return getSpfValue("termEndDate");
    }

    public String getTermId() {
        return getSpfValue("termId");
    }

    public String getSchYearId() {
        return getSpfValue("schYearId");
    }

    public String getSignInRate() {
        return getSpfValue("signInRate");
    }

    public String getOverDateFlg() {
        return getSpfValue("overDateFlg");
    }

    public String getPrcCtgNm() {
        return getSpfValue("prcCtgNm");
    }

    public String getDownLoadUrl() {
        return getSpfValue(DOWN_LOAD_URL);
    }

    public String getAppVersionFlg() {
        return getSpfValue("appVersionFlg");
    }

    /** 当前可用的网络，未连接时为 null */
    public NetworkInfo checkNetWorkInfo() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none, so callers need only a null
        // check.
        return info != null && info.isConnected() ? info : null;
    }

    /** 设备标识 */
    public String getUDID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** yyyyMMdd 形式的日期显示为 yyyy-MM-dd */
    public String getShowDayDate(String date) {
        // Null, empty or any value not exactly eight characters comes back unchanged; an
        // eight-character value is split into four, two and two characters joined by hyphens.
        if (StringUtil.isEmpty(date) || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
    }

    /** 位置共享（高德云图）的记录ID */
    public String getAMapYuntuRecId() {
        return getSpfValue(SchConst.AMAP_YUNTU_REC_ID);
    }

    public void setAMapYuntuRecId(String id) {
        // commit writes synchronously, so the id is stored before this returns.
        getSharedPreferences(this).edit().putString(SchConst.AMAP_YUNTU_REC_ID, id).commit();
    }

    /** 退出时删除位置共享的记录ID */
    public void setYuntuRecDel() {
        getSharedPreferences(this).edit().remove(SchConst.AMAP_YUNTU_REC_ID).commit();
    }

    /** 返回主页 */
    public void backToHome() {
        Intent intent = new Intent(this, AS0020.class);
        // CLEAR_TOP with SINGLE_TOP reuses an AS0020 already in the task and finishes the screens
        // above it instead of stacking a new home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /** 清除登录信息 */
    @Override
    public void clearUserData() {
        // Only the token, the timestamp and the login data are removed; the stored period and the
        // other keys stay until overwritten.
        SharedPreferences.Editor editor = getSharedPreferences(this).edit();
        editor.remove(AppKey.TOKEN);
        editor.remove(AppKey.TIMESTAMP);
        editor.remove(UserStuDto.class.getSimpleName());
        editor.commit();
    }

    /** 请求头：APP版本号、系统种别、时间戳 */
    @Override
    public void setRequestHeader(HttpURLConnection url) {
        url.setRequestProperty(AppKey.APP_VER, getVersonName());
        url.setRequestProperty(AppKey.APP_CTG, APP_CTG_STU);
        url.setRequestProperty(AppKey.TIMESTAMP, getSpfValue(AppKey.TIMESTAMP));
        // The extra Authorization header is added only when the stored school id equals EZY.
        if (StringUtil.isEquals(getSchId(), EZY)) {
            url.setRequestProperty("Authorization", "Basic " + ezyHeader.trim());
        }
    }

    /** 回到登录画面 */
    @Override
    public void redirectLogin() {
        Intent intent = new Intent(this, AC0010.class);
        // With CLEAR_TOP alone, an existing login screen in the task is finished and started anew,
        // together with the screens above it being finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
