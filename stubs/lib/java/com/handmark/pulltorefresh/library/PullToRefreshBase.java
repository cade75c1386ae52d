/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh, not served by any
 * registry): small working replacement with only the members this app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding the refreshable list and, below it, a footer line that shows
 * while the user pulls up past the end of the list and while the refresh runs. Releasing the pull
 * further than {@link #PULL_DISTANCE_DP} calls {@link OnRefreshListener#onRefresh}; the caller
 * ends the refresh with {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /** Which pull gesture starts a refresh. */
    public enum Mode {
        /** No pull gesture. */
        DISABLED,
        /** Pulling up when the end of the list is shown. */
        PULL_FROM_END
    }

    /** Called when a pull is released far enough. */
    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far (in dp) the finger must pull past the end before a release refreshes. */
    private static final int PULL_DISTANCE_DP = 60;

    private static final String TEXT_PULL = "上拉加载更多";
    private static final String TEXT_RELEASE = "松开加载更多";
    private static final String TEXT_REFRESHING = "正在加载...";

    private final T mRefreshableView;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mPullDistance;

    /**
     * The mode defaults to DISABLED here, so no pull starts a refresh until setMode is called,
     * unlike the library, whose default mode pulls from the start of the list.
     */
    private Mode mMode = Mode.DISABLED;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);

        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // The footer is a plain text line laid out below the list, while the library slides its
        // content to uncover an animated loading layout.
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int padding = mPullDistance / 4;
        mFooter.setPadding(padding, padding, padding, padding);
        mFooter.setVisibility(GONE);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the list this layout wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The wrapped list. */
    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Ends the refresh a pull started and hides the footer. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        mFooter.setVisibility(GONE);
    }

    /** Hands the adapter to the wrapped list. */
    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    /** Positions reported are the wrapped list's own positions. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /** The end of the list is shown: the list cannot scroll further down. */
    private boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollList(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && mInitialY - event.getY() > mTouchSlop && isReadyForPullEnd()) {
                    mBeingDragged = true;
                    mInitialY = event.getY();
                    showFooter(TEXT_PULL);
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return false;
        }
        float pulled = mInitialY - event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showFooter(pulled >= mPullDistance ? TEXT_RELEASE : TEXT_PULL);
                return true;
            case MotionEvent.ACTION_UP:
                mBeingDragged = false;
                if (pulled >= mPullDistance) {
                    mRefreshing = true;
                    showFooter(TEXT_REFRESHING);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    mFooter.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                mFooter.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    private void showFooter(String text) {
        mFooter.setText(text);
        mFooter.setVisibility(VISIBLE);
    }
}
