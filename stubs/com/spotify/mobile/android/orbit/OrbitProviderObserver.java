package com.spotify.mobile.android.orbit;

/**
 * Stands in for the observer interface of the app's native core (JNI): the core calls it with
 * each core path whose rows changed.
 */
public interface OrbitProviderObserver {
    void onPathUpdated(String path);
}
