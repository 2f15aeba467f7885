package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * What the player plays: one row for its state, and its queue, addressed by _id.
 */
public final class PlayerStateContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "player");
    public static final Uri QUEUE_URI = Uri.withAppendedPath(CONTENT_URI, "queue");

    private PlayerStateContract() {
    }
}
