/*
 * Has one static check of whether a provider cursor can be used.
 */
package com.spotify.mobile.android.provider;

import android.database.Cursor;

/**
 * Tells what a loader's cursor from the provider holds.
 */
public final class CursorValidator {
    private CursorValidator() {
    }

    /**
     * Whether the cursor holds the whole answer. The provider answers with every row at once, or
     * with null when the core could not be asked.
     */
    public static boolean isComplete(Cursor cursor) {
        // Only null counts as incomplete; an empty cursor is a complete answer with no rows.
        return cursor != null;
    }
}
