/*
 * Abstract MenuItemSource subtype whose subclasses must supply a Context and a verified view; the
 * sub-view stays NONE, and inherited isDownloadable and isCollaborative throw unless overridden.
 */
package com.spotify.mobile.android.ui.menus;

import android.content.Context;

import com.spotify.mobile.android.util.ViewUri;

public abstract class MenuPlaylistSource extends MenuItemSource {
    public abstract Context getContext();

    public abstract ViewUri.Verified getVerified();

    /** Defaults to {@link ViewUri.SubView#NONE} */
    public ViewUri.SubView getSubView() {
        return ViewUri.SubView.NONE;
    }
}
