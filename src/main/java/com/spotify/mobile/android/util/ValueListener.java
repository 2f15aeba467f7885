/*
 * Listener that receives a start notice and integer progress updates.
 */
package com.spotify.mobile.android.util;

public interface ValueListener
{
    void onProgress(int progress);

    void onStart();

}
