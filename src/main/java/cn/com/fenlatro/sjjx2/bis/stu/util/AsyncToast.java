/*
 * Carries a message and an Activity from a background thread to the UI thread, where run shows the
 * toast.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 异步提示
 * <p>
 * WebServiceTool runs on a worker thread, so it sets the message here and hands this Runnable to
 * Activity.runOnUiThread; run then shows the message as a long toast in the middle of the screen.
 */
public class AsyncToast implements Runnable {

    /** 显示提示的Activity */
    private Activity mActivity;

    /** 提示信息 */
    private String mMsg;

    /**
     * @param activity 显示提示的Activity
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * @param msg 提示信息
     */
    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    /**
     * 显示提示信息（须在UI线程中执行）
     */
    @Override
    public void run() {
        // setActivity and setMsg have to be called before the Runnable is posted, because run
        // reads both fields and Toast.makeText needs the Activity as its Context.
        Toast toast = Toast.makeText(mActivity, mMsg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
