package cn.com.fenlatro.sjjx2.bis.stu.camera;

import android.os.Bundle;
import android.view.View;

/**
 * 画面初始化的三个步骤及控件的点击处理：BaseActivity 实现本接口，各画面在 onIcCreate 中依次调用。
 */
public interface Init extends View.OnClickListener {

    /** 取得画面控件 */
    public void initView(Bundle savedInstanceState);

    /** 设置画面数据 */
    public void initData(Bundle savedInstanceState);

    /** 设置控件的点击事件 */
    public void setOnClickListener();
}
