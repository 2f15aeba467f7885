/*
 * Holds the last player state read from a cursor; update overwrites all three fields together and
 * the getters only return them.
 */
package com.spotify.mobile.android.player;

import android.database.Cursor;

/**
 * What the player plays, as its state row reports it (PlayerStateContract), for the screens
 * that show which of their items plays and whose play buttons start or pause it. Until the first
 * row comes, and while the player has no context, the URIs are empty.
 */
public final class PlayerState {
    public static final String[] PROJECTION = {"context_uri", "track_uri", "paused"};

    /**
     * Empty rather than null, so callers can compare and call methods on them without a null
     * check.
     */
    private String contextUri = "";
    private String trackUri = "";
    private boolean playing;

    /**
     * Takes the state row, when the cursor has one. The player's context is a core path, such as
     * "playlist/<playlist uri>"; the item that it plays is the part after the path's kind.
     */
    public final void update(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            // A null or empty cursor keeps the previous values.
            return;
        }
        String context = cursor.isNull(0) ? "" : cursor.getString(0);
        // With no slash indexOf gives -1 and the whole string stays; e.g. "playlist/abc" gives
        // "abc", and a null context gives "".
        contextUri = context.substring(context.indexOf('/') + 1);
        trackUri = cursor.isNull(1) ? "" : cursor.getString(1);
        // Requires a context as well as paused 0, so a state without a context never counts as
        // playing.
        playing = contextUri.length() > 0 && cursor.getInt(2) == 0;
    }

    public final String getContextUri() {
        return contextUri;
    }

    public final String getTrackUri() {
        return trackUri;
    }

    public final boolean isPlaying() {
        return playing;
    }
}
