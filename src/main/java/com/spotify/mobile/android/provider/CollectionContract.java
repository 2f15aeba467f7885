/*
 * Holds the provider URI of the collection, the content URI plus "collection", under which
 * CollectionUris builds its lists.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The user's collection. Adding an item inserts its uri; removing deletes the item's own URI,
 * the collection URI with the item's uri appended.
 */
public final class CollectionContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "collection");

    private CollectionContract() {
    }
}
