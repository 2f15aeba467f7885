/*
 * One on/off switch with a fixed shipped value and an optional override that wins while it is set.
 */
package com.spotify.mobile.android.ui.fragments.logic;

/**
 * One feature switch: the value the app ships with, unless an override from the debug pages
 * replaces it.
 */
public final class Flag {
    private final boolean provided;
    private Boolean override;

    Flag(boolean provided) {
        this.provided = provided;
    }

    public final boolean isEnabled() {
        // Null means no override: a Flag(false) whose override is TRUE reads true, and it reads
        // false again once the override is null.
        return override != null ? override.booleanValue() : provided;
    }

    public final boolean isOverridden() {
        return override != null;
    }

    final void setOverride(Boolean override) {
        this.override = override;
    }
}
