/*
 * Receives focus, ducking and media-button events from AudioFocusController and
 * AudioFocusListener.
 */
package com.spotify.mobile.android.service;

public interface AudioFocusCallback {
	public void setDucked(boolean ducked);

	public void onFocusGained();

	public void onMediaButtonRegistered();

	public void onMediaButtonUnregistered();

}
