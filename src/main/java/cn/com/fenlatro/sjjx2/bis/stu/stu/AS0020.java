/*
 * Builds the student home screen: the chosen internship period, report counters, a ticker of
 * unread notices read from a local SQLite table, and two grids of feature shortcuts whose entries
 * depend on flags in the cached UserStuDto and on the school id. Startup runs onIcCreate, then
 * initView, initData and setOnClickListener; initData opens the notice table, builds the grids
 * from cached data and queues an asynchronous loginByStu request through WebServiceTool.
 * onResultReceived takes that reply, stores the chosen period, token and student data through the
 * shared preferences editor, logs into JMessageClient and rebuilds the grids. For school id sziit
 * it also sends isStuAppliedReq, whose answer in mIsChecked gates the report and leave entries.
 * Bottom tabs start other activities, and a version dialog can download and install an APK on a
 * worker thread.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.stu.activity.ConversationListActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuExtPrcPeriodListDto;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS001xConst;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.DataCleanManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.DoubleClickBack;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.NotificationClickEventReceiver;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.TimeUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.utils.StuTemp;
import cn.com.fenlatro.sjjx2.bis.stu.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wc0020StuApplyReqDto;
import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * 概要説明 画面作成クラス。
 *
 */
public class AS0020  extends SchBaseActivity implements AS001xConst,
        AS004xConst,
        OnItemClickListener,
        OnDismissListener {
    public static final String EMAILAUTH = "0";
    public static final String EMAILAUTHED = "1";
    public static final String SHARE = "份";

    /** 共有參數 */
    private ProgressDialog pd;
    /**
     * Keeps the last toast shown so onBackPressed can cancel the "press again" hint before
     * leaving; the two buttons of the version dialog also store their toasts here.
     */
    private Toast mToast;
    /**
     * Set only in onDestroy. onResultReceived checks it so that a SYSTEM_ERR reply arriving after
     * the activity is gone does not clear user data or redirect to login.
     */
    private boolean mIsOnDestroyed;
    /**
     * Filled from resDto.releaseUrl on each loginByStu reply and handed to getFileFromServer by
     * downLoadApk; it stays null until the first reply has set it.
     */
    private String downloadUrl;
    /**
     * One editor is shared by initData, the period dialogs, the period chooser, both grid click
     * handlers and onResultReceived. Values put on it reach storage only when one of these paths
     * calls commit(), so puts from different paths can be stored together by whichever commit
     * comes next.
     */
    private SharedPreferences.Editor editor;
    /**
     * The base class's preference file. initData reads the period name and the three once-a-day
     * dialog markers from it, and getTotalDataList reads the saved click counts from it.
     */
    private SharedPreferences mySharedPreferences;

    /**
     * Grid bound to dataList by setButtons and shown inside commonLL.
     */
    private GridView mgvButton;
    private TextView mtvValidation;
    /**
     * Header that initData makes visible only when checkNetWorkInfo() returns null, and hides
     * otherwise.
     */
    private LinearLayout networkll;

    /**
     * Copied from resDto.activePeriodFlg on each loginByStu reply. The value '1' enables the
     * check-work tab; the value is also passed as an extra to the chat, 我的, job and check-work
     * screens and saved under activePeriodFlg.
     */
    private String activePeriodFlg;


    /** 请求代码：Scan */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Request code for the storage request made by pression(); onRequestPermissionsResult uses it
     * to tell that answer apart from the camera request made by the scan button with code 123.
     */
    private static final int CODE_ASK_PERMISSIONS = 124;
    //通知
    private RelativeLayout rlNotice;
    // 通知公告
    private SQLiteDatabase mDb;
    // 通知公告name
    private String mDbName = "Notice";
    // 表name
    private String mTableName;
    // id
    private String mId = "id";
    // 标题
    private String mTitle = "title";
    // 内容
    private String mContent = "content";
    // 日期
    private String mCreateDt = "createDt";
    // 已读flg
    private String mReadFlg = "readFlg";
    // 内容字列表
    private List<Map<String, String>> data  = new ArrayList<Map<String,String>>();
    /**
     * Container of the mgvButton grid; setButtons shows it together with commonLine only while
     * dataList has entries.
     */
    private LinearLayout commonLL;
    private View commonLine;
    /**
     * Container of the mCommonGv grid; setButtons shows it together with otherLine only while
     * commonList has entries.
     */
    private LinearLayout otherLL;
    private View otherLine;
    private GridView mCommonGv;
    /**
     * Arrow beside the notice ticker; getNotice shows or hides it together with rlNotice.
     */
    private ImageView ivCommonGo;
    private UserStuDto stuDto;
    // 常用
    private TextView tvCommon;
    // 其他
    private TextView tvOther;
    // 日志
    private TextView tvDailyCnt;
    // 周记
    private TextView tvWeeklyCnt;
    // 月报
    private TextView tvMonthCnt;
    // 右线
    private View line1;
    // 左线
    private View line2;
    // 日志
    private TextView tvDailyAdd;
    // 周记
    private TextView tvWeeklyAdd;
    // 月报
    private TextView tvMonthAdd;


    /** 公共画面所需 */
    public String mschId;
    /**
     * adoptFlg from the isStuAppliedReq reply. For school sziit both grid click handlers refuse
     * the daily, weekly and leave entries unless it equals '1', so until the reply arrives it is
     * null and those taps end with a toast.
     */
    public String mIsChecked;





    //日志计数
    private Integer dailyCount = 0;
    //周记计数
    private Integer weeklyCount = 0;
    //月报计数
    private Integer monthlyCount = 0;
    //实习申请记数
    private Integer prcreqCount = 0;
    //实习协议计数
    private Integer prcProtocolCount = 0;
    //实习计划计数
    private Integer planCount = 0;
    //实习总结计数
    private Integer shixizongjie = 0;
    //请假申请计数
    private Integer qingjiashenqing = 0;
    //辞职申请计数
    private Integer cizhishenqing = 0;
    //薪资上报计数
    private Integer xinzishangbao = 0;
    //通讯录计数
    private Integer tongxunlu = 0;
    //问卷计数
    private Integer wenjuan = 0;
    //留言板计数
    private Integer liuyanban = 0;
    //毕业设计计数
    private Integer biyesheji = 0;
    //积分排名
    private Integer jifenpaiming =0;
    //实习补贴
    private  Integer shixibutie =0;

    /**
     * Name of the stored period, read from key prcPeriodCtg. null means nothing has been stored
     * yet, and initData then shows the no-period label instead.
     */
    private String prcPeriodNm;
    /**
     * Shows the chosen period's begin and end; onResultReceived makes it visible on each reply and
     * hides it again when no period exists at all.
     */
    private TextView mtvPrcDate;
    //定义日期标志,判断app进入首页时版本提示框是否弹出
    private String dialogFlag;
    /**
     * Day on which the user chose not to be reminded that the period has not begun; initData
     * compares it with today's yyyyMMdd string, so the reminder is suppressed for that day only.
     */
    private String beginDialogFlg;
    /**
     * Same once-a-day marker for the reminder that the period has ended, stored under
     * endCurrentDate.
     */
    private String endDialogFlg;
    /**
     * Working period id. It starts from the cached student data, is replaced by the period
     * chooser, and is set from currentPeriod by onResultReceived; the lookup loop in
     * onResultReceived searches extPrcPeriodList for it.
     */
    private String prcPeriodId;
    /**
     * '1' or '0', computed in onResultReceived from today and the chosen period's begin and end
     * dates and saved under overDateFlg; getTotalDataList adds the leave entry only when the base
     * class's getOverDateFlg() returns '1'.
     */
    private String overDateFlg;
    private String schYearId;
    private String termId;
    private TextView mWeeklyCnt;
    //定义Gridview数据源
    private List<Map<String, Object>> totalList;
    /**
     * Entries for mgvButton. getTotalDataList replaces this list with a new one on every call, and
     * the grid listener reads it at tap time, so taps always index the latest list.
     */
    private List<Map<String, Object>> dataList;
    /**
     * Entries for mCommonGv, replaced and read the same way as dataList but through the other
     * grid's listener.
     */
    private List<Map<String, Object>> commonList;
    private TextView mDailyCnt;
    private TextView mMonthCnt;
    private ImageView mivChat;
    /**
     * Shared by every navigation path; each path assigns a new Intent before starting it, so no
     * extras carry over from an earlier tap.
     */
    private Intent mIntent;
    private RelativeLayout mrlMyself;
    private ImageButton mibScan;
    private ViewFlipper viewFlipper;
    /**
     * Holds whichever period-reminder or version dialog was built last; each builder overwrites
     * it.
     */
    private Dialog alertDialog;


    private ImageView mivHomePage;
    private TextView mtvHomepage;
    private ImageView mivJobWanted;
    private TextView mtvJobWanted;
    private ImageView mivMeSelf;
    private TextView mtvMyself;
    private TextView mtvChat;
    private TextView mtvWirte;
    private TextView mtvWirte1;
    private TextView mtvWirte2;
    private LinearLayout mllHomePage;
    private LinearLayout mllJobWanted;
    private LinearLayout mllActivity;
    private LinearLayout mllCheckWork;
    private ImageView mivCheckWork;
    private TextView mtvCheckWork;
    private LinearLayout mllChat;
    /**
     * Called by the base activity in place of onCreate. The order matters: initData uses the views
     * found by initView, and setOnClickListener reads the period label that initData has just
     * written.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0010);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    private CircleImageView mIcon;
    private TextView myName;
    private TextView mtvMyNoticeNum;
    private TextView mtvMyNoticeNum2;
    private TextView tvSignature;
    @Override
    public void initView(Bundle savedInstanceState) {
        // For school id lnqg a TLS socket factory is installed before any request is made, so
        // every later HttpsURLConnection in this process uses it.
        if (StringUtil.isEquals(super.getSchId(), "lnqg")) {
            handleSSLHandshake();
        }
        //获取消息数目控件
        mtvMyNoticeNum = (TextView)findViewById(R.id.tvNoticeNum);
        mtvMyNoticeNum2 = (TextView)findViewById(R.id.tvMyNoticeNum2);
        //个人特征
        tvSignature = (TextView)findViewById(R.id.tvSignature);
        mtvPrcDate = (TextView) findViewById(R.id.tvPrcDate);
        //获取屏幕尺寸
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //获取首页
        mimgEmploy = (ImageView) findViewById(R.id.imgEmploy);
        mivHomePage =(ImageView) findViewById(R.id.ivHomepage);
        // The home tab starts highlighted; restoreBottomNavigationButtons reapplies the same icon
        // and blue text each time the activity resumes.
        mivHomePage.setImageResource(R.drawable.tab_home_on);
        mtvHomepage= (TextView) findViewById(R.id.tvHomepage);
        mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(),R.color.blue));
        mivJobWanted = (ImageView) findViewById(R.id.ivJobWanted);
        mivCheckWork = (ImageView) findViewById(R.id.ivCheckWork);
        mtvJobWanted = (TextView) findViewById(R.id.tvJobWanted);
        mtvCheckWork = (TextView) findViewById(R.id.tvCheckWork);

        //获取我的界面
        mivMeSelf =(ImageView) findViewById(R.id.ivMyself);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mivChat = (ImageView) findViewById(R.id.ivChat);
        mtvChat = (TextView) findViewById(R.id.tvChat);
        mibScan = (ImageButton) findViewById(R.id.ibScan);
        mllActivity = (LinearLayout) findViewById(R.id.llActivity);
        mllHomePage= (LinearLayout) findViewById(R.id.llHomePage);
        mllJobWanted = (LinearLayout) findViewById(R.id.llJobWanted);
        mllCheckWork = (LinearLayout) findViewById(R.id.llCheckWork);
        mllChat = (LinearLayout) findViewById(R.id.llChat);
        // Today is formatted as yyyy-MM-dd and its dashes removed, giving an eight-digit yyyyMMdd
        // integer; for such numbers numeric order equals calendar order, so the smaller number is
        // always the earlier day.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String reformDate = currentDate.replaceAll("-","");
        Integer nowDate=Integer.parseInt(reformDate);
        //该日期之前不显示消息入口
        String openChatDate="2021-08-01";
        Integer reformAChatData = Integer.parseInt(openChatDate.replaceAll("-","") );
        // Before the fixed opening day the chat tab is removed from the layout; its listener is
        // still registered later, but a GONE view receives no taps.
        if(nowDate<reformAChatData) {
            mllChat.setVisibility(View.GONE);
        }
        // Tab area for 我的; its tap highlights that tab and switches to StuTemp.
        mrlMyself = (RelativeLayout)findViewById(R.id.rlMyself);
        mtvChangeId =(TextView)findViewById(R.id.tvChangeId);

        // The two shortcut grids; they stay empty until setButtons gives them adapters.
        mgvButton = (GridView) findViewById(R.id.gvButton);
        mCommonGv = (GridView)findViewById(R.id.commonGv);
        mIcon = (CircleImageView) findViewById(R.id.ivMyIcon);
        myName = (TextView) findViewById(R.id.tvMyNm);
        mtvValidation = (TextView) findViewById(R.id.tvValidation);
        networkll = (LinearLayout) findViewById(R.id.conv_list_header);
        mDailyCnt = (TextView)findViewById(R.id.tvDailyCnt);
        mWeeklyCnt = (TextView)findViewById(R.id.tvWeeklyCnt);
        mMonthCnt = (TextView)findViewById(R.id.tvMonthCnt);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        tvNotNotice = (TextView)findViewById(R.id.tvNotNotice);
        ivCommonGo =  (ImageView)findViewById(R.id.ivCommonGo);
        rlNotice = (RelativeLayout)findViewById(R.id.rlNotice);
        commonLL = (LinearLayout)findViewById(R.id.commonLL);
        commonLine = (View)findViewById(R.id.commonLine);
        otherLL = (LinearLayout)findViewById(R.id.otherLL);
        otherLine = (View)findViewById(R.id.otherLine);
        tvCommon = (TextView)findViewById(R.id.tvCommon);
        tvOther = (TextView)findViewById(R.id.tvOther);
        tvDailyCnt = (TextView)findViewById(R.id.tvDailyCnt);
        tvWeeklyCnt = (TextView)findViewById(R.id.tvWeeklyCnt);
        tvMonthCnt = (TextView)findViewById(R.id.tvMonthCnt);
        line1 = (View)findViewById(R.id.line1);
        line2 = (View)findViewById(R.id.line2);
        tvDailyAdd = (TextView)findViewById(R.id.tvDailyAdd);
        tvWeeklyAdd = (TextView)findViewById(R.id.tvWeeklyAdd);
        tvMonthAdd = (TextView)findViewById(R.id.tvMonthAdd);

    }
    // 对该学校服务器使用系统默认的证书和主机名校验
    public static void handleSSLHandshake() {
        // A null KeyStore makes the factory fall back to the platform's trusted certificates. The
        // resulting context becomes the default socket factory for every HttpsURLConnection
        // created afterwards in this process. Any exception is swallowed, leaving the earlier
        // default factory in place.
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }
    /**
     * Reads saved state, loads unread notices, queues the loginByStu request, builds the grids,
     * then may show the period and version dialogs. The grids are built here before the reply
     * comes back and again in onResultReceived, so the first view reflects the cached UserStuDto.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mySharedPreferences = super.getSharedPreferences(this);
        // The editor is created once and kept in a field, so puts made by any later path pile up
        // until the next commit().
        editor = mySharedPreferences.edit();
        prcPeriodNm=mySharedPreferences.getString("prcPeriodCtg",null);
        dialogFlag =mySharedPreferences.getString("currentDate",null);
        beginDialogFlg =mySharedPreferences.getString("beginCurrentDate",null);
        endDialogFlg =mySharedPreferences.getString("endCurrentDate",null);
        // Must run before getNotice, which queries mTableName on the mDb opened here.
        openOrCreateDB();
        getNotice();
        /** 未通信チェック*/
        if(super.checkNetWorkInfo ()==null){
            networkll.setVisibility(View.VISIBLE);
        } else {
            networkll.setVisibility(View.GONE);
        }

        //增加消息弹出红点
        setRedPoint();
        //获取日志计数
        Intent intent8 = getIntent();
        // Extras keyed '1' and '2' are read as exit and newflag; every combination of them leads
        // to the same three calls below.
        boolean exit = intent8.getBooleanExtra("1", false);
        boolean newflag =intent8.getBooleanExtra("2", false);
        String dailyCnt2 = intent8.getStringExtra("dailyCnt");
        String weeklyCnt2 = intent8.getStringExtra("weeklyCnt");
        String monthlyCnt2 = intent8.getStringExtra("monthlyCnt");

        String  eMailAuthFlg=super.getStuDto().eMailAuthFlg;
        stuDto = super.getStuDto();
        prcPeriodId=super.getStuDto().prcPeriodId;
        // getStuData only queues the request on the pool. getTotalDataList and setButtons
        // therefore run right away on the cached student data, and run a second time when the
        // reply has been handled.
        if(newflag){
            //点返回的情况
            if(!exit){
                getStuData();
                /** 公共模块调用*/
                getTotalDataList();
                setButtons();
            }else {
                //退出的情况
                getStuData();
                /** 公共模块调用*/
                getTotalDataList();
                setButtons();
            }
        }else{
            //正常第一次登入情况
            getStuData();
            /** 公共模块调用*/
            getTotalDataList();
            setButtons();
        }

        // A missing or empty period list only triggers the toast helper; the rest of initData
        // still runs.
        if(super.getStuDto().extPrcPeriodList==null||super.getStuDto().extPrcPeriodList.size()==0){
            CharSequence text = "暂时没有分配顶岗实习";
            toast(text);
        }

        // The label shows the stored period name, or the no-period text; setOnClickListener relies
        // on that exact text to decide whether the label is tappable.
        if(prcPeriodNm!=null){
            mtvChangeId.setText(prcPeriodNm);

        }else {
            mtvChangeId.setText("暂无实习阶段");
        }
        // These checks run only when a period id is stored. They compare today with the saved
        // termEndDate, then with termBeginDate, through DateUtil.compareToDateString, and each
        // dialog is skipped if its marker already holds today.
        if (!StringUtil.isBlank(super.getPrcPeriodId())) {
            if(DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD() ,mySharedPreferences.getString("termEndDate",null))){
                //判断当前实习日期是否超过实习阶段结束日期
                if(!StringUtil.isEquals(endDialogFlg,  DateUtil.getNowYYYYMMDD())){
                    alertDialog = new AlertDialog.Builder(this).setMessage("所选实习阶段已结束，请重新选择实习阶段").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("不再提示", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 不再提示 writes today into the marker and commits at once; the next
                            // start on the same day finds the marker equal to today and skips the
                            // dialog, while the next day shows it again.
                            editor.putString("endCurrentDate", DateUtil.getNowYYYYMMDD());
                            editor.commit();
                        }
                    }).create();
                    alertDialog.show();

                }
            }
            else   if(DateUtil.compareToDateString(mySharedPreferences.getString("termBeginDate",null),DateUtil.getNowYYYYMMDD())){

                if(!StringUtil.isEquals(beginDialogFlg,  DateUtil.getNowYYYYMMDD())){
                    alertDialog = new AlertDialog.Builder(this).setMessage("所选实习阶段还未开始，请耐心等待").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("不再提示", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same once-a-day suppression as the ended-period dialog, stored under
                            // beginCurrentDate.
                            editor.putString("beginCurrentDate", DateUtil.getNowYYYYMMDD());
                            editor.commit();
                        }
                    }).create();
                    alertDialog.show();
                }
            }
        }
        //判断是否开启版本号赋值
        if (StringUtil.isEquals(super.getStuDto().appVersionFlg,"1")) {
            //判断版本说明是否提示赋值
            if(!StringUtil.isEquals(dialogFlag,  DateUtil.getNowYYYYMMDD())){
                // The marker is stored right after the dialog is shown, before the user answers,
                // so the version prompt appears at most once per day whichever button is pressed.
                dialog();
                editor.putString("currentDate", DateUtil.getNowYYYYMMDD());
                editor.commit();
            }
        }
        //兼容6.0版本问题
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            // Storage permission has to be requested at run time on API level 23 and above; older
            // releases grant it at install time, so the request is skipped there.
            pression();
        }
        mschId =super.getSchId();
        if(StringUtil.isEquals(mschId,"sziit")){
            // For sziit the application status is requested at startup so that mIsChecked can be
            // filled before the grid handlers need it.
            judgeApply();
        }

    }




    /**
     * Requests read and write storage together, and only when neither has been granted; the answer
     * comes back to onRequestPermissionsResult under CODE_ASK_PERMISSIONS. Any exception is logged
     * and reported with a short failure toast.
     */
    private void pression() {
        try {
            int readPermission = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            int writePermission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");

            if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_ASK_PERMISSIONS);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Dims and disables the check-work tab when the cached student data has no period id, in the
     * same way onResultReceived does for an inactive period.
     */
    private void setBottomBtn() {
        if(StringUtil.isBlank(super.getStuDto().prcPeriodId)){
            mllCheckWork.setEnabled(false);
            mllCheckWork.setAlpha(0.5f);
        }
    }

    /**
     * ワンプリントイベント検知函数。
     */
    @Override
    public void setOnClickListener() {
        // 首页
        mllHomePage.setOnClickListener(this);
        // 求职
        mllJobWanted.setOnClickListener(this);
        // 我的
        mrlMyself.setOnClickListener(this);
        // 扫一扫
        mibScan.setOnClickListener(this);
        // 消息
        mllChat.setOnClickListener(this);
        //点击进入通知界面
        rlNotice.setOnClickListener(this);
        // The period label is tappable only when it shows a real period. Because this method runs
        // again after each loginByStu reply, a label filled in by that reply becomes tappable
        // then. The check-work tab gets its listener separately, in onResultReceived.
        if(StringUtil.isEquals(mtvChangeId.getText().toString(),"暂无实习阶段")){
            mtvChangeId.setClickable(false);
        }else {
            mtvChangeId.setOnClickListener(this);
        }
        tvDailyCnt.setOnClickListener(this);
        tvWeeklyCnt.setOnClickListener(this);
        tvMonthCnt.setOnClickListener(this);
    }
    /**
     * 单独的，个別的监听事件函数。
     * @param  v  view控件
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // A fresh bundle and dialog builder are made on every tap, although the builder is only
        // shown by the period-label case.
        Bundle bundle = new Bundle();
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        // 设置标题
        builder.setTitle("请选择实习阶段");
        switch (v.getId()) {
            // 搜索（无break，继续执行日志的处理）
            case R.id.etSearch:
                mIntent = new Intent(this, AS9002.class);
                startActivity(mIntent);
            // 日志
            case R.id.tvDailyCnt : {
                // The daily counter opens AS0030 only when its text is not '0'. prcKbn '1' selects
                // the daily type, and the bundle also carries noRead; AS0030 receives it under the
                // extra key bundle.
                if(!StringUtil.isEquals(tvDailyCnt.getText().toString(), "0")) {
                    mIntent = new Intent(this, AS0030.class);
                    bundle = new Bundle();
                    bundle.putString("prcKbn", "1");
                    bundle.putString("noRead","noRead");
                    mIntent.putExtra("bundle", bundle);
                    startActivity(mIntent);
                }
                break;
            }
            /** 首頁 */
            case R.id.llHomePage:{

                break;
            }
            case R.id.rlMyself:{
                // The 我的 tab is highlighted and home greyed before switching. StuTemp receives
                // notification 2 and the period flag, and finish() removes this screen from the
                // back stack.
                mivMeSelf.setImageResource(R.drawable.tab_wode_on);
                mtvMyself.setTextColor(getResources().getColor(R.color.blue));
                setHomeUnselected();
                mIntent = new Intent(this, StuTemp.class);
                mIntent.putExtra("notification", 2);
                mIntent.putExtra("activePeriodFlg", activePeriodFlg);
                startActivity(mIntent);
                finish();
                break;
            }
            //点击进入消息页面
            case R.id.rlNotice: {
                // The notice area opens StuTemp with notification 3 and, unlike the tab cases,
                // keeps this activity on the stack.
                Intent intent2 = new Intent(this,StuTemp.class);
                intent2.putExtra("notification",3);
                startActivity(intent2);
                break;
            }
            case R.id.tvChangeId:{
                //实习阶段可点击切换
                UserStuDto stuDto = super.getStuDto();
                // The chooser is shown only when the list does not hold exactly one period. Each
                // entry copies id, name, dates and signInRate into a map so the click handler can
                // store them without reaching back into the DTO.
                if (stuDto.extPrcPeriodList.size() != 1) {
                    final List<Map<String, Object>> roleList = new ArrayList<Map<String,Object>>();
                    for (UserStuExtPrcPeriodListDto bean : stuDto.extPrcPeriodList) {
                        Map<String, Object>  dataMap = new HashMap<String, Object>();
                        dataMap.put("prcPeriodId",bean.prcPeriodId);
                        dataMap.put("prcPeriodCtg",bean.prcPeriodCtg);
                        dataMap.put("termBeginDate",bean.termBeginDate);
                        dataMap.put("termEndDate",bean.termEndDate);
                        dataMap.put("signInRate",bean.signInRate);
                        roleList.add(dataMap);
                    }
                    String[] items = new String[roleList.size()];
                    int i = 0;
                    for (i = 0; i < items.length; i++) {
                        // items[i] holds the name of roleList entry i, so the index which the
                        // dialog hands to onClick maps straight back to the same roleList entry.
                        items[i] = (String) roleList.get(i).get("prcPeriodCtg") ;
                    }

                    builder.setItems(items ,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //which为选中的选项在items中的下标，从0开始
                            mtvChangeId.setText((String)roleList.get(which).get("prcPeriodCtg"));
                            // The chosen period is written and committed before getStuData runs;
                            // the reply to that request then rebuilds the label, the dates and
                            // both grids for the new period. For sziit the application status is
                            // requested again for it.
                            editor.putString("prcPeriodId", (String)roleList.get(which).get("prcPeriodId"));
                            editor.putString("prcPeriodCtg", (String)roleList.get(which).get("prcPeriodCtg"));
                            editor.putString("termBeginDate", (String)roleList.get(which).get("termBeginDate"));
                            editor.putString("termEndDate", (String)roleList.get(which).get("termEndDate"));
                            editor.putString("signInRate", (String)roleList.get(which).get("signInRate"));
                            editor.commit();
                            prcPeriodId=(String)roleList.get(which).get("prcPeriodId");
                            getStuData();

                            if(StringUtil.isEquals(mschId,"sziit")){
                                judgeApply();
                            }
                        }
                    });
                    builder.show();
                }
                break;
            }
            // 周记
            case R.id.tvWeeklyCnt:{
                // The weekly counter follows the daily pattern with prcKbn '2', and opens AS0030
                // only when its text is not '0'.
                if(!StringUtil.isEquals(tvWeeklyCnt.getText().toString(), "0")) {
                    mIntent = new Intent(this, AS0030.class);
                    bundle = new Bundle();
                    bundle.putString("prcKbn", "2");
                    bundle.putString("noRead","noRead");
                    mIntent.putExtra("bundle", bundle);
                    startActivity(mIntent);
                }

                break;
            }
            case R.id.tvMonthCnt :{
                // The monthly counter follows the same pattern with prcKbn '3'.
                if(!StringUtil.isEquals(tvMonthCnt.getText().toString(), "0")) {
                    mIntent = new Intent(this, AS0030.class);
                    bundle = new Bundle();
                    bundle.putString("prcKbn", "3");
                    bundle.putString("noRead","noRead");
                    mIntent.putExtra("bundle", bundle);
                    startActivity(mIntent);
                }
                break;
            }

            /** 二次元 */
            case R.id.ibScan :{
                //适配6.0动态权限申请
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    try {
                        int permissionCheck = checkSelfPermission("android.permission.CAMERA");

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                            break;

                        } else {

                            if (Camera.getNumberOfCameras() == 0) {
                                break;
                            }


                            mIntent = new Intent(this, CommonScan.class);
                            startActivity(mIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //android 6.0 以下不需要动态获取权限，直接调用扫码
                    if (Camera.getNumberOfCameras() == 0) {
                        break;
                    }
                    mIntent = new Intent(this, CommonScan.class);
                    startActivity(mIntent);
                }
                break;
            }

            /**
             * チャット
             */
            case R.id.llChat:
                // Chat opens ConversationListActivity without finishing this screen. On return,
                // onResume restores only the home and 我的 tab styling, so the chat tab keeps the
                // highlight set here.
                mivChat.setImageResource(R.drawable.tab_xiaoxi_on);
                mtvChat.setTextColor(getResources().getColor(R.color.blue));
                setHomeUnselected();

                mIntent = new Intent(this, ConversationListActivity.class);
                mIntent.putExtra("notification", 2);
                mIntent.putExtra("activePeriodFlg",activePeriodFlg);
                startActivity(mIntent);
                break;


            case R.id.llCheckWork:
                // This case is reached only after onResultReceived has registered the listener,
                // which it does when activePeriodFlg is '1'. It opens AS0110 and finishes this
                // screen.
                mivCheckWork.setImageResource(R.drawable.tab_kaoqin_on);
                mtvCheckWork.setTextColor(getResources().getColor(R.color.blue));
                setHomeUnselected();
                mIntent = new Intent(this, AS0110.class);
                mIntent.putExtra("notification", 2);
                mIntent.putExtra("activePeriodFlg", activePeriodFlg);
                startActivity(mIntent);
                finish();
                break;
            case R.id.llJobWanted:
                // The job tab opens AS0100 with the same extras as the other tabs and finishes
                // this screen.
                mivJobWanted.setImageResource(R.drawable.tab_qiuzhi_on);
                mtvJobWanted.setTextColor(getResources().getColor(R.color.blue));
                setHomeUnselected();
                mIntent = new Intent(this, AS0100.class);
                mIntent.putExtra("notification", 2);
                mIntent.putExtra("activePeriodFlg", activePeriodFlg);
                startActivity(mIntent);
                finish();
                break;


        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles the two request codes this class uses; only the first grant result is read,
        // which is CAMERA for code 123 and READ_EXTERNAL_STORAGE for code 124. Any other code goes
        // to the base class.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Camera.getNumberOfCameras() == 0) {
                        break;
                    }

                    // After the camera is granted, the scan screen starts right away so the user
                    // need not tap again; a device with no camera leaves it unstarted.
                    mIntent = new Intent(this, CommonScan.class);
                    startActivity(mIntent);
                } else {
                    Toast.makeText(this, "请在应用的权限管理中将使用照相机选项设置为允许，否则将无法使用二维码功能", Toast.LENGTH_SHORT).show();
                }
                break;
            case CODE_ASK_PERMISSIONS:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "权限允许", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "请在应用的权限管理中将使用存储选项设置为允许，否则将无法发送照片等功能", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 更改首页UI样式,
     */
    private void setHomeUnselected() {
        // Greys the home icon and label. Every tab case calls it after highlighting its own tab,
        // so exactly one tab looks selected while the next screen starts.
        mivHomePage.setImageResource(R.drawable.tab_home);
        mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(),R.color.gray_text));

    }

    /*
    首页显示考勤无法点击
     */
    private void setCheckUnselected() {
        // Disables the check-work tab completely: not clickable, not enabled, greyed icon and
        // text, half transparent. getTotalDataList calls it when prcFlg is '0'.
        mllCheckWork.setClickable(false);
        mivCheckWork.setImageResource(R.drawable.tab_kaoqin);
        mtvCheckWork.setTextColor(getResources().getColor(R.color.gray_text));
        mllCheckWork.setEnabled(false);
        mllCheckWork.setAlpha(0.5f);

    }

    /**
     * 退出チェック函数。
     */
    @Override
    public void onBackPressed() {
		// The first back press shows a centred long toast. When DoubleClickBack.isBack() then
		// returns true, the toast is cancelled, setYuntuRecDel() runs and AC0010 starts with
		// exitFlg true. This activity is not finished here.
		if (DoubleClickBack.isBack()) {
			if (this.mToast != null) {
				this.mToast.cancel();
			}

			super.setYuntuRecDel();
			Intent intent = new Intent(this, AC0010.class);

			intent.putExtra("exitFlg", true);

			this.startActivity(intent);
		} else {
			this.mToast = Toast.makeText (AS0020.this, "再次点击退出程序", Toast.LENGTH_LONG);
			this.mToast.setGravity(Gravity.CENTER, 0, 0);
			this.mToast.show();
		}

    }

    //判断是否申请
    public void judgeApply() {
        // Sends prcPeriodId and the in-school id to service wc0100, method isStuAppliedReq, on the
        // shared pool; onResultReceived handles the reply and sets mIsChecked from it.
        JSONObject loginJo = new JSONObject();
        super.setJSONObjectItem(loginJo, "prcPeriodId", super.getPrcPeriodId());
        super.setJSONObjectItem(loginJo, "stuId", super.getInSchId());
        WebServiceTool task = null;
        task = new WebServiceTool(this, loginJo, "wc0100", "isStuAppliedReq");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }


    /**
     * Both requests made by this class report back through this one callback and are told apart by
     * apiName. A SYSTEM_ERR result from either clears user data and redirects to login, unless the
     * activity has already been destroyed.
     */
    @Override
    public void onResultReceived(String result, String apiName) {
        if (!StringUtil.isEquals( result,
                "SYSTEM_ERR")) {
            switch (apiName) {
                case "loginByStu": {
                    //传入Id和name生成IM信息,然后将控制器获得的数据放入缓存预备使用,
                    JMessageClient.setDebugMode(true);
                    // The push, core and messaging SDKs are initialised on every loginByStu reply,
                    // before the chat login further down, which needs JMessageClient to be
                    // initialised.
                    JPushInterface.init(getApplicationContext());
                    JCoreInterface.init(getApplicationContext(), true);
                    JMessageClient.init(getApplicationContext(), true);
                    JMessageClient.setNotificationMode(1);
                    NotificationClickEventReceiver notificationClickEventReceiver = new NotificationClickEventReceiver(getApplicationContext());
                    final UserStuDto resDto = WSHelper.getResData(result,
                            UserStuDto.class);

                    // firstLoginFlg '1' marks a first login; whether a password change follows
                    // depends on the school id below.
                    if(StringUtil.isEquals(resDto.firstLoginFlg, "1")){

                        // A first login at any school outside the listed ids sends the student to
                        // AC0010 to set a password and finishes this screen; the listed schools
                        // skip this and carry on with the normal update.
                        if (!StringUtil.isEquals(super.getSchId(), "sziit") && !StringUtil.isEquals(super.getSchId(), "lnqg")&& !StringUtil.isEquals(super.getSchId(), "lnfvc")&& !StringUtil.isEquals(super.getSchId(), "ezy")&& !StringUtil.isEquals(super.getSchId(), "sjzpc")&& !StringUtil.isEquals(super.getSchId(), "lncjxy")&& !StringUtil.isEquals(super.getSchId(), "lnlzy2018")) {
                            //初次登录改密码
                            Intent loginIntent = new Intent(this,AC0010.class);
                            loginIntent.putExtra("firstLoginFlg","1");
                            loginIntent.putExtra("indexFlg", "1");
                            loginIntent.putExtra("schId",super.getSchId());
                            loginIntent.putExtra("inSchId",resDto.inSchId);
                            // The local mySharedPreferences and editor shadow the fields and write
                            // the separate userinfo file. schEditor and this.editor then both
                            // remove XQ_TOKEN from the base preferences, so the next screen starts
                            // without a stored token.
                            SharedPreferences mySharedPreferences = getSharedPreferences("userinfo", 8);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            SharedPreferences sharedPreferences = super.getSharedPreferences(this);
                            SharedPreferences.Editor schEditor = sharedPreferences.edit();
                            String schNm = sharedPreferences.getString("XQ_SCH_NM","");
                            // Keeps the last six characters of inSchId under pwd; inSchId must
                            // have at least six characters or substring throws.
                            editor.putString("pwd",resDto.inSchId.substring(resDto.inSchId.length()-6));
                            editor.putString("XQ_SCH_ID",getSchId());
                            editor.putString("XQ_IN_SCH_ID",resDto.inSchId);
                            editor.putString("XQ_SCH_NM",schNm);
                            editor.commit();
                            schEditor.remove("XQ_TOKEN");
                            schEditor.commit();
                            this.editor.remove("XQ_TOKEN");
                            this.editor.commit();
                            startActivity(loginIntent);
                            finish();
                            // The break leaves the switch, so none of the screen updates below run
                            // for this reply.
                            break;
                        }

                    }

                    mtvPrcDate.setVisibility(View.VISIBLE);
                    // extPrcPassedDays from the reply is put into the greeting as is.
                    tvSignature.setText("今天是您实习的第"+resDto.extPrcPassedDays+"天，表现很棒，继续加油！");
                    String localPhotoPath = super
                            .getHeadPhotoPath();
                    // With a local photo path, the server photo is loaded into mIcon from the
                    // cache folder under its own file name. If the local and server file names
                    // match, the local file is then scaled into the icon at the icon's current
                    // size. Without a local path a default head picture is chosen by sexKind,
                    // where '1' picks the first.
                    if (!StringUtil.isEmpty(localPhotoPath)) {
                        ImageUtil.setImgFromDbPath(getActivity(), resDto.photoPathS,
                                FileUtil.getCacheRootPath(),
                                resDto.photoPathS.substring(resDto.photoPathS.lastIndexOf("/") + 1), mIcon,
                                R.drawable.common_default_head_pic);

                        if (StringUtil.isEquals(StringUtil.getFileName(localPhotoPath),
                                StringUtil.getFileName(resDto.photoPathS))) {
                            /** 画像合わせ */
                            ImageUtil.setScaledImg(getActivity(), mIcon, localPhotoPath, mIcon
                                    .getWidth(), mIcon.getHeight());
                        }

                    } else {
                        if (StringUtil.isEquals(resDto.sexKind, "1")) {
                            mIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }
                    // 姓名
                    myName.setText(resDto.name+",");
                    // The three counters are later read by onClick, which opens AS0030 only while
                    // a counter's text is not '0'.
                    mDailyCnt.setText(String.valueOf(resDto.dailyCnt));
                    mWeeklyCnt.setText(String.valueOf(resDto.weeklyCnt));
                    mMonthCnt.setText(String.valueOf(resDto.monthlyCnt));
                    downloadUrl = resDto.releaseUrl;
                    activePeriodFlg=resDto.activePeriodFlg;

                    // Unless activePeriodFlg is '1' the check-work tab is disabled exactly as
                    // setCheckUnselected does; with '1' it is re-enabled and given its listener,
                    // so the tab can change state on each reply.
                    if(!StringUtil.isEquals(activePeriodFlg,"1")){
                        mllCheckWork.setClickable(false);
                        mivCheckWork.setImageResource(R.drawable.tab_kaoqin);
                        mtvCheckWork.setTextColor(getResources().getColor(R.color.gray_text));
                        mllCheckWork.setEnabled(false);
                        mllCheckWork.setAlpha(0.5f);
                    }
                    else {
                        mllCheckWork.setEnabled(true);
                        mllCheckWork.setAlpha(1.0f);
                        mllCheckWork.setOnClickListener(this);
                    }
                    // With no stored period id the server's currentPeriod is adopted; failing
                    // that, the first listed period; failing both, every period key is blanked and
                    // the label shows the no-period text. Only the currentPeriod path also updates
                    // the prcPeriodId field.
                    if(StringUtil.isBlank(super.getPrcPeriodId())){
                        if(resDto.currentPeriod!=null){
                            prcPeriodId=resDto.currentPeriod.prcPeriodId;
                            editor.putString("termBeginDate", resDto.currentPeriod.termBeginDate);
                            editor.putString("termId", resDto.currentPeriod.termId);
                            editor.putString("schYearId", resDto.currentPeriod.schYearId);
                            editor.putString("termEndDate", resDto.currentPeriod.termEndDate);
                            editor.putString("prcPeriodId", resDto.currentPeriod.prcPeriodId);
                            editor.putString("prcPeriodCtg", resDto.currentPeriod.prcPeriodCtg);
                            editor.putString("signInRate", resDto.currentPeriod.signInRate);
                            //判断当前实习日期是否超过实习阶段结束日期
                            if(DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD() ,resDto.currentPeriod.termBeginDate)&&DateUtil.compareToDateString(resDto.currentPeriod.termEndDate,DateUtil.getNowYYYYMMDD())){
                                overDateFlg="1";
                            }else  if(StringUtil.isEquals(resDto.currentPeriod.termBeginDate, DateUtil.getNowYYYYMMDD())||StringUtil.isEquals(DateUtil.getNowYYYYMMDD(), resDto.currentPeriod.termEndDate)){
                                overDateFlg="0";
                            }
                            else{
                                overDateFlg="0";
                            }
                            editor.putString("overDateFlg", overDateFlg);
                            mtvChangeId.setText(resDto.currentPeriod.prcPeriodCtg);
                            mtvPrcDate.setText("实习日期："+super.getShowDayDate(resDto.currentPeriod.termBeginDate)+"~"+super.getShowDayDate(resDto.currentPeriod.termEndDate));



                        }else{
                            if(resDto.extPrcPeriodList!=null&&resDto.extPrcPeriodList.size()>0){
                                editor.putString("termBeginDate", resDto.extPrcPeriodList.get(0).termBeginDate);
                                editor.putString("termId", resDto.extPrcPeriodList.get(0).termId);
                                editor.putString("schYearId", resDto.extPrcPeriodList.get(0).schYearId);
                                editor.putString("termEndDate", resDto.extPrcPeriodList.get(0).termEndDate);
                                editor.putString("prcPeriodId", resDto.extPrcPeriodList.get(0).prcPeriodId);
                                editor.putString("prcPeriodCtg", resDto.extPrcPeriodList.get(0).prcPeriodCtg);
                                editor.putString("signInRate", resDto.extPrcPeriodList.get(0).signInRate);
                                mtvChangeId.setText(resDto.extPrcPeriodList.get(0).prcPeriodCtg);
                                mtvPrcDate.setText("实习日期："+super.getShowDayDate(resDto.extPrcPeriodList.get(0).termBeginDate)+"~"+super.getShowDayDate(resDto.extPrcPeriodList.get(0).termEndDate));
                                //判断当前实习日期是否超过实习阶段结束日期
                                if(DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD() ,resDto.extPrcPeriodList.get(0).termBeginDate)&&DateUtil.compareToDateString(resDto.extPrcPeriodList.get(0).termEndDate,DateUtil.getNowYYYYMMDD())){
                                    overDateFlg="1";
                                }else  if(StringUtil.isEquals(resDto.extPrcPeriodList.get(0).termBeginDate, DateUtil.getNowYYYYMMDD())||StringUtil.isEquals(DateUtil.getNowYYYYMMDD(), resDto.extPrcPeriodList.get(0).termEndDate)){
                                    overDateFlg="1";
                                }
                                else{
                                    overDateFlg="0";
                                }
                                editor.putString("overDateFlg", overDateFlg);

                            }else {
                                editor.putString("termBeginDate", "");
                                editor.putString("termId", "");
                                editor.putString("schYearId", "");
                                editor.putString("termEndDate", "");
                                editor.putString("prcPeriodId", "");
                                editor.putString("prcPeriodCtg", "");
                                mtvChangeId.setText("暂无实习阶段");
                                mtvPrcDate.setVisibility(View.GONE);
                                overDateFlg="0";
                                editor.putString("overDateFlg", overDateFlg);
                            }

                        }



                    }else{
                        // With a stored id, the list is searched for that id; a match stores that
                        // entry and stops the loop, and if nothing matches the first entry is
                        // stored instead. The prcPeriodId field is not changed here, even when the
                        // first entry is used.
                        if(resDto.extPrcPeriodList!=null&&resDto.extPrcPeriodList.size()>0){
                            boolean flag=false;
                            for(int i=0;i<resDto.extPrcPeriodList.size();i++){
                                if(StringUtil.isEquals(prcPeriodId,resDto.extPrcPeriodList.get(i).prcPeriodId)){
                                    flag=true;
                                    editor.putString("termBeginDate", resDto.extPrcPeriodList.get(i).termBeginDate);
                                    editor.putString("termId", resDto.extPrcPeriodList.get(i).termId);
                                    editor.putString("schYearId", resDto.extPrcPeriodList.get(i).schYearId);
                                    editor.putString("termEndDate", resDto.extPrcPeriodList.get(i).termEndDate);
                                    editor.putString("prcPeriodId", resDto.extPrcPeriodList.get(i).prcPeriodId);
                                    editor.putString("prcPeriodCtg", resDto.extPrcPeriodList.get(i).prcPeriodCtg);
                                    editor.putString("signInRate", resDto.extPrcPeriodList.get(i).signInRate);
                                    mtvChangeId.setText(resDto.extPrcPeriodList.get(i).prcPeriodCtg);
                                    mtvPrcDate.setText("实习日期："+super.getShowDayDate(resDto.extPrcPeriodList.get(i).termBeginDate)+"~"+super.getShowDayDate(resDto.extPrcPeriodList.get(i).termEndDate));
                                    //判断当前实习日期是否超过实习阶段结束日期
                                    if(DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD() ,resDto.extPrcPeriodList.get(i).termBeginDate)&&DateUtil.compareToDateString(resDto.extPrcPeriodList.get(i).termEndDate,DateUtil.getNowYYYYMMDD())){
                                        overDateFlg="1";
                                    }else  if(StringUtil.isEquals(resDto.extPrcPeriodList.get(i).termBeginDate, DateUtil.getNowYYYYMMDD())||StringUtil.isEquals(DateUtil.getNowYYYYMMDD(), resDto.extPrcPeriodList.get(i).termEndDate)){
                                        overDateFlg="1";
                                    }
                                    else{
                                        overDateFlg="0";
                                    }
                                    editor.putString("overDateFlg", overDateFlg);
                                    break;
                                }
                            }
                            if(!flag){
                                editor.putString("termBeginDate", resDto.extPrcPeriodList.get(0).termBeginDate);
                                editor.putString("termId", resDto.extPrcPeriodList.get(0).termId);
                                editor.putString("schYearId", resDto.extPrcPeriodList.get(0).schYearId);
                                editor.putString("termEndDate", resDto.extPrcPeriodList.get(0).termEndDate);
                                editor.putString("prcPeriodId", resDto.extPrcPeriodList.get(0).prcPeriodId);
                                editor.putString("prcPeriodCtg", resDto.extPrcPeriodList.get(0).prcPeriodCtg);
                                editor.putString("signInRate", resDto.extPrcPeriodList.get(0).signInRate);
                                mtvChangeId.setText(resDto.extPrcPeriodList.get(0).prcPeriodCtg);
                                mtvPrcDate.setText("实习日期："+super.getShowDayDate(resDto.extPrcPeriodList.get(0).termBeginDate)+"~"+super.getShowDayDate(resDto.extPrcPeriodList.get(0).termEndDate));
                                //判断当前实习日期是否超过实习阶段结束日期
                                if(DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD() ,resDto.extPrcPeriodList.get(0).termBeginDate)&&DateUtil.compareToDateString(resDto.extPrcPeriodList.get(0).termEndDate,DateUtil.getNowYYYYMMDD())){
                                    overDateFlg="1";
                                }else  if(StringUtil.isEquals(resDto.extPrcPeriodList.get(0).termBeginDate, DateUtil.getNowYYYYMMDD())||StringUtil.isEquals(DateUtil.getNowYYYYMMDD(), resDto.extPrcPeriodList.get(0).termEndDate)){
                                    overDateFlg="1";
                                }
                                else{
                                    overDateFlg="0";
                                }
                                editor.putString("overDateFlg", overDateFlg);
                            }

                        }else {
                            editor.putString("termBeginDate", "");
                            editor.putString("termId", "");
                            editor.putString("schYearId", "");
                            editor.putString("termEndDate", "");
                            editor.putString("prcPeriodId", "");
                            editor.putString("prcPeriodCtg", "");
                            mtvChangeId.setText("暂无实习阶段");
                            mtvPrcDate.setVisibility(View.GONE);
                            overDateFlg="0";
                            editor.putString("overDateFlg", overDateFlg);
                        }

                    }

                    String showBeginDayDate = super.getShowDayDate(super
                            .getPrcPeriodBeginDate());
                    String showEndDayDate = super.getShowDayDate(super
                            .getPrcPeriodEndDate());

                    // The chat user name is the school id joined with the in-school id. On success
                    // the profile's nickname and note name become name(inSchId), the signature is
                    // the class name plus a fixed suffix, and gender follows sexKindNm. All
                    // profile updates and the avatar upload ignore their results.
                    JMessageClient.login(StringUtil.getJoinString(resDto.schId,resDto.inSchId), "admin", new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            if (responseCode == 0) {
                                //登录成功
                                String nickName = JMessageClient.getMyInfo().getUserName();
                                String appKey = JMessageClient.getMyInfo().getAppKey();
                                UserInfo myInfo = JMessageClient.getMyInfo();
                                myInfo.setNickname(StringUtil.getJoinString(getStuDto().name,"(",getStuDto().inSchId,")"));
                                myInfo.setNotename(StringUtil.getJoinString(getStuDto().name,"(",getStuDto().inSchId,")"));
                                myInfo.setSignature(StringUtil.getJoinString(getStuDto().classNm + "的学生"));
                                // The profile values are read through getStuDto() rather than from
                                // resDto; sexKindNm must be non-null, or equals throws inside the
                                // callback.
                                if(getStuDto().sexKindNm.equals("男")){
                                    myInfo.setGender(UserInfo.Gender.male);
                                }
                                else if(getStuDto().sexKindNm.equals("女")){
                                    myInfo.setGender(UserInfo.Gender.female);
                                }
                                else {
                                    myInfo.setGender(UserInfo.Gender.unknown);
                                }
                                JMessageClient.updateMyInfo(UserInfo.Field.all, myInfo, new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                    }
                                });
                                JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                    }
                                });
                                JMessageClient.updateMyInfo(UserInfo.Field.signature, myInfo, new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                    }
                                });
                                JMessageClient.updateMyInfo(UserInfo.Field.gender, myInfo, new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                    }
                                });
                                //更新头像
                                JMessageClient.updateUserAvatar(new File(getStuDto().photoPath), new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {

                                    }
                                });
                            }
                        }
                    });
                    // Every key written by this reply, including the whole UserStuDto as JSON
                    // under its simple class name, is stored together by the single commit below.
                    editor.putString("downloadUrl", downloadUrl);
                    editor.putString("appVersionFlg", resDto.appVersionFlg);
                    editor.putString("activePeriodFlg", activePeriodFlg);
                    // 将提交的TokenKey保存,控制器获取的数据都将保存到缓存
                    editor.putString("XQ_TOKEN", resDto.appTokenKey);

                    /** 提交的TimeStamp保存*/
                    editor.putString("XQ_TIMESTAMP", resDto.updateDt);

                    editor.putString(UserStuDto.class.getSimpleName(),WSHelper
                            .toJsonStr(resDto));

                    //我的界面头像缓存
                    editor.putString("XQ_HEAD_PHOTO", resDto.photoPath);
                    editor.putString("XQ_LOCAL_HEAD_PHOTO", "");

                    editor.putString("prcCtgNm", resDto.prcCtg);
                    //实习补贴
                    editor.putString("subsidyApplyFlg", resDto.subsidyApplyFlg);

                    // Listeners are registered again because the period label may have changed to
                    // or from the no-period text during this reply.
                    setOnClickListener();
                    setkeys(resDto.mThirdServiceKeyInfo);
                    // The commit precedes judgeApply and getTotalDataList, which both read the
                    // period id through base-class getters.
                    editor.commit();
                    //实习阶段保存后再判断是否申请
                    if(StringUtil.isEquals(mschId,"sziit")){
                        judgeApply();
                    }
                    /**
                     * 更改常用和其他数据
                     */
                    /** 公共模块调用*/
                    getTotalDataList();
                    setButtons();

                } break;
                case "isStuAppliedReq": {

                    // Only adoptFlg is taken from the isStuAppliedReq reply; the grids are not
                    // rebuilt, because the flag is read at tap time.
                    Wc0020StuApplyReqDto dto = WSHelper
                            .getResData(result, Wc0020StuApplyReqDto.class);

                    mIsChecked = dto.adoptFlg;


                } break;

                default:
                    break;
            }
        }else{
            if (!mIsOnDestroyed) {
                super.clearUserData();
                super.redirectLogin();
            }
        }
    }
    //更新版本弹出框
    private void dialog(){
        // Accepting warns that a new login is needed, clears user data, deletes the app's data
        // directory and starts the download; declining only shows a toast naming where to update
        // later. The delete runs before downLoadApk, which still has downloadUrl in memory.
        alertDialog = new AlertDialog.Builder(this).setMessage("发现新版本,请前往更新！").setPositiveButton("前往更新", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                mToast = Toast
                        .makeText(AS0020.this, "本次更新较上个版本变化较大，为了您的操作体验，需要重新登录！",
                                Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                clearUserData();
                DataCleanManager.DeleteFile(
                        new File("data/data/" + getPackageName()));

                downLoadApk();
            }
        }).setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mToast = Toast
                        .makeText(AS0020.this, "如需更新版本，请到 我的->关于我们 中更新版本！",
                                Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();

            }
        }).create();
        alertDialog.show();
    }

    private void setkeys(MThirdServiceKeyInfo mThirdServiceKeyInfo) {

    }

    private LinearLayout mllEamilAuth;

    private TextView mtvChangeId;

    private ImageView mimgEmploy;

    private void toast(CharSequence text) {

    }

    /**
     * Rebuilds three new lists on every call: totalList gets every entry, dataList feeds mgvButton
     * and commonList feeds mCommonGv. Each entry is a map of text, image, PackageName (the class
     * that the click handlers start) and clickCount read from preferences. It also shows or hides
     * the three report counters. It returns totalList.
     */
    private List<Map<String, Object>> getTotalDataList(){
        totalList=new ArrayList<Map<String, Object>>();
        dataList=new ArrayList<Map<String, Object>>();
        commonList =new ArrayList<Map<String, Object>>();
        final UserStuDto stuDto = super.getStuDto();
        String prcFlg = super.getStuDto().prcFlg;
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate=new Date(System.currentTimeMillis());
        String mCurretDate=dateFormater.format(curDate);
        String endDate="";
        // Without an end date a fixed early fallback is used, so in the sziit check below the end
        // always counts as passed.
        if(!StringUtil.isEmpty( super.getPrcPeriodEndDate())){
            endDate = super.getPrcPeriodEndDate();
        }else{
            endDate = "2000-01-01";
        }
        String nowDate=mCurretDate;
        //实习结束时间
        String reformATime=endDate.replaceAll("-","");
        //当前时间
        String reformATime2 = nowDate.replaceAll("-","");
        // Dashes are stripped so both dates compare as yyyyMMdd integers; a date string in any
        // other shape makes parseInt throw.
        Integer endDateTime = Integer.parseInt(reformATime);
        Integer nowDateTime = Integer.parseInt(reformATime2);

        // prcFlg '0' skips the whole catalogue: only the questionnaire is added, to totalList
        // alone, so both grids end up empty and setCheckUnselected disables check-work.
        if (!StringUtil.isEquals(prcFlg, "0")) {
            // Report entries need a nonzero prcFlg and a stored period; each one also needs its
            // own submit flag equal to '1', and without it the matching counter, add link and
            // divider are hidden.
            if (!StringUtil.isBlank(super.getPrcPeriodId())) {
                if(StringUtil.isEquals(stuDto.dailyRptSubmitFlg,"1")){
                    tvDailyCnt.setVisibility(View.VISIBLE);
                    tvDailyAdd.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    //日志
                    Map<String, Object> map=new HashMap<String, Object>();
                    String prcDailyRptNm=super.getStuDto().prcDailyRptNm;
                    if(StringUtil.isEmpty(prcDailyRptNm)){
                        // The label comes from prcDailyRptNm when set; the click handlers match
                        // the label against the same name to choose prcKbn, so the two must read
                        // the same field.
                        map.put("text", getResources().getText(R.string.DayReport));
                    }else{
                        map.put("text", prcDailyRptNm);
                    }
                    map.put("image", R.drawable.home_ribao);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030");
                    // clickCount is read from the key that the click handlers write; the adapter
                    // in this class displays only image and text.
                    map.put("clickCount",String.valueOf(mySharedPreferences.getInt("dailyCount",0)));
                    totalList.add(map);
                    dataList.add(map);
                }else{
                    tvDailyCnt.setVisibility(View.GONE);
                    tvDailyAdd.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }
                if(StringUtil.isEquals(stuDto.weeklyRptSubmitFlg,"1")){
                    tvWeeklyCnt.setVisibility(View.VISIBLE);
                    tvWeeklyAdd.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    //周记
                    Map<String, Object> map=new HashMap<String, Object>();
                    String prcWeeklyRptNm=super.getStuDto().prcWeeklyRptNm;
                    if(StringUtil.isEmpty(prcWeeklyRptNm)){
                        map.put("text", getResources().getText(R.string.WeekReport));
                    }else{
                        map.put("text", prcWeeklyRptNm);
                    }
                    map.put("image", R.drawable.home_zhoubao);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030");
                    map.put("clickCount",String.valueOf(mySharedPreferences.getInt("weeklyCount",0)));
                    totalList.add(map);
                    dataList.add(map);
                }else{
                    tvWeeklyCnt.setVisibility(View.GONE);
                    tvWeeklyAdd.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }
                if(StringUtil.isEquals(stuDto.monthlyRptSubmitFlg,"1")){
                    tvMonthCnt.setVisibility(View.VISIBLE);
                    tvMonthAdd.setVisibility(View.VISIBLE);
                    //月报
                    Map<String, Object> map=new HashMap<String, Object>();
                    String prcMonthlyRptNm=super.getStuDto().prcMonthlyRptNm;
                    if(StringUtil.isEmpty(prcMonthlyRptNm)){
                        map.put("text", getResources().getText(R.string.MonthReport));
                    }else{
                        map.put("text", prcMonthlyRptNm);
                    }
                    map.put("image", R.drawable.home_yuebao);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030");
                    map.put("clickCount",String.valueOf(mySharedPreferences.getInt("monthlyCount",0)));
                    totalList.add(map);
                    dataList.add(map);
                }else{
                    tvMonthCnt.setVisibility(View.GONE);
                    tvMonthAdd.setVisibility(View.GONE);
                }
                if(StringUtil.isEquals(stuDto.prcReqSubmitFlg,"1")){
                    //实习申请
                    Map<String, Object> map=new HashMap<String, Object>();
                    map.put("text", getResources().getText(R.string.internshipApply));
                    map.put("image", R.drawable.home_shixishenqing);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0070");
                    map.put("clickCount",String.valueOf(mySharedPreferences.getInt("prcreqCount",0)));
                    totalList.add(map);
                    commonList.add(map);
                }
                // School sjzpc gets a post-apply entry without a clickCount; the adapter reads
                // only image and text, so the missing key is never touched.
                if(StringUtil.isEquals(super.getSchId(),"sjzpc")){
                    Map<String, Object> map=new HashMap<String, Object>();
                    map.put("text", getResources().getText(R.string.postApply));
                    map.put("image", R.drawable.home_postapply);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0210");
                    totalList.add(map);
                    commonList.add(map);
                }
                if(StringUtil.isEquals(super.getSchId(),"sziit")){
                    // The subsidy entry appears only for sziit, and only when subsidyApplyFlg is
                    // '1'.
                    if(StringUtil.isEquals(super.getStuDto().subsidyApplyFlg,"1")){
                        //实习补贴申请的菜单
                        Map<String, Object> map=new HashMap<String, Object>();
                        map.put("text", getResources().getText(R.string.subApply));
                        map.put("image", R.drawable.home_butie);
                        map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0170");
                        map.put("clickCount",String.valueOf(mySharedPreferences.getInt("shixibutie",0)));
                        totalList.add(map);
                        commonList.add(map);
                    }
                }

            }
            //公用
            if(!StringUtil.isBlank(super.getPrcPeriodId())){
                // The protocol entry is left out for sziit, even when its submit flag is '1'.
                if(StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg,"1")&&!StringUtil.isEquals(super.getSchId().toString(), "sziit")){
                    //实习协议
                    Map<String, Object> map=new HashMap<String, Object>();
                    map.put("text", getResources().getText(R.string.intershipAgreement));
                    map.put("image", R.drawable.home_shixixieyi);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0077");
                    map.put("clickCount",String.valueOf(mySharedPreferences.getInt("prcProtocolCount",0)));
                    totalList.add(map);
                    commonList.add(map);
                }
                if(StringUtil.isEquals(super.getStuDto().planSubmitFlg,"1")){
                    //实习计划
                    Map<String, Object> map=new HashMap<String, Object>();
                    String prcPlanNm=super.getStuDto().prcPlanNm;
                    // For sziit the plan label is a fixed text that the counter chain below does
                    // not match, so taps on it leave planCount unchanged.
                    if(StringUtil.isEquals(mschId,"sziit")){
                        map.put("text","实习方案" );
                    }else if(StringUtil.isEmpty(prcPlanNm)){
                        map.put("text", getResources().getText(R.string.internshipPlan));
                    }else{
                        map.put("text", prcPlanNm);
                    }
                    map.put("image", R.drawable.home_shixijihua);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0075");
                    map.put("clickCount",String.valueOf(mySharedPreferences.getInt("planCount",0)));
                    totalList.add(map);
                    commonList.add(map);
                }

                // For sziit the summary and the enterprise appraisal appear only once today is
                // after the period's end date; other schools always get the summary while a period
                // is stored.
                if(StringUtil.isEquals(super.getSchId().toString(), "sziit")){
                    //实习结束日期早于当前日期时才显示
                    if(nowDateTime>endDateTime){
                        //实习总结
                        Map<String, Object> map=new HashMap<String, Object>();
                        map.put("text", getResources().getText(R.string.internshipRep));
                        map.put("image", R.drawable.home_shixibaogao);
                        map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0061");
                        map.put("clickCount",String.valueOf(mySharedPreferences.getInt("shixizongjie",0)));
                        totalList.add(map);
                        commonList.add(map);
                        Map<String, Object> map2=new HashMap<String, Object>();
                        map2.put("text", "企业鉴定书");
                        map2.put("image", R.drawable.home_postapply);
                        map2.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0220");
                        map2.put("clickCount",String.valueOf(mySharedPreferences.getInt("qiyejiandingshu",0)));
                        totalList.add(map2);
                        commonList.add(map2);
                    }
                }else{
                    //实习总结
                    Map<String, Object> map=new HashMap<String, Object>();
                    map.put("text", getResources().getText(R.string.internshipRep));
                    map.put("image", R.drawable.home_shixibaogao);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0061");
                    map.put("clickCount",String.valueOf(mySharedPreferences.getInt("shixizongjie",0)));
                    totalList.add(map);
                    commonList.add(map);
                }

                //判断考勤后加请假申请按钮
                if(StringUtil.isEquals(super.getOverDateFlg(), "1")){

                    if(StringUtil.isEquals(super.getStuDto().prcweekSignInFlg,"1")){

                    }
                    //请假申请
                    Map<String, Object> map=new HashMap<String, Object>();
                    map.put("text", "请假申请");
                    map.put("image", R.drawable.home_qingjia);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0131");
                    map.put("clickCount",String.valueOf(mySharedPreferences.getInt("qingjiashenqing",0)));
                    totalList.add(map);
                    dataList.add(map);
                    if(!StringUtil.isEquals(super.getSchId().toString(), "sziit")){
                        //辞职申请
                        Map<String, Object> map2=new HashMap<String, Object>();
                        // For sjzpc the same AS0120 entry is labelled with changeApply instead of
                        // quitApply; that label is not matched by the counter chain below.
                        if (StringUtil.isEquals(super.getSchId(),"sjzpc")){
                            map2.put("text", getResources().getText(R.string.changeApply));
                        }else{
                            map2.put("text", getResources().getText(R.string.quitApply));
                        }
                        map2.put("image", R.drawable.home_lizhi);
                        map2.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0120");
                        map2.put("clickCount",String.valueOf(mySharedPreferences.getInt("cizhishenqing",0)));
                        totalList.add(map2);
                        commonList.add(map2);
                    }
                }

                // Salary reporting is offered to every school except sziit while a period is
                // stored.
                if(!StringUtil.isEquals(super.getSchId().toString(), "sziit")){
                    //薪资上报
                    Map<String, Object> map=new HashMap<String, Object>();
                    map.put("text", "薪资上报");
                    map.put("image", R.drawable.xinzishangbao);
                    map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0142");
                    map.put("clickCount",String.valueOf(mySharedPreferences.getInt("xinzishangbao",0)));
                    totalList.add(map);
                    dataList.add(map);
                }

            }
            String dissertRptSubmitFlg = super.getStuDto().dissertRptSubmitFlg;
            if(StringUtil.isEquals(super.getStuDto().dissertRptSubmitFlg,"1")){
                //毕业设计
                Map<String, Object> map2=new HashMap<String, Object>();
                map2.put("text", getResources().getText(R.string.graduteArt));
                map2.put("image", R.drawable.biyelunwen);
                map2.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0080");
                map2.put("clickCount",String.valueOf(mySharedPreferences.getInt("biyesheji",0)));
                totalList.add(map2);
                dataList.add(map2);
            }

            //通讯录
            Map<String, Object> map2=new HashMap<String, Object>();
            // Contacts, questionnaire, score, employment report and message board are added for
            // every student whose prcFlg is not '0', whether or not a period is stored.
            map2.put("text", "通讯录");
            map2.put("image", R.drawable.home_tongxunlu);
            map2.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.activity.SearchFriendActivity");
            map2.put("clickCount",String.valueOf(mySharedPreferences.getInt("tongxunlu",0)));
            totalList.add(map2);
            commonList.add(map2);
            //问卷
            Map<String, Object> map3=new HashMap<String, Object>();
            map3.put("text", getResources().getText(R.string.questionnaire));
            map3.put("image", R.drawable.home_wenjuan);
            map3.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.activity.AC0100");
            map3.put("clickCount",String.valueOf(mySharedPreferences.getInt("wenjuan",0)));
            totalList.add(map3);
            commonList.add(map3);
            //自我评价
            if( StringUtil.isEquals(super.getStuDto().fixAssessFlg, "1")){
                Map<String, Object> map8=new HashMap<String, Object>();
                map8.put("text", getResources().getText(R.string.ziwopingjia));
                map8.put("image", R.drawable.ziwopingjia);
                map8.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0200");
                map8.put("clickCount",String.valueOf(mySharedPreferences.getInt("wenjuan",0)));
                totalList.add(map8);
                commonList.add(map8);
            }
            //实习成绩
            Map<String, Object> map5=new HashMap<String, Object>();
            map5.put("text", "实习成绩");
            map5.put("image", R.drawable.home_chengji);
            map5.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0190");
            map5.put("clickCount",String.valueOf(mySharedPreferences.getInt("weeklyCount",0)));
            totalList.add(map5);
            commonList.add(map5);
            //就业信息上报
            Map<String, Object> map6=new HashMap<String, Object>();
            map6.put("text", getResources().getText(R.string.employmentReport));
            map6.put("image", R.drawable.jiuyeshangbao);
            map6.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.stu.AS0180");
            map6.put("clickCount",String.valueOf(mySharedPreferences.getInt("employmentReportCount",0)));
            totalList.add(map6);
            commonList.add(map6);
            //留言板
            Map<String, Object> map7=new HashMap<String, Object>();
            map7.put("text", "留言板");
            map7.put("image", R.drawable.home_liuyanban);
            map7.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.activity.MessageBoardActivity");
            map7.put("clickCount",String.valueOf(mySharedPreferences.getInt("liuyanban",0)));
            totalList.add(map7);
            commonList.add(map7);


        }else{

            //问卷单独显示
            Map<String, Object> map=new HashMap<String, Object>();
            map.put("text", getResources().getText(R.string.questionnaire));
            map.put("image", R.drawable.home_wenjuan);
            map.put("PackageName","cn.com.fenlatro.sjjx2.bis.stu.activity.AC0100");
            map.put("clickCount",String.valueOf(mySharedPreferences.getInt("wenjuan",0)));
            totalList.add(map);
            //考勤不显示
            setCheckUnselected();


        }

        return totalList;

    }
    /**
     * Shows the unread count from NotificationApplication in one of two badges: 7 unread shows '7'
     * in the normal badge, 150 shows '99+' in the second badge, and zero or less hides both.
     */
    private void setRedPoint() {
        if(NotificationApplication.numOfNotReadNotices > 0) {
            //未读消息数目
            if(NotificationApplication.numOfNotReadNotices > 99){
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
            }else{
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        }else{
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onItemClick(Object o, int position) {

    }

    @Override
    public void onDismiss(Object o) {

    }
    /**
     * Coming back from another activity re-sends loginByStu and refreshes the unread badge; the
     * notice ticker is not rebuilt here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getStuData();
        setRedPoint();
    }
    @Override
    protected void onResume() {
        // Tab styling is restored before super.onResume(), so a tab highlighted by a tap shows the
        // home look again when this screen returns.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    // 还原底部工具栏状态
    private void restoreBottomNavigationButtons() {
        // Only the home and 我的 tabs are reset here; the chat and check-work styling stays as last
        // set.
        mivHomePage.setImageResource(R.drawable.tab_home_on);
        mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mivMeSelf.setImageResource(R.drawable.tab_wode);
        mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray_text));

    }


    /**
     * Re-runs the student login in the background with indexFlg, casLogin and autoLoginFlg set to
     * '1', the saved pwd, the device's ANDROID_ID, the OS release, device type '02' and the base
     * UDID. The reply comes back as loginByStu.
     */
    private void getStuData() {
        JSONObject loginJo = new JSONObject();
        SharedPreferences sharedPreferences=super.getSharedPreferences(this);
        super.setJSONObjectItem(loginJo, "schId", super.getSchId());
        super.setJSONObjectItem(loginJo, "schNm", super.getStuDto().schNm);
        super.setJSONObjectItem(loginJo, "indexFlg", "1");
        super.setJSONObjectItem(loginJo, "prcPeriodId", super.getPrcPeriodId());
        super.setJSONObjectItem(loginJo, "inSchId", super.getInSchId());
        super.setJSONObjectItem(loginJo, "casLogin", "1");
        // Both getString calls read the same file returned by getSharedPreferences(this), so a
        // missing pwd ends up as the empty string.
        super.setJSONObjectItem(loginJo, "password", sharedPreferences.getString("pwd",
                getSharedPreferences(this).getString("pwd", "")));
        super.setJSONObjectItem(loginJo, "loginDeviceNo",Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        super.setJSONObjectItem(loginJo, "loginOs", android.os.Build.VERSION.RELEASE);
        super.setJSONObjectItem(loginJo, "loginDeviceType", "02");
        super.setJSONObjectItem(loginJo, "UDID", super.getUDID());
        super.setJSONObjectItem(loginJo, "autoLoginFlg", "1");

        WebServiceTool task = null;
        task = new WebServiceTool(this, loginJo, "wc0010", "loginByStu");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);

    }
    // 按钮公用化
    private void setButtons() {
        //判断常用是否显示(有数据才显示)
        if(dataList != null && dataList.size() > 0) {
            // A section is shown only while its list has entries; before getTotalDataList has run
            // both lists are null and both sections stay hidden.
            commonLL.setVisibility(View.VISIBLE);
            commonLine.setVisibility(View.VISIBLE);
        } else {
            commonLL.setVisibility(View.GONE);
            commonLine.setVisibility(View.GONE);
        }
        //判断其他是否显示
        if(commonList != null && commonList.size() > 0) {
            otherLL.setVisibility(View.VISIBLE);
            otherLine.setVisibility(View.VISIBLE);
        } else {
            otherLL.setVisibility(View.GONE);
            otherLine.setVisibility(View.GONE);
        }
        // 自定义数据适配器
        GridViewAdapter adapter=new GridViewAdapter(this, dataList, R.layout.item_button,
                new String[]{ }, new int[] {});

        // Each grid gets a new adapter over the current list; the adapter keeps that list object,
        // so the next getTotalDataList call, which builds new lists, also needs a new setButtons
        // call.
        mgvButton.setAdapter(adapter);
        // 自定义数据适配器
        GridViewAdapter adapter1=new GridViewAdapter(this, commonList, R.layout.item_button,
                new String[]{ }, new int[] {});

        mCommonGv.setAdapter(adapter1);
        /** GridView高さ設定 */
        ListViewUtil.setGridViewHeightBasedOnChildren(mCommonGv, 4);
        // Both grids are sized from their children for 4 columns, after their adapters are set so
        // there are children to measure.
        ListViewUtil.setGridViewHeightBasedOnChildren(mgvButton, 4);
        //就业信息上报
        final String employReport = getResources().getText(R.string.employmentReport).toString();

        // Listener for mCommonGv. It reads commonList at tap time, sets the target class from
        // PackageName and starts it after the counters are saved.
        mCommonGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                Map<String,Object> map = commonList.get(postion);

                //跳转到指定页面
                mIntent = new Intent();
                mIntent.setClassName(AS0020.this, map.get("PackageName").toString());
                /**
                 * 日志、周记、月报等页面需传入区分参数
                 */
                if(StringUtil.isEquals(map.get("PackageName").toString(), "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030") || StringUtil.isEquals(map.get("PackageName").toString(), "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0180") ) {
                    Bundle bundle = new Bundle();
                    UserStuDto stuDto = getStuDto();

                    String prcDailyRptNm=stuDto.prcDailyRptNm;
                    String prcWeeklyRptNm = stuDto.prcWeeklyRptNm;
                    String prcMonthlyRptNm = stuDto.prcWeeklyRptNm;
                    if(StringUtil.isEmpty(prcDailyRptNm)){
                        prcDailyRptNm="日志";
                    }
                    if(StringUtil.isEmpty(prcWeeklyRptNm)){
                        prcWeeklyRptNm = "周记";

                    }if(StringUtil.isEmpty(prcMonthlyRptNm)){
                        prcMonthlyRptNm = "月报";
                    }
                    if(StringUtil.isEquals(map.get("text").toString(), prcDailyRptNm)){
                        // For sziit, until mIsChecked is '1' a daily or weekly tap shows a toast
                        // and returns before any counter is touched or anything starts.
                        if(StringUtil.isEquals(mschId,"sziit")&&!StringUtil.isEquals("1",mIsChecked)){
                            Toast.makeText(getApplicationContext(), "实习申请未通过，无法提交日志!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bundle.putString("prcKbn", "1");

                    }else  if(StringUtil.isEquals(map.get("text").toString(), prcWeeklyRptNm)){
                        if(StringUtil.isEquals(mschId,"sziit")&&!StringUtil.isEquals("1",mIsChecked)){
                            Toast.makeText(getApplicationContext(), "实习申请未通过，无法提交周记!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bundle.putString("prcKbn", "2");
                    }else if(StringUtil.isEquals(map.get("text").toString(), prcMonthlyRptNm)){

                        bundle.putString("prcKbn", "3");
                    }else if(StringUtil.isEquals(map.get("text").toString(), getResources().getText(R.string.employmentReport).toString())){

                        // The employment report needs graduTrackFlg '1'; otherwise the tap ends
                        // with a toast.
                        if(!StringUtil.isEquals(stuDto.graduTrackFlg, "1")){
                            Toast.makeText(getApplicationContext(), "毕业实习未截止，无法上报就业信息!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else if(StringUtil.isEquals(map.get("text").toString(), "请假申请")){

                        //实习申请未通过时不可提交请假申请
                        if(StringUtil.isEquals(mschId,"sziit")&&!StringUtil.isEquals("1",mIsChecked)){
                            Toast.makeText(getApplicationContext(), "实习申请未通过，无法提交请假申请!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    mIntent.putExtra("bundle", bundle);
                }
                // Counters are matched against fixed labels, so an entry whose text came from a
                // custom server name or a resource with different wording increments nothing.
                if(StringUtil.isEquals(map.get("text").toString(),"日志" )){
                    dailyCount += 1;

                }else if(StringUtil.isEquals(map.get("text").toString(),"周记" )){
                    weeklyCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"月报" )){
                    monthlyCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习申请" )){
                    prcreqCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习协议" )){
                    prcProtocolCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习计划" )){
                    planCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习总结" )){
                    shixizongjie += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"请假申请" )){
                    qingjiashenqing += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"辞职申请" )){
                    cizhishenqing += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"薪资上报" )){
                    xinzishangbao += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"通讯录" )){
                    tongxunlu += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"问卷" )){
                    wenjuan += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"留言板" )){
                    liuyanban += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"毕业设计" )){
                    biyesheji += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"积分排名" )){
                    jifenpaiming += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习补贴" )){
                    shixibutie +=1;
                }
                // Every counter is written on each tap, not only the one changed. The fields start
                // at zero for each new instance, so the stored values become counts since this
                // instance was created.
                editor.putInt("shixibutie", shixibutie);
                editor.putInt("prcreqCount", prcreqCount);
                editor.putInt("prcProtocolCount", prcProtocolCount);
                editor.putInt("planCount", planCount);
                editor.putInt("shixizongjie", shixizongjie);
                editor.putInt("qingjiashenqing", qingjiashenqing);
                editor.putInt("cizhishenqing", cizhishenqing);
                editor.putInt("xinzishangbao", xinzishangbao);
                editor.putInt("wenjuan", wenjuan);
                editor.putInt("tongxunlu", tongxunlu);
                editor.putInt("liuyanban", liuyanban);
                editor.putInt("biyesheji", biyesheji);
                editor.putInt("dailyCount", dailyCount);
                editor.putInt("weeklyCount", weeklyCount);
                editor.putInt("monthlyCount", monthlyCount);
                editor.putInt("jifenpaiming", jifenpaiming);
                editor.commit();
                startActivity(mIntent);

            }
        });


        // Same flow as the other grid, but over dataList; here AS0030 and AS0131 get the bundle,
        // and the monthly name comes from prcMonthlyRptNm.
        mgvButton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                Map<String,Object> map = dataList.get(postion);
                //跳转到指定页面
                mIntent = new Intent();
                mIntent.setClassName(AS0020.this, map.get("PackageName").toString());
                /**
                 * 日志、周记、月报等页面需传入区分参数
                 */
                if(StringUtil.isEquals(map.get("PackageName").toString(), "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0030") || StringUtil.isEquals(map.get("PackageName").toString(), "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0131")) {
                    Bundle bundle = new Bundle();
                    UserStuDto stuDto = getStuDto();
                    String prcWeeklyRptNm = stuDto.prcWeeklyRptNm;
                    String prcDailyRptNm=stuDto.prcDailyRptNm;
                    String prcMonthlyRptNm = stuDto.prcMonthlyRptNm;
                    if(StringUtil.isEmpty(prcDailyRptNm)){
                        prcDailyRptNm="日志";
                    }
                    if(StringUtil.isEmpty(prcWeeklyRptNm)){
                        prcWeeklyRptNm = "周记";
                    }
                    if(StringUtil.isEmpty(prcMonthlyRptNm)){
                        prcMonthlyRptNm = "月报";
                    }
                    if(StringUtil.isEquals(map.get("text").toString(), prcDailyRptNm)){
                        if(StringUtil.isEquals(mschId,"sziit")&&!StringUtil.isEquals("1",mIsChecked)){
                            Toast.makeText(getApplicationContext(), "实习申请未通过，无法提交日志!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bundle.putString("prcKbn", "1");

                    }else  if(StringUtil.isEquals(map.get("text").toString(), prcWeeklyRptNm)){
                        if(StringUtil.isEquals(mschId,"sziit")&&!StringUtil.isEquals("1",mIsChecked)){
                            Toast.makeText(getApplicationContext(), "实习申请未通过，无法提交周记!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bundle.putString("prcKbn", "2");
                    }else if(StringUtil.isEquals(map.get("text").toString(), prcMonthlyRptNm)){
                        bundle.putString("prcKbn", "3");
                    }else if(StringUtil.isEquals(map.get("text").toString(), "请假申请")){
                        //实习申请未通过时不可提交请假申请
                        if(StringUtil.isEquals(mschId,"sziit")&&!StringUtil.isEquals("1",mIsChecked)){
                            Toast.makeText(getApplicationContext(), "实习申请未通过，无法提交请假申请!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    mIntent.putExtra("bundle", bundle);
                }
                if(StringUtil.isEquals(map.get("text").toString(),"日志" )){
                    dailyCount += 1;

                }else if(StringUtil.isEquals(map.get("text").toString(),"周记" )){
                    weeklyCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"月报" )){
                    monthlyCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习申请" )){
                    prcreqCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习协议" )){
                    prcProtocolCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习计划" )){
                    planCount += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习总结" )){
                    shixizongjie += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"请假申请" )){
                    qingjiashenqing += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"辞职申请" )){
                    cizhishenqing += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"薪资上报" )){
                    xinzishangbao += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"通讯录" )){
                    tongxunlu += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"问卷" )){
                    wenjuan += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"留言板" )){
                    liuyanban += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"毕业设计" )){
                    biyesheji += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"积分排名" )){
                    jifenpaiming += 1;
                }else if(StringUtil.isEquals(map.get("text").toString(),"实习补贴" )){
                    shixibutie +=1;
                }
                editor.putInt("shixibutie", shixibutie);
                editor.putInt("prcreqCount", prcreqCount);
                editor.putInt("prcProtocolCount", prcProtocolCount);
                editor.putInt("planCount", planCount);
                editor.putInt("shixizongjie", shixizongjie);
                editor.putInt("qingjiashenqing", qingjiashenqing);
                editor.putInt("cizhishenqing", cizhishenqing);
                editor.putInt("xinzishangbao", xinzishangbao);
                editor.putInt("wenjuan", wenjuan);
                editor.putInt("tongxunlu", tongxunlu);
                editor.putInt("liuyanban", liuyanban);
                editor.putInt("biyesheji", biyesheji);
                editor.putInt("dailyCount", dailyCount);
                editor.putInt("weeklyCount", weeklyCount);
                editor.putInt("monthlyCount", monthlyCount);
                editor.putInt("jifenpaiming", jifenpaiming);
                editor.commit();
                startActivity(mIntent);

            }
        });
    }

    // 自定义数据适配器类
    private class GridViewAdapter extends SimpleAdapter {
        /**
         * Keeps the list passed in so getView can read each position's map. The from and to arrays
         * given to SimpleAdapter are empty, so all binding happens in getView.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        /**
         * Records the last view returned for each position, keyed by the position as a string.
         */
        private Map<String,View> positionMap = new HashMap<String,View>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // 获得设置每个Item界面内容
        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView: a new row is inflated from item_button and its image and text
            // views are cached in a ViewCache tag; a reused row gets its cache back from the tag.
            // Each map must hold an Integer image and a non-null text, or the cast or toString
            // throws.
            ViewCache viewCache = null;
            String layoutId = String.valueOf(position);

            if(convertView == null) {
                //声明自定义xml 适配器
                convertView = inflater.inflate(R.layout.item_button, null);
                viewCache = new ViewCache();
                // 自定义目录控件
                viewCache.imageView = (ImageView) convertView.findViewById(R.id.imgEmploy);

                viewCache.textView = (TextView) convertView.findViewById(R.id.textEmploy);
                // 设置自定义控件的容器Tag
                convertView.setTag(viewCache);

            } else{
                // 获得自定义控件的容器Tag
                viewCache = (ViewCache) convertView.getTag();
            }
            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            // 设置GridView的Item的内容
            viewCache.imageView.setImageResource((Integer) map.get("image"));

            viewCache.textView.setText(map.get("text").toString());

            positionMap.put(layoutId, convertView);
            return convertView;
        }
        // 自定义目录控件
        public final class ViewCache {
            /**
             * Holds the row's image and text views so a recycled row skips findViewById.
             */
            public ImageView imageView;
            public TextView textView;
        }
    }
    /**
     * The flag is set before super.onDestroy() so any reply arriving later finds it already true.
     */
    @Override
    protected void onDestroy() {

        mIsOnDestroyed = true;
        super.onDestroy();
    }


    /**
     * 创建数据库函数。
     */
    private void openOrCreateDB() {

        // The table name is 's' for identity '01' and 't' otherwise, then the school id and
        // inSchId with dashes removed; school abc, id 12-34 and identity 01 give sabc1234. Each
        // user therefore has a separate table in the shared Notice database, and readFlg '0' marks
        // a row as unread.
        String inSchId = super.getInSchId();

        if (inSchId.contains("-")) {
            inSchId = inSchId.replace("-", "");
        }

        String identity = super.getIdentity();

        switch(identity) {
            case "01":
                mTableName = "s" + super.getSchId() + inSchId;
                break;
            default:
                mTableName = "t" + super.getSchId() + inSchId;
                break;
        }
        // 1. 打开数据库
        mDb = this.openOrCreateDatabase(mDbName, Context.MODE_PRIVATE,
                null);
        // 2. 创建数据表
        String sql = "create table if not exists "
                + mTableName + "(" + "'"
                + mId + "'" + " integer primary key autoincrement,'"
                + mTitle + "' varchar(40),'"
                + mCreateDt + "' varchar(14),'"
                + mReadFlg + "' varchar(5),"
                + "'" + mContent + "' varchar(300))";

        mDb.execSQL(sql);
    }
    private TextView tvNotNotice;

    /**
     * Loads unread rows newest first into data, formatting createDt as date and time. Whether the
     * ticker shows depends on NotificationApplication.numOfNotReadNotices, not on how many rows
     * were read.
     */
    private void getNotice() {

        // 3. 通过函数rawQuery进行数据查询
        Cursor cursor = mDb.rawQuery("select * from " + mTableName + " where " + mReadFlg+"='0' "+" order by "+ mId + " desc", null);
        while (cursor.moveToNext()) {
            // 标题
            String title = cursor.getString(cursor
                    .getColumnIndex(mTitle));
            // 内容
            String record = cursor.getString(cursor
                    .getColumnIndex(mContent));
            // 日期
            String day = cursor.getString(cursor
                    .getColumnIndex(mCreateDt));
            // ID
            String noticeId = cursor.getString(cursor
                    .getColumnIndex(mId));

            Map<String, String> map = new HashMap<String, String>();
            map.put(mTitle,title);
            map.put(mContent,record);
            // A non-empty createDt needs at least 12 characters: the first 8 form the date part
            // and characters 8 to 11 the hour and minute, joined by a space.
            if(!StringUtil.isEmpty(day)) {
                map.put(mCreateDt,StringUtil.getJoinString(
                        DateUtil.changeDisplayDate(day.substring(0, 8), "-"), " ",
                        DateUtil.changeDisplayTime(day.substring(8, 12), ":")));
            }
            map.put(mId,noticeId);
            data.add(map);

        }
        if(NotificationApplication.numOfNotReadNotices==0 ){
            // 无未读通知时不显示
            viewFlipper.setVisibility(View.GONE);
            rlNotice.setVisibility(View.GONE);
            ivCommonGo.setVisibility(View.GONE);

        } else {
            rlNotice.setVisibility(View.VISIBLE);
            // 畫面表示
            viewFlipper.setVisibility(View.VISIBLE);
            tvNotNotice.setVisibility(View.GONE);
            ivCommonGo.setVisibility(View.VISIBLE);

            // 每页显示两条通知
            for (int i = 0; i < data.size(); i++, i++) {
                // The loop steps by two and pairs each notice with the next; an odd count pairs
                // the last with the first, so five notices give pages (0,1), (2,3), (4,0). An
                // empty data list adds no page.
                if(i==data.size()-1){
                    // 添加到ViewFlipper
                    viewFlipper.addView(getView( data.get(i), data.get(0)));
                }else{
                    // 添加到ViewFlipper
                    viewFlipper.addView(getView(data.get(i),
                            data.get(i+1)));
                }
            }
        }
    }
    /**
     * 生成显示两条通知的视图
     * @param data1 第一条通知
     * @param data2 第二条通知
     * @return 通知视图
     */
    private View getView(Map<String, String> data1, Map<String, String> data2) {
        // Inflates one_ads and fills its two slots with content and a relative time. A parse
        // failure in TimeUtil is logged and leaves that time text as the layout had it.
        View view = LayoutInflater.from(this).inflate(R.layout.one_ads, null);
        TextView userName1 = (TextView) view.findViewById(R.id.mesContent1);
        TextView userName2 = (TextView) view.findViewById(R.id.mesContent2);
        TextView userOnline1 = (TextView) view.findViewById(R.id.mesTime1);
        TextView userOnline2 = (TextView) view.findViewById(R.id.mesTime2);
        //控制未读消息的显示
        userName1.setText(data1.get(mContent));
        try {
            userOnline1.setText(TimeUtil.getTimeFormatText(data1.get(mCreateDt)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        userName2.setText(data2.get(mContent));
        try {
            userOnline2.setText(TimeUtil.getTimeFormatText(data2.get(mCreateDt)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 下载APK
     */
    protected void downLoadApk() {
        // The dialog is cancelable, and the download thread treats a cancel as stop:
        // getFileFromServer stops writing and deletes the file, and the install is skipped because
        // the dialog is no longer showing. After a finished download the thread waits one second
        // before installing.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在下载更新");
        pd.setProgressNumberFormat("%1d KB/%2d KB");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(downloadUrl, pd);
                    sleep(1000);
                    if (pd.isShowing()) {
                        installApk(file);
                    }
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Returns null, without connecting, when external storage is not mounted. Progress is in units
     * of 1000 bytes: a 5,000,000-byte file sets max 5000, and after 2,048,000 bytes progress is
     * 2048. An unknown length of -1 gives max 0.
     */
    public File getFileFromServer(String path, ProgressDialog pd)
            throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 300 * 1000 milliseconds gives a 300-second connect timeout.
            conn.setConnectTimeout(300*1000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength()/1000);
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            String dirs = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";

            // The name carries today's yyyyMMdd, so a second download on the same day overwrites
            // the first.
            File file = new File(dirs + File.separator + "sjjx_a_stu"+DateUtil.getNowYYYYMMDD()+".apk");

            FileOutputStream fos = new FileOutputStream(file);
            //读取缓冲区
            byte[] buffer = new byte[1024];
            //定义每次读取到的字节大小
            int len = 0;
            int total = 0;
            while ((len = bis.read(buffer))!=-1) {
                if(pd.isShowing()){
                    fos.write(buffer, 0, len);
                    total += len;
                    //设置当前读取到的总字节
                    pd.setProgress(total/1000);
                }else{
                    break;
                }
            }
            // A cancel during the loop leaves a partial file, which is removed here; the File
            // object is still returned.
            if(!pd.isShowing()){
                file.delete();// 如果取消，则删除刚刚下载的apk文件。
            }

            fos.close();
            bis.close();
            is.close();
            return file;
        }else{
            return null;
        }}

    //安装软件
    protected void installApk(File file) {
        // Opens the file with the Android package MIME type through a file Uri;
        // FLAG_ACTIVITY_NEW_TASK is added because the installer is started from the download
        // thread.
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
