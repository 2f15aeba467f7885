/*
 * Fills a station cell from a cursor row by index. The title is shown as HTML and the subtitle as
 * plain text, each with an empty string as the helper's default. The availability sets the enabled
 * state, and the small image becomes the cover. create takes no options, so bind alone decides
 * whether the cell is enabled.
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
 * A station in a row of covers: its small cover, its title and the line beneath. The radio's
 * now-playing row reads the title (2), the large image (6) and the item that the station is
 * seeded from (7) by index.
 */
public class RadioCoverCell extends LinearLayout {
    public static final String[] PROJECTION = {"_id", "uri", "title", "subtitle", "is_available", "image_small",
            "image", "context_uri"};

    public String uri;

    public RadioCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RadioCoverCell create(Context context, ViewGroup parent) {
        return (RadioCoverCell) LayoutInflater.from(context).inflate(R.layout.cell_radio_cover, parent, false);
    }

    public final void bind(Cursor cursor) {
        // The uri is kept in a public field for callers.
        uri = cursor.getString(1);
        ((TextView) findViewById(R.id.title)).setText(CursorHelper.getHtmlStringOrDefault(cursor, 2, ""));
        ((TextView) findViewById(R.id.subtitle)).setText(CursorHelper.getStringOrDefault(cursor, 3, ""));
        // An unavailable station is shown disabled, and this is reset on every bind of a recycled
        // cell.
        setEnabled(CursorHelper.getBoolean(cursor, 4));
        SpotifyImageView image = (SpotifyImageView) findViewById(R.id.image);
        // The placeholder is set on every bind, before the uri.
        image.setPlaceholder(R.drawable.bg_placeholder_album);
        // Column 5 holds the small image; the large one at 6 isn't used here.
        image.setImageUri(ImageUris.fromUrl(cursor.getString(5)));
    }
}
