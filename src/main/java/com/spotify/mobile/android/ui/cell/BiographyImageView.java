/*
 * Frame that inflates a layout holding a SpotifyImageView into itself, gives that view the artist
 * placeholder, and sets its image from an artist model's uri.
 */
package com.spotify.mobile.android.ui.cell;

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
		// The child layout is added only after the frame's own inflation, so setImage must not be
		// called before onFinishInflate.
		image = (SpotifyImageView) LayoutInflater.from(getContext()).inflate(R.layout.biography_image_view, this).findViewById(R.id.image);
		image.setPlaceholder(R.drawable.placeholder_artist);
	}

	public final void setImage(ArtistModel$Image img) {
		image.setImageUri(img.getUri());
	}
}
