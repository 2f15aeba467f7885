/*
 * Binds a search result to the cursor row that describes it. The weak base stores the item, and
 * then the item's URI is compared with the row's URI column, ignoring case. A mismatch throws
 * IllegalStateException.
 */
package com.spotify.mobile.android.spotlets.search.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.spotify.mobile.android.util.CursorHelper;

import java.util.Locale;

public class SearchItemBase<T extends SearchResult> extends WeakSearchItem<T> {

    protected SearchItemBase(T item, Cursor c, String uriColumnName) {
        super(item);

        // to avoid the possibility of calling this with the wrong item...
        final String itemUri = item.getUri().toLowerCase(Locale.US);
        // Lowercasing with Locale.US keeps the comparison the same on every device locale, for
        // example where Turkish casing maps "I" differently.
        final String cursorUri =
            CursorHelper.getStringOrDefaultByName(c, uriColumnName, "").toLowerCase(Locale.US);

        if (!TextUtils.equals(itemUri,cursorUri)) {
            throw new IllegalStateException("Expected item" + itemUri + "but got" + cursorUri);
        }
    }

}
