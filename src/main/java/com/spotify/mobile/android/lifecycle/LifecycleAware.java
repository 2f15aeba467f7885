package com.spotify.mobile.android.lifecycle;

/**
 * Marks a service that follows the lifecycle of the screens that use it.
 */
public interface LifecycleAware {
}
