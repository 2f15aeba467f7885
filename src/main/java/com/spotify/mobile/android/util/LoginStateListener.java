/*
 * FlowState calls onStateChanged on every registered listener, passing itself, after each state
 * change.
 */
package com.spotify.mobile.android.util;

/**
 * Told each time the login flow's state changes.
 */
public interface LoginStateListener {
    void onStateChanged(FlowState state);
}
