/*
 * Launched from a notification, this activity reads the int extra "notification" and opens a
 * screen chosen by its value. It passes along the unread notice count kept in
 * NotificationApplication. Values 1 and 3 open AC0050 and reset the count; 2 opens AC0080 with the
 * course flag and the count. Any other value, including the default 0, neither starts a screen nor
 * finishes.
 */
package cn.com.fenlatro.sjjx2.bis.stu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0050;
import cn.com.fenlatro.sjjx2.bis.stu.activity.AC0080;

/**
 * 点击通知后按类型跳转到对应画面的中转画面
 */

public class StuTemp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();

        // 课程实施FLG
        String activePeriodFlg = getIntent().getStringExtra("activePeriodFlg");

        // 通知提示栏链接
        int notificationClicked = getIntent().getIntExtra("notification", 0);
        // Calling finish before startActivity is allowed: finish only marks this activity to
        // close, and the start still goes through.
        switch (notificationClicked) {
            case 1:
                NotificationApplication.numOfNotReadNotices = 0;
                intent.setClass(StuTemp.this, AC0050.class);
                finish();
                startActivity(intent);
                break;
            case 2:
                intent.setClass(StuTemp.this, AC0080.class);
                intent.putExtra("activePeriodFlg", activePeriodFlg);
                // 未读数量
                intent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
                // 启动Activity
                startActivity(intent);
                // 关闭当前页面
                finish();
                break;
            case 3:
                // 传递未读数量后清零
                intent = new Intent(StuTemp.this,AC0050.class);
                // The count is copied into the extra before the reset, e.g. 3 unread sends 3, then
                // the counter becomes 0.
                intent.putExtra("clearUnread", NotificationApplication.numOfNotReadNotices);
                NotificationApplication.numOfNotReadNotices = 0;
                finish();
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
