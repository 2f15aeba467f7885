/*
 * Loads the artist's top tracks into the page's track adapter, passing "limit=5" as the selection
 * to the provider, and then refreshes section 1. When shuffle play is on, it also gives the
 * shuffle header the track count and reveals section 0 if the header is visible.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.spotify.mobile.android.ui.cell.TrackCell;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.ui.view.ShufflePlayHeaderView;

final class TopTracksLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final ArtistPage artistPage;

    TopTracksLoaderCallbacks(ArtistPage artistPage) {
        this.artistPage = artistPage;
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        artistPage.topTracksAdapter.setCursor(data);
        artistPage.sectionAdapter.refreshSection(1);
        if (FeatureToggles.SHUFFLE_PLAY.isEnabled()) {
            // The header's visibility is read after the count is set. Section 0, hidden since the
            // page was built, is shown only when the header is VISIBLE.
            ShufflePlayHeaderView.setTrackCount(artistPage.shufflePlayHeader, data.getCount());
            if (artistPage.shufflePlayHeader.getHeaderView().getVisibility() == View.VISIBLE) {
                artistPage.sectionAdapter.showSections(new int[]{0});
            }
        }
        // Mirrors AlbumsLoaderCallbacks: scroll state is restored only when the album section is
        // also ready, so whichever loader finishes second applies the state and clears it.
        if (artistPage.listState != null && data.getCount() > 0
                && artistPage.sectionAdapter.isSectionReady(2)) {
            artistPage.getListView().onRestoreInstanceState(
                    artistPage.listState);
            artistPage.listState = null;
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        artistPage.topTracksAdapter.setCursor(null);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri u = com.spotify.mobile.android.provider.ProviderUris.getTopTracksUri(artistPage.artistId);
        return new android.support.v4.content.CursorLoader(
                artistPage.getContext(), u, TrackCell.PROJECTION,
                "limit=5", null, null);
    }
}
