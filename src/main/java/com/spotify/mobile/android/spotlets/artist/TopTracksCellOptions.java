/*
 * Top-track cells on the artist page show the album and hide the artist.
 */
package com.spotify.mobile.android.spotlets.artist;

final class TopTracksCellOptions implements com.spotify.mobile.android.ui.cell.TrackCellOptions {
    @Override
    public final boolean showAlbum() {
        return true;
    }

    @Override
    public final boolean showArtist() {
        return false;
    }
}
