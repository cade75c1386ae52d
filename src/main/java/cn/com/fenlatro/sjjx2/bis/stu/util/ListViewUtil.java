/*
 * Sets a ListView or GridView's height to the measured total of its rows, so that it never needs
 * to scroll itself. Each method creates every row through the adapter, measures it, adds dividers
 * or vertical spacing and padding, and writes the sum into the view's LayoutParams. It does
 * nothing when no adapter is set, and the view must already have LayoutParams.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView/GridView高度工具
 * <p>
 * A list or grid inside a ScrollView (or inside a list row) does not size itself; these set its
 * height to the sum of its rows so that every row shows without the view scrolling. Call them
 * after setAdapter, and again whenever the data changes.
 */
public class ListViewUtil {

    /**
     * 根据子项设置ListView的高度（子项不限宽度测量，适合单行的子项）
     *
     * @param listView ListView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // An unspecified width lets each row take its natural width, so wrapped text is measured
        // as a single line.
        setListViewHeight(listView, View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * 根据子项设置ScrollView中ListView的高度
     * <p>
     * Rows are measured at the list's own width, so rows whose text wraps onto several lines are
     * counted at their full height. Before the list has been measured its width is unknown and the
     * rows are measured unbounded, as in setListViewHeightBasedOnChildren.
     *
     * @param listView ListView
     */
    public static void setListViewInsideScrollViewHeightBasedOnChildren(ListView listView) {
        // The measured width is 0 before the list's first measure, which is what sends this into
        // the unbounded branch.
        int width = listView.getMeasuredWidth() - listView.getPaddingLeft()
                - listView.getPaddingRight();
        int widthSpec;
        if (width > 0) {
            // AT_MOST caps rows at the list's inner width, so long text wraps and its extra lines
            // are counted.
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        setListViewHeight(listView, widthSpec);
    }

    /**
     * 根据子项设置GridView的高度
     *
     * @param gridView   GridView
     * @param numColumns 列数（与GridView的列数一致）
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        // Without an adapter the layout height is left untouched.
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int totalHeight = 0;
        int rows = 0;
        // 每行取第一个子项的高度
        for (int i = 0; i < count; i += numColumns) {
            View item = adapter.getView(i, null, gridView);
            // Only that first item is measured, so a taller item elsewhere in the same row is not
            // accounted for.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
            rows++;
        }
        if (rows > 1) {
            // Spacing lies only between rows, so n rows add n - 1 gaps.
            totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The result replaces any height from XML; for a ListView of 4 rows of 60 px with 1 px
        // dividers, the same sum in setListViewHeight gives 240 + 3 = 243 plus padding.
        params.height = totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }

    /**
     * 以指定的宽度测量各子项，把合计高度设为ListView的高度
     */
    private static void setListViewHeight(ListView listView, int widthSpec) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // Passing null as the recycled view makes the adapter build a fresh row each time, so
            // the measure is independent of any rows on screen.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // An empty or single-row list adds no divider height.
        if (count > 1) {
            totalHeight += listView.getDividerHeight() * (count - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
