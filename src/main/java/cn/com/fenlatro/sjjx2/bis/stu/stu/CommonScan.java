/*
 * Runs a camera barcode scanner and routes the first decoded text to another screen. onResume
 * opens the camera through initCamera, either at once when the preview surface already exists or
 * later from surfaceCreated. initCamera then creates a CaptureActivityHandler, and onPause quits
 * that handler and closes the camera driver. Each decoded Result arrives in handleDecode, which
 * vibrates and passes the text to dealwithmessage. That method sends asset codes to a screen
 * looked up by class name, http and https links to a browser, and any other text to
 * CommonScanContent.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.camera.CameraManager;
import cn.com.fenlatro.sjjx2.bis.stu.camera.CaptureActivityHandler;
import cn.com.fenlatro.sjjx2.bis.stu.camera.InactivityTimer;
import cn.com.fenlatro.sjjx2.bis.stu.util.MessageConfig;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

public class CommonScan extends Activity implements SurfaceHolder.Callback {
	/**
	 * Created only in initCamera, and only after the driver opens. onPause quits it and sets it to
	 * null so the next resume builds a new one, so getHandler can return null in between.
	 */
	private CaptureActivityHandler mHandler;
	private ViewfinderView mViewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. onResume uses it to decide whether to
	 * open the camera now or wait for the surface callback.
	 */
	private boolean mHasSurface;
	private Vector<BarcodeFormat> mDecodeFormats;
	private String mCharacterSet;
	private InactivityTimer mInactivityTimer;
	private boolean mVibrate;
	/**
	 * Set on the first decode and never reset in this class, so later results in the same instance
	 * are ignored.
	 */
	private boolean mIsScanFinished;
	/**
	 * Read from the IS_ASSET_FLG extra; only the value "1" selects the asset branch in
	 * dealwithmessage.
	 */
	private String mIsAssetFlg;
	public static final String IS_ASSET_FLG = "isAssetFlg";
	public static final long VIBRATE_DURATION = 200L;
	public static final float BEEP_VOLUME = 0.10f;
	public static final String INTENT_KEY_CONTENT = "content";
	private final String mURI_HTTP = "http";
	private final String mURI_HTTPS = "https";

	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView mtvTitle;
	public static final String INTENT_KEY_ASSET_INFO = "assetInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, so this precedes the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_scan);

		// Done once per creation, before initCamera or onPause reach CameraManager.get().
		CameraManager.init(getApplication());

		initView(savedInstanceState);
		initData(savedInstanceState);

	}

	public void initData(Bundle savedInstanceState) {
		mIsAssetFlg = getIntent().getStringExtra(IS_ASSET_FLG);
	}

	/**
	 * 跳转到结果界面
	 * 
	 * @param pR
	 *            解码结果
	 */
	private void dealwithmessage(Result pR) {
		// 判断是否为资产扫描
		if (StringUtil.isEquals(mIsAssetFlg, "1")) {
			// 获取扫描结果
			String assetInfo = pR.getText();
			// 定义类
			Class<?> cls = null;
			// The asset screen is resolved by name at run time. If it cannot be found, an error
			// dialog shows and the return skips finish(), so the scanner stays open.
			try {
				// 通过类名来跳转
				cls = Class.forName("cn.com.fenlatro.xiaoqi.bis.tea.AT0030");
			} catch (ClassNotFoundException e) {
				showErrorMsg("SYSTEM_ERR");
				return;
			}
			Intent intent = new Intent(this, cls);
			intent.putExtra(INTENT_KEY_ASSET_INFO, assetInfo);
			startActivity(intent);

		} else {
			// 获取扫描结果
			String result = pR.getText();
			// URL地址用Uri 存储
			Uri uri = Uri.parse(result);
			String schema = uri.getScheme();
			if (StringUtil.isEquals(schema, mURI_HTTP) || StringUtil.isEquals(schema, mURI_HTTPS)) {
				// 跳转至网页查看
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// startActivity throws if no app can handle ACTION_VIEW for the link; the
				// exception is caught and the scanner closes instead of crashing.
				try {
					startActivity(intent);
				} catch (Exception e) {
					finish();
				}
			} else {
				// 跳转扫描查看页面
				Intent intent = new Intent(this, CommonScanContent.class);
				intent.putExtra(INTENT_KEY_CONTENT, result);
				startActivity(intent);
			}
		}
		// Every branch but a missing asset screen ends here, so the scanner closes after handling
		// one result.
		finish();
	}

	public void initView(Bundle savedInstanceState) {
		mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		mHasSurface = false;
		mInactivityTimer = new InactivityTimer(this);
		/* 返回或者菜单图标的宣言-点击事件 */
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		/* 设置点击事件 */
		mibBackOrMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		/* 编辑或则新增图标的宣言 */
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// INVISIBLE hides the right-hand button but keeps its space in the title bar layout.
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		/* 标题头的宣言 */
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.common_scan_title));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (mHasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// Push buffers were required for camera preview surfaces on older Android versions;
			// newer versions ignore the call.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Nothing in this class sets these to anything else, so the handler always receives null
		// for the formats and the character set.
		mDecodeFormats = null;
		mCharacterSet = null;
		// Vibration is switched back on at every resume.
		mVibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mHandler != null) {
			// The handler is shut down before closeDriver. Setting it to null lets initCamera
			// create a fresh one on the next resume.
			mHandler.quitSynchronously();
			mHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		if (mInactivityTimer != null) {
			mInactivityTimer.shutdown();
		}
		super.onDestroy();
	}

	public void handleDecode(Result pR, Bitmap pB) {
		// Guards against a second result being handled while the first is still dispatching.
		if (!mIsScanFinished) {
			mIsScanFinished = true;
			mInactivityTimer.onActivity();
			playBeepSoundAndVibrate();
			// An empty result shows a dialog and leaves the activity open, but because
			// mIsScanFinished stays true no further scan is processed.
			if ("".equals(pR.getText())) {
				this.showErrorMsg("二维码扫描失败");
			} else {
				Toast.makeText(getApplicationContext(), "正在读取信息，请稍候", Toast.LENGTH_LONG)
						.show();
				dealwithmessage(pR);
			}
		}
	}

	/**
	 * If openDriver fails with an IOException or RuntimeException, the method returns without
	 * creating a handler, leaving the screen with no preview handling.
	 */
	private void initCamera(SurfaceHolder pSH) {
		try {
			CameraManager.get().openDriver(pSH);
		} catch (IOException e) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (mHandler == null) {
			mHandler = new CaptureActivityHandler(this, mDecodeFormats,
					mCharacterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder pSH, int pFormat, int pWidth,
			int pHeight) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder pSH) {
		// Ignores repeated callbacks so the camera is opened once per surface.
		if (!mHasSurface) {
			mHasSurface = true;
			initCamera(pSH);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder pSH) {
		mHasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return mViewfinderView;
	}

	/**
	 * Returns null before initCamera succeeds or after onPause.
	 */
	public Handler getHandler() {
		return mHandler;
	}

	public void drawViewfinder() {
		mViewfinderView.drawViewfinder();
	}

	private void playBeepSoundAndVibrate() {
		if (mVibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private void showErrorMsg(String pMsg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(pMsg).create().show();
	}

	/**
	 * Fills the MessageConfig text for pKey with MessageFormat, so a pattern "{0} not found" with
	 * "File" gives "File not found".
	 */
	private String getMessage(String pKey, String... pString) {
		return MessageFormat.format(MessageConfig.getInstance().getProperty(
				pKey), (Object[]) pString);
	}
}
