/*
 * Lists releases in MobileArtistReleaseCell rows, and every cell shares the one AlbumMenuDelegate
 * passed in. The adapter starts with no rows. setReleases swaps in a list and notifies the list to
 * redraw.
 */
package com.spotify.mobile.android.spotlets.artist.adapters;

import android.content.Context;
import android.view.View;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Release;
import com.spotify.mobile.android.spotlets.artist.view.MobileArtistReleaseCell;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;

import java.util.Collections;
import java.util.List;

/**
 * Releases, a MobileArtistReleaseCell each, with the album menu behind each row's "...".
 */
public class ReleaseAdapter extends ModelRowAdapter<ArtistModel$Release> {
    private final Context context;
    private final AlbumMenuDelegate menuDelegate;

    public ReleaseAdapter(Context context, AlbumMenuDelegate menuDelegate) {
        // Starts from an empty list, so getCount is 0 until setReleases runs.
        super(Collections.<ArtistModel$Release>emptyList());
        this.context = context;
        this.menuDelegate = menuDelegate;
    }

    public final void setReleases(List<ArtistModel$Release> releases) {
        setItems(releases);
    }

    @Override
    View newView() {
        // Called only when the list has no recycled row to give back.
        return MobileArtistReleaseCell.create(context, menuDelegate);
    }

    @Override
    void bind(View row, int position) {
        ((MobileArtistReleaseCell) row).bindRelease(getItem(position));
    }
}
