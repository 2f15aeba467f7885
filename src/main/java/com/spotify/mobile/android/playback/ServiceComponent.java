/*
 * Base for components that share one PlaybackServices instance and read selected features from it,
 * leaving start and stop to subclasses.
 */
package com.spotify.mobile.android.playback;

public abstract class ServiceComponent
{
    private PlaybackServices services;

    public ServiceComponent(PlaybackServices services)
    {
        this.services = services;
    }
    public abstract void start();
    public abstract void stop();
    
    /**
     * Widens WifiMonitor to Feature, so stopListening is unreachable through this accessor.
     */
    public final Feature getWifi()
    {
        return services.getWifi();
    }
    public final Feature getSync()
    {
        return services.getSync();
    }
    public final Feature getPlayback()
    {
        return services.getPlayback();
    }
    public final Feature getIdleFeature()
    {
        return services.getIdleFeature();
    }
    public final Feature getRemotePlayback()
    {
        return services.getRemotePlayback();
    }
    
}
