package com.spotify.mobile.android.ui.actions;

/**
 * Carries out the actions that the screens ask for.
 */
public interface ActionHandler {
}
