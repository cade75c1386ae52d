/*
 * Stand-in for the ExoMedia library 3.x (com.devbrackets.android.exomedia, not served by any
 * registry in that version): small working replacement with only the members this app calls.
 */
package com.devbrackets.android.exomedia.listener;

/**
 * Told when the video handed to {@link com.devbrackets.android.exomedia.ui.widget.EMVideoView}
 * is ready to play.
 */
public interface OnPreparedListener {

    void onPrepared();
}
