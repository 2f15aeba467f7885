package com.spotify.mobile.android.util;

import android.database.Cursor;
import android.database.Observable;

/**
 * What the player plays, from its state row (PlayerStateContract), for the views that show
 * whether their item plays. Each new row is told to the observers.
 */
public final class PlayerStateObservable extends Observable<PlayerStateObserver> {
    public static final String[] PROJECTION = {"context_uri", "paused"};

    private String contextUri = "";
    private boolean playing;

    /**
     * Takes the state row, when the cursor has one. The player's context is a core path, such as
     * "playlist/<playlist uri>"; the item that it plays is the part after the path's kind.
     */
    public void update(Cursor cursor) {
        if (cursor.moveToFirst()) {
            String context = CursorHelper.getStringOrDefault(cursor, 0, "");
            contextUri = context.substring(context.indexOf('/') + 1);
            playing = contextUri.length() > 0 && cursor.getInt(1) == 0;
        }
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onDataChanged();
            }
        }
    }

    public String getContextUri() {
        return contextUri;
    }

    public boolean isPlaying() {
        return playing;
    }
}
