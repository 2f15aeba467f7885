/*
 * Flags for the running Android API level, computed once when the class loads. Each "Pre" flag
 * that has a matching "OrLater" flag is its inverse; on level 16, for example, isPreJellyBean is
 * false and isJellyBeanOrLater is true.
 */
package com.spotify.mobile.android.util;

import android.os.Build;

public final class SdkVersions {
	public static final boolean isPreHoneycomb = Build.VERSION.SDK_INT < 11;
	public static final boolean isPreIceCreamSandwich = Build.VERSION.SDK_INT < 14;
	public static final boolean isPreJellyBean = Build.VERSION.SDK_INT < 16;
	public static final boolean isPreJellyBeanMr1 = Build.VERSION.SDK_INT < 17;
	public static final boolean isPreJellyBeanMr2 = Build.VERSION.SDK_INT < 18;
	public static final boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= 11;
	public static final boolean isHoneycombMr1OrLater = Build.VERSION.SDK_INT >= 12;
	public static final boolean isIceCreamSandwichOrLater = Build.VERSION.SDK_INT >= 14;
	public static final boolean isJellyBeanOrLater = Build.VERSION.SDK_INT >= 16;
	public static final boolean isJellyBeanMr2OrLater = Build.VERSION.SDK_INT >= 18;
}
