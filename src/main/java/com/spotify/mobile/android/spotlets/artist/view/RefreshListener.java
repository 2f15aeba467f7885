/*
 * Declares a no-argument refresh callback; implementers decide what refreshing clears.
 */
package com.spotify.mobile.android.spotlets.artist.view;

public interface RefreshListener {
    void refresh();
}
