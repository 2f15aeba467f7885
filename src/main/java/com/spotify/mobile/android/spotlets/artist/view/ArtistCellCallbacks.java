/*
 * Targets for artist-page rows. Each row calls the method for its own kind and passes itself where
 * the handler needs its data. View-all rows get one method per release type plus one for tracks.
 */
package com.spotify.mobile.android.spotlets.artist.view;

/**
 * What a tapped row of the artist page is, told by the row itself (CellVisitable.accept).
 */
public interface ArtistCellCallbacks {

    void onTrack();

    void onRelease(MobileArtistReleaseCell cell);

    void onConcert(ConcertView concertView);

    void onBiography();

    void onRelatedArtists();

    void onViewAllAlbums();

    void onViewAllSingles();

    void onViewAllCompilations();

    void onViewAllAppearsOn();

    void onViewAllTracks();
}
