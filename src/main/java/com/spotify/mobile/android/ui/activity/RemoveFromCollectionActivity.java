/*
 * Confirmation screen asking whether to remove one item, given as a uri, from the user's
 * collection. createIntent stores the uri as the intent data; onCreate reads it back, prefers a
 * value saved across recreation, and wires the two buttons. Confirm calls
 * LibraryActions.removeFromCollection, logs a client event and closes; cancel only closes. While
 * visible it runs a session tracker and tells SpotifyService the client is in the foreground,
 * switching to background on pause.
 */
package com.spotify.mobile.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.LibraryActions;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.SessionTracker;
import com.spotify.mobile.android.util.ViewUri;

public class RemoveFromCollectionActivity extends BaseFragmentActivity {
	String uri;
	private Button confirmButton;
	private Button cancelButton;
	ActionLogger actionLogger;
	LibraryActions libraryActions;
	private SessionTracker sessionTracker;

	/**
	 * Collaborators come from the service locator at construction, so they are ready before
	 * onCreate wires the buttons.
	 */
	public RemoveFromCollectionActivity() {
		actionLogger = ServiceLocator.get(ActionLogger.class);
		libraryActions = ServiceLocator.get(LibraryActions.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_remove_from_collection);

		((TextView) findViewById(R.id.title)).setText(R.string.remove_from_collection_title);

		cancelButton = (Button) findViewById(R.id.button_left_cancel);
		cancelButton.setText(R.string.remove_from_collection_button_no);

		confirmButton = (Button) findViewById(R.id.button_right_confirm);
		confirmButton.setText(R.string.remove_from_collection_button_yes);

		Intent intent = getIntent();
		uri = intent.getDataString();
		// After recreation the saved value replaces the intent's data string; onSaveInstanceState
		// writes it under the same "uri" key.
		if (savedInstanceState != null) {
			uri = savedInstanceState.getString("uri");
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Removal runs before the event is logged and the screen finishes, using the uri
				// held in the field.
				libraryActions.removeFromCollection(RemoveFromCollectionActivity.this, ViewUri.REMOVE_FROM_COLLECTION, uri);

				ClientEvent clientEvent = new ClientEvent(ClientEvent.Event.REMOVE_FROM_COLLECTION_PLAYLISTS);
				actionLogger.logEvent(RemoveFromCollectionActivity.this, ViewUri.REMOVE_FROM_COLLECTION, clientEvent);

				finish();
			}
		});

		sessionTracker = SessionTracker.create(this, ViewUri.REMOVE_FROM_COLLECTION);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("uri", uri);
	}

	@Override
	public void onResume() {
		super.onResume();
		// sessionTracker is created in onCreate, which always precedes onResume, so it is set
		// here.
		sessionTracker.start();
		startService(SpotifyService.createIntent(this, "com.spotify.mobile.android.service.action.client.FOREGROUND"));
	}

	@Override
	public void onPause() {
		super.onPause();
		sessionTracker.stop();
		startService(SpotifyService.createIntent(this, "com.spotify.mobile.android.service.action.client.BACKGROUND"));
	}

	public static Intent createIntent(Context context, String uri) {
		Intent intent = new Intent();
		intent.setClass(context, com.spotify.mobile.android.ui.activity.RemoveFromCollectionActivity.class);

		// A null uri is reported through Assertion before the data is set on the intent.
		Assertion.assertNotNull(uri, "You should not call this method with a null valued uri");
		return intent.setData(Uri.parse(uri));
	}

}
