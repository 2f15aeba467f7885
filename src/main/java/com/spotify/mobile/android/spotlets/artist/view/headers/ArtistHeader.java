/*
 * Exposes the shown portrait's index, so it can be read and restored.
 */
package com.spotify.mobile.android.spotlets.artist.view.headers;

/**
 * The artist page's header, which pages through the artist's portraits.
 */
public interface ArtistHeader {

    int getCurrentPage();

    void setCurrentPage(int itemIndex);
}
