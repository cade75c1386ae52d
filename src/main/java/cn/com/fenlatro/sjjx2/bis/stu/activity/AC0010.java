/*
 * Runs the login screen: the user picks a school from a list fetched from the server, types an
 * account and password, and the screen sends a student or teacher login through WebServiceTool,
 * whose reply comes back in onResultReceived. Some school ids take another route first: a direct
 * form post, a three-step ticket exchange read as XML, or a separate auth activity. Each of these
 * routes ends in loginBySingle. A successful reply is saved to shared preferences, push and chat
 * registration starts, and AS0020 opens. The school id, server address and password fields are
 * state that all routes share.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC001xConst;
import cn.com.fenlatro.sjjx2.bis.stu.dto.SjzTicketDto;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.DataCleanManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.NotificationClickEventReceiver;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.util.HandleResponseCode;
import cn.com.fenlatro.sjjx2.bis.stu.wc0010.Wc0010FindPwdDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0010.Wc0010SchDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0010.Wc0010SingleDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0010.Ws0010EzyDto;
import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.reflect.TypeToken;
import com.solrifen.idsauthsdk.IdsAuthActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description 登入
 */
public class AC0010 extends SchBaseActivity implements AC001xConst{
    private Button mBtnLogin;
    private TextView mtvFindPwd;
    private EditText mEtUserName;
    private EditText mEtPassword;

    private WebServiceTool wst;
    private TextView mtvSchool;
    private TextView mtvTitle;
    /** 左边图片按钮*/
    private ImageButton mibBackOrMenu;
    /** 右边图片按钮*/
    private ImageButton mibAddOrEdit;
    private ImageView mivSchLogo;

    private ImageButton mBtnPwChanged;

    private CheckBox mCheckBox;
    private LinearLayout llSecret;
    private TextView tvService,tvSecret,tvResetPsw;

    /**
     * Last password read from the input. The login call, the form-post thread and the ticket
     * threads all use it, and it is saved to preferences after a successful student login.
     */
    private String pwd;

    /**
     * Schools returned by initSch. It stays null until that reply arrives, and taps on the school
     * field do nothing while it is null.
     */
    private List<Wc0010SchDto> mSchDtoList;

    /**
     * Current school id. It picks every special-case branch (ezy, sjzpc, sziit, lnfvc, lnqg,
     * lncjxy and others) and is saved as XQ_SCH_ID when a school is chosen.
     */
    private String mSchId;
    /**
     * School server address as received, possibly without a scheme; setServerAddr adds one before
     * it is stored for the login request.
     */
    private String mSchUrl;
    /**
     * Two-character role code read from manifest meta-data; "01" selects the student title and
     * loginByStu, and any other value selects the teacher ones.
     */
    private String mIdentity;
    private String mUserName;
    /**
     * Set back to true at the start of each validation pass and cleared by any failed check, so
     * all empty fields are flagged on one tap.
     */
    private boolean mCanCommit = true;

    /** 是否显示密码之标志位*/
    private boolean isShow=true;
    /** 是否是首次登陆*/
    private boolean isFirstUsed=true;

    private String mToday;
    /**
     * Receives a what=1 message carrying each raw network reply from the worker threads; its
     * handleMessage is empty, so the messages have no effect.
     */
    public LoginHandler loginHandler;
    /**
     * Public and static, so other screens can set it. When it is true, onRestart rebuilds this
     * screen and onBackPressed skips the server reset; onIcCreate clears it.
     */
    public static boolean mIsLogout;
    /**
     * Checked and cleared in onStart; when either flag is true, the server address is reset once
     * on the next start.
     */
    private static boolean mIsFindPwd;
    private static boolean mIsProtocol;
    /**
     * Starts true and flips on every checkbox tap without reading the checkbox state; login is
     * refused while it is false.
     */
    private Boolean agreementFlg = true;

    /**
     * Request code that links the request in pression to onRequestPermissionsResult.
     */
    private final int CODE_ASK_PERMISSIONS = 124;

