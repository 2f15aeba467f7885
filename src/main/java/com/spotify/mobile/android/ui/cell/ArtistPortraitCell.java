package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ImageLoader;

/**
 * An artist in a grid: the portrait and the name beneath it.
 */
public class ArtistPortraitCell extends LinearLayout {
    public static final String[] PROJECTION = {"_id", "uri", "name", "image", "is_available", "has_radio"};

    public String uri;
    public String name;
    public boolean available;
    public boolean hasRadio;

    public ArtistPortraitCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ArtistPortraitCell create(Context context, ViewGroup parent) {
        return (ArtistPortraitCell) LayoutInflater.from(context).inflate(R.layout.cell_artist_portrait, parent, false);
    }

    /**
     * The image is a path in the core's data, read through the content provider.
     */
    public final void bind(Cursor cursor) {
        uri = cursor.getString(1);
        name = cursor.getString(2);
        String image = cursor.getString(3);
        available = cursor.getInt(4) != 0;
        hasRadio = cursor.getInt(5) != 0;
        ((TextView) findViewById(R.id.title)).setText(name);
        ImageLoader.get(getContext()).load(ImageUris.forImage(image))
                .placeholder(R.drawable.bg_placeholder_artist).into((ImageView) findViewById(R.id.image));
    }
}
