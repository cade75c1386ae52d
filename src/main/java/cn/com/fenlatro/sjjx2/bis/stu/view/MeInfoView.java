/*
 * A LinearLayout root whose only addition is wiring one click listener onto four child views found
 * by id.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.fenlatro.sjjx2.bis.stu.R;

/**
 * 个人信息画面的根布局
 * <p/>
 * Holds the back button and the nick name, sex and location rows; MeInfoController handles their
 * clicks by id.
 */
public class MeInfoView extends LinearLayout {

    public MeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 给返回按钮和各行设置点击监听
     */
    public void setListeners(View.OnClickListener onClickListener) {
        // Call only after the children are inflated; if any id is missing, findViewById returns
        // null and this call throws NullPointerException.
        findViewById(R.id.return_btn).setOnClickListener(onClickListener);
        findViewById(R.id.nick_name_rl).setOnClickListener(onClickListener);
        findViewById(R.id.sex_rl).setOnClickListener(onClickListener);
        findViewById(R.id.location_rl).setOnClickListener(onClickListener);
    }
}
