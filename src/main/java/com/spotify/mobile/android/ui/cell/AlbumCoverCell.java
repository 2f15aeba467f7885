/*
 * Fills a cover cell from a cursor row: columns 1 to 3 by index into public fields that callers
 * read, the title into its TextView, and the image by column name. ArtistPortraitCell and
 * PlaylistImageCell inherit bind, which is why the image is looked up by name:
 * ArtistPortraitCell's projection puts it at index 5 rather than 4.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.SpotifyImageView;
import com.spotify.mobile.android.util.CursorHelper;

/**
 * An album in a row of covers: the cover and the album's title beneath it.
 */
public class AlbumCoverCell extends LinearLayout {
    public static final String[] PROJECTION = {"_id", "uri", "name", "is_available", "image"};

    public String uri;
    public String title;
    public boolean available;

    public AlbumCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AlbumCoverCell create(Context context, ViewGroup parent, AlbumCellOptions options) {
        AlbumCoverCell cell = (AlbumCoverCell) LayoutInflater.from(context).inflate(R.layout.cell_album_cover, parent, false);
        // The enabled state comes from the options once, at creation; bind never changes it.
        cell.setEnabled(options.enabled());
        return cell;
    }

    public final void bind(Cursor cursor) {
        uri = cursor.getString(1);
        title = cursor.getString(2);
        // Any non-zero is_available reads as available.
        available = cursor.getInt(3) != 0;
        ((TextView) findViewById(R.id.title)).setText(title);
        ((SpotifyImageView) findViewById(R.id.image)).setImageUri(
                ImageUris.fromUrl(CursorHelper.getStringOrDefaultByName(cursor, "image", null)));
    }
}
