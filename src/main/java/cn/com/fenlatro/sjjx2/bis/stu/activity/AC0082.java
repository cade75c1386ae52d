/*
 * Shows either the about-us text or the service agreement, the installed version name, and, when
 * the base class reports an update, a "New" marker that offers to download it. The extra AboutFlg
 * "2" selects the agreement. The text is requested from the "aboutUs" operation of "wc0080" and
 * set in onResultReceived, with a fallback message and centred layout when no content comes back.
 * Taking the update clears user data and the app data folder, then downLoadApk streams the file on
 * a background thread. The file is installed only if its package name and signatures match the
 * installed app.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MAboutUs;
import cn.com.fenlatro.sjjx2.bis.stu.util.DataCleanManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

/**
 *
 * 关于我们
 *
 *
 */
public class AC0082 extends SchBaseActivity implements AC008xConst {
    private static final String TAG = AC0082.class.getSimpleName();

    private TextView mtvTitle;

    private ImageView mibBackOrMenu, mibAddOrEdit;

    /**
     * 关于我们描述。
     */
    private TextView mtvAboutUs;
    
    /**
     * 当前版本
     * */
    private TextView nowVersion;
    
    /**
     * 检查版本
     * */
    private TextView mtvNewVersion;
    
    private JSONObject param;
    
    private String appVersionFlg;
    
    //下载地址
    private String downloadUrl;
    
    private String mAboutFlg;
    
    //下载apk弹出框
    private ProgressDialog pd;
    
