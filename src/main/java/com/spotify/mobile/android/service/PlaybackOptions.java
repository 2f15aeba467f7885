/*
 * Holds two playback flags and copies them to and from a Bundle under the keys with_radio and
 * shuffle_restricted. Because both directions use the same keys, a Bundle written by writeToBundle
 * gives back the same values through the Bundle constructor.
 */
package com.spotify.mobile.android.service;

import android.os.Bundle;

public final class PlaybackOptions {
	boolean shuffleRestricted;
	boolean withRadio;

	public PlaybackOptions() {
		this.withRadio = false;
		this.shuffleRestricted = false;
	}

	public PlaybackOptions(final Bundle bundle) {
		this.withRadio = false;
		this.shuffleRestricted = false;
		// A null bundle, or one missing either key, leaves that flag false.
		if (bundle != null) {
			this.withRadio = bundle.getBoolean("with_radio", false);
			this.shuffleRestricted = bundle.getBoolean("shuffle_restricted", false);
		}
	}

	public final void writeToBundle(final Bundle bundle) {
		// bundle must not be null.
		bundle.putBoolean("with_radio", this.withRadio);
		bundle.putBoolean("shuffle_restricted", this.shuffleRestricted);
	}

	public final boolean isWithRadio()
	{
		return this.withRadio;
	}

	public final void setWithRadio(final boolean withRadio)
	{
		this.withRadio = withRadio;
	}

	public final boolean isShuffleRestricted()
	{
		return this.shuffleRestricted;
	}

	public final void setShuffleRestricted(final boolean shuffleRestricted)
	{
		this.shuffleRestricted = shuffleRestricted;
	}
}
