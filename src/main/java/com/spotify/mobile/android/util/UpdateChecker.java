/*
 * Compares the version code stored in its own preferences file with the installed package's
 * version code. markUpToDate stores the current one, so isUpToDate turns false again after the
 * version code changes.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Tells whether the installed version has run before.
 */
public class UpdateChecker {
    private static final String KEY_VERSION = "version_code";

    private final SharedPreferences preferences;
    private final int versionCode;

    public UpdateChecker(Context context) {
        preferences = context.getSharedPreferences("update_checker", Context.MODE_PRIVATE);
        int code;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the version code is taken as 0.
            code = 0;
        }
        versionCode = code;
    }

    public final boolean isUpToDate() {
        // With nothing stored, the default -1 is compared.
        return preferences.getInt(KEY_VERSION, -1) == versionCode;
    }

    public final void markUpToDate() {
        // commit writes synchronously before it returns.
        preferences.edit().putInt(KEY_VERSION, versionCode).commit();
    }
}
