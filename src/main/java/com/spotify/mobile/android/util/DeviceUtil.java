/*
 * Static checks on the current configuration: screen size class, orientation and whether a
 * hardware menu key exists. All of them read from the context's resources or view configuration on
 * every call.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewConfiguration;

/**
 * What kind of device and screen the app runs on.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static boolean hasOverflowMenuButton(Context context) {
        // True when the device reports a permanent hardware menu key.
        return ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static boolean isTablet(Context context) {
        // Both large and extra-large screens count, since the size constants rise from small to
        // extra-large.
        return screenLayoutSize(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen(Context context) {
        return screenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static int screenLayoutSize(Context context) {
        // Masks screenLayout down to its size bits, dropping the other flags packed into the same
        // int.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
