package com.spotify.mobile.android.util;

public class ConnectivityMonitor {
}
