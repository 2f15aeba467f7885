/*
 * Shows each concert in a ConcertView that ModelRowAdapter creates only when it has no recycled
 * row. Binding hands the view the whole list and the position rather than a single concert.
 */
package com.spotify.mobile.android.spotlets.artist.adapters;

import android.content.Context;
import android.view.View;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Concert;
import com.spotify.mobile.android.spotlets.artist.view.ConcertView;

import java.util.List;

/**
 * An artist's concerts, a ConcertView each.
 */
public class ConcertAdapter extends ModelRowAdapter<ArtistModel$Concert> {
    private final Context context;

    public ConcertAdapter(Context context, List<ArtistModel$Concert> concerts) {
        super(concerts);
        this.context = context;
    }

    @Override
    View newView() {
        return new ConcertView(context);
    }

    @Override
    void bind(View row, int position) {
        ((ConcertView) row).bind(getItems(), position);
    }
}
