package com.spotify.mobile.android.util;

/**
 * Told by a SectionLoadListener what the loaded sections of a screen hold together.
 */
public interface LoadingStateListener {

    /** Every section has loaded, and none has a row. */
    void onEmpty();

    /** A section has rows. */
    void onNotEmpty();

    /** Every section has loaded. */
    void onComplete();
}
