/*
 * An ImageView that asks SpotifyImageLoader for images by URI and receives them through onImage.
 * It remembers the last URI it asked for, so late answers for older URIs are dropped. Each bitmap
 * it stops showing is handed back to the loader.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.spotify.mobile.android.ui.ImageLoaderCallback;
import com.spotify.mobile.android.ui.SpotifyImageLoader;

/**
 * An image from the core, loaded through SpotifyImageLoader, with a placeholder that shows while
 * there is none: for no image, while it loads, and for one that the core cannot open. The
 * placeholder is the layout's src unless set. The view gives each image back to the loader once
 * it no longer shows it.
 */
public class SpotifyImageView extends ImageView implements ImageLoaderCallback {
    private int placeholder;
    /**
     * The URI last passed to setImageUri; onImage compares each answer against it.
     */
    private Uri uri;

    public SpotifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.src });
        // The src resource id, or 0 when the layout sets none; the TypedArray is recycled right
        // after.
        placeholder = a.getResourceId(0, 0);
        a.recycle();
    }

    public final void setPlaceholder(int drawableRes) {
        placeholder = drawableRes;
    }

    public final void setImageUri(Uri uri) {
        // Recorded before loading, so an answer that comes back at once still matches.
        this.uri = uri;
        // A placeholder of 0 is passed to the loader as a null drawable.
        SpotifyImageLoader.getInstance().loadImage(getContext().getContentResolver(), this, uri,
                placeholder == 0 ? null : getResources().getDrawable(placeholder));
    }

    /**
     * An image of an earlier uri, which arrives after the view has asked for another, is given
     * back unshown.
     */
    @Override
    public final void onImage(Uri uri, Drawable drawable) {
        // A null-safe comparison. After asking for A and then B, an image for A fails the match
        // and is released. So is any answer whose URI differs from a null current URI, and a
        // null-URI answer while a URI is set.
        if (uri == null ? this.uri != null : !uri.equals(this.uri)) {
            SpotifyImageLoader.getInstance().releaseBitmap(drawable);
            return;
        }
        Drawable shown = getDrawable();
        // The new drawable goes on screen before the old one is released, so the view never shows
        // a released bitmap.
        setImageDrawable(drawable);
        SpotifyImageLoader.getInstance().releaseBitmap(shown);
    }
}
