/*
 * A single callback that receives no view or position.
 */
package com.spotify.mobile.android.spotlets.artist.view.headers;

/**
 * Told when the artist page's header is tapped.
 */
public interface HeaderClickListener {

    void onHeaderClicked();
}
