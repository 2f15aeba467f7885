/*
 * Builds one set of playback features in its constructor and hands them out through getters. Some
 * are plain named Feature instances, while the Wi-Fi, idle, foreground, release and
 * sync-notification features have their own types. Constructor order matters: the last three
 * receive this object while it is still being built, so any feature they look up during
 * construction must already be assigned. No getter creates anything, so every caller sees the same
 * instances.
 */
package com.spotify.mobile.android.playback;

import android.content.Context;

public final class PlaybackServices {

    private Feature playback;
    private Feature sync;
    private Feature audioFocus;
    /**
     * Typed as WifiMonitor rather than Feature, so getWifi exposes stopListening to owners of this
     * object.
     */
    private WifiMonitor wifi;
    private Feature mediaButtons;
    private Feature idleFeature;
    private Feature foregroundFeature;
    private Feature remotePlayback;
    private Feature releaseFeature;
    private Feature syncNotification;

    public PlaybackServices(Context context)
    {
        playback = new Feature("Playback");
        sync = new Feature("Sync");
        audioFocus = new Feature("AudioFocus");
        mediaButtons = new Feature("MediaButtons");
        remotePlayback = new Feature("RemotePlayback");
        wifi = new WifiMonitor(context);
        idleFeature = new IdleFeature();
        foregroundFeature = new ForegroundFeature(this);
        releaseFeature = new ReleaseFeature(this);
        // Must stay after sync is assigned, because the SyncNotificationComponent constructor
        // calls getSync().addComponent immediately.
        syncNotification = new SyncNotificationComponent(this);
    }
    
    public final Feature getPlayback()
    {
        return playback;
    }
    
    public final Feature getSync()
    {
        return sync;
    }
    
    public final Feature getIdleFeature()
    {
        return idleFeature;
    }
    
    public final WifiMonitor getWifi()
    {
        return wifi;
    }
    
    public final Feature getAudioFocus()
    {
        return audioFocus;
    }
    
    public final Feature getForegroundFeature()
    {
        return foregroundFeature;
    }
    
    public final Feature getMediaButtons()
    {
        return mediaButtons;
    }
    
    public final Feature getRemotePlayback()
    {
        return remotePlayback;
    }
    
    public final Feature getSyncNotification()
    {
        return syncNotification;
    }
    
    public final Feature getReleaseFeature()
    {
        return releaseFeature;
    }

}
