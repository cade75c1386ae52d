/*
 * Stand-in for the ExoMedia library 3.x (com.devbrackets.android.exomedia, not served by any
 * registry in that version): small working replacement with only the members this app calls.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The row of rewind, play/pause and fast-forward buttons of an {@link EMVideoView}. Rewind and
 * fast forward jump 10 seconds.
 */
public class VideoControls extends LinearLayout {

    private static final int SKIP_MILLIS = 10000;

    private final EMVideoView mEMVideoView;
    private final ImageButton mRewindButton;
    private final ImageButton mPlayPauseButton;
    private final ImageButton mFastForwardButton;
    /** The delay of the last hideDelayed call; a touch that shows the controls hides them again after it. */
    private long mHideDelay = -1;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // The controls vanish at once in this stub, while the library fades them out with an
            // animation.
            setVisibility(View.GONE);
        }
    };

    VideoControls(Context context, EMVideoView emVideoView) {
        super(context);
        mEMVideoView = emVideoView;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));

        mRewindButton = addButton(context, android.R.drawable.ic_media_rew);
        mPlayPauseButton = addButton(context, android.R.drawable.ic_media_play);
        mFastForwardButton = addButton(context, android.R.drawable.ic_media_ff);

        mRewindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mEMVideoView.getVideoView().getCurrentPosition() - SKIP_MILLIS;
                mEMVideoView.getVideoView().seekTo(Math.max(position, 0));
            }
        });
        mFastForwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mEMVideoView.getVideoView().getCurrentPosition() + SKIP_MILLIS;
                int duration = mEMVideoView.getVideoView().getDuration();
                mEMVideoView.getVideoView().seekTo(duration > 0 ? Math.min(position, duration) : position);
            }
        });
        mPlayPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEMVideoView.getVideoView().isPlaying()) {
                    mEMVideoView.pause();
                } else {
                    mEMVideoView.start();
                }
            }
        });
    }

    private ImageButton addButton(Context context, int imageResId) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(imageResId);
        button.setBackgroundColor(Color.TRANSPARENT);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** Removes the fast-forward button from the row (true) or puts it back (false). */
    public void setFastForwardButtonRemoved(boolean removed) {
        mFastForwardButton.setVisibility(removed ? View.GONE : View.VISIBLE);
    }

    /** Removes the rewind button from the row (true) or puts it back (false). */
    public void setRewindButtonRemoved(boolean removed) {
        mRewindButton.setVisibility(removed ? View.GONE : View.VISIBLE);
    }

    public void setRewindButtonEnabled(boolean enabled) {
        mRewindButton.setEnabled(enabled);
    }

    public void setFastForwardButtonEnabled(boolean enabled) {
        mFastForwardButton.setEnabled(enabled);
    }

    /** Hides the controls after the given number of milliseconds. */
    public void hideDelayed(long delay) {
        mHideDelay = delay;
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, delay);
    }

    /** Shows the controls; when a hide delay was set, they hide again after it. */
    void show() {
        setVisibility(View.VISIBLE);
        if (mHideDelay >= 0) {
            hideDelayed(mHideDelay);
        }
    }

    void updatePlayPauseImage(boolean playing) {
        mPlayPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }
}
