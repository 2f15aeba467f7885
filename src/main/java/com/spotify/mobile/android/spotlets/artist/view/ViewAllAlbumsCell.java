/*
 * The "view all albums" row: it takes its title from its own string resource, and a visit calls
 * onViewAllAlbums.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.spotify.mobile.android.ui.R;

public class ViewAllAlbumsCell extends MobileArtistViewAllCell implements CellVisitable {
    public ViewAllAlbumsCell(Context context) {
        super(context);
    }

    public ViewAllAlbumsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getTitleResId() {
        // Read while the base constructor runs, so it must not depend on fields of this class.
        return R.string.mobile_artist_view_all_albums;
    }

    @Override
    public final void accept(ArtistCellCallbacks callbacks) {
        callbacks.onViewAllAlbums();
    }
}
