/*
 * Declares the collection's playlists section for CollectionSectionFragment: its view URI, its
 * title, its sort choices and the provider URI its rows come from.
 */
package com.spotify.mobile.android.ui.fragments.collection;

import android.net.Uri;

import com.spotify.mobile.android.provider.CollectionUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ViewUri;

/**
 * All the playlists of the collection.
 */
public final class PlaylistsSection extends CollectionSectionFragment {
    public static final String VIEW_URI = ViewUri.COLLECTION + ":playlists";

    public PlaylistsSection() {
        // No empty-view type is given, and the two sort labels come in the same order as their
        // keys "time_added" and "name".
        super(VIEW_URI, R.string.collection_section_playlists_title, null,
                new int[] {R.string.sort_order_recently_added, R.string.sort_order_name},
                new String[] {"time_added", "name"});
    }

    @Override
    Uri getUri() {
        return CollectionUris.getPlaylistsUri();
    }
}
