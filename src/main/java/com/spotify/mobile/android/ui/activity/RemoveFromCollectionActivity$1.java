package com.spotify.mobile.android.ui.activity;

import android.view.View;

final class RemoveFromCollectionActivity$1 implements android.view.View.OnClickListener {
	final RemoveFromCollectionActivity owner;

	RemoveFromCollectionActivity$1(RemoveFromCollectionActivity activity) {
		owner = activity;
	}

	/**
	 * Cancel closes the screen without removing anything.
	 */
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
