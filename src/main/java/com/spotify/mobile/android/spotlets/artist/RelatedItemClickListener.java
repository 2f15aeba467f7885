/*
 * Handles taps in the related artists grid: an available artist opens in MainActivity using its
 * URI and title, while an unavailable one shows a toast.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.cell.ArtistPortraitCell;
import com.spotify.mobile.android.util.ToastHelper;

final class RelatedItemClickListener implements OnItemClickListener {
    final RelatedArtistsPage relatedPage;
    final Context context;

    RelatedItemClickListener(RelatedArtistsPage relatedPage,
            Context context) {
        this.relatedPage = relatedPage;
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v,
            int position, long id) {
        // The grid's adapter supplies ArtistPortraitCell views, so the clicked view is cast. The
        // activity is started with the listener's own context, while the toast uses the page's
        // context.
        ArtistPortraitCell cell = (ArtistPortraitCell) v;
        if (cell.available) {
            context.startActivity(MainActivity.createIntent(context, cell.uri, cell.title));
        } else {
            ToastHelper.showUnavailableArtist(relatedPage.getContext());
        }
    }
}
