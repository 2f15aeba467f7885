/*
 * Builds view URIs by appending a colon and a view name to the artist URI, with no escaping or
 * checks. getHeaderUri returns the artist URI unchanged.
 */
package com.spotify.mobile.android.spotlets.artist.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.ui.activity.MainActivity;

import java.util.Locale;

/**
 * The view URIs that the artist page opens for one artist: "<artist uri>:<view>".
 */
public class ArtistNavigator {
    private final String artistUri;

    public ArtistNavigator(String artistUri) {
        this.artistUri = artistUri;
    }

    public final String getArtistUri() {
        return artistUri;
    }

    public final String getTopTracksUri() {
        return artistUri + ":toptracks";
    }

    public final String getRelatedArtistsUri() {
        return artistUri + ":similar";
    }

    public final String getConcertsUri() {
        return artistUri + ":concerts";
    }

    public final String getHeaderUri() {
        return artistUri;
    }

    /**
     * The full list of the artist's releases of one type, "<artist uri>:albums" and the like.
     */
    public final Intent createReleasesIntent(Context context, ArtistModel.ReleaseType releaseType, Bundle arguments) {
        String uri = artistUri + ":" + releaseType.name().toLowerCase(Locale.US);
        return MainActivity.createIntentWithArguments(context, uri, null, arguments);
    }
}
