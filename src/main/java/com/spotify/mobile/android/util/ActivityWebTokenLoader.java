/*
 * Connects the token lookup in WebTokenLoader to an activity's LoaderManager. start stores the
 * base URL and callback, then starts a CursorLoader under R.id.loader_webtoken. When that query
 * finishes, the cursor goes to handleCursor, which builds the URL and calls back. stop destroys
 * the loader and drops the activity, so a later start only stores the URL and callback.
 */
package com.spotify.mobile.android.util;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.spotify.mobile.android.ui.R;

final class ActivityWebTokenLoader extends WebTokenLoader implements LoaderManager.LoaderCallbacks
{
    private Activity         activity;
    private LoaderManager loaderManager;

    ActivityWebTokenLoader(Activity activity, LoaderManager loaderManager)
    {
        super();
        this.activity = activity;
        this.loaderManager = loaderManager;
    }

    @Override
    public final void start(String baseUrl, UriCallback callback)
    {
        // Must come before initLoader, because onCreateLoader reads the stored base URL through
        // buildTokenUri.
        super.start(baseUrl, callback);

        if (null != activity)
        {
            // If a loader with this id already exists, LoaderManager reuses it instead of calling
            // onCreateLoader again.
            loaderManager.initLoader(R.id.loader_webtoken, null, this);
        }
    }

    @Override
    public final void stop()
    {
        super.stop();
        loaderManager.destroyLoader(R.id.loader_webtoken);
        activity = null;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        return new CursorLoader(Preconditions.checkNotNull(activity), buildTokenUri(), PROJECTION, null, null, null);
    }

    @Override
    public final void onLoadFinished(Loader cursorLoader, Object cursor)
    {
        // Raw LoaderCallbacks hands the data over as Object, so it is cast back to the Cursor that
        // the CursorLoader produced.
        handleCursor((Cursor) cursor);
    }

    @Override
    public final void onLoaderReset(Loader cursorLoader)
    {
    }
}
