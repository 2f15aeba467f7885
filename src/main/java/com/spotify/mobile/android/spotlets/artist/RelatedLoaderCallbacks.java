/*
 * Loads related artists for the page's artist into its grid adapter through a cursor loader, then
 * updates the page's data flag, scroll position and listeners.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.spotify.mobile.android.ui.cell.ArtistPortraitCell;

final class RelatedLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final RelatedArtistsPage relatedPage;

    RelatedLoaderCallbacks(
            RelatedArtistsPage relatedPage) {
        this.relatedPage = relatedPage;
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        relatedPage.adapter.swapCursor(data);
        // Counted from the adapter after the swap, so hasData reflects what the grid now shows;
        // for example, an empty cursor gives false.
        relatedPage.hasLoadedData = relatedPage.adapter.getCount() != 0;
        // The saved scroll position is applied only when rows exist, and is then cleared so it is
        // restored once.
        if (relatedPage.listState != null && data.getCount() > 0) {
            relatedPage.gridView.onRestoreInstanceState(
                    relatedPage.listState);
            relatedPage.listState = null;
        }
        relatedPage.notifyObservers();
        // readyToNotify is set before notifyListener, so the first finished load releases any
        // listener that has been waiting since setListener.
        relatedPage.readyToNotify = true;
        relatedPage.notifyListener();
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        relatedPage.adapter.swapCursor(null);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = com.spotify.mobile.android.provider.ProviderUris.getRelatedArtistsUri(relatedPage.artistId);
        return new android.support.v4.content.CursorLoader(relatedPage.getContext(),
                uri, ArtistPortraitCell.PROJECTION, null, null, null);
    }
}
