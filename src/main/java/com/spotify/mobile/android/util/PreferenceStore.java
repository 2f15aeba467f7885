/*
 * Reads and writes the app's private preference file by ExperimentKey names, and changes go
 * through a chained Editor. Readers pass a default for missing keys, and one string reader also
 * restricts results to allowed values.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, keyed by ExperimentKey.
 */
public final class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        // Every instance opens the same private preference_store file. The framework caches
        // SharedPreferences by name, so separate instances see the same values.
        preferences = context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        // Builds a new wrapper on each call.
        return new PreferenceStore(context);
    }

    public boolean getBoolean(ExperimentKey key, boolean defaultValue) {
        return preferences.getBoolean(key.name, defaultValue);
    }

    public int getInt(ExperimentKey key, int defaultValue) {
        return preferences.getInt(key.name, defaultValue);
    }

    public String getString(ExperimentKey key, String defaultValue) {
        return preferences.getString(key.name, defaultValue);
    }

    /**
     * The stored text, or the default when none is stored or it is not one of the allowed values.
     */
    public String getString(ExperimentKey key, String defaultValue, String[] allowed) {
        // The default bypasses the allowed check. With "b" stored, allowed {"a", "c"} and default
        // "x", the result is "x". With nothing stored it is also "x".
        String value = getString(key, defaultValue);
        for (String candidate : allowed) {
            // The value may be null, and equals on the candidate then just returns false.
            if (candidate.equals(value)) {
                return value;
            }
        }
        return defaultValue;
    }

    public boolean contains(ExperimentKey key) {
        return preferences.contains(key.name);
    }

    public Editor edit() {
        // Changes build up in the Editor and are written only by apply or commit.
        return new Editor(preferences.edit());
    }

    public static final class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * Each put returns the editor so calls can be chained before apply or commit.
         */
        public Editor putBoolean(ExperimentKey key, boolean value) {
            editor.putBoolean(key.name, value);
            return this;
        }

        public Editor putString(ExperimentKey key, String value) {
            editor.putString(key.name, value);
            return this;
        }

        public Editor remove(ExperimentKey key) {
            editor.remove(key.name);
            return this;
        }

        /**
         * Updates memory at once and writes to disk in the background, without reporting failure.
         */
        public void apply() {
            editor.apply();
        }

        /**
         * Writes synchronously and returns whether the write succeeded.
         */
        public boolean commit() {
            return editor.commit();
        }
    }
}
