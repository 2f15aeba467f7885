package com.spotify.mobile.android.playbutton;

import android.content.Context;
import android.view.View;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.view.PlayButtonHandler;
import com.spotify.mobile.android.util.PlayerStateObservable;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

/**
 * The play button of a playlist: while the player plays the playlist, a tap pauses it; otherwise
 * it plays the playlist's tracks from the start.
 */
public final class PlayButtonController implements PlayButtonHandler {
    private final Context context;
    private final SpotifyLink link;
    private final ViewUri.Verified viewUri;
    private final PlayerStateObservable playerState;

    /**
     * The player is told that viewUri asks; sourceUri is the view that led there.
     */
    public PlayButtonController(Context context, SpotifyLink link, ViewUri.Verified viewUri, ViewUri.Verified sourceUri, PlayerStateObservable playerState) {
        this.context = context;
        this.link = link;
        this.viewUri = viewUri;
        this.playerState = playerState;
    }

    @Override
    public void onClick(View view) {
        PlaybackActions actions = ServiceLocator.get(PlaybackActions.class);
        if (playerState.isPlaying() && link.toString().equals(playerState.getContextUri())) {
            actions.pause(context);
        } else {
            actions.playContext(context, viewUri, ViewUri.SubView.NONE, PlaylistUris.forPlaylist(link.toString()));
        }
    }
}
