/*
 * Receives the integer count that WebLoopTest reads from its web response.
 */
package com.spotify.mobile.android.util;

public interface LoopCountListener {
	void onResult(int count);
}
