/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh, not served by any
 * registry): small working replacement with only the members this app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh layout around a plain {@link ListView}.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list is built without the attributes, unlike the library, which passes them on to
        // its ListView.
        return new ListView(context);
    }
}
