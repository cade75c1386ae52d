/*
 * Holds one delayed finish of the given activity on the main looper. The constructor starts the
 * countdown, onActivity restarts it, and shutdown cancels it without finishing.
 */
package cn.com.fenlatro.sjjx2.bis.stu.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 无操作计时器
 * <p/>
 * Closes the scan screen when no code has been read for five minutes, so the camera is not left
 * running. Every onActivity starts the five minutes again.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishRunnable;

    public InactivityTimer(final Activity activity) {
        mFinishRunnable = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /**
     * 重新开始计时
     */
    public void onActivity() {
        // Removing first keeps at most one finish pending, so repeated calls just push the
        // deadline back.
        mHandler.removeCallbacks(mFinishRunnable);
        mHandler.postDelayed(mFinishRunnable, INACTIVITY_DELAY_MS);
    }

    /**
     * 停止计时
     */
    public void shutdown() {
        mHandler.removeCallbacks(mFinishRunnable);
    }
}
