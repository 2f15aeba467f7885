/*
 * Receives a single Uri result through onUri.
 */
package com.spotify.mobile.android.util;

import android.net.Uri;

public abstract interface UriCallback
{
    public abstract void onUri(Uri paramUri);
}
