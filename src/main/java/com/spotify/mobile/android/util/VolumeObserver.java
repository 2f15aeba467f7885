/*
 * Watches system settings for changes and reports the music stream volume to a listener whenever
 * it differs from the last value seen. Registering it for VOLUME_URI is left to the caller.
 * Changes that arrive while no listener is set still update the stored volume.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver
{
    public static final Uri VOLUME_URI = Settings.System.CONTENT_URI;

    private AudioManager             audioManager;
    private int                      lastVolume;
    private VolumeListener           listener;

    public VolumeObserver(Context context, Handler handler)
    {
        super(handler);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read at construction so that the first unrelated settings change does not count as a
        // volume change.
        lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void setListener(VolumeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        // The settings URI covers every system setting, so many calls find the same volume and are
        // dropped by the delta check.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int delta = lastVolume - currentVolume;
        if (delta != 0)
        {
            lastVolume = currentVolume;
            if (listener != null)
            {
                // A volume of 7 out of a maximum of 15 gives about 0.467.
                listener.onVolumeChanged((float) currentVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }
}