    /**
     * Order matters here: the exit flag is checked first, then first-use data wiping, then
     * chkLogin. The views, data and listeners are set up only when no saved session is found.
     * chkLogin requires isFirstUsed to be false, so a first run always falls through to the login
     * form.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_ac0010);
        mIsLogout = false;
        // An intent carrying exitFlg true closes this activity at once, before any view is bound.
        boolean exitFlg = getIntent().getBooleanExtra("exitFlg", false);
        if (exitFlg) {
            this.finish();
            return;
        }
        // On first use (flag missing or true), cached user data is cleared and the app's data
        // directory is deleted before any login check runs.
        if (super.getSharedPreferences(this).getBoolean("isFirstUsed", true)) {
            // 清理缓存数据
            clearUserData();
            // 清空app数据
            File fileData = new File("data/data/" + this.getPackageName());
            DataCleanManager.DeleteFile(fileData);
        }

        boolean blChkLogin = this.chkLogin();

        if (!blChkLogin) {
            this.initView(null);
            this.initData(null);
            this.setOnClickListener();
        }
    }

    @Override
    protected void onRestart() {
        // After a logout, returning to this screen rebinds views and listeners and reloads data,
        // so the school list is fetched again and the fields are refilled.
        if(mIsLogout){
            this.initView(null);
            this.setOnClickListener();
            this.initData(null);
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // Resets the server address once after returning from password recovery or the protocol
        // screen; both flags are cleared so later starts skip the reset.
        if (mIsFindPwd || mIsProtocol) {
            super.resetServerAddr();
            mIsFindPwd = false;
            mIsProtocol = false;
        }
        super.onStart();
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        // Binds every view field. This must run before initData and setOnClickListener, which read
        // these fields. Both header image buttons are hidden, and setTitle picks the student or
        // teacher title.
        mEtUserName = (EditText) findViewById(R.id.etUserName);
        mEtPassword = (EditText) findViewById(R.id.etPassword);
        mtvSchool=(TextView)findViewById(R.id.tvSchool);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // 隐藏menu按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.INVISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.register));

        mBtnLogin = (Button) findViewById(R.id.btnLogin);
        mtvFindPwd = (TextView) findViewById(R.id.tvFindPwd);
        mivSchLogo = (ImageView) findViewById(R.id.ivSchLogo);

        mBtnPwChanged = (ImageButton) findViewById(R.id.pwBtn);

        llSecret = (LinearLayout) findViewById(R.id.llSecret);
        mCheckBox = (CheckBox) findViewById(R.id.mCheckBox);
        tvService = (TextView) findViewById(R.id.tvService);
        tvSecret = (TextView) findViewById(R.id.tvSecret);
        tvResetPsw = (TextView) findViewById(R.id.tvResetPsw);

        // 设置启动时title文言
        setTitle();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Chooses between three starting routes: restoring a school already held in the serverUrl
        // field, auto-login when the intent carries indexFlg "1", or fetching the school list.
        // Replies to the web calls arrive in onResultReceived.
        loginHandler = new LoginHandler();
        // Runtime permission checks exist only from API 23 on, so older devices skip pression.
        if(Build.VERSION.SDK_INT>=23){
            this.pression();
        }

        spf = super.getSharedPreferences(this);
        // A separate preferences file named userinfo supplies the saved school, account and
        // password for the indexFlg route.
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", 8);
        spf = super.getSharedPreferences(this);
        // Stores the default demo address as serverUrl in preferences; the check below tests the
        // serverUrl field inherited from the base class.
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("serverUrl", "http://demo.example");
        editor.commit();

        // A non-blank serverUrl other than the demo address means a school was chosen earlier, so
        // its name and id are restored and the school field is made clickable.
        if ((!StringUtil.isEquals(serverUrl, "http://demo.example")) && !StringUtil.isBlank(serverUrl)) {
            String schNm = spf.getString("XQ_SCH_NM", "");
            mSchId = super.getSchId();

            mtvSchool.setText(schNm);
            mSchUrl = serverUrl;
            mtvSchool.setOnClickListener(this);
        }

        // indexFlg "1" means automatic login: the school, account and password come from the
        // userinfo preferences or the intent, and login starts without a tap.
        if (StringUtil.isEquals(getIntent().getStringExtra("indexFlg"), "1")) {
            String schNm = sharedPreferences.getString("XQ_SCH_NM", "");
            mSchId = sharedPreferences.getString("XQ_SCH_ID", "");

            mtvSchool.setText(schNm);
            mSchUrl = serverUrl;
            mUserName = sharedPreferences.getString("XQ_IN_SCH_ID", "");
            mEtUserName.setText(mUserName);
            // Without a pwd extra, the saved password is used. Otherwise the password is the
            // account's last six characters, so account "S2019123456" gives "123456". This path
            // needs an account of at least six characters, because substring throws on a shorter
            // one.
            if(StringUtil.isEmpty(getIntent().getStringExtra("pwd"))){
                String savedPwd = sharedPreferences.getString("pwd", "");
                mEtPassword.setText(savedPwd);
            }else{
                String inSchId = mUserName.substring(mUserName.length()-6);
                mEtPassword.setText(inSchId);
            }
            pwd = mEtPassword.getText().toString();
            // If any of the five values is empty, automatic login cannot go ahead, so the code
            // falls back to loading the school list and the user logs in by hand.
            if(StringUtil.isEmpty(mSchUrl) || StringUtil.isEmpty(mUserName) || StringUtil.isEmpty(pwd)
                    ||StringUtil.isEmpty(mSchId) || StringUtil.isEmpty(schNm)){
                JSONObject jso = new JSONObject();
                WebServiceTool wst = new WebServiceTool(this, jso, "wc0010", "initSch");
                wst.setOnResultReceivedListener(this);
                asyncThreadPool.execute(wst);
            }else{
                login(pwd);
            }
        } else {
            // 加载学校列表
            JSONObject jso = new JSONObject();
            WebServiceTool wst = new WebServiceTool(this, jso, "wc0010", "initSch");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        }

        // Today's date as eight digits, year first, kept in mToday.
        mToday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));

    }
    private void pression(){
        // Requests storage and phone-state permissions together, but only when all three are
        // denied; if any one is already granted, nothing is requested. An exception while checking
        // shows a toast asking the user to allow every permission.
        try{
            //检测是否有读写及电话状态的权限
            int readPermission = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            int writePermission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            int phonerPermission = checkSelfPermission("android.permission.READ_PHONE_STATE");

            if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED && phonerPermission!=PackageManager.PERMISSION_GRANTED) {
                // 没有权限，去申请权限，会弹出对话框
                requestPermissions( new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE},CODE_ASK_PERMISSIONS);
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "请在应用的权限管理中将所有选项设置为允许，否则可能无法登录",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 打开系统设置界面
     * */
    protected  void  requestPermission(int code){
        // Opens the general system settings screen; both branches start the same intent.
        if (Build.VERSION.SDK_INT >= 1) {
            startActivity(new Intent(Settings.ACTION_SETTINGS)); // 直接打开设置界面
        } else if(Build.VERSION.SDK_INT >= 21) {
            startActivity(new Intent(Settings.ACTION_SETTINGS)); // 直接打开设置界面
        }
    }
    @TargetApi(23)
    public static boolean getAppOps(Context context) {
        // Calls AppOpsManager.checkOp by reflection with op number 24, the calling uid and this
        // package name. It returns true only when the result equals MODE_ALLOWED. A missing
        // service, a missing method or any exception thrown by the lookup or the invoke yields
        // false.
        boolean flgPermission = false;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return flgPermission;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return flgPermission;
            }
            Object[] arrayOfObject1 = new Object[3];
            arrayOfObject1[0] = Integer.valueOf(24);
            // Outside a binder transaction, Binder.getCallingUid returns this process's own uid.
            arrayOfObject1[1] = Binder.getCallingUid();
            arrayOfObject1[2] = context.getPackageName();
            int m = ((Integer)method.invoke(object, arrayOfObject1)).intValue();

