/*
 * Configures the collection section for albums. The view URI names the screen and the stored sort
 * order's key, and three sort choices map labels to provider orders, recently added first as the
 * default.
 */
package com.spotify.mobile.android.ui.fragments.collection;

import android.net.Uri;

import com.spotify.mobile.android.provider.CollectionUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.CollectionEmptyView;
import com.spotify.mobile.android.util.ViewUri;

/**
 * All the albums of the collection.
 */
public final class AlbumsSection extends CollectionSectionFragment {
    public static final String VIEW_URI = ViewUri.COLLECTION + ":albums";

    public AlbumsSection() {
        super(VIEW_URI, R.string.collection_section_albums_title, CollectionEmptyView.ViewType.ALBUMS,
                new int[] {R.string.sort_order_recently_added, R.string.sort_order_name, R.string.sort_order_artist},
                new String[] {"time_added", "name", "artist"});
    }

    /**
     * The base class calls this for every load and when a track row is played.
     */
    @Override
    Uri getUri() {
        return CollectionUris.getAlbumsUri("");
    }
}
