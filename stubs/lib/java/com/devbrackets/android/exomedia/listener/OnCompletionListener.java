/*
 * Stand-in for the ExoMedia library 3.x (com.devbrackets.android.exomedia, not served by any
 * registry in that version): small working replacement with only the members this app calls.
 */
package com.devbrackets.android.exomedia.listener;

/**
 * Told when the video of {@link com.devbrackets.android.exomedia.ui.widget.EMVideoView} has
 * played to its end.
 */
public interface OnCompletionListener {

    void onCompletion();
}
