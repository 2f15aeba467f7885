/*
 * Relays system audio focus changes to the AudioFocusController that created it, updating that
 * controller's shared hasFocus flag and calling its callback.
 */
package com.spotify.mobile.android.service;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioFocusController owner;

	AudioFocusListener(final AudioFocusController owner) {
		this.owner = owner;
	}

	/**
	 * Transient losses duck, a permanent loss unducks, and a gain regains focus. Other values are
	 * ignored.
	 */
	public final void onAudioFocusChange(final int focusChange) {
		// Every loss clears hasFocus, so the next requestFocus asks the system again. Each case
		// checks callback for null, so a controller built with a null callback still tracks focus.
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				this.owner.hasFocus = false;
				if (this.owner.callback != null) {
					this.owner.callback.setDucked(true);
					return;
				}
				return;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				this.owner.hasFocus = false;
				if (this.owner.callback != null) {
					this.owner.callback.setDucked(true);
					return;
				}
				return;

			case AudioManager.AUDIOFOCUS_LOSS:
				this.owner.hasFocus = false;
				if (this.owner.callback != null) {
					this.owner.callback.setDucked(false);
					return;
				}
				return;

			case AudioManager.AUDIOFOCUS_GAIN:
				// A gain after a transient loss sets hasFocus again without a new requestFocus
				// call.
				this.owner.hasFocus = true;
				if (this.owner.callback != null) {
					this.owner.callback.onFocusGained();
					return;
				}
				return;
		}
	}
}
