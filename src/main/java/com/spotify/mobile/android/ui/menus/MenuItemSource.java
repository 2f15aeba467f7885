package com.spotify.mobile.android.ui.menus;

import android.content.Context;

import com.spotify.mobile.android.util.ViewUri;

/**
 * Menu data source. Subclasses override isDownloadable and isCollaborative wherever those are
 * asked, or the call throws.
 */
public abstract class MenuItemSource {
    public abstract Context getContext();

    public abstract ViewUri.Verified getVerified();

    /** Returns true/false value, defaults to throwing an {@link UnsupportedOperationException} */
    @SuppressWarnings("static-method") public boolean isDownloadable() {
        throw new UnsupportedOperationException();
    }

    /** Returns true/false value, defaults to throwing an {@link UnsupportedOperationException} */
    @SuppressWarnings("static-method") public boolean isCollaborative() {
        throw new UnsupportedOperationException();
    }

    /** Returns null-able value, defaults to null */
    public String getSectionTitle() {
        return null;
    }

    /** Defaults to {@link ViewUri.SubView#NONE} */
    public ViewUri.SubView getSubView() {
        return ViewUri.SubView.NONE;
    }
}
