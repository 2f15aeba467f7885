/*
 * createIntent packs the list's content uri, the row id and the item's uri into extras, and
 * onCreate reads them back. The item's link type only picks the title text, folder or playlist.
 * The delete uses the list uri with the id appended. Cancel and confirm both finish the screen.
 */
package com.spotify.mobile.android.ui.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.SpotifyLink;

/**
 * Confirmation screen that deletes a playlist or folder: the row given by its id in the list
 * that holds it.
 */
public class ConfirmDeletionActivity extends BaseFragmentActivity {
	/**
	 * Extra keys; createIntent and onCreate must use the same ones.
	 */
	private static final String EXTRA_LIST = "list";
	private static final String EXTRA_ID = "id";
	private static final String EXTRA_ITEM = "item";

	/**
	 * uri names the view that asks, which the dialog does not need; listUri and id address the
	 * row to delete; itemUri is the playlist's or folder's own uri.
	 */
	public static Intent createIntent(Context context, String uri, Uri listUri, long id, String itemUri) {
		Intent intent = new Intent(context, ConfirmDeletionActivity.class);
		// The list uri goes in as a Parcelable, so it is read back with getParcelableExtra.
		intent.putExtra(EXTRA_LIST, listUri);
		intent.putExtra(EXTRA_ID, id);
		intent.putExtra(EXTRA_ITEM, itemUri);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_deletion);

		// Kept final so the confirm listener, which runs later, can still read the extras.
		final Intent intent = getIntent();
		// Any link type other than FOLDER gets the playlist title, not only a playlist.
		boolean folder = new SpotifyLink(intent.getStringExtra(EXTRA_ITEM)).getLinkType() == SpotifyLink.LinkType.FOLDER;
		((TextView) findViewById(R.id.title)).setText(folder ? R.string.confirm_deletion_folder_title : R.string.confirm_deletion_playlist_title);

		((Button) findViewById(R.id.button_left_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((Button) findViewById(R.id.button_right_confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri list = intent.getParcelableExtra(EXTRA_LIST);
				// Without an id extra, the default -1 is appended, giving LIST/-1.
				getContentResolver().delete(ContentUris.withAppendedId(list, intent.getLongExtra(EXTRA_ID, -1)), null, null);
				finish();
			}
		});
	}
}
