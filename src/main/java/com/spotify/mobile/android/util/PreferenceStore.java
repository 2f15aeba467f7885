package com.spotify.mobile.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * The app's own settings, keyed by ExperimentKey.
 */
public final class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public boolean getBoolean(ExperimentKey key, boolean defaultValue) {
        return preferences.getBoolean(key.name, defaultValue);
    }

    public boolean contains(ExperimentKey key) {
        return preferences.contains(key.name);
    }

    /**
     * The kept value, when it is one of the allowed ones; otherwise the default.
     */
    public String getString(ExperimentKey key, String defaultValue, String[] allowed) {
        String value = preferences.getString(key.name, defaultValue);
        return Arrays.asList(allowed).contains(value) ? value : defaultValue;
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    public static final class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putBoolean(ExperimentKey key, boolean value) {
            editor.putBoolean(key.name, value);
            return this;
        }

        public Editor putString(ExperimentKey key, String value) {
            editor.putString(key.name, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
