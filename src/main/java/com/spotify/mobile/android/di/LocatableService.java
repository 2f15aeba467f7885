package com.spotify.mobile.android.di;

/**
 * Marks a class whose instances are registered with the {@link ServiceLocator}.
 */
public interface LocatableService {
}
