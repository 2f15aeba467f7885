/*
 * Gives track context menus on the artist page the page's context and the verified ARTIST URI for
 * its artist id. Both are read from the page on each call, so they follow its current values.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.content.Context;

import com.spotify.mobile.android.ui.menus.MenuItemSource;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.ViewUri.Verified;

/* package */ final class TrackMenuContext extends MenuItemSource {

    final ArtistPage artistPage;

    TrackMenuContext(ArtistPage artistPage) {
        this.artistPage = artistPage;
    }

    @Override
    public final Context getContext() {
        return artistPage.getContext();
    }

    @Override
    public final Verified getVerified() {
        return ViewUri.ARTIST.verify(artistPage.artistId);
    }

}
