/*
 * Requests and abandons music audio focus and registers the media button receiver with
 * AudioManager, reporting each change to an AudioFocusCallback. The hasFocus flag is shared with
 * AudioFocusListener, which updates it as the system reports losses and gains. Because of that,
 * requestFocus only asks the system again after a loss or an abandon.
 */
package com.spotify.mobile.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusController {
	AudioFocusCallback callback;
	private Context context;
	private AudioManager.OnAudioFocusChangeListener focusListener;
	private ComponentName mediaButtonReceiver;
	boolean hasFocus;

	public AudioFocusController(final AudioFocusCallback callback) {
		this.focusListener = new AudioFocusListener(this);
		this.callback = callback;
	}

	public final boolean requestFocus(final Context context) {
		if (this.hasFocus) {
			return true;
		}

		// Only a result equal to AUDIOFOCUS_GAIN sets hasFocus; any other result leaves it false
		// and skips onFocusGained.
		hasFocus = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_GAIN;
		if (this.hasFocus)
		{
			this.callback.onFocusGained();
		}
		return this.hasFocus;
	}

	public final void abandonFocus(final Context context) {
		// Also after a loss the listener reported: the system keeps a transient loser's request, and
		// would hand focus back to it, until it is abandoned.
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.hasFocus = false;
		audioManager.abandonAudioFocus(this.focusListener);
		this.callback.setDucked(false);
	}

	public final void registerMediaButton(final Context context) {
		// The cached ComponentName is rebuilt when a different Context arrives, because it is made
		// from that context's package name.
		if (this.context != context) {
			this.mediaButtonReceiver = null;
		}
		this.context = context;
		if (this.mediaButtonReceiver == null) {
			this.mediaButtonReceiver = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
		}
		((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).registerMediaButtonEventReceiver(this.mediaButtonReceiver);
		if (this.callback != null) {
			this.callback.onMediaButtonRegistered();
		}
	}

	public final void unregisterMediaButton() {
		// Before any registerMediaButton call, context is null, so nothing is unregistered, yet
		// the callback is still told.
		if (this.context != null) {
			((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(this.mediaButtonReceiver);
		}
		if (this.callback != null) {
			this.callback.onMediaButtonUnregistered();
		}
	}
}
