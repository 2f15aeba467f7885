/*
 * Receives the music stream volume as a fraction of its maximum.
 */
package com.spotify.mobile.android.util;

public interface VolumeListener
{
    void onVolumeChanged(float volume);
}
