/*
 * A one-method callback through which a page gets the ArtistPresenter.
 */
package com.spotify.mobile.android.spotlets.artist.presenter;

/**
 * An artist page, told of the presenter that holds what plays.
 */
public interface ArtistPageListener {

    void setPresenter(ArtistPresenter presenter);
}
