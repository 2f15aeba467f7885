/*
 * Wraps one PlayerState for the rows. The field is final, so showing a different state takes a new
 * presenter.
 */
package com.spotify.mobile.android.spotlets.artist.presenter;

import com.spotify.mobile.android.player.PlayerState;

/**
 * What the artist page's rows show of the player: the track it plays.
 */
public class ArtistPresenter {
    public final PlayerState playerState;

    public ArtistPresenter(PlayerState playerState) {
        this.playerState = playerState;
    }
}
