/*
 * Sends a title, text and link to the system share chooser as one plain-text ACTION_SEND intent.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 分享工具类
 * 把标题、内容和分享链接交给系统的分享面板（微信、QQ、短信等已安装的应用）。
 */
public class ShareUtil {

    private ShareUtil() {
    }

    /**
     * 显示分享面板
     *
     * @param activity 分享元画面
     * @param url 分享链接（服务器返回的URL）
     * @param title 分享标题
     * @param parentView 分享面板所在画面的父View（系统分享面板显示在整个画面上，不依赖此View）
     * @param text 分享内容
     */
    public static void showShare(Activity activity, String url, String title, View parentView, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // The body puts title, text and link on separate lines. Null parts are dropped but their
        // newlines stay, so a null text gives title, two newlines, then the url.
        intent.putExtra(Intent.EXTRA_TEXT, StringUtil.getJoinString(title, "\n", text, "\n", url));
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
