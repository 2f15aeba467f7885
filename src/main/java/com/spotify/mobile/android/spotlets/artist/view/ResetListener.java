/*
 * Declares a no-argument reset callback; implementers decide what resetting restores.
 */
package com.spotify.mobile.android.spotlets.artist.view;

public interface ResetListener {
    void reset();
}
