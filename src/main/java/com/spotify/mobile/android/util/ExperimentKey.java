/*
 * Wraps a preference name. PreferenceStore reads the package-private name field as its
 * SharedPreferences key.
 */
package com.spotify.mobile.android.util;

/**
 * The name under which an experiment's result is kept in the PreferenceStore.
 */
public final class ExperimentKey {
    final String name;

    private ExperimentKey(String name) {
        this.name = name;
    }

    public static ExperimentKey create(String name) {
        return new ExperimentKey(name);
    }
}