            if(m == AppOpsManager.MODE_ALLOWED){
                flgPermission = true;
            }
        }catch (Exception e) {
        }
        return flgPermission;
    }


    @Override
    public void setOnClickListener() {
        // Registers this activity as the click listener for the interactive views. Find-password
        // is wired here only when the serverUrl field is not the demo address; onActivityResult
        // and jtptIndex wire it later once a school is set.
        this.findViewById(R.id.btnLogin).setOnClickListener(this);
        mtvSchool.setOnClickListener(this);
        if(!StringUtil.isEquals(serverUrl, "http://demo.example")){
            mtvFindPwd.setOnClickListener(this);
        }
        mBtnPwChanged.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        tvService.setOnClickListener(this);
        tvSecret.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The login branch validates school, account and password, then
        // routes by school id. The school branch opens the chooser with request code 1. The
        // remaining branches toggle password visibility or the agreement flag, or open the
        // agreement screens.
        if (v.getId() == R.id.btnLogin) {

            // All three checks run even after one fails, so every empty field is marked on the
            // same tap.
            mCanCommit = true;

            if (!agreementFlg) {
                Toast.makeText(AC0010.this, "使用本软件前请先查看并同意下方服务协议及隐私政策！", Toast.LENGTH_LONG).show();
                return;
            }

            if(StringUtil.isEmpty(mSchId)){
                mtvSchool.setText("学校不能为空");
                mtvSchool.setTextColor(getResources().getColor(R.color.red));
                mCanCommit = false;
            }

            mUserName = mEtUserName.getText().toString();
            // An empty account gets a red hint. Otherwise the account is uppercased with the
            // English locale for every school except lnqg and lncjxy, so "s2019a" is sent as
            // "S2019A".
            if(StringUtil.isBlank(mUserName)){
                mCanCommit=false;
                mEtUserName.setHint("账号不能为空");
                mEtUserName.setHintTextColor(getResources().getColor(R.color.red));
            }else if (!StringUtil.isEquals(mSchId, "lnqg") && !StringUtil.isEquals(mSchId, "lncjxy")) {
                // 这两所学校保留账号原有大小写
                mUserName = mUserName.toUpperCase(Locale.ENGLISH);
            }

            pwd = mEtPassword.getText().toString();
            // The check trims first, so a password of only spaces is rejected, but the untrimmed
            // text is what gets sent.
            if(StringUtil.isEmpty(pwd.trim())){
                mCanCommit=false;
                mEtPassword.setHint("密码不能为空");
                mEtPassword.setHintTextColor(getResources().getColor(R.color.red));
            }
            // setServerAddr runs before any request, so the stored server address matches the
            // chosen school. ezy goes through the form-post thread, sjzpc through the three-step
            // ticket chain, and every other school calls login directly.
            if (mCanCommit) {
                // 设定server地址
                this.setServerAddr();
                if(StringUtil.isEquals(mSchId, "ezy")){
                    new Thread(new LoginRunable()).start();
                }else if(StringUtil.isEquals(mSchId, "sjzpc")){
                    new Thread(new SjzRunable1()).start();
                }else{
                    login(pwd);
                }
            }
        } else if(v.getId() == R.id.tvSchool){
            // With no loaded school list there is nothing to choose from, so the tap is ignored
            // until initSch has answered.
            if(mSchDtoList==null){
                return;
            }
            Intent intent = new Intent(this, AC0010ChooseSchool.class);
            intent.putExtra("schId", mSchId);
            // The list is passed as a Serializable extra under key "0001"; onActivityResult reads
            // schId, schNm, schUrl and appLogoPath from the chooser's result under request code 1.
            intent.putExtra("0001", (Serializable) mSchDtoList);
            startActivityForResult(intent, 1);
        } else if (v.getId()==R.id.tvFindPwd){
            findPwd();
        } else if (v.getId()==R.id.pwBtn){
            // isShow true means the password is masked. A tap reveals it and swaps the icon, and
            // the next tap masks it again.
            if (isShow) {
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShow = false;
                mBtnPwChanged.setImageResource(R.drawable.common_login_eye);
            } else {
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShow = true;
                mBtnPwChanged.setImageResource(R.drawable.common_login_eyeclose);
            }
        }else if(v.getId() == R.id.mCheckBox) {
            // 用户协议
            agreementFlg = !agreementFlg;
        }else if(v.getId() == R.id.tvService) {
            // 使用协议
            Intent intent0013 = new Intent(this, AC0013.class);
            // Both agreement links open AC0013, told apart only by secretFlg "1" or "2".
            intent0013.putExtra("secretFlg", "1");
            startActivity(intent0013);
        }else if(v.getId() == R.id.tvSecret) {
            // 隐私政策
            Intent intent0013 = new Intent(this, AC0013.class);
            intent0013.putExtra("secretFlg", "2");
            startActivity(intent0013);
        }

    }
    /**
     * 设置title栏名称
     */
    private void setTitle() {
        // Reads XQ_IDENTITY from the app's manifest meta-data and passes it through
        // StringUtil.appendZero with width 2. It falls back to "01" when the bundle or the key is
        // missing. "01" gives the student login title and any other value the teacher title. If
        // the package lookup fails, a toast is shown and the title is left unchanged.
        try {
            PackageManager pm = super.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                if (bundle.containsKey("XQ_IDENTITY")) {
                    mIdentity = StringUtil.appendZero(String
                            .valueOf(bundle
                                    .getInt("XQ_IDENTITY")), 2);
                } else {
                    mIdentity = "01";
                }
            }else {
                mIdentity = "01";
            }

        } catch (PackageManager.NameNotFoundException e) {

            Toast.makeText(this, "系统繁忙中，请稍候再试！",
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isEquals(mIdentity, "01")) {
            mtvTitle.setText("学生登录");
        } else {
            mtvTitle.setText("教师登录");
        }

    }

    private void login(String pwd) {
        // Builds the password login request with school, account, password, device id, UDID, OS
        // release and device type "02". The role is read again from meta-data just before sending,
        // so the endpoint always matches mIdentity. The request runs on asyncThreadPool, and the
        // reply reaches onResultReceived under the endpoint's method name.
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "schId", mSchId);
        super.setJSONObjectItem(jsonObject, "schNm", mtvSchool.getText().toString());
        super.setJSONObjectItem(jsonObject, "inSchId", mUserName);
        super.setJSONObjectItem(jsonObject, "password", pwd);
        super.setJSONObjectItem(jsonObject, "casLogin", "1");
        super.setJSONObjectItem(jsonObject, "loginDeviceNo",  Settings.Secure.getString(AC0010.this.getContentResolver(), Settings.Secure.ANDROID_ID));
        super.setJSONObjectItem(jsonObject, "UDID",   super.getUDID());
        super.setJSONObjectItem(jsonObject, "loginOs",  android.os.Build.VERSION.RELEASE);
        super.setJSONObjectItem(jsonObject, "loginDeviceType",   "02");

        try {
            PackageManager pm = super.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                if (bundle.containsKey("XQ_IDENTITY")) {
                    mIdentity = StringUtil.appendZero(String
                            .valueOf(bundle
                                    .getInt("XQ_IDENTITY")), 2);
                } else {
                    mIdentity = "01";
                }
            }else {
                mIdentity = "01";
            }

        } catch (PackageManager.NameNotFoundException e) {

            Toast.makeText(this, "系统繁忙中，请稍候再试！",
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isEquals(mIdentity, "01")) {
            wst = new WebServiceTool(this, jsonObject, "wc0010", "loginByStu");
        } else {
            wst = new WebServiceTool(this, jsonObject, "wc0010", "loginBySchTea");
        }

        // wst is a field, so each call replaces the reference left by the previous request.
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }
    /**
     * 认证登录
     * @param inSchId
     */
    private void loginBySingle(String inSchId) {
        // Sends the same request as login but without a password, for accounts already checked
        // elsewhere: the ezy form post, the sjzpc ticket check and the auth activity for sziit and
        // lnfvc. It can be called from a worker thread, and it reads the school name from
        // mtvSchool.
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject,"schId",mSchId);
        super.setJSONObjectItem(jsonObject,"schNm",mtvSchool.getText().toString());
        super.setJSONObjectItem(jsonObject,"inSchId",inSchId);
        super.setJSONObjectItem(jsonObject,"casLogin","1");
        super.setJSONObjectItem(jsonObject,"loginDeviceNo",Settings.Secure.getString(AC0010.this.getContentResolver(), Settings.Secure.ANDROID_ID));
        super.setJSONObjectItem(jsonObject, "UDID",   super.getUDID());
        super.setJSONObjectItem(jsonObject, "loginOs",  android.os.Build.VERSION.RELEASE);
        super.setJSONObjectItem(jsonObject, "loginDeviceType",   "02");
        try {
            PackageManager pm = super.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                if (bundle.containsKey("XQ_IDENTITY")) {
                    mIdentity = StringUtil.appendZero(String
                            .valueOf(bundle
                                    .getInt("XQ_IDENTITY")), 2);
                } else {
                    mIdentity = "01";
                }
            }else {
                mIdentity = "01";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "系统繁忙中，请稍候再试！",
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isEquals(mIdentity, "01")) {
            wst = new WebServiceTool(this, jsonObject, "wc0010", "loginByStu");
        } else {
            wst = new WebServiceTool(this, jsonObject, "wc0010", "loginBySchTea");
        }
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }
    /**
     * Endpoint for the ezy form-post login; the client id and secret travel inside the form body
     * next to the credentials.
     */
    public static String API = "http://oauth.example:8008/auth/oauth/get_user_token";
    class LoginRunable implements Runnable{
        @Override
        public void run() {
            try {
                URL url = new URL(API);
                HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
                httpcon.setRequestMethod("POST");
                httpcon.setDoInput(true);
                httpcon.setDoOutput(true);
                OutputStream os = httpcon.getOutputStream();
                PrintWriter printWriter = new PrintWriter(os);
                String request = "username=" + URLEncoder.encode(mUserName, "UTF-8") + "&password=" + URLEncoder.encode(pwd, "UTF-8") +"&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&output=json";
                printWriter.write(request);
                printWriter.flush();
                InputStream is = httpcon.getInputStream();
                // Reads the body in 1024-byte chunks until read returns -1, decoding each chunk
                // with the default charset.
                byte[] by = new byte[1024];
                int len = 0;
                StringBuilder stringBuffer = new StringBuilder();
                while((len = is.read(by)) != -1){
                    stringBuffer.append(new String(by,0,len));
                }
                Message message = new Message();
                message.what = 1;
                message.obj = stringBuffer.toString();
                // The raw reply also goes to loginHandler as message 1, whose handler ignores it.
                loginHandler.sendMessage(message);
                Ws0010EzyDto response = WSHelper.getResData(stringBuffer.toString(),Ws0010EzyDto.class);
                if(StringUtil.isEquals(response.code, "1")){
                    loginBySingle(response.data.user_code);
                }else{
                    AC0010.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AC0010.this,"登录失败！请重新登录。",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SjzRunable1 implements Runnable{
        @Override
        public void run() {
            try {
                URL url = new URL("https://cas.example/v1/tickets");
                HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
                httpcon.setRequestMethod("POST");
                httpcon.setDoInput(true);
                httpcon.setDoOutput(true);
                httpcon.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                OutputStream os = httpcon.getOutputStream();
                PrintWriter printWriter = new PrintWriter(os);
                // The password goes through Uri.encode before it enters the form body; the account
                // is inserted as onClick left it, uppercased for this school.
                String request = "username=" + mUserName
                        + "&password=" + Uri.encode(pwd)
                        + "&output=" + "json";
                printWriter.write(request);
                printWriter.flush();
                InputStream is = httpcon.getInputStream();
                byte[] by = new byte[1024];
                int len = 0;
                StringBuilder stringBuffer = new StringBuilder();
                while((len = is.read(by)) != -1){
                    stringBuffer.append(new String(by,0,len));
                }
                Message message = new Message();
                message.what = 1;
                message.obj = stringBuffer.toString();
                loginHandler.sendMessage(message);
                SjzTicketDto sjzTicketDto = WSHelper.getResData(stringBuffer.toString(),SjzTicketDto.class);
                mTGT = sjzTicketDto.TGT;
                new Thread(new SjzRunable2()).start();
            } catch (Exception e) {
                e.printStackTrace();
                AC0010.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AC0010.this,"账号密码错误！请重新登录。",Toast.LENGTH_LONG).show();
                    }
                });

            }
        }
    }
    // 用TGT换取服务票据
    class SjzRunable2 implements Runnable{

        @Override
        public void run() {
            try {
                URL url = new URL("https://cas.example/v1/tickets/" + mTGT);
                HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
                httpcon.setRequestMethod("POST");
                httpcon.setDoInput(true);
                httpcon.setDoOutput(true);
                httpcon.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                OutputStream os = httpcon.getOutputStream();
                PrintWriter printWriter = new PrintWriter(os);
                String request = "service=" + "http://service.example"
                        + "&output=" + "json";
                printWriter.write(request);
                printWriter.flush();
                InputStream is = httpcon.getInputStream();
                byte[] by = new byte[1024];
                int len = 0;
                StringBuilder stringBuffer = new StringBuilder();
                while((len = is.read(by)) != -1){
                    stringBuffer.append(new String(by,0,len));
                }
                Message message = new Message();
                message.what = 1;
                message.obj = stringBuffer.toString();
                loginHandler.sendMessage(message);
                mTicket = stringBuffer.toString();
                // 验证ticket
                new Thread(new SjzRunable3()).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Hand-off values between the sjzpc threads: mTGT goes from step one to step two, mTicket from
     * step two to step three.
     */
    private String mTGT;
    private String mTicket;
    /**
     * Last sjzpc step. It validates the service ticket and reads the XML reply with a pull parser,
     * keeping the text of authenticationFailure, user_id and user_user_type wherever they appear.
     * A non-empty failure text ends with an expired-ticket toast. User type "3" continues with
     * loginBySingle(user_id). Anything else, including a parse error that leaves the type null,
     * shows a toast asking for a student account.
     */
    class SjzRunable3 implements Runnable{
        @Override
        public void run() {
            try {
                URL url = new URL("https://cas.example/p3/serviceValidate");
                HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
                httpcon.setRequestMethod("POST");
                httpcon.setDoInput(true);
                httpcon.setDoOutput(true);
                httpcon.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                OutputStream os = httpcon.getOutputStream();
                PrintWriter printWriter = new PrintWriter(os);
                String request = "service=" + "http://service.example"
                        +"&ticket=" +mTicket
                        + "&output=" + "json";
                printWriter.write(request);
                printWriter.flush();
                InputStream is = httpcon.getInputStream();
                // The bytes are gathered whole and decoded once as UTF-8, so a multi-byte
                // character split across two reads still decodes correctly.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] by = new byte[1024];
                int len = 0;
                while((len = is.read(by)) != -1){
                    out.write(by,0,len);
                }
                String data = out.toString("UTF-8");
                System.out.println(data);

                out.close();

                //      创建XML解析器
                XmlPullParser pullParser = Xml.newPullParser();
                String authenticationFailure = null;
                String user_id = null;
                String user_user_type = null;
                try {
                    //      给pull解析器设置要解析的内容
                    pullParser.setInput(new ByteArrayInputStream(data.substring(1).getBytes("UTF-8")), "UTF-8");
                    //      获取当前的事件类型
                    int eventType = pullParser.getEventType();
                    //      循环直到文档结束
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        // nextText moves the parser to the element's end tag, so the following
                        // next() continues after that element.
                        if(eventType == XmlPullParser.START_TAG) {
                            if ("authenticationFailure".equals(pullParser.getName())) {
                                authenticationFailure = pullParser.nextText();
                            } else if("user_id".equals(pullParser.getName())){
                                user_id = pullParser.nextText();
                            } else if("user_user_type".equals(pullParser.getName())){
                                user_user_type = pullParser.nextText();
                            }
                        }
                        //      走向下一个节点
                        eventType = pullParser.next();
                    }
                } catch (XmlPullParserException e) {
                    // A parse error stops the loop, and any values found before it are kept.
                    e.printStackTrace();
                    System.out.println(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println(e);
                }
                if(!StringUtil.isEmpty(authenticationFailure)){
                    AC0010.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AC0010.this,"票根不存在或者已过期,请重新登录！",Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // Only user type "3" is accepted; a null or different type falls to the toast, so
                // non-student accounts never reach loginBySingle.
                if(StringUtil.isEquals(user_user_type,"3")){
                    // 学生账号
                    loginBySingle(user_id);
                }else{
                    AC0010.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AC0010.this,"请使用学生账号登录！",Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    class LoginHandler extends Handler {
        /**
         * Created in initData on the UI thread, so messages from the worker threads are queued to
         * the main looper and dropped there by the empty handleMessage.
         */
        @Override
        public void handleMessage(Message msg) {
            // 响应中含有票据等凭证，不输出到日志
        }
    }



    public static String getRequest(String path){
        // Makes a blocking GET with 10-second connect and read timeouts and returns the body read
        // as UTF-8 lines joined without separators, so lines "a" and "b" come back as "ab". A URL
        // or IO error is printed and yields an empty string, which callers cannot tell apart from
        // an empty body. Android forbids this on the main thread.
        try {
            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // 不使用缓存
            connection.setUseCaches(false);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // 接收输入
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            String temp = null;
            StringBuffer buffer = new StringBuffer();
            while((temp = reader.readLine())!=null){
                buffer.append(temp);
            }

            return buffer.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * md5加密(32位大写)
     * @param string
     * @return
     */
    public static String md5(String string) {
        // Returns the MD5 of the string's default-charset bytes as 32 uppercase hex digits, or ""
        // for empty input or a missing MD5 provider. Each byte is masked with 0xFF, so -1 prints
        // as "ff" and 10 gets a leading zero as "0a", before the whole string is uppercased.
        byte[] hash;
        if(StringUtil.isEmpty(string)){
            return "";
        }
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b: hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString().toUpperCase();
    }


    private void findPwd() {
        // Validates school and account like the login branch of onClick, but uppercases every
        // account with no school exception, then sends findPwd after setServerAddr. A usable reply
        // opens AC0011 from onResultReceived.
        mCanCommit = true;

        if(StringUtil.isEmpty(mSchId)){
            mtvSchool.setText("学校不能为空");
            mtvSchool.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
            mCanCommit = false;
        }

        mUserName = mEtUserName.getText().toString();
        if(StringUtil.isBlank(mUserName)){
            mCanCommit=false;
            mEtUserName.setHint("账号不能为空");
            mEtUserName.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
        }else{
            mUserName = mUserName.toUpperCase(Locale.ENGLISH);
        }

        if (mCanCommit) {
            // 设定server地址
            this.setServerAddr();

            JSONObject jo = new JSONObject();
            super.setJSONObjectItem(jo, "schId", mSchId);
            super.setJSONObjectItem(jo, "inSchId", mUserName);

            WebServiceTool wst = new WebServiceTool(this, jo, "wc0010", "findPwd");
            wst.setOnResultReceivedListener(this);
            super.asyncThreadPool.execute(wst);
        }

    }


    /**
     * 用于展示权限授权的结果
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Handles only the request made in pression, and checks only the first result, read
        // storage in request order. If that was denied, a toast is shown and the app's details
        // page in system settings opens. Other request codes go to the base class.
        switch (requestCode) {
            case CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        // Handles the school chooser (request 1) and the external auth screen (request 2); a null
        // data intent leaves everything unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1) {
                mSchId = data.getExtras().getString("schId");
                // sziit and lnfvc log in through IdsAuthActivity instead of the password form, and
                // its result returns under request code 2; only sziit also sends an app secret.
                // The code below still runs, so the chosen school is saved either way.
                if (StringUtil.isEquals(mSchId, "sziit") || StringUtil.isEquals(mSchId, "lnfvc")) {
                    // Makes later HTTPS connections use a socket factory built from the platform
                    // trust store before these schools' HTTPS calls.
                    handleSSLHandshake();
                    Intent loginIntent = new Intent(AC0010.this,IdsAuthActivity.class);
                    String oauthAppSecret;
                    String oauthUrl = "";
                    String oauthAppId = "";
                    if (StringUtil.isEquals(mSchId, "sziit")) {
                        oauthAppSecret = "YOUR_OAUTH_APP_SECRET";
                        oauthUrl = "https://ids1.example/authserver";
                        oauthAppId = "YOUR_OAUTH_APP_ID_A";
                        loginIntent.putExtra("oauthAppSecret", oauthAppSecret);
                    } else if (StringUtil.isEquals(mSchId, "lnfvc")) {
                        oauthUrl = "http://ids2.example/authserver";
                        oauthAppId = "YOUR_OAUTH_APP_ID_B";
                    }
                    loginIntent.putExtra("oauthUrl", oauthUrl);
                    loginIntent.putExtra("oauthAppId", oauthAppId);
                    startActivityForResult(loginIntent,2);
                }
                // lnqg also gets an https server address in setServerAddr, so the same factory is
                // installed for it.
                if(StringUtil.isEquals(mSchId, "lnqg")){
                    handleSSLHandshake();
                }

                mtvSchool.setText(data.getExtras().getString("schNm"));
                mtvSchool.setTextColor(getResources().getColor(R.color.black));
                // sjzpc uses its campus portal accounts, so the hints change and find-password is
                // hidden; every other school gets the default hints back and the link shown.
                if(StringUtil.isEquals(mSchId,"sjzpc")){
                    mEtUserName.setHint("请输入账号(同数字校园账号)");
                    mEtPassword.setHint("请输入密码(同数字校园密码)");
                    tvResetPsw.setText("如忘记密码请到数字校园PC端（portal.example）用企业微信扫码登录后进行修改");
                    mtvFindPwd.setVisibility(View.GONE);
                }else{
                    mEtUserName.setHint("请输入账号/手机号");
                    mEtPassword.setHint("请输入密码（首次登录密码是工号后六位）");
                    tvResetPsw.setText("如您想重置密码，请联系【系部管理员】帮您重置密码。");
                    mtvFindPwd.setVisibility(View.VISIBLE);
                }



                String logoPath = data.getExtras().getString("appLogoPath");
                // With no logo path, the built-in logo is shown. Otherwise the image is scaled to
                // the view's current width and height, which are 0 before the first layout.
                if (StringUtil.isEmpty(logoPath)) {
                    mivSchLogo.setBackgroundResource(R.drawable.login_logo);
                } else {
                    ImageUtil.setScaledImg(getActivity(), mivSchLogo, logoPath, mivSchLogo.getWidth(), mivSchLogo.getHeight());
                }

                // The school address is saved as received, with no scheme added, both in
                // preferences and in the inherited serverUrl field, along with the id and name;
                // setServerAddr rewrites it with a scheme at login.
                mSchUrl = data.getExtras().getString("schUrl");
                mtvFindPwd.setOnClickListener(this);
                SharedPreferences.Editor editor = spf.edit();
                editor.putString("serverUrl", mSchUrl);
                serverUrl=mSchUrl;
                editor.putString("XQ_SCH_ID", mSchId);
                editor.putString("XQ_SCH_NM", mtvSchool.getText().toString());
                editor.commit();
            }else if(requestCode == 2){ // 单点登录返回
                String userProfile = data.getStringExtra("userProfile");
                // A result code other than 1, or profile text containing "java.sec", counts as
                // failure. On success, the uid entry of the profile's data map becomes the
                // in-school id for loginBySingle, and the returned token is kept in appToken.
                // userProfile must be present whenever data is returned, since contains is called
                // on it.
                if(resultCode != 1 || userProfile.contains("java.sec")){
                    Toast.makeText(AC0010.this,"登录失败",Toast.LENGTH_SHORT).show();
                }else{
                    Wc0010SingleDto wc0010SingleDto = (Wc0010SingleDto) WSHelper.getResData(userProfile,new TypeToken<Wc0010SingleDto>(){}.getType());
                    String schUserNo = wc0010SingleDto.data.get("uid");
                    appToken = data.getStringExtra("token");
                    loginBySingle(schUserNo);
                }
            }
        }
    }
    private String appToken;

    /**
     * https使用系统默认的证书验证
     */
    public static void handleSSLHandshake() {
        // Initialising the factory with a null KeyStore loads the platform's default trusted
        // certificates. A TLS context built from those managers becomes the default factory for
        // every later HttpsURLConnection in the process. Any failure is swallowed, leaving the
        // previous factory in place.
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
     * Prefixes for push tags built in onResultReceived; each tag joins a prefix, the school id
     * and, except for the school tag, "_" plus an id. Each comment inside describes the constant
     * just above it.
     */
    public interface JPUSH_PREFIX { String SCH = "学校";
        // 学校标签前缀
        String DPT = "部门";
        // 部门标签前缀
        String MJR = "专业";
        // 专业标签前缀
        String CLS = "班级";
        // 班级标签前缀
        String ISD = "学工号";
        // 学工号标签前缀，用于向单独一人发消息
    }


    /**
     * 设置server地址
     */
    private void setServerAddr() {

        SharedPreferences.Editor editor = getSharedPreferences(this).edit();
        if (!StringUtil.isBlank(mSchUrl)) {
            StringBuilder sbServerUR = new StringBuilder();
            if (StringUtil.isEquals(super.getSchId(), "gxgj")
                    || StringUtil.isEquals(mSchId, "lnqg")) {
                if (mSchUrl.startsWith("http://")) {
                    sbServerUR.append(mSchUrl);
                } else {
                    sbServerUR.append("https://");
                    sbServerUR.append(mSchUrl);
                }
            } else {
                if (mSchUrl.startsWith("http://")) {
                    sbServerUR.append(mSchUrl);
                } else {
                    sbServerUR.append("http://");
                    sbServerUR.append(mSchUrl);
                }
            }
            editor.putString("serverUrl", sbServerUR.toString());
        } else {
            editor.putString("serverUrl", "http://demo.example");
        }
        editor.commit();
    }


    public void jtptIndex() {
        mSchId = "jtpt";
        mtvSchool.setText("示例学堂");
        mtvSchool.setTextColor(getResources().getColor(R.color.black));
        mtvSchool.setClickable(false);
        mSchUrl = "203.0.113.45:8225";
        mtvFindPwd.setOnClickListener(this);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("serverUrl", mSchUrl);
        serverUrl=mSchUrl;
        editor.putString("XQ_SCH_ID", mSchId);
        editor.putString("XQ_SCH_NM", mtvSchool.getText().toString());
        editor.commit();

    }

    @Override
    public void onResultReceived(String result, String method) {

        // 根据API区分回调结果
        switch (method) {
            case "loginByStu":
            case "loginBySchTea":

                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 设置server地址为默认地址
                    super.resetServerAddr();
                    return;
                }


                // The push and chat SDKs start here, after a successful login reply and before
                // register and setJPush use them.
                JMessageClient.setDebugMode(true);
                JPushInterface.init(getApplicationContext());
                JCoreInterface.init(getApplicationContext(), true);
                JMessageClient.init(getApplicationContext(), true);
                JMessageClient.setNotificationMode(1);
                new NotificationClickEventReceiver(getApplicationContext());

                SharedPreferences sp = super.getSharedPreferences(this);
                SharedPreferences.Editor editor = sp.edit();
                // Tags stay empty for non-student roles, so setJPush then receives an empty list.
                List<String> tags = new ArrayList<>();
                if(StringUtil.isEquals(mIdentity, "01")) {
                    final UserStuDto userStuDto = WSHelper.getResData(result, UserStuDto.class);
                    // 初始密码登录
                    boolean firstLoginFlg = StringUtil.isEquals(userStuDto.firstLoginFlg, "1");
                    // A first login (flag "1") opens the change-password screen AC0022, except for
                    // the seven schools listed. The early return skips every preference write
                    // below, so nothing from this reply is saved.
                    if ((firstLoginFlg && (!StringUtil.isEquals(mSchId, "sziit")) && !StringUtil.isEquals(mSchId, "lnqg") && !StringUtil.isEquals(mSchId, "lnfvc")
                            && !StringUtil.isEquals(mSchId, "ezy") && !StringUtil.isEquals(mSchId, "sjzpc")
                            && !StringUtil.isEquals(mSchId, "lncjxy") && !StringUtil.isEquals(mSchId, "lnlzy2018"))) {

                        Intent intent = new Intent(AC0010.this, AC0022.class);
                        intent.putExtra("firstLoginFlg", "1");
                        intent.putExtra("schId", mSchId);
                        intent.putExtra("pwd", pwd);
                        intent.putExtra("inSchId", userStuDto.inSchId);
                        startActivity(intent);
                        return;
                    } else {
                        // Saves the session: token, timestamp, password, in-school id, the whole
                        // reply as JSON under the UserStuDto class name, photo path and flags.
                        // XQ_LOCAL_HEAD_PHOTO is reset to empty.
                        editor.putString("XQ_TOKEN", userStuDto.appTokenKey);
                        editor.putString("XQ_TIMESTAMP", userStuDto.updateDt);
                        editor.putString("pwd", pwd);
                        editor.putString("XQ_IN_SCH_ID", userStuDto.inSchId);
                        editor.putString(UserStuDto.class.getSimpleName(),
                                WSHelper.toJsonStr(userStuDto));
                        // 用户头像
                        editor.putString("XQ_HEAD_PHOTO", userStuDto.photoPath);
                        editor.putString("XQ_LOCAL_HEAD_PHOTO", "");

                        editor.putString("prcCtgNm",userStuDto.prcCtg);
                        // 奖助学金是否报名标志位
                        editor.putString("subsidyApplyFlg",userStuDto.subsidyApplyFlg);
                        AC0010.this.setkeys(userStuDto.mThirdServiceKeyInfo);

                        // 推送标签
                        tags.add(StringUtil.getJoinString(JPUSH_PREFIX.SCH, mSchId));
                        if (!StringUtil.isEmpty(userStuDto.deptId)) {
                            tags.add(StringUtil.getJoinString(
                                    AC0010.JPUSH_PREFIX.DPT, mSchId, "_", userStuDto.deptId));
                        }
                        if (!StringUtil.isEmpty(userStuDto.majorId)) {
                            tags.add(StringUtil.getJoinString(AC0010.JPUSH_PREFIX.MJR, mSchId, "_", userStuDto.majorId));
                        }
                        if (!StringUtil.isEmpty(userStuDto.classId)) {
                            tags.add(StringUtil.getJoinString(AC0010.JPUSH_PREFIX.CLS, mSchId, "_", userStuDto.classId));
                        }
                        tags.add(StringUtil.getJoinString(AC0010.JPUSH_PREFIX.ISD, mSchId, "_", userStuDto.inSchId));


                        // Registers the chat account named by school id plus in-school id. Code 0
                        // then logs in with mSchId plus the typed account; code 898001 logs in
                        // with school id plus in-school id. Either login then fills nickname, note
                        // name, signature, gender and avatar. Any other code does nothing further.
                        JMessageClient.register(StringUtil.getJoinString(userStuDto.schId, userStuDto.inSchId), "admin", new BasicCallback() {
                            @Override
                            public void gotResult(final int responseCode, String responseDesc) {
                                if (responseCode == 0) {
                                    JMessageClient.login(StringUtil.getJoinString(mSchId, mUserName), "admin", new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            if (i == 0){
                                                UserInfo myInfo = JMessageClient.getMyInfo();
                                                myInfo.setNotename(StringUtil.getJoinString(userStuDto.name,"(",userStuDto.inSchId,")"));
                                                myInfo.setNickname(StringUtil.getJoinString(userStuDto.name,"(",userStuDto.inSchId,")"));
                                                myInfo.setSignature(StringUtil.getJoinString(userStuDto.classNm+"的学生"));
                                                // sexKindNm is compared with the literal male and
                                                // female characters, and any other value sets
                                                // unknown gender; a null sexKindNm throws inside
                                                // this callback.
                                                if (userStuDto.sexKindNm.equals("男")){
                                                    myInfo.setGender(UserInfo.Gender.male);
                                                }else if (userStuDto.sexKindNm.equals("女")){
                                                    myInfo.setGender(UserInfo.Gender.female);
                                                }else {
                                                    myInfo.setGender(UserInfo.Gender.unknown);
                                                }

                                                // Field.all is sent first, then each field on its
                                                // own; every result is ignored.
                                                JMessageClient.updateMyInfo(UserInfo.Field.all,myInfo, new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {

                                                    }
                                                });
                                                JMessageClient.updateMyInfo(UserInfo.Field.nickname,myInfo, new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {

                                                    }
                                                });
                                                JMessageClient.updateMyInfo(UserInfo.Field.signature,myInfo, new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {

                                                    }
                                                });
                                                JMessageClient.updateMyInfo(UserInfo.Field.gender,myInfo, new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {

                                                    }
                                                });
                                                JMessageClient.updateUserAvatar(new File(userStuDto.photoPath), new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {
                                                        // A non-zero avatar upload code goes to
                                                        // HandleResponseCode.onHandle with false; the second
                                                        // login branch below ignores it.
                                                        if (i != 0){
                                                            HandleResponseCode.onHandle(AC0010.this,i,false);
                                                            return;
                                                        }
                                                    }
                                                });



                                            }
                                        }
                                    });
                                } else if (responseCode == 898001) {
                                    JMessageClient.login(StringUtil.getJoinString(userStuDto.schId, userStuDto.inSchId), "admin", new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            if (i == 0){
                                                JMessageClient.getMyInfo().getUserName();
                                                JMessageClient.getMyInfo().getAppKey();
                                                UserInfo myInfo = JMessageClient.getMyInfo();
                                                myInfo.setNickname(StringUtil.getJoinString(userStuDto.name,"(",userStuDto.inSchId,")"));
                                                myInfo.setNotename(StringUtil.getJoinString(userStuDto.name,"(",userStuDto.inSchId,")"));
                                                myInfo.setSignature(StringUtil.getJoinString(userStuDto.classNm+"的学生"));

                                                if (userStuDto.sexKindNm.equals("男")){
                                                    myInfo.setGender(UserInfo.Gender.male);
                                                }else if (userStuDto.sexKindNm.equals("女")){
                                                    myInfo.setGender(UserInfo.Gender.female);
                                                }else {
                                                    myInfo.setGender(UserInfo.Gender.unknown);
                                                }

                                                JMessageClient.updateMyInfo(UserInfo.Field.all,myInfo, new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {

                                                    }
                                                });
                                                JMessageClient.updateMyInfo(UserInfo.Field.nickname,myInfo, new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {

                                                    }
                                                });
                                                JMessageClient.updateMyInfo(UserInfo.Field.signature,myInfo, new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {

                                                    }
                                                });
                                                JMessageClient.updateMyInfo(UserInfo.Field.gender,myInfo, new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {

                                                    }
                                                });
                                                JMessageClient.updateUserAvatar(new File(userStuDto.photoPath), new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, String s) {

                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });



                    }

                }

                // Reached by every successful login that did not go to AC0022, students and other
                // roles alike. It saves school, role and name and marks the app as used, so
                // chkLogin can restore the session next time. Everything is committed before
                // setJPush runs.
                editor.putString("XQ_SCH_ID", mSchId);
                editor.putString("XQ_IDENTITY", mIdentity);
                editor.putString("XQ_SCH_NM", mtvSchool.getText()
                        .toString());

                // 设置首次登陆false
                this.isFirstUsed = false;

                // 保存是否首次登陆
                editor.putBoolean("isFirstUsed", isFirstUsed);
                editor.commit();

                super.setJPush(tags);

                //判断登录角色
                switch (getIdentity()){
                    // The role comes from the base class getIdentity, and only "01" navigates on.
                    // The reply is parsed again to pass the daily, weekly and monthly counts and
                    // the e-mail auth flag to AS0020; other roles stay on this screen.
                    case "01":
                        UserStuDto stuDto = WSHelper.getResData(result,UserStuDto.class);
                        Intent intent2 = new Intent(this, AS0020.class);
                        String putDailyCnt = String.valueOf(stuDto.dailyCnt);
                        String putWeeklyCnt = String.valueOf(stuDto.weeklyCnt);
                        String putMonthlyCnt = String.valueOf(stuDto.monthlyCnt);
                        String putEMailAuthFlg = stuDto.eMailAuthFlg;
                        intent2.putExtra("1",true);
                        intent2.putExtra("2",true);
                        intent2.putExtra("dailyCnt",putDailyCnt);
                        intent2.putExtra("weeklyCnt",putWeeklyCnt);
                        intent2.putExtra("monthlyCnt",putMonthlyCnt);
                        intent2.putExtra("eMailAuthFlg",putEMailAuthFlg);
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }

                break;

            case "initSch":
                // 加载学校信息
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    return;
                }

                // The parsed list enables the school chooser. A SYSTEM_ERR reply leaves
                // mSchDtoList null, so taps on the school field are still ignored.
                mSchDtoList = (List<Wc0010SchDto>) WSHelper.getResData(result,
                        new TypeToken<List<Wc0010SchDto>>() {}.getType());
                break;
            case "findPwd":
                if (StringUtil.isEquals(result, "SYSTEM_ERR")){
                    return;
                }
                Wc0010FindPwdDto wc0010FindPwdDto = (Wc0010FindPwdDto)WSHelper.getResData(result,
                        new TypeToken<Wc0010FindPwdDto>(){}.getType());
                // AC0011 opens only when the reply parses to a non-null object, and receives the
                // returned mobile number.
                if (wc0010FindPwdDto != null){
                    Intent i = new Intent(this, AC0011.class);
                    i.putExtra("mobilePhoneNo",wc0010FindPwdDto.mobileNo);
                    startActivity(i);

                }

                break;

            default:
                break;
        }
    }
    /**
     * 设置第三方服务密钥
     *
     * @param mThirdServiceKeyInfo
     */
    private void setkeys(MThirdServiceKeyInfo mThirdServiceKeyInfo) {
        // Copies up to fifteen name/value pairs from the reply into app meta-data through
        // setMetaData. A slot with a blank name is skipped, and a null object stores nothing. Each
        // pair is written on its own, so slot order doesn't matter.
        if (mThirdServiceKeyInfo != null) {
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm1)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm1,
                        mThirdServiceKeyInfo.value1);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm2)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm2,
                        mThirdServiceKeyInfo.value2);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm3)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm3,
                        mThirdServiceKeyInfo.value3);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm4)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm4,
                        mThirdServiceKeyInfo.value4);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm5)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm5,
                        mThirdServiceKeyInfo.value5);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm6)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm6,
                        mThirdServiceKeyInfo.value6);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm7)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm7,
                        mThirdServiceKeyInfo.value7);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm8)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm8,
                        mThirdServiceKeyInfo.value8);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm9)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm9,
                        mThirdServiceKeyInfo.value9);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm10)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm10,
                        mThirdServiceKeyInfo.value10);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm11)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm11,
                        mThirdServiceKeyInfo.value11);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm12)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm12,
                        mThirdServiceKeyInfo.value12);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm13)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm13,
                        mThirdServiceKeyInfo.value13);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm14)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm14,
                        mThirdServiceKeyInfo.value14);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm15)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm15,
                        mThirdServiceKeyInfo.value15);
            }
        }
    }

    private boolean chkLogin() {
        // Treats the user as logged in when preferences hold a server URL and a token, the base
        // class returns a school id and an in-school id, and isFirstUsed is false. It then opens
        // AS0020 at once and returns true, and onIcCreate skips building the login form; this
        // activity itself is not finished here.
        SharedPreferences sp = super.getSharedPreferences(this);
        String token = sp.getString("XQ_TOKEN", null);
        String url = sp.getString("serverUrl", null);
        boolean chkLogin = false;
        if (!StringUtil.isEmpty(url) && !StringUtil.isEmpty(token)
                && !StringUtil.isEmpty(super.getSchId())
                && !StringUtil.isEmpty(super.getInSchId())
                && !sp.getBoolean("isFirstUsed", true)) {
            Intent intent2 = new Intent(this, AS0020.class);
            intent2.putExtra("2",true);
            startActivity(intent2);
            chkLogin = true;
        }
        return chkLogin;
    }

    @Override
    public void onBackPressed() {
        // Leaving the login screen without a logout resets the server address through the base
        // class before the default back handling.
        if (!mIsLogout) {
            super.resetServerAddr();
            mIsLogout = false;
        }

        super.onBackPressed();
    }
}
