/*
 * A two-line text cell for the biography that, when visited by cell callbacks, reports itself as
 * the biography entry.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;

public class BiographyView extends TwoLineTextView {
    public BiographyView(Context context) {
        super(context);
    }

    public BiographyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void accept(ArtistCellCallbacks artistCellCallbacks) {
        // The visitor is told only that the biography was hit; no view or position is passed.
        artistCellCallbacks.onBiography();
    }
}
