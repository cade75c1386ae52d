/*
 * A ListView that replaces the height measure spec, so it reports the height of all its rows
 * instead of a scrollable window.
 */
package cn.com.fenlatro.sjjx2.bis.stu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView或列表项中使用的ListView
 * <p/>
 * Measures itself tall enough for all its rows, so it never scrolls on its own.
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, with AT_MOST, makes ListView add up every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec goes through unchanged. The shift keeps the size inside the 30 bits a
        // MeasureSpec leaves beside its two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
