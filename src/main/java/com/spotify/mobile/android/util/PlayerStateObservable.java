/*
 * Adds a notify method to Android's Observable that calls onDataChanged on each registered
 * PlayerStateObserver.
 */
package com.spotify.mobile.android.util;

import android.database.Observable;

/**
 * Tells its observers that the player's state has changed.
 */
public final class PlayerStateObservable extends Observable<PlayerStateObserver> {

    public void notifyChanged() {
        synchronized (mObservers) {
            // Holds the observer list's lock throughout and walks it backwards.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onDataChanged();
            }
        }
    }
}
