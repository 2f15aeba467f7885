/*
 * A two-line text cell whose visit calls onRelatedArtists with no argument, so the handler gets no
 * reference to this view.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;

public class RelatedArtistsView extends TwoLineTextView {
    public RelatedArtistsView(Context context) {
        super(context);
    }

    public RelatedArtistsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void accept(ArtistCellCallbacks callbacks) {
        callbacks.onRelatedArtists();
    }
}
