/*
 * Declares the collection's tracks section for CollectionSectionFragment, with four sort choices
 * and the SONGS empty-view type. It also builds intents that open the section through
 * MainActivity, carrying a sort key and a track. createIntent passes VIEW_URI, the same string the
 * constructor gives the superclass.
 */
package com.spotify.mobile.android.ui.fragments.collection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.spotify.mobile.android.provider.CollectionUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.view.CollectionEmptyView;
import com.spotify.mobile.android.util.ViewUri;

/**
 * All the tracks of the collection.
 */
public final class TracksSection extends CollectionSectionFragment {
    public static final String VIEW_URI = ViewUri.COLLECTION + ":tracks";

    public TracksSection() {
        // The four sort labels come in the same order as their keys: recently added with
        // "time_added", then name, artist and album.
        super(VIEW_URI, R.string.collection_section_tracks_title, CollectionEmptyView.ViewType.SONGS,
                new int[] {R.string.sort_order_recently_added, R.string.sort_order_name, R.string.sort_order_artist,
                        R.string.sort_order_album},
                new String[] {"time_added", "name", "artist", "album"});
    }

    @Override
    Uri getUri() {
        return CollectionUris.getTracksUri();
    }

    /**
     * Opens the tracks in the given order, with the given track (its uri) in view.
     */
    public static Intent createIntent(Context context, String sort, String item) {
        // Both values go into the arguments under the literal keys "sort" and "item". Either may
        // be null, since Bundle.putString accepts null.
        Bundle arguments = new Bundle();
        arguments.putString("sort", sort);
        arguments.putString("item", item);
        return MainActivity.createIntentWithArguments(context, VIEW_URI, null, arguments);
    }
}