    /** Toast提示对象 */
    private Toast mToast;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0082);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

	/**
	 *
	 * 画面初期化
	 *
	 * @param savedInstanceState Bundle对象
	 */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 返回按钮
    	mibBackOrMenu  = (ImageView) findViewById(R.id.ibBackOrMenu);
        // 空按钮
    	mibAddOrEdit  = (ImageView) findViewById(R.id.ibAddOrEdit);
    	mibAddOrEdit.setVisibility(View.INVISIBLE);

        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0082));
        // 关于我们描述。
        mtvAboutUs = (TextView) findViewById(R.id.tvAboutUs);
        // 当前版本
        nowVersion = (TextView) findViewById(R.id.nowVersion);
        // 检查版本
        mtvNewVersion = (TextView) findViewById(R.id.tvNewVersion);
    }

	/**
	 *
	 * 数据初始化
	 *
	 * @param savedInstanceState Bundle对象
	 */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 版本号显示
    	nowVersion.setText(getVersion());
        
        // The starting intent must carry extras. AboutFlg "2" titles the screen as the service
        // agreement; any other value, or a missing key, titles it as about us.
        mAboutFlg = this.getIntent().getExtras().getString("AboutFlg");
        
        if(StringUtil.isEquals("2", mAboutFlg)){
            mtvTitle.setText("服务协议");
        }else{
            mtvTitle.setText("关于我们");
        }
        
    	//显示新版标识，点击可以安装新版
        appVersionFlg = super.getAppVersionFlg();
        // The "New" marker is shown only when the flag is "1"; the click listener is registered
        // either way.
        if(StringUtil.isEquals(appVersionFlg, "1")){
        	mtvNewVersion.setVisibility(View.VISIBLE);
        	mtvNewVersion.setText("New");
        }
        
        //获取apk下载地址
        downloadUrl = super.getDownLoadUrl();
        
    	// The same AboutFlg value is sent to the server so it returns the matching text.
    	param = new JSONObject();
        //“1”：关于我们        “2”：服务条款
        super.setJSONObjectItem(param, "aboutFlg", mAboutFlg);
        
        //关于我们内容
        WebServiceTool task = new WebServiceTool(this, param, "wc0080", "aboutUs");
        task.setOnResultReceivedListener(this);
        // The reply arrives in onResultReceived under apiName "aboutUs".
        asyncThreadPool.execute(task);
    }

    /**
     *
     * 设定监听设定
     *
     */
    @Override
    public void setOnClickListener() {
    	mibBackOrMenu.setOnClickListener(this);
    	mtvNewVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 返回按钮
		 if (v.getId() == R.id.ibBackOrMenu) {
			 onBackPressed();
		//新版本
		 }else if(v.getId() == R.id.tvNewVersion){
			 // The positive button clears data and starts the download; the negative button only
			 // closes the dialog.
			 new AlertDialog.Builder(this)
			 					.setMessage("发现新版本,请前往更新！")
			 					.setPositiveButton("前往更新", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
									    //Toast提示信息
									    mToast = Toast.makeText(AC0082.this, "本次更新较上个版本变化较大，为了您的操作体验，需要重新登录！", Toast.LENGTH_LONG);
									    mToast.setGravity(Gravity.CENTER, 0, 0);
									    mToast.show();
									    //清除用户数据
									    clearUserData();
   									    //删除缓存
									    DataCleanManager.DeleteFile(new File("data/data/" + getPackageName()));
										// The download starts after user data and the data folder
										// have been cleared, whatever the download's outcome.
										downLoadApk();
									}
								})
								
								.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								})
								.create().show();
		 }
    }

    /** 下载APK **/
    protected void downLoadApk(){
    	// The dialog can be cancelled with back but not by touching outside. Cancelling it is what
    	// stops the download loop, which checks isShowing.
    	pd = new ProgressDialog(AC0082.this);     
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在下载更新");
        // Progress and max are counted in units of 1000 bytes, so the format shows KB values.
        pd.setProgressNumberFormat("%1d KB/%2d KB");
        pd.show();
        
        // The network read runs on its own thread because Android does not allow network access on
        // the main thread.
        new Thread(){
        	@Override
        	public void run(){
        		try {
					// The result is null when external storage is not mounted.
					File file = getFileFromServer(downloadUrl, pd);
					sleep(1000);
					// A dialog still showing means the user did not cancel; only then is
					// installing tried. A file that fails the package check is deleted.
					if(pd.isShowing()){
						if(isOwnPackageArchive(file)){
							installApk(file);
						}else if(file != null){
							file.delete();
						}
					}
					pd.dismiss(); //结束掉进度条对话框
				}catch (Exception e) {
					e.printStackTrace();
					// a failed download closes the dialog and says so
					pd.dismiss();
					// Toasts must be shown on the UI thread, so the error message is posted there
					// from this worker thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorMsg("下载失败，请稍后再试");
						}
					});
				}
        	}
        }.start();
    }
    
    /**
     * Returns null unless external storage is mounted. Otherwise it writes the download under the
     * external "download" folder and returns that File.
     */
    public File getFileFromServer(String path, ProgressDialog pd) throws Exception{
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			URL url = new URL(path);
			HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
			// The connect timeout is 300000 ms, that is five minutes.
			conn.setConnectTimeout(300000);
			//获取到文件的大小 
			pd.setMax(conn.getContentLength()/1000);
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";
			// The name is "sjjx_" plus today's date plus ".apk", so a second download on the same
			// day reuses the same file name.
			File file = new File(sdPath+File.separator+"sjjx_"+ DateUtil.getNowYYYYMMDD() +".apk");
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len ;
			int total=0;
			// Reading stops at the end of the stream or as soon as the dialog is no longer
			// showing.
			while((len =bis.read(buffer))!=-1 && pd.isShowing()){
					fos.write(buffer, 0, len);
					total+= len;
					//获取当前下载量
					pd.setProgress(total/1000);
			}
			// A cancelled download is deleted here, but the File object is still returned. The
			// caller's isShowing check and the exists check in isOwnPackageArchive then skip it.
			if(!pd.isShowing()){
				file.delete();
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		}else{
			return null;
		}
	}
    
    /**
     * 确认安装包与当前应用的包名及签名一致
     * @param file
     * @return 一致时为true
     */
    private boolean isOwnPackageArchive(File file) {
        // A null or missing file counts as not matching.
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            // Reads the archive's package name and signatures without installing it.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // An unreadable archive, a different package name, or an archive with no signatures is
            // rejected.
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so
            // installing needs a full match.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading package info counts as a mismatch.
            return false;
        }
    }

    /**
     * 安装apk
     * @param file
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        // ACTION_VIEW with the APK MIME type hands the file to the system installer.
        startActivity(intent);
    }
    
    /**
     * 获取异步线程返回的回调函数
     *
     * @param result 请求成功后返回的参数
     * @param apiName 接口名(此参数用户可以根据需求自己进行对应接口处理)
     */
    @Override
    public void onResultReceived(String result, String apiName) {
        switch (apiName) {
        case "aboutUs":
            // On "SYSTEM_ERR" the text view is left unchanged.
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
        	    // When the reply has no usable content, the entity is null and the fallback branch
        	    // below runs.
        	    MAboutUs entity = (MAboutUs) WSHelper.getResData(result, MAboutUs.class);
        	    if(entity != null){
        		mtvAboutUs.setText(entity.aboutDesc);
        	    }else{
        		// The fallback checks for "1", while the title checks for "2". Any flag other than
        		// "1", including a missing one, shows the agreement message here.
        		if(StringUtil.isEquals("1", mAboutFlg)){
        		    mtvAboutUs.setText("暂时没有关于我们的介绍");
        		}else{
        		    mtvAboutUs.setText("暂时没有服务协议");
        		}
        		
        		mtvAboutUs.setGravity(Gravity.CENTER);
        		// Copies the container's current layout params so its size is kept, and only adds
        		// centre gravity within its FrameLayout parent.
        		LinearLayout ll = (LinearLayout) findViewById(R.id.llActivity);
        		FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(ll.getLayoutParams());
        		llParams.gravity = Gravity.CENTER;
        		ll.setLayoutParams(llParams);
        	    }
            }
            break;
        }
    }
    
    /**
     * 获取PackageInfo
     * 
     * @return  当前版本
     */
    public String getVersion() {
	// Returns "当前版本为" followed by the installed versionName, or "没有找到版本" if the package info
	// cannot be read.
	String strVersion = "";
	try {
	    PackageManager pm = getPackageManager();
	    PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
	    strVersion = "当前版本为" + info.versionName;
	} catch (Exception e) {
	    e.printStackTrace();
	    strVersion = "没有找到版本";
	}
	return strVersion;
    }
}
