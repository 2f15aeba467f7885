package com.spotify.mobile.android.playback;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.provider.AlbumUris;
import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

/**
 * What a play button does for one item: while the player plays the item, it pauses it; otherwise
 * it plays the item's tracks from the start. Each logs its event.
 */
public final class PlaybackHelper implements View.OnClickListener {
    private final Context context;
    private final SpotifyLink link;
    private final ViewUri.Verified viewUri;
    private final ViewUri.Verified sourceUri;
    private final PlayerState playerState;
    private ViewUri.SubView subView = ViewUri.SubView.NONE;
    private ClientEvent playEvent;
    private ClientEvent pauseEvent;

    /**
     * Events are logged against viewUri; the player is told that sourceUri asks.
     */
    public PlaybackHelper(Context context, SpotifyLink link, ViewUri.Verified viewUri, ViewUri.Verified sourceUri, PlayerState playerState) {
        this.context = context;
        this.link = link;
        this.viewUri = viewUri;
        this.sourceUri = sourceUri;
        this.playerState = playerState;
    }

    public final void setEvents(ViewUri.SubView subView, ClientEvent playEvent, ClientEvent pauseEvent) {
        this.subView = subView;
        this.playEvent = playEvent;
        this.pauseEvent = pauseEvent;
    }

    @Override
    public final void onClick(View view) {
        PlaybackActions actions = ServiceLocator.get(PlaybackActions.class);
        boolean playing = playerState.isPlaying() && link.toString().equals(playerState.getContextUri());
        if (playing) {
            actions.pause(context);
        } else {
            actions.playContext(context, sourceUri, subView, tracksOf(link));
        }
        ClientEvent event = playing ? pauseEvent : playEvent;
        if (event != null) {
            ServiceLocator.get(ActionLogger.class).logEvent(context, viewUri, subView, event);
        }
    }

    /**
     * The list of tracks that plays for an item: a playlist's or an album's tracks, or for another
     * item the rows of the core path named by its uri.
     */
    private static Uri tracksOf(SpotifyLink link) {
        if (link.getLinkType() == SpotifyLink.LinkType.PLAYLIST || link.getLinkType() == SpotifyLink.LinkType.TOPLIST) {
            return PlaylistUris.forPlaylist(link.toString());
        }
        if (link.getLinkType() == SpotifyLink.LinkType.ALBUM) {
            return AlbumUris.forAlbum(link.toString());
        }
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, link.toString());
    }
}
