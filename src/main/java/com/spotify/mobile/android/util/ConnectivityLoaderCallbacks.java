/*
 * Loads the single connected column from the connection provider through a CursorLoader and tells
 * a ConnectivityListener only when that value changes. The last seen value is kept between loads,
 * so repeated loads with the same state stay silent.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.spotify.mobile.android.provider.ConnectionContract;

public final class ConnectivityLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<Cursor>
{
    private static final String[] PROJECTION = {"connected"};

    private Context context;
    /**
     * Null until the first row is read, which makes the first load always notify the listener.
     */
    private Boolean connected = null;
    private ConnectivityListener listener;

    public ConnectivityLoaderCallbacks(Context context, ConnectivityListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public final Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        return new CursorLoader(this.context, ConnectionContract.CONTENT_URI, PROJECTION, null, null, null);
    }

    public final void onLoaderReset(Loader<Cursor> loader) {}

    public final void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        // An empty cursor leaves both the stored state and the listener untouched.
        if (data.moveToFirst())
        {
            // Column 0 is connected, the only column in PROJECTION; any nonzero value counts as
            // true.
            boolean newConnectedValue = CursorHelper.getBoolean(data, 0);
            if ((this.connected == null) || (this.connected.booleanValue() != newConnectedValue))
            {
                this.connected = Boolean.valueOf(newConnectedValue);
                this.listener.onConnectivityChanged(this.connected.booleanValue());
            }
        }
    }
}
