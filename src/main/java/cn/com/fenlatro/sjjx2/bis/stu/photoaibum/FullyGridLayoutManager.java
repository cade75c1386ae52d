/*
 * Sums row heights itself in onMeasure. It measures each item through the recycler at the width of
 * one column and hands the view back afterwards.
 */
package cn.com.fenlatro.sjjx2.bis.stu.photoaibum;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 显示全部行的GridLayoutManager
 * <p/>
 * For a vertical grid inside a ScrollView: unless its height is fixed, the RecyclerView measures
 * as tall as all its rows together (each row as tall as its tallest cell), so it never scrolls on
 * its own.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        // RecyclerView 27 reads this flag, not isAutoMeasureEnabled(), to decide who measures.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        // A fixed height is taken as is, and no item is measured.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, View.MeasureSpec.getSize(heightSpec));
            return;
        }

        int spanCount = getSpanCount();
        // Integer division: a width of 1000 with 10 padding on each side and 4 spans gives cells
        // of 245.
        int cellWidth = (widthSize - getPaddingLeft() - getPaddingRight()) / spanCount;
        int itemCount = state.getItemCount();
        int height = getPaddingTop() + getPaddingBottom();
        // Items go in rows of spanCount. For example, 10 items with 4 spans make rows 0-3, 4-7 and
        // 8-9, the last one short.
        for (int rowStart = 0; rowStart < itemCount; rowStart += spanCount) {
            int rowHeight = 0;
            for (int i = rowStart; i < Math.min(rowStart + spanCount, itemCount); i++) {
                rowHeight = Math.max(rowHeight, measureCellHeight(recycler, i, cellWidth));
            }
            height += rowHeight;
        }
        // The width is always the spec's size, whatever its mode; zero items leave just the
        // vertical padding.
        setMeasuredDimension(widthSize, height);
    }

    /**
     * 以格子的宽度测量一个格子, 返回包括外边距的高度
     */
    private int measureCellHeight(RecyclerView.Recycler recycler, int position, int cellWidth) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY);
        // A fixed layout height is used exactly. wrap_content and match_parent are negative, so
        // they let the item take its own height.
        int childHeightSpec = lp.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(childWidthSpec, childHeightSpec);
        int height = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        // Handing the view back lets the recycler give it out again instead of creating another.
        recycler.recycleView(view);
        return height;
    }
}
