/*
 * Pages through a list of pictures in a ViewPager, one full-screen ImageView per picture. initData
 * clamps the requested start index into the list, installs BrowserAdapter and shows the index in
 * the title; the page-change listener keeps the title in step as the user swipes. Each page starts
 * with a loading frame and asks ImageUtil.setImgFromDbPath to fill it from its path through a
 * shared cache folder.
 */
package cn.com.fenlatro.sjjx2.bis.stu.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;

import java.util.ArrayList;

/**
 * 图片浏览
 * <p>
 * Shows the pictures of the "images" extra (paths relative to the server, or full URLs) one at a
 * time, starting at the "position" extra; swiping moves to the next or previous picture and the
 * title shows which one is on screen, e.g. "2/5".
 */
public class BrowserActivity extends SchBaseActivity {

    /** 图片的缓存目录名 */
    private static final String CACHE_NM = "browser";

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ViewPager mvpBrowser;

    /** 浏览的图片路径 */
    private ArrayList<String> mImgs;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_browser);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mvpBrowser = (ViewPager) findViewById(R.id.vpBrowser);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mImgs = getIntent().getStringArrayListExtra("images");
        // A position past the last picture (AS0220 passes 1 with one picture) shows the last one.
        int position = getIntent().getIntExtra("position", 0);
        // The order of the two checks matters: with one picture and position 1 the first gives 0,
        // while an empty list gives −1 there, which the second raises to 0.
        if (position > mImgs.size() - 1) {
            position = mImgs.size() - 1;
        }
        if (position < 0) {
            position = 0;
        }
        mvpBrowser.setAdapter(new BrowserAdapter());
        // The page listener is only added later in setOnClickListener, so this jump does not reach
        // onPageSelected and the title is set directly.
        mvpBrowser.setCurrentItem(position);
        showPosition(position);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mvpBrowser.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    /** 标题显示当前是第几张 */
    private void showPosition(int position) {
        // The zero-based page index is shown one-based, e.g. index 0 of three pictures gives
        // "1/3".
        mtvTitle.setText((position + 1) + "/" + mImgs.size());
    }

    /**
     * One ImageView per picture; the picture is fetched into the browser's cache folder under the
     * last segment of its path when the page is made.
     */
    private class BrowserAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page's key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BrowserActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.wb_loading_frame);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            String path = mImgs.get(position);
            // The cache file name is the text after the last slash, so "a/b/c.jpg" is cached as
            // "c.jpg" and a path with no slash keeps its whole text; two paths ending in the same
            // segment share one cache name.
            ImageUtil.setImgFromDbPath(BrowserActivity.this, path, FileUtil.getTempImagePath(CACHE_NM),
                    path.substring(path.lastIndexOf("/") + 1), imageView, R.drawable.common_no_pic_1);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The ViewPager keeps only pages near the current one; pages it drops are removed here
            // and rebuilt by instantiateItem when swiped back into view.
            container.removeView((View) object);
        }
    }
}
