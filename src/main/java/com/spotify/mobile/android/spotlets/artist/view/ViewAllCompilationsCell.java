/*
 * The "view all" row for compilations: a visit calls onViewAllCompilations with no argument.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.spotify.mobile.android.ui.R;

public class ViewAllCompilationsCell extends MobileArtistViewAllCell implements CellVisitable {
    public ViewAllCompilationsCell(Context context) {
        super(context);
    }

    public ViewAllCompilationsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getTitleResId() {
        // Uses the same generic title as ViewAllAppearsOnCell; the two rows differ only in the
        // callback they call.
        return R.string.mobile_artist_view_all;
    }

    @Override
    public final void accept(ArtistCellCallbacks callbacks) {
        callbacks.onViewAllCompilations();
    }
}
