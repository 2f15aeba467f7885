/*
 * Non-interactive row that shows cursor columns 1 and 7 joined by a bullet, with the loading text
 * as the default for each value.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.CursorHelper;

public class UnclickableTrackCell extends LinearLayout {
	private TextView textView;
	protected String loadingText;

	public UnclickableTrackCell(Context context) {
		super(context);
		loadPlaceholder();
	}

	public UnclickableTrackCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadPlaceholder();
	}

	private void loadPlaceholder() {
		// In the layout editor the resource lookup is skipped, leaving loadingText null.
		if (!isInEditMode()) {
			loadingText = getResources().getString(R.string.placeholders_loading);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (!isInEditMode()) {
			// Also skipped in the layout editor, so bind is only usable at run time.
			textView = (TextView) findViewById(R.id.text);
		}
	}

	public final void bind(Cursor cursor) {
		// The cursor must already be on a row; only columns 1 and 7 are read.
		String albumName = CursorHelper.getStringOrDefault(cursor, 1, loadingText);
		String artistName = CursorHelper.getStringOrDefault(cursor, 7, loadingText);
		// Escape the values so only the separator is read as markup.
		String text = TextUtils.htmlEncode(String.valueOf(albumName)) + "  &#8226;  "
				+ TextUtils.htmlEncode(String.valueOf(artistName));
		// For example, "A & B" is encoded as "A &amp; B" and shown as "A & B", while the
		// separator's entity becomes the bullet.
		textView.setText(Html.fromHtml(text));
	}

	public static UnclickableTrackCell create(Context context, ViewGroup parent) {
		return (UnclickableTrackCell) LayoutInflater.from(context).inflate(R.layout.cell_unclickable_track, parent, false);
	}
}
