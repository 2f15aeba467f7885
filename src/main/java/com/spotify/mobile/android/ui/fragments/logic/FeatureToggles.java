/*
 * Holds the app's feature flags as static Flag constants and lets code set or clear a runtime
 * override on any of them. Reads go through Flag.isEnabled, which prefers an override to the
 * shipped value. The override methods live here because Flag.setOverride is package-private. An
 * override is stored in the shared Flag object, so one set here is seen everywhere until it is
 * cleared.
 */
package com.spotify.mobile.android.ui.fragments.logic;

/**
 * The app's feature switches, each with the value it ships with.
 */
public final class FeatureToggles {
    /**
     * A single instance exists, for callers of the instance method isCollectionEnabled; the
     * constructor is private.
     */
    public static final FeatureToggles INSTANCE = new FeatureToggles();

    /** The collection replaces starring. */
    public static final Flag collection = new Flag(true);
    public static final Flag discover = new Flag(true);
    public static final Flag suppressToasts = new Flag(false);
    public static final Flag browseImagesDisabled = new Flag(false);
    public static final Flag shuffleOnTrackClick = new Flag(false);

    public static final Flag ARTIST = new Flag(true);
    public static final Flag LISTEN_LATER = new Flag(false);
    public static final Flag COLLECTION_FLAT = new Flag(false);
    public static final Flag SEARCH = new Flag(true);
    public static final Flag PROFILE = new Flag(false);
    public static final Flag SHUFFLE_LAYOUT = new Flag(false);
    public static final Flag PLAYLIST_SUGGESTED_SONGS = new Flag(false);
    public static final Flag PLAYLIST_PREVIEW_HEADER = new Flag(false);
    public static final Flag PLAY_BUTTON = new Flag(true);
    public static final Flag SHUFFLE_PLAY = new Flag(true);
    public static final Flag SHUFFLE_PLAY_HEADER = new Flag(true);

    private FeatureToggles() {
    }

    public final boolean isCollectionEnabled() {
        return collection.isEnabled();
    }

    public static void setOverride(Flag flag, boolean enabled) {
        // Boolean.valueOf never yields null, so after this call isOverridden is true and isEnabled
        // returns enabled.
        flag.setOverride(Boolean.valueOf(enabled));
    }

    public static void clearOverride(Flag flag) {
        // A null override makes the flag fall back to its shipped value; collection, for example,
        // reads true again.
        flag.setOverride(null);
    }
}
