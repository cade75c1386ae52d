/*
 * Full-screen image viewer. onIcCreate inflates the layout, looks up the views and wires their
 * clicks. onResume loads the image whose path arrives in the "picPath" extra. Tapping either the
 * back button or the image closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;

import java.net.HttpURLConnection;

public class BigPic extends BaseActivity {

    private ImageButton mibBack;
    private ImageView mivBigPic;

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBack = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mivBigPic = (ImageView) this.findViewById(R.id.ivBigPic);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded in onResume rather than onCreate, so the image is set again each time the screen
        // returns to the foreground.
        String picPath = this.getIntent().getStringExtra("picPath");
        ImageUtil.setImg(mivBigPic, picPath);
    }

    /** 单击事件 */
    @Override
    public void setOnClickListener() {
        mibBack.setOnClickListener(this);
        mivBigPic.setOnClickListener(this);
    }

    /**
     * 点击返回按钮或图片时关闭
     */
    @Override
    public void onClick(View v) {
        // Both the back button and the image call finish, which also applies the base class
        // fade-out.
        if (v.getId() == R.id.ibBackOrMenu) {
            this.finish();

        } else if (v.getId() == R.id.ivBigPic) {
            this.finish();
        }

    }

    @Override
    public void setRequestHeader(HttpURLConnection url) {

    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_big_pic);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void clearUserData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void redirectLogin() {

    }
}
