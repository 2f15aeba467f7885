/*
 * The "view all" row for appearances: a visit calls onViewAllAppearsOn with no argument.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.spotify.mobile.android.ui.R;

public class ViewAllAppearsOnCell extends MobileArtistViewAllCell implements CellVisitable {
    public ViewAllAppearsOnCell(Context context) {
        super(context);
    }

    public ViewAllAppearsOnCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getTitleResId() {
        // Uses the same generic title as ViewAllCompilationsCell, so only the callback tells the
        // two rows apart.
        return R.string.mobile_artist_view_all;
    }

    @Override
    public final void accept(ArtistCellCallbacks callbacks) {
        callbacks.onViewAllAppearsOn();
    }
}
