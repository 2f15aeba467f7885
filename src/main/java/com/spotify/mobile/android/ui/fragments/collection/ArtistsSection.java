/*
 * Configures the collection section for artists, with two sort choices, recently added as the
 * default, and the artists empty view for an empty collection.
 */
package com.spotify.mobile.android.ui.fragments.collection;

import android.net.Uri;

import com.spotify.mobile.android.provider.CollectionUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.CollectionEmptyView;
import com.spotify.mobile.android.util.ViewUri;

/**
 * All the artists of the collection.
 */
public final class ArtistsSection extends CollectionSectionFragment {
    /**
     * Also makes the stored sort order's key, as this value plus ":sort_order".
     */
    public static final String VIEW_URI = ViewUri.COLLECTION + ":artists";

    public ArtistsSection() {
        super(VIEW_URI, R.string.collection_section_artists_title, CollectionEmptyView.ViewType.ARTISTS,
                new int[] {R.string.sort_order_recently_added, R.string.sort_order_name},
                new String[] {"time_added", "name"});
    }

    @Override
    Uri getUri() {
        return CollectionUris.getArtistsUri("");
    }
}
