/*
 * A track cell variant that only swaps in a different layout resource and adds a factory that
 * builds the cell in code with its context menu listener already set.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;

public class MftMobileArtistTrackCell extends MobileArtistTrackCell {
    private MftMobileArtistTrackCell(Context context) {
        super(context);
    }

    public MftMobileArtistTrackCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getLayoutResId() {
        // Called from the base class constructor during init, so it must return a constant and not
        // use instance fields.
        return R.layout.mobile_artist_cell_mft;
    }

    /**
     * Cells inflated from XML use the public constructor and need setContextMenuListener called
     * separately.
     */
    public static MobileArtistTrackCell create(Context context, TrackMenuDelegate menuDelegate) {
        // The private constructor is reachable only through this factory, which then enables the
        // quick-action button via the listener.
        MobileArtistTrackCell mobileArtistTrackCell = new MftMobileArtistTrackCell(context);
        mobileArtistTrackCell.setContextMenuListener(menuDelegate);
        return mobileArtistTrackCell;
    }
}
