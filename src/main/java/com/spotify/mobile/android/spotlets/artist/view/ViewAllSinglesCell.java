/*
 * The "view all singles" row: it takes its title from its own string resource, and a visit calls
 * onViewAllSingles.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.spotify.mobile.android.ui.R;

public class ViewAllSinglesCell extends MobileArtistViewAllCell implements CellVisitable {
    public ViewAllSinglesCell(Context context) {
        super(context);
    }

    public ViewAllSinglesCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getTitleResId() {
        // Read while the base constructor runs, so it must not depend on fields of this class.
        return R.string.mobile_artist_view_all_singles;
    }

    @Override
    public final void accept(ArtistCellCallbacks callbacks) {
        callbacks.onViewAllSingles();
    }
}
