/*
 * Wraps an album search result with per-album flags read from one cursor row. The base constructor
 * first checks that the row's uri column matches the album, and then each flag is read by column
 * name into a final field that a getter returns. toProviderUri builds the album's content URI
 * through ReleaseUris.
 */
package com.spotify.mobile.android.spotlets.search.model;

import android.database.Cursor;
import android.net.Uri;

import com.spotify.mobile.android.provider.ReleaseUris;
import com.spotify.mobile.android.util.CursorHelper;
import com.spotify.mobile.android.util.TextHelper;

public final class AlbumSearchItem extends SearchItemBase<SearchResults.Album> {

    /**
     * IMPORTANT! If you modify projection, please remember to update
     * {@link com.spotify.mobile.android.spotlets.search.model.ArtistSearchItem#projection}
     * @see com.spotify.mobile.android.spotlets.search.model.ArtistSearchItem
     */
    public static final String[] projection = new String[]{
        "uri",
        "is_radio_available",
        "is_queueable",
        "is_artist_browsable",
        "is_radio_available",
        "is_in_collection",
    };

    private final boolean radioAvailable;
    private final boolean artistBrowsable;
    private final boolean inCollection;
    private final boolean queueable;

    /**
     * The cursor must sit on the row for this album, or the base constructor throws
     * IllegalStateException before any flag is read.
     */
    public AlbumSearchItem(SearchResults.Album item, Cursor c) {
        super(item, c, "uri");
        this.radioAvailable = CursorHelper.getBooleanByName(c, "is_radio_available");
        // The cursor flag alone is not enough: the main artist must exist and have a non-empty uri
        // and name. The null check comes first so that the later dereferences are safe. For
        // example, a true flag with an empty artist name gives false.
        this.artistBrowsable = CursorHelper.getBooleanByName(c, "is_artist_browsable")
                           && item.mainArtist() != null
                           && !item.mainArtist().uri.isEmpty()
                           && !TextHelper.isEmpty(item.mainArtist().name);
        this.inCollection = CursorHelper.getBooleanByName(c, "is_in_collection");
        this.queueable = CursorHelper.getBooleanByName(c, "is_queueable");
    }

    public final boolean getRadioAvailable() {
        return radioAvailable;
    }

    public final boolean getArtistBrowsable() {
        return artistBrowsable;
    }

    public final boolean getInCollection() {
        return inCollection;
    }

    public static Uri toProviderUri(SearchResults.Album item) {
        return ReleaseUris.albumContentUri(item.uri);
    }

    public final boolean getQueueable() {
        return queueable;
    }
}
