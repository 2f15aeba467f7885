/*
 * Tests single bits of a login feature mask; each constant is its own power of two, so they
 * combine with OR.
 */
package com.spotify.mobile.android.provider;

/**
 * The login flow's features, as bits of one int.
 */
public final class FeatureFlags {
    /**
     * e.g. features 5 (1 | 4) enables existing login and shows the opt-in, but neither Facebook
     * nor the license.
     */
    public static final int EXISTING_LOGIN = 1;
    public static final int FACEBOOK = 2;
    public static final int OPT_IN = 4;
    public static final int LICENSE = 8;

    private FeatureFlags() {
    }

    public static boolean isExistingLoginEnabled(int features) {
        return (features & EXISTING_LOGIN) != 0;
    }

    public static boolean isFacebookEnabled(int features) {
        return (features & FACEBOOK) != 0;
    }

    public static boolean isOptInVisible(int features) {
        return (features & OPT_IN) != 0;
    }

    public static boolean isLicenseVisible(int features) {
        return (features & LICENSE) != 0;
    }
}
