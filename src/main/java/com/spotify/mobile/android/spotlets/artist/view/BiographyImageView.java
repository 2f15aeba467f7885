/*
 * A frame that inflates a single image view into itself when layout inflation finishes, shows an
 * artist placeholder until loading completes, and then loads a model image by its URI. setImage
 * depends on onFinishInflate having run first, since that is where the image field is assigned.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Image;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.SpotifyImageView;

public class BiographyImageView extends FrameLayout {
    SpotifyImageView image;

    public BiographyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiographyImageView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this as the root attaches the layout as a child, and findViewById is then
        // done on the returned root.
        this.image = (SpotifyImageView) LayoutInflater.from(getContext()).inflate(R.layout.biography_image_view, this).findViewById(R.id.image);
        this.image.setPlaceholder(R.drawable.placeholder_artist);
    }

    public final void setImage(ArtistModel$Image image) {
        // Calling this before inflation finishes would dereference a null image field.
        this.image.loadImage(image.getUri());
    }
}
