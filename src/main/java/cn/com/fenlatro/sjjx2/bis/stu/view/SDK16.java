/*
 * Static helper forwarding a Runnable to View.postOnAnimation, which runs it on the next animation
 * frame.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.view.View;

/**
 * SDK16以上使用的类
 */
public class SDK16 {
	public static void postOnAnimation(View view, Runnable action){
		view.postOnAnimation(action);
	}
}
