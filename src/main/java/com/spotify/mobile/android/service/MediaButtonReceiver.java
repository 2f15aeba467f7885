/*
 * Maps each media button press to an intent started on SpotifyService. Play/pause and the headset
 * hook toggle playback, play and pause set the paused state, and next and previous skip.
 */
package com.spotify.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Takes the media buttons (a headset's, a remote's) while the service holds them
 * (AudioFocusController.registerMediaButton), and hands each press to the service as a player
 * command.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// A press comes as a down and an up event; the down one acts.
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		switch (event.getKeyCode()) {
			// A headset's single button reports KEYCODE_HEADSETHOOK, so it toggles just like
			// play/pause.
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				context.startService(SpotifyService.createIntent(context, SpotifyService.ACTION_TOGGLE_PAUSED));
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				context.startService(SpotifyService.createSetPausedIntent(context, false));
				break;
			// Stop does not end playback here; it only pauses, the same as pause.
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_STOP:
				context.startService(SpotifyService.createSetPausedIntent(context, true));
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				context.startService(SpotifyService.createIntent(context, SpotifyService.ACTION_PLAY_NEXT));
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				context.startService(SpotifyService.createIntent(context, SpotifyService.ACTION_PLAY_PREVIOUS));
				break;
			// Any other key, such as volume or fast forward, is ignored.
			default:
				break;
		}
	}
}
