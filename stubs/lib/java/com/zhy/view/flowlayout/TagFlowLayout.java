/*
 * Stand-in for the FlowLayout library (com.zhy.view.flowlayout, not served by any registry): small
 * working replacement with only the members this app calls.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} whose children are the tags of a {@link TagAdapter}. Clicking a tag toggles
 * its selected state (shown through {@link View#setSelected}), reports the positions now selected
 * to the {@link OnSelectListener}, then calls the {@link OnTagClickListener}.
 */
public class TagFlowLayout extends FlowLayout {

    /** Called after a tag was clicked and its selection toggled. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /** Called with the positions selected after a click changed them. */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private final Set<Integer> mSelected = new HashSet<Integer>();
    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /** Replaces the tags with the adapter's; nothing is selected afterwards. */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        mSelected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(tagView, position);
                }
            });
            addView(tagView);
        }
    }

    private void onTagClicked(View tagView, int position) {
        if (mSelected.remove(position)) {
            tagView.setSelected(false);
        } else {
            // Selection has no limit here and never drops an earlier tag, while the library's
            // TagFlowLayout reads a max_select attribute that can cap it; this stub ignores that
            // attribute.
            mSelected.add(position);
            tagView.setSelected(true);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelected));
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
