/*
 * Declares the store of string arrays under keys that the spotlets keep between runs.
 */
package com.spotify.mobile.android.spotlets.common.persistence;

import android.content.Context;

/**
 * Keeps what the spotlets save between runs.
 */
public interface PersistenceStore {
    /**
     * The texts saved under the key, in their order; none when nothing is saved.
     */
    String[] getStrings(Context context, String key);

    /**
     * Replaces whatever was saved under the key with these values, in their order.
     */
    void putStrings(Context context, String key, String[] values);
}
