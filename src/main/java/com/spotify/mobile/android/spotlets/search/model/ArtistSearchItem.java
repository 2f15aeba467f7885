/*
 * Pairs an artist search result with its radio-availability flag, which is read from a cursor row
 * after the base constructor has confirmed that the row's uri matches the artist. toProviderUri
 * maps the artist URI to its content URI through ArtistContentUris.
 */
package com.spotify.mobile.android.spotlets.search.model;

import android.database.Cursor;
import android.net.Uri;

import com.spotify.mobile.android.provider.ArtistContentUris;
import com.spotify.mobile.android.util.CursorHelper;

public final class ArtistSearchItem extends SearchItemBase<SearchResults.Artist> {

    /**
     * IMPORTANT! If you modify projection, please remember to update
     * {@link com.spotify.mobile.android.spotlets.search.model.AlbumSearchItem#projection}
     * @see com.spotify.mobile.android.spotlets.search.model.AlbumSearchItem
     */
    public static final String[] projection = new String[]{
        "uri",
        "is_radio_available",
    };

    private final boolean radioAvailable;

    /**
     * The cursor must be positioned on this artist's row, or IllegalStateException is thrown.
     */
    public ArtistSearchItem(SearchResults.Artist item, Cursor c) {
        super(item, c, "uri");
        this.radioAvailable = CursorHelper.getBooleanByName(c, "is_radio_available");
    }

    public static Uri toProviderUri(SearchResults.Artist item) {
        return ArtistContentUris.getArtistUri(item.uri);
    }

    public final boolean getRadioAvailable() {
        return radioAvailable;
    }
}
