package com.spotify.mobile.android.ui.activity;

import android.view.View;

import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

final class RemoveFromCollectionActivity$2 implements android.view.View.OnClickListener {
	final RemoveFromCollectionActivity owner;

	RemoveFromCollectionActivity$2(RemoveFromCollectionActivity activity) {
		owner = activity;
	}

	/**
	 * Removes the item, logs the removal, then closes the screen. It uses the uri that onCreate
	 * restored.
	 */
	@Override
	public final void onClick(View v) {
		owner.actions.removeFromCollection(owner, ViewUri.REMOVE_FROM_COLLECTION, owner.uri);

		ClientEvent clientEvent = new ClientEvent(ClientEvent.Event.REMOVE_FROM_COLLECTION_PLAYLISTS);
		owner.collectionActions.logEvent(owner, ViewUri.REMOVE_FROM_COLLECTION, clientEvent);

		owner.finish();
	}
}
