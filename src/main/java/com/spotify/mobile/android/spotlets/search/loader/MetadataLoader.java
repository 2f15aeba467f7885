/*
 * Runs one content-resolver query on an AsyncTask and delivers the cursor through CursorCallback
 * on the main thread, closing it as soon as the callback returns.
 */
package com.spotify.mobile.android.spotlets.search.loader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Queries an item's metadata once, off the main thread, and hands the rows to a callback on the
 * main thread.
 */
public final class MetadataLoader {
    private final ContentResolver resolver;

    public MetadataLoader(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void load(final Uri uri, final String[] projection, final CursorCallback callback) {
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                // Runs on the background thread with no selection or sort order, so every row at
                // the uri comes back.
                return resolver.query(uri, projection, null, null, null);
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                // The callback must read all it needs before returning, because the cursor is
                // closed right after; a null cursor is passed on and not closed.
                callback.onCursorLoaded(cursor);
                if (cursor != null) {
                    cursor.close();
                }
            }
        }.execute();
    }
}
