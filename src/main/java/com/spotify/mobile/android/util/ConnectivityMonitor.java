/*
 * Keeps the last flag passed to onConnectivityChanged and returns it from isConnected. It is false
 * until the first call.
 */
package com.spotify.mobile.android.util;

/**
 * The app's connection state, as ConnectivityLoaderCallbacks reads it from the core's connection
 * row; not connected until a row says otherwise.
 */
public class ConnectivityMonitor implements ConnectivityListener {
    private boolean connected;

    @Override
    public void onConnectivityChanged(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
