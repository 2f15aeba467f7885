/*
 * Thin wrapper over one OrbitPlayer: each method forwards its arguments unchanged to the method of
 * the same name on that player and adds no checks, state or return values.
 */
package com.spotify.mobile.android.service.orbit;

import com.spotify.mobile.android.orbit.OrbitPlayer;

public final class PlayerControls {
    /**
     * Set once in the constructor and never reassigned, so every call goes to the same player.
     */
    private OrbitPlayer player;

    public PlayerControls(OrbitPlayer player) {
        this.player = player;
    }

    public final void playPath(String path, int index, boolean shuffle, String referrer, String referrerVersion, String trackPosition) {
        player.playPath(path, index, shuffle, referrer, referrerVersion, trackPosition);
    }

    public final void queueTrack(String path) {
        player.queueTrack(path);
    }

    public final void clearQueue() {
        player.clearQueue();
    }

    public final void togglePaused() {
        player.togglePaused();
    }

    public final void setPaused(boolean paused) {
        player.setPaused(paused);
    }

    public final void seekToPosition(int position) {
        player.seekToPosition(position);
    }

    public final void playPrevious(boolean hasArtistSeedSet) {
        player.playPrevious(hasArtistSeedSet);
    }

    public final void playNext() {
        player.playNext();
    }

    /**
     * n is forwarded without a range check, so zero or negative values reach the player as they
     * are.
     */
    public final void skipNTracksBackwards(int n) {
        player.skipNTracksBackwards(n);
    }

    public final void skipNTracksForwards(int n) {
        player.skipNTracksForwards(n);
    }

    public final void playPreview(String[] previewUrls) {
        player.playPreview(previewUrls);
    }

    public final void stopPreview() {
        player.stopPreview();
    }
}
