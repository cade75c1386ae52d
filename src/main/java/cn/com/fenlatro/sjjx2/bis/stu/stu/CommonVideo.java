/*
 * Plays one video full screen in landscape from the URL in the INTENT_KEY_VIDEO_URL extra.
 * onIcCreate sets the layout, window flags and orientation, then initView finds the player and
 * initData configures controls and playback. Playback starts once the player reports it is
 * prepared, and the screen closes when playback completes.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;

import java.net.HttpURLConnection;

public class CommonVideo extends cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity {

	private EMVideoView mEMVideoView;
	public static final String INTENT_KEY_VIDEO_URL = "videoUrl";

	@Override
	public void initData(Bundle savedInstanceState) {

		// 获取视频的Url
		String url = getIntent().getStringExtra(INTENT_KEY_VIDEO_URL);

		// Fast forward and rewind buttons are kept and enabled, and the controls hide 3000 ms
		// after being shown. This setup runs even when no URL is given.
		VideoControls controls = mEMVideoView.getVideoControls();
		controls.setFastForwardButtonRemoved(false);
		controls.setRewindButtonRemoved(false);
		controls.setRewindButtonEnabled(true);
		controls.setFastForwardButtonEnabled(true);
		controls.hideDelayed(3000);

		// A blank or missing URL sets no source and no listeners, so the screen shows only the
		// controls.
		if (!StringUtil.isBlank(url)) {

			Uri uri = Uri.parse(url);

			mEMVideoView.setVideoURI(uri);

			// video准备完毕
			mEMVideoView.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared() {
					mEMVideoView.start();
				}
			});

			// video播放完了
			mEMVideoView.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion() {
					// Playback completion closes the screen. If restart() reports success, the
					// player is paused so the video does not play again while the activity
					// finishes.
					finish();
					Log.i("test", "播放完成");
					if (mEMVideoView.restart()) {
						mEMVideoView.pause();
					}
				}
			});
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mEMVideoView = (EMVideoView) findViewById(R.id.emVideoView);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_video);
		// The fullscreen flag and landscape request are applied before the views are initialized.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void setRequestHeader(HttpURLConnection con) {

	}

	@Override
	public void setOnClickListener() {
	}

	@Override
	public void clearUserData() {

	}

	@Override
	public void redirectLogin() {

	}

}
