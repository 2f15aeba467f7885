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
public class ReleaseAdapter extends ModelRowAdapter {
    private final Context context;
    private final AlbumMenuDelegate menuDelegate;
    private List<ArtistModel$Release> releases = Collections.emptyList();

    public ReleaseAdapter(Context context, AlbumMenuDelegate menuDelegate) {
        super(Collections.emptyList());
        this.context = context;
        this.menuDelegate = menuDelegate;
    }

    public final void setReleases(List<ArtistModel$Release> releases) {
        this.releases = releases;
        setItems(releases);
    }

    @Override
    View newView() {
        return MobileArtistReleaseCell.create(context, menuDelegate);
    }

    @Override
    void bind(View row, int position) {
        ((MobileArtistReleaseCell) row).bindRelease(releases.get(position));
    }
}
