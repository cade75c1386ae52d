/*
 * Container for a map inside a ScrollView that lets the map receive drags the ScrollView would
 * otherwise take over as scrolling. While a gesture is in progress over the container, the outer
 * ScrollView is told not to intercept; when the gesture ends it may scroll again. setScrollView
 * must be called for any of this to happen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 包裹地图（MapView）的容器
 * 地图放在ScrollView中时，触摸地图期间禁止ScrollView拦截触摸事件，使地图可以拖动；手指抬起后恢复。
 */
public class MapContainer extends RelativeLayout {

    /** 外层的ScrollView */
    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    /**
     * Used when the container is inflated from XML.
     */
    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置外层的ScrollView
     *
     * @param scrollView 外层的ScrollView
     */
    public void setScrollView(ScrollView scrollView) {
        // Until this is set, touches pass through unchanged and the ScrollView still scrolls over
        // the map.
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            // UP ends a gesture and CANCEL aborts one; both must restore interception, or the page
            // would stay unable to scroll.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // 手指抬起后ScrollView恢复滚动
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                // 触摸地图期间ScrollView不拦截事件
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false never claims the events, so they always reach the map inside.
        return false;
    }
}
