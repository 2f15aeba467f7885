/*
 * Answers whether the account may be upgraded by querying the can_upgrade column of the connection
 * content URI through the context's content resolver. Each call runs a fresh query and caches
 * nothing.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.database.Cursor;

import com.spotify.mobile.android.provider.ConnectionContract;

/**
 * What the client is and may do.
 */
public class ClientInfo {
    private final Context context;

    public ClientInfo(Context context) {
        this.context = context;
    }

    /**
     * Whether the user may upgrade the account here, to a product that streams where this one
     * cannot: the can_upgrade field of the core's connection row.
     */
    public boolean canUpgrade() {
        Cursor cursor = context.getContentResolver().query(ConnectionContract.CONTENT_URI, new String[] {"can_upgrade"}, null, null, null);
        // A null cursor, as ContentResolver gives when no provider answers the URI, counts as no
        // upgrade.
        if (cursor == null) {
            return false;
        }
        try {
            // No row also gives false. Any nonzero value counts as true.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }
}
