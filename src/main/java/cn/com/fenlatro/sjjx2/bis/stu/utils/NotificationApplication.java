/*
 * Sets up the app process by installing MultiDex in attachBaseContext, so it runs before onCreate.
 * onCreate then loosens the StrictMode VM policy on newer systems, initialises the JPush, JCore
 * and JMessage clients, and opens the shared preferences store. The class also holds process-wide
 * static state that screens read and write, such as the unread notice count and the picture
 * folder. Alongside it are fixed intent extra keys and activity request/result codes.
 * setPicturePath depends on SharePreferenceManager having been initialised in onCreate.
 */
package cn.com.fenlatro.sjjx2.bis.stu.utils;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.com.fenlatro.sjjx2.bis.stu.util.NotificationClickEventReceiver;
import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/**
 * 初始化极光推送及通知，并保存全局的通知状态
 */

public class NotificationApplication extends MultiDexApplication {

    /**
     * Shared mutable counter; StuTemp forwards it as an extra and resets it to 0 when a notice
     * notification is opened. Being static, it lasts only as long as the process.
     */
    public static int numOfNotReadNotices = 0;  //获取未读notice的数目

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load when the SDKs
        // initialise.
        MultiDex.install(this);
    }

    //JPush  start
    // config
    public static final String ERROR_FILENAME = "APP_error.log";

    /* User relevant */
    public static final String POSITION = "position";
    public static final String TARGET_ID = "targetId";
    public static final String NAME = "name";
    public static final String STATUS = "status";
    public static final String TARGET_APP_KEY = "targetAppKey";  //一个用户来自哪个应用
    public static final String GROUP_ID = "groupId";
    public static final String DRAFT = "draft";
    public static final String MsgIDs = "msgIDs";
    public static final String DELETE_MODE = "deleteMode";
    public static final String CONV_TITLE = "convTitle";
    public static final String GROUP_NAME = "groupName";
    public static final String GENDER = "gender";
    public static final String SIGNATURE = "signature";
    public static final String AVATAR = "avatar";
    public static final String REGION = "region";
    public static final String MEMBERS_COUNT = "membersCount";
    /**
     * Relative, non-final paths; PICTURE_DIR is rewritten per app key by setPicturePath.
     */
    public static String FILE_DIR = "sdcard/JChatDemo/recvFiles/";
    public static String PICTURE_DIR = "sdcard/JChatDemo/pictures/";

    /* request code */
    public static final int REQUEST_CODE_TAKE_PHOTO = 4;
    public static final int REQUEST_CODE_SELECT_PICTURE = 6;
    public static final int RESULT_CODE_SELECT_PICTURE = 8;
    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    public static final int RESULT_CODE_SELECT_ALBUM = 11;
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    public static final int REQUEST_CODE_CROP_PICTURE = 18;
    public static final int REQUEST_CODE_ME_INFO = 19;
    public static final int RESULT_CODE_ME_INFO = 20;
    public static final int REQUEST_CODE_ALL_MEMBER = 21;
    public static final int RESULT_CODE_ALL_MEMBER = 22;
    public static final int RESULT_CODE_SELECT_FRIEND = 23;
    public static final int REQUEST_CODE_SEND_LOCATION = 24;
    public static final int RESULT_CODE_SEND_LOCATION = 25;
    public static final int REQUEST_CODE_SEND_FILE = 26;
    public static final int RESULT_CODE_SEND_FILE = 27;
    public static final int REQUEST_CODE_EDIT_NOTENAME = 28;
    public static final int RESULT_CODE_EDIT_NOTENAME = 29;
    public static final int REQUEST_CODE_AT_MEMBER = 30;
    public static final int RESULT_CODE_AT_MEMBER = 31;

    /* notice event */
    public static final int ON_GROUP_EVENT = 3004; 

    public static boolean isNeedAtMsg = true;

    public static final String NICKNAME = "nickname";
    public static final String NOTENAME = "notename"; 

    private static final String JCHAT_CONFIGS = "JChat_configs";
    public static String TAG = "";



    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 24) {
            // 使用空的VmPolicy
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
        }
        Log.i("JpushDemoApplication", "init");

        // JPush 极光推送
        JMessageClient.setDebugMode(true);
        // Each SDK is initialised with the application context, so none of them holds an Activity.
        JPushInterface.init(getApplicationContext());

        JCoreInterface.init(getApplicationContext(), true);
        JMessageClient.init(getApplicationContext(), true);

        // Must come before any setPicturePath call, which reads the cached app key from this
        // store.
        SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);
        JMessageClient.setNotificationMode(1);

        // 创建通知回调监听事件
        new NotificationClickEventReceiver(getApplicationContext());
    }

    /**
     * Only when the given key differs from the cached one does it store the new key and point
     * PICTURE_DIR at a per-key folder, e.g. key abc gives sdcard/JChatDemo/pictures/abc/. An
     * unchanged key leaves PICTURE_DIR as it is. The cached value must not be null, since equals
     * is called on it.
     */
    public static void setPicturePath(String appKey) {
        String localAppKey = SharePreferenceManager.getCachedAppKey();

        if (!localAppKey.equals(appKey)) {
            // 更新，本地保存新的appKey
            SharePreferenceManager.setCachedAppKey(appKey);
            PICTURE_DIR = "sdcard/JChatDemo/pictures/" + appKey + "/";
        }
    }
    //极光推送 end
}
