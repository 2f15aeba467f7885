/*
 * Callback for two kinds of service result: data keyed by a menu item string resource, and an
 * action with playback options.
 */
package com.spotify.mobile.android.util;

import com.spotify.mobile.android.service.PlaybackOptions;

import java.util.Map;

public interface ServiceCallback
{
    void onDataReceived(final int menuItemStringRes, final Map<String, String> data);

    void onServiceResponse(final String action, final PlaybackOptions options);
}
