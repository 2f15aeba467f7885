/*
 * createRenameIntent puts the playlist uri in the intent data. The confirm button reads the edited
 * name and trims it; if anything is left, it updates the name column of the rows whose uri
 * matches. Both buttons close the screen, whether or not anything was written.
 */
package com.spotify.mobile.android.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.ui.R;

/**
 * Asks for a new name for the playlist given in the intent data and renames it.
 */
public class CreateRenamePlaylistActivity extends BaseFragmentActivity {

	public static Intent createRenameIntent(Context context, String playlistUri) {
		return new Intent(context, CreateRenamePlaylistActivity.class).setData(Uri.parse(playlistUri));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rename_playlist);

		final EditText name = (EditText) findViewById(R.id.text);
		((Button) findViewById(R.id.button_left_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((Button) findViewById(R.id.button_right_confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimming stores "  Road trip " as "Road trip", and a name made only of spaces
				// counts as empty.
				String newName = name.getText().toString().trim();
				// An empty name keeps the old one.
				if (newName.length() > 0) {
					ContentValues values = new ContentValues();
					values.put("name", newName);
					// The playlist is found by the selection uri=? with the intent's data string
					// on the provider's root uri, not by a row uri.
					getContentResolver().update(SpotifyProvider.CONTENT_URI, values, "uri=?", new String[] {getIntent().getDataString()});
				}
				finish();
			}
		});
	}
}
