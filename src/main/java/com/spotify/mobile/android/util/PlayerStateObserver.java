package com.spotify.mobile.android.util;

/**
 * Told when the player's state changes; PlayerStateObservable holds the new state.
 */
public interface PlayerStateObserver {
    void onDataChanged();
}
