package com.spotify.mobile.android.spotlets.artist.view;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.spotify.mobile.android.util.Logger;

/**
 * Finishes a cell's async query and runs the pending action once the result arrives.
 */
final class CellQueryHandler extends AsyncQueryHandler {
    final CellWithPopdown popdown;

    public CellQueryHandler(CellWithPopdown popdown, ContentResolver contentResolver) {
        super(contentResolver);
        this.popdown = popdown;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        ActionRequest actionRequest = (ActionRequest) cookie;
        // A query that failed gives no cursor: there is nothing to bind, and the action is dropped
        // as for an empty one.
        if (cursor == null) {
            return;
        }
        // Drops the result when the cell was rebound to another item while the query ran. The key
        // is the item id at request time.
        if (!actionRequest.key.equals(popdown.getItemId())) {
            cursor.close();
            return;
        }
        Logger.debug("[%s] Cursor count: %s", popdown.tag, Integer.valueOf(cursor.getCount()));
        // An empty cursor has nothing to bind, and the action is dropped. Otherwise the cursor is
        // bound before the action runs.
        if (cursor.getCount() > 0) {
            popdown.bindCursor(cursor);
            actionRequest.action.performOn(popdown);
        }
        cursor.close();
    }
}
