/*
 * Loads the artist's albums into the page's album adapter through a cursor loader, then refreshes
 * section 2 of the page's sectioned adapter whenever new rows arrive.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.spotify.mobile.android.ui.cell.AlbumCell;

final class AlbumsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final ArtistPage artistPage;

    AlbumsLoaderCallbacks(ArtistPage artistPage) {
        this.artistPage = artistPage;
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        artistPage.albumsAdapter.setCursor(data);
        artistPage.sectionAdapter.refreshSection(2);
        // Saved scroll state is restored only once both sections have data. This callback checks
        // that section 1 (top tracks) is ready, and the top tracks callback checks section 2, so
        // whichever load finishes second applies the state and clears it.
        if (artistPage.listState != null && data.getCount() > 0
                && artistPage.sectionAdapter.isSectionReady(1)) {
            artistPage.getListView().onRestoreInstanceState(
                    artistPage.listState);
            artistPage.listState = null;
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        artistPage.albumsAdapter.setCursor(null);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri u = com.spotify.mobile.android.provider.ProviderUris.getAlbumsUri(artistPage.artistId);
        return new android.support.v4.content.CursorLoader(
                artistPage.getContext(), u, AlbumCell.PROJECTION, null, null, null);
    }
}
