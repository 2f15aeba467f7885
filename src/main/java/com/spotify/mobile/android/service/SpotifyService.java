/*
 * Runs the core's parts inside the service. onCreate builds one core provider and wires the
 * metadata bridge, session and player controls, features, playback and sync around it. onBind
 * hands out the bridge or the session binder by action. onStartCommand turns started intents into
 * player calls or foreground reports. onDestroy stops the parts before shutting the bridge. The
 * static builders make intents that are always addressed to this class.
 */
package com.spotify.mobile.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.spotify.mobile.android.orbit.OrbitPlayer;
import com.spotify.mobile.android.orbit.OrbitProvider;
import com.spotify.mobile.android.orbit.OrbitSession;
import com.spotify.mobile.android.playback.PlaybackController;
import com.spotify.mobile.android.playback.PlaybackServices;
import com.spotify.mobile.android.service.orbit.ContentProviderBridge;
import com.spotify.mobile.android.service.orbit.PlayerControls;
import com.spotify.mobile.android.service.orbit.SessionControls;

/**
 * Hosts the native core in the service process. A bind intent picks its binder by action: the
 * metadata binder (IMetadata, which the content provider binds) or the session binder (ISession).
 * Started intents carry the activities' FOREGROUND/BACKGROUND reports and the player commands,
 * which go to PlayerControls. The service's features (PlaybackServices) follow the player
 * (PlaybackController) and the offline sync (SyncFeatures).
 */
public class SpotifyService extends Service {
	/**
	 * Equals the IMetadata descriptor text; SpotifyProvider binds with it, and onBind answers with
	 * the bridge.
	 */
	public static final String ACTION_METADATA = "com.spotify.mobile.android.service.IMetadata";
	public static final String ACTION_SESSION = "com.spotify.mobile.android.service.ISession";
	public static final String ACTION_FOREGROUND = "com.spotify.mobile.android.service.action.client.FOREGROUND";
	public static final String ACTION_BACKGROUND = "com.spotify.mobile.android.service.action.client.BACKGROUND";
	public static final String ACTION_PLAY_PATH = "com.spotify.mobile.android.service.action.player.PLAY_PATH";
	public static final String ACTION_QUEUE_TRACK = "com.spotify.mobile.android.service.action.player.QUEUE_TRACK";
	public static final String ACTION_TOGGLE_PAUSED = "com.spotify.mobile.android.service.action.player.TOGGLE_PAUSED";
	public static final String ACTION_SET_PAUSED = "com.spotify.mobile.android.service.action.player.SET_PAUSED";
	public static final String ACTION_PLAY_NEXT = "com.spotify.mobile.android.service.action.player.PLAY_NEXT";
	public static final String ACTION_PLAY_PREVIOUS = "com.spotify.mobile.android.service.action.player.PLAY_PREVIOUS";
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_INDEX = "index";
	public static final String EXTRA_SHUFFLE = "shuffle";
	public static final String EXTRA_PAUSED = "paused";

	private ContentProviderBridge bridge;
	private SessionControls session;
	private PlayerControls player;
	private PlaybackServices services;
	private PlaybackController playback;
	private SyncFeatures sync;

	/**
	 * Setting the class makes the intent explicit, so it reaches this service only.
	 */
	public static Intent createIntent(Context context, String action) {
		return new Intent(action).setClass(context, SpotifyService.class);
	}

	/**
	 * path is the core path of the context, the path of its content URI
	 * (SpotifyProvider.getPath); index is the track to start at.
	 */
	public static Intent createPlayIntent(Context context, String path, int index, boolean shuffle) {
		return createIntent(context, ACTION_PLAY_PATH).putExtra(EXTRA_PATH, path).putExtra(EXTRA_INDEX, index)
				.putExtra(EXTRA_SHUFFLE, shuffle);
	}

	public static Intent createQueueTrackIntent(Context context, String path) {
		return createIntent(context, ACTION_QUEUE_TRACK).putExtra(EXTRA_PATH, path);
	}

	public static Intent createSetPausedIntent(Context context, boolean paused) {
		return createIntent(context, ACTION_SET_PAUSED).putExtra(EXTRA_PAUSED, paused);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// One core provider is shared by the bridge, session and player, so all three act on the
		// same core.
		OrbitProvider provider = new OrbitProvider();
		// The bridge is built before playback and sync, because both take it as their reader of
		// the core.
		bridge = new ContentProviderBridge(provider, getContentResolver());
		session = new SessionControls(new OrbitSession(provider));
		player = new PlayerControls(new OrbitPlayer(provider));
		services = new PlaybackServices(this);
		playback = new PlaybackController(this, services, bridge, player);
		sync = new SyncFeatures(this, services, bridge);
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (ACTION_METADATA.equals(intent.getAction())) {
			return bridge;
		}
		// Any other action, or none, gets null, so such a bind gets no binder.
		return ACTION_SESSION.equals(intent.getAction()) ? session : null;
	}

	/**
	 * FOREGROUND and BACKGROUND report whether an activity is shown (the Foreground feature).
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when it restarts the sticky service; that case matches
		// no branch and does nothing.
		String action = intent == null ? null : intent.getAction();
		if (ACTION_PLAY_PATH.equals(action)) {
			// Missing extras fall back to index 0 and no shuffle; a missing path arrives as null.
			player.playPath(intent.getStringExtra(EXTRA_PATH), intent.getIntExtra(EXTRA_INDEX, 0),
					intent.getBooleanExtra(EXTRA_SHUFFLE, false), null, null, null);
		} else if (ACTION_QUEUE_TRACK.equals(action)) {
			player.queueTrack(intent.getStringExtra(EXTRA_PATH));
		} else if (ACTION_TOGGLE_PAUSED.equals(action)) {
			player.togglePaused();
		} else if (ACTION_SET_PAUSED.equals(action)) {
			// A set-paused intent without the extra pauses, since the default is true.
			player.setPaused(intent.getBooleanExtra(EXTRA_PAUSED, true));
		} else if (ACTION_PLAY_NEXT.equals(action)) {
			player.playNext();
		} else if (ACTION_PLAY_PREVIOUS.equals(action)) {
			player.playPrevious(false);
		} else if (ACTION_FOREGROUND.equals(action)) {
			services.getForegroundFeature().start();
		} else if (ACTION_BACKGROUND.equals(action)) {
			services.getForegroundFeature().stop();
		}
		// START_STICKY asks the system to restart the service after it is killed, which is why a
		// null intent is handled above.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Sync and playback stop before the bridge is shut, because both read the core through it.
		sync.stop();
		playback.stop();
		services.getWifi().stopListening();
		bridge.shutdown();
		super.onDestroy();
	}
}
