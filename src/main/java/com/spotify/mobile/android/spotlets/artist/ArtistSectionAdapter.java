/*
 * Assigns each album row to one of the four section headers registered by ArtistPage, using the
 * album type read from the page's album adapter.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.content.Context;
import android.widget.ListAdapter;

import com.spotify.mobile.android.ui.adapter.SectionedAdapter2;

final class ArtistSectionAdapter extends SectionedAdapter2 {
    final ArtistPage artistPage;

    ArtistSectionAdapter(ArtistPage artistPage, Context context,
            ListAdapter mainAdapter) {
        super(context, mainAdapter);
        this.artistPage = artistPage;
    }

    @Override
    public final int getSection(int position) {
        // maps the album type to the index of its section header
        switch (artistPage.albumsAdapter.getAlbumType(position)) {
        // Type 0 goes to header 3 (appears on), type 2 to singles at 1, type 3 to compilations at
        // 2, and every other type, including 1, to albums at 0.
        case 0:
            return 3;
        case 2:
            return 1;
        case 3:
            return 2;
        default:
            return 0;
        }
    }
}
