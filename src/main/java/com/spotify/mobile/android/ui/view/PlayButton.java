/*
 * A cell's play button that forwards taps to a PlaybackHelper set as its click listener, and is
 * disabled for items that cannot be played.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.spotify.mobile.android.playback.PlaybackHelper;

/**
 * The play button of a cell: a tap plays or pauses the cell's item through its PlaybackHelper.
 */
public class PlayButton extends LinearLayout {

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An item that cannot be played keeps the button, disabled.
     */
    public final void setPlayable(boolean playable) {
        // A disabled view gets no clicks, so the helper is not called.
        setEnabled(playable);
    }

    public final void setPlaybackHelper(PlaybackHelper playbackHelper) {
        // Replaces any earlier listener; the helper must itself be a View.OnClickListener.
        setOnClickListener(playbackHelper);
    }
}
