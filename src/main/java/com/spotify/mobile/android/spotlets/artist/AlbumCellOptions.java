/*
 * Fixed display settings for album cells on the artist page: the artist view type is YEAR, and
 * both offline state and popularity are hidden.
 */
package com.spotify.mobile.android.spotlets.artist;

import com.spotify.mobile.android.ui.cell.AlbumCell;

final class AlbumCellOptions implements AlbumCell.Options {
    @Override
    public final AlbumCell.Options.ArtistViewType getArtistViewType() {
        return AlbumCell.Options.ArtistViewType.YEAR;
    }

    @Override
    public final boolean showOfflineState() {
        return false;
    }

    @Override
    public final boolean showPopularity() {
        return false;
    }
}
