/*
 * Connection answer a fragment caches, UNKNOWN until the query reports.
 */
package com.spotify.mobile.android.ui.fragments;

enum FacebookConnectionStatus {
    UNKNOWN, CONNECTED, NOT_CONNECTED
}
