/*
 * A frame header that inflates a given layout into itself and shows an image from a URL through
 * its SpotifyImageView.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.ui.R;

/**
 * A header with a large image, built from a layout that holds the image view (id image), for an
 * item that can be played.
 */
public class PlayableImageHeaderView extends FrameLayout {
    protected final SpotifyImageView imageView;
    /** The core's path of the shown image; null while there is none. */
    protected String imageUri;

    public PlayableImageHeaderView(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this);
        // The layout must contain a SpotifyImageView with the id image, or the cast fails or
        // imageView is null.
        imageView = (SpotifyImageView) findViewById(R.id.image);
    }

    public final void setImage(String imageUri, int placeholder) {
        this.imageUri = imageUri;
        // The placeholder is set first because setImageUri reads it when it asks the loader.
        imageView.setPlaceholder(placeholder);
        // The raw URL is kept in imageUri, while the image view gets the URI that
        // ImageUris.fromUrl derives from it.
        imageView.setImageUri(ImageUris.fromUrl(imageUri));
    }
}
