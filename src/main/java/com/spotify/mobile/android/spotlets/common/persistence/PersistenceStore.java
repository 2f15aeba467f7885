package com.spotify.mobile.android.spotlets.common.persistence;

/**
 * Keeps what the spotlets save between runs.
 */
public interface PersistenceStore {
}
