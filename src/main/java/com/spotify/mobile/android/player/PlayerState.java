package com.spotify.mobile.android.player;

import android.database.Cursor;

/**
 * The player's state as the core's "player_state" row gives it.
 */
public class PlayerState {
    public static final String[] PROJECTION = {"track_uri"};

    public final String trackUri;

    public PlayerState(String trackUri) {
        this.trackUri = trackUri;
    }

    /**
     * The state in the cursor's first row; nothing plays when it has none.
     */
    public static PlayerState fromCursor(Cursor cursor) {
        return new PlayerState(cursor.moveToFirst() ? cursor.getString(0) : null);
    }
}
