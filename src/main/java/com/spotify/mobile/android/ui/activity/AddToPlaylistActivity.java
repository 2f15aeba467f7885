/*
 * A CursorLoader fills the list with the user's playlists, and onLoadFinished and onLoaderReset
 * swap its cursor into the adapter. A tap reads the tapped row's uri from that same cursor and
 * inserts the intent's data uri into that playlist. It then shows a toast and closes the screen.
 */
package com.spotify.mobile.android.ui.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ToastHelper;

/**
 * Lists the user's playlists; the one picked gets the item given in the intent data.
 */
public class AddToPlaylistActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * _id is included because the cursor adapter needs it. The click handler reads uri by its
	 * index, 2, so this order must stay as it is.
	 */
	private static final String[] PROJECTION = {"_id", "name", "uri"};
	private SimpleCursorAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_to_playlist);

		// The adapter starts with no cursor, so the list stays empty until the loader delivers
		// one.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
				new String[] {"name"}, new int[] {android.R.id.text1}, 0);
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor cursor = adapter.getCursor();
				// List positions match cursor rows, since the adapter shows every row in order.
				cursor.moveToPosition(position);
				ContentValues values = new ContentValues();
				values.put("uri", getIntent().getDataString());
				getContentResolver().insert(PlaylistUris.forPlaylist(cursor.getString(2)), values);
				ToastHelper.showTrackAdded(AddToPlaylistActivity.this);
				finish();
			}
		});
		// Loader id 0 is this activity's only loader.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, PlaylistUris.CONTENT_URI, PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}
}
