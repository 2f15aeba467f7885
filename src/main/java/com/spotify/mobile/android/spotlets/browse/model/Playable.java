/*
 * Defines the uri and playing flag that adapters use to mark the playing item.
 */
package com.spotify.mobile.android.spotlets.browse.model;

import java.io.Serializable;

/**
 * An item of the browse screens that can be played: a playlist, an album or an artist. Items are
 * kept in the saved state of the overview, so they are Serializable.
 */
public interface Playable extends Serializable {
    String getUri();

    void setPlaying(boolean playing);
}
