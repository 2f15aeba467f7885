package com.spotify.mobile.android.service;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioFocusController owner;

	AudioFocusListener(final AudioFocusController owner) {
		this.owner = owner;
	}

	/**
	 * These are AudioManager focus changes. -3 and -2 are transient losses and duck. -1 is a
	 * permanent loss and unducks. 1 is a gain. Other values are ignored.
	 */
	public final void onAudioFocusChange(final int n) {
		switch (n) {
			case -3:
				this.owner.hasFocus = false;
				if (this.owner.callback != null) {
					this.owner.callback.setDucked(true);
					return;
				}
				return;

			case -2:
				this.owner.hasFocus = false;
				if (this.owner.callback != null) {
					this.owner.callback.setDucked(true);
					return;
				}
				return;

			case -1:
				this.owner.hasFocus = false;
				if (this.owner.callback != null) {
					this.owner.callback.setDucked(false);
					return;
				}
				return;

			case 1:
				this.owner.hasFocus = true;
				if (this.owner.callback != null) {
					this.owner.callback.onFocusGained();
					return;
				}
				return;
		}
	}
}
