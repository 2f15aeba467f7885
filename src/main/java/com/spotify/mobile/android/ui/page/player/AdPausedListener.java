/*
 * Callback for taps on an ad's pause page, passed the page that was tapped.
 */
package com.spotify.mobile.android.ui.page.player;

/**
 * Told when the listener taps an ad's pause page, once the player has been asked to resume.
 */
public interface AdPausedListener {
    void onAdResumed(AdPausedPage page);
}
