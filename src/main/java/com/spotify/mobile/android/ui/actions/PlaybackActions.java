package com.spotify.mobile.android.ui.actions;

import android.content.Context;

import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Playback requests from the screens, carried to the player in the service.
 */
public class PlaybackActions {

    public final void addToQueue(Context context, String uri) {
        context.startService(SpotifyService.createQueueTrackIntent(context, uri));
    }

    /**
     * Plays a radio station. userAction tells a station that the user picked from one that the
     * screen starts again for the current context; the player starts it either way.
     */
    public final void startStation(Context context, ViewUri.Verified viewUri, ViewUri.SubView subView, String stationUri, boolean userAction) {
        context.startService(SpotifyService.createPlayIntent(context, stationUri, 0, false));
    }
}
