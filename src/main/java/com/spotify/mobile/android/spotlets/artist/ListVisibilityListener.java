/*
 * Callback that reports whether the related artists load produced any rows.
 */
package com.spotify.mobile.android.spotlets.artist;

public interface ListVisibilityListener {
	void onDataLoaded();

	void onDataEmpty();
}
