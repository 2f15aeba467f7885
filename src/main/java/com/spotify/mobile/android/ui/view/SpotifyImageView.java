package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image from the core, with a placeholder that shows while there is none: for no image, and
 * for one that the core cannot open.
 */
public class SpotifyImageView extends ImageView {
    private int placeholder;

    public SpotifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setPlaceholder(int drawableRes) {
        placeholder = drawableRes;
    }

    public final void setImageUri(Uri uri) {
        setImageResource(placeholder);
        if (uri != null) {
            setImageURI(uri);
            if (getDrawable() == null) {
                setImageResource(placeholder);
            }
        }
    }
}
