/*
 * Stand-in for the FlowLayout library (com.zhy.view.flowlayout, not served by any registry): small
 * working replacement with only the members this app calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Gives a {@link TagFlowLayout} one view per item of a list.
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Makes the view of the tag at position; it must not have a parent yet. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
