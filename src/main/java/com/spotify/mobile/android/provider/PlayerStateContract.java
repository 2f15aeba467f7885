/*
 * Holds the provider URIs of the player's state row and, below it, its queue.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * What the player plays: one row for its state.
 */
public final class PlayerStateContract {
    /**
     * PlaybackController observes this URI without descendants, so a change reported only for the
     * queue does not reach it.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "player_state");
    /** The queued tracks, addressed by _id, that play before the context goes on. */
    public static final Uri QUEUE_URI = Uri.withAppendedPath(CONTENT_URI, "queue");

    private PlayerStateContract() {
    }
}
