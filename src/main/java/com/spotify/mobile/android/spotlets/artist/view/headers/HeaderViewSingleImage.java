/*
 * Builds the artist header from a single image: it loads the first portrait into an ImageView and
 * shows the artist name. Tapping the image notifies the header listener if one is set. There are
 * no pages, so getCurrentPage always returns 0 and setCurrentPage does nothing.
 */
package com.spotify.mobile.android.spotlets.artist.view.headers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ImageLoader;
import com.spotify.mobile.android.util.Preconditions;

public class HeaderViewSingleImage extends FrameLayout implements ArtistHeader {

    /**
     * Read by the image's click handler; null means clicks are ignored.
     */
    HeaderClickListener listener;
    private ImageView image;
    private TextView artistName;

    /**
     * Private, so code creates this header with the layout constructor or with create, which also
     * fills in the artist info.
     */
    private HeaderViewSingleImage(Context context) {
        super(context);
        initViews();
    }

    public HeaderViewSingleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.mobile_artist_header_single_image, this);
        image = (ImageView) findViewById(R.id.image);
        artistName = (TextView) findViewById(R.id.artist);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onHeaderClicked();
                }
            }
        });
    }

    public final void setHeaderListener(HeaderClickListener newListener) {
        Preconditions.assertMainThread();
        listener = newListener;
    }

    public final void setArtistInfo(ArtistModel.ArtistInfo artistInfo) {

        // Only the first portrait is loaded; with an empty list the image keeps whatever it showed
        // before.
        if (!artistInfo.portraits.isEmpty()) {
            ImageLoader.get(getContext()).load(artistInfo.portraits.get(0).uri).into(image);
        }

        artistName.setText(artistInfo.name);
    }

    public static HeaderViewSingleImage create(Context context, ArtistModel.ArtistInfo artistInfo) {
        HeaderViewSingleImage header = new HeaderViewSingleImage(context);
        header.setArtistInfo(artistInfo);
        return header;
    }

    @Override
    public final int getCurrentPage() {
        // A single-image header always reports page 0.
        return 0;
    }

    @Override
    public final void setCurrentPage(int itemIndex) {
        // No pages to speak of, ignore
    }
}
