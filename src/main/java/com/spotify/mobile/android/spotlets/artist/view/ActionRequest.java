/*
 * Pairs an item key with a popdown action, so the query handler runs the action only while the
 * cell still shows that key.
 */
package com.spotify.mobile.android.spotlets.artist.view;

final class ActionRequest {
    final String key;
    final CellWithPopdown$Action action;
    private ActionRequest(String key, CellWithPopdown$Action action) {
        this.key = key;
        this.action = action;
    }

    /* synthetic */ ActionRequest(String key, CellWithPopdown$Action action, byte unused) {
        this(key, action);
    }
}
