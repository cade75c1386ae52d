/*
 * Stand-in for the ExoMedia library 3.x (com.devbrackets.android.exomedia, not served by any
 * registry in that version): small working replacement with only the members this app calls.
 * The playing is handed on to android.widget.VideoView.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * A video view with its controls laid over the bottom edge. Touching the view shows the controls
 * again after they were hidden.
 */
public class EMVideoView extends RelativeLayout {

    private VideoView mVideoView;
    private VideoControls mVideoControls;
    private Uri mVideoUri;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mVideoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(mVideoView, videoParams);

        mVideoControls = new VideoControls(context, this);
        LayoutParams controlsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controlsParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mVideoControls, controlsParams);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoControls.updatePlayPauseImage(false);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
    }

    /** The controls laid over this view. */
    public VideoControls getVideoControls() {
        return mVideoControls;
    }

    /** Sets the video to play; it is prepared at once. */
    public void setVideoURI(Uri uri) {
        mVideoUri = uri;
        mVideoView.setVideoURI(uri);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void start() {
        mVideoView.start();
        mVideoControls.updatePlayPauseImage(true);
    }

    public void pause() {
        mVideoView.pause();
        mVideoControls.updatePlayPauseImage(false);
    }

    /**
     * Plays the video again from its start.
     *
     * @return false when no video was set
     */
    public boolean restart() {
        if (mVideoUri == null) {
            return false;
        }
        mVideoView.seekTo(0);
        start();
        return true;
    }

    /** The view that plays, for the controls. */
    VideoView getVideoView() {
        return mVideoView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mVideoControls.show();
        }
        return true;
    }
}
