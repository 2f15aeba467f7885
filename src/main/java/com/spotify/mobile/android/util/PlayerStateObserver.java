/*
 * PlayerStateObservable calls onDataChanged on each registered observer when the player's state
 * changes.
 */
package com.spotify.mobile.android.util;

/**
 * Told when the player's state changes.
 */
public interface PlayerStateObserver {
    void onDataChanged();
}
