/*
 * Queries the URI built by buildTokenUri through a FacebookConnectionQuery and passes the loaded
 * cursor to handleCursor. start calls the superclass first and then runs the query; stop undoes
 * both.
 */
package com.spotify.mobile.android.util;

import android.app.Service;
import android.database.Cursor;

final class ServiceCursorLoader extends WebTokenLoader implements CursorCallback
{
    private FacebookConnectionQuery helper;

    ServiceCursorLoader(Service service)
    {
        this.helper = new FacebookConnectionQuery(service, this);
    }

    public final void start(String applicationId, UriCallback callback)
    {
        super.start(applicationId, callback);
        this.helper.query(buildTokenUri(), WebTokenLoader.PROJECTION, null);
    }

    public final void stop()
    {
        super.stop();
        // The helper is dropped after stopping, so a second stop does nothing, and start, which
        // needs the helper, cannot run after stop.
        if (this.helper != null) {
            this.helper.stop();
            this.helper = null;
        }
    }

    public final void onCursorLoaded(Cursor cursor)
    {
        handleCursor(cursor);
    }

    /**
     * An answer without rows opens nothing, as an empty cursor does in handleCursor.
     */
    public final void onLoadEmpty()
    {
    }
}
