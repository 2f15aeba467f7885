/*
 * Runs a content query on an AsyncQueryHandler worker and reports to a CursorCallback on the
 * handler's thread. A null or empty result goes to onLoadEmpty, and anything else goes to
 * onCursorLoaded. Every query uses token 0, so stop cancels whichever one is pending.
 */
package com.spotify.mobile.android.util;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Runs one query off the main thread and hands its answer to the callback on the main thread. The
 * cursor is closed once the callback returns.
 */
public final class FacebookConnectionQuery {
    private final AsyncQueryHandler handler;

    public FacebookConnectionQuery(Context context, final CursorCallback callback) {
        handler = new AsyncQueryHandler(context.getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                if (cursor == null || cursor.getCount() == 0) {
                    callback.onLoadEmpty();
                } else {
                    callback.onCursorLoaded(cursor);
                }
                // The cursor is closed right after the callback returns, so a callback must not
                // keep it for later.
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
    }

    public void query(Uri uri, String[] projection, String selection) {
        // Always token 0, so starting a second query before the first answers leaves stop unable
        // to tell them apart.
        handler.startQuery(0, null, uri, projection, selection, null, null);
    }

    /**
     * A query still on its way is dropped: its answer reaches no callback.
     */
    public void stop() {
        handler.cancelOperation(0);
    }
}
