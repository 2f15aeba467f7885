/*
 * Shows a browse genre as a tile with a title, an image and a pressed-state overlay. The tile
 * keeps an 8:5 width-to-height ratio when the parent leaves the height open. inflate loads the
 * layout, onFinishInflate caches the child views, and bind fills them and stores the genre's name
 * and uri in public fields for other code to read.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.spotlets.browse.model.BrowseSection;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.SpotifyImageView;

public class GenreCell extends RelativeLayout {
    private TextView titleView;
    private SpotifyImageView imageView;
    private View selectorView;
    public String genreName;
    public String genreUri;

    public GenreCell(Context context) {
        super(context);
    }

    public GenreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always reports no focusable content, so a parent treats the tile as one unit.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    public void setPressed(boolean pressed)
    {
        selectorView.setVisibility(pressed ? View.VISIBLE : View.GONE);
        super.setPressed(pressed);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.title);
        this.imageView = (SpotifyImageView) findViewById(R.id.image);
        this.selectorView = findViewById(R.id.selector);
    }

    /**
     * The name and uri fields are replaced on each bind, so a reused tile reports the genre it now
     * shows.
     */
    public final void bind(BrowseSection genre) {
        genreName = genre.getName();
        genreUri = genre.getUri();

        this.titleView.setText(genreName);
        // -1 means there is no bundled image, so the URL is tried next. If the URL is also empty,
        // the placeholder shows, not the image of the genre that a recycled cell showed before.
        if (genre.getImageResource() != -1) {
            this.imageView.setImageResource(genre.getImageResource());
        } else {
            String imageUrl = genre.getImageUrl();

            this.imageView.setPlaceholder(R.drawable.placeholder_genre);
            this.imageView.setImageUri(ImageUris.fromUrl(imageUrl));
        }
    }

    public static GenreCell inflate(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (GenreCell) inflater.inflate(R.layout.cell_browse_genre, parent, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST, and the suggested minimum
        // for UNSPECIFIED.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);

        // Without a height constraint the cell is 5/8 as high as it is wide.
        if (specModeH == MeasureSpec.UNSPECIFIED) {
            // Integer division truncates: width 320 gives 200, and width 321 gives 1605/8 = 200.
            height = 5 * width / 8;
            specModeH = MeasureSpec.EXACTLY;
        }

        // The width keeps its own mode. The height is passed as EXACTLY only when it was
        // unspecified, so a parent's fixed or maximum height still wins over the ratio.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, specModeW),
            MeasureSpec.makeMeasureSpec(height, specModeH));
    }
}
