/*
 * Runs when the shuffle header's button is pressed: it logs a USER_HIT SHUFFLE_BUTTON client event
 * for the artist view, then starts playback from the artist's shuffle tracks URI.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.net.Uri;
import android.view.View;

import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.ViewUri.Verified;

final class ShuffleClickListener implements View.OnClickListener {
    final ArtistPage artistPage;

    ShuffleClickListener(ArtistPage artistPage) {
        this.artistPage = artistPage;
    }

    @Override
    public final void onClick(View v) {
        Verified verified = ViewUri.ARTIST.verify(artistPage.artistId);
        ClientEvent evt = new ClientEvent(ClientEvent.Event.USER_HIT,
                ClientEvent.SubEvent.SHUFFLE_BUTTON);
        ActionLogger.log(artistPage.getContext(), verified, evt);

        // start playing
        Uri uri = com.spotify.mobile.android.provider.ProviderUris.getShuffleTracksUri(artistPage.artistId);
        // The same verified artist URI is used for both logging and playback, and the page's
        // navigated-from URI is passed along with it.
        PlaybackActions.play(artistPage.getContext(), verified,
                                 ViewUri.SubView.NONE, artistPage.viewUri, uri);
    }
}
