/*
 * Extends CountDownTimer, so the platform calls onTick every countDownInterval and onFinish at the
 * end; start must be called on the timer to begin the count.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时
 * <p>
 * While the count runs the button is disabled and shows the seconds left; when it ends the
 * button is enabled again and offers to fetch a new code.
 */
public class CountDownTimerUtils extends CountDownTimer {

    /** 倒计时的按钮 */
    private TextView mTextView;

    /**
     * @param textView          倒计时的按钮
     * @param millisInFuture    倒计时总时长（毫秒）
     * @param countDownInterval 刷新间隔（毫秒）
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabling the button on each tick keeps it locked from the first tick until onFinish.
        mTextView.setEnabled(false);
        // Integer division drops the remainder, so 59500 ms left shows 59秒后重新获取.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setEnabled(true);
    }
}
