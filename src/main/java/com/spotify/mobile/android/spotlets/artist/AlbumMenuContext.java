/*
 * Supplies album context menus with the artist page's context and a verified ARTIST view URI built
 * from the page's artist id. Both values are read from the page on every call, so they follow the
 * page's current state.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.content.Context;

import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.ViewUri.Verified;

final class AlbumMenuContext extends com.spotify.mobile.android.ui.menus.MenuTrackSource {
    final ArtistPage artistPage;

    AlbumMenuContext(ArtistPage artistPage) {
        this.artistPage = artistPage;
    }

    @Override
    public final Verified getVerified() {
        return ViewUri.ARTIST.verify(artistPage.artistId);
    }

    @Override
    public final Context getContext() {
        return artistPage.getContext();
    }
}
