/*
 * Grid cell for a browse genre. It shows the title and either a bundled image resource or a remote
 * image, and keeps the genre's name and uri in public fields. When its height is unconstrained, it
 * sizes itself to an 8:5 width-to-height ratio. Pressing shows a selector overlay.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spotify.mobile.android.model.BrowseGenre;
import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.SpotifyImageView;

public class BrowseGenreCell extends RelativeLayout {
    private TextView titleView;
    private SpotifyImageView imageView;
    private View selector;

    public String name;
    public String uri;

    public BrowseGenreCell(Context context) {
        super(context);
    }

    public BrowseGenreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean hasFocusable() {
        // Reporting no focusable children makes the cell behave as a single item.
        return false;
    }

    @Override
    public void setPressed(boolean pressed) {
        // selector is found in onFinishInflate, so this needs an inflated cell.
        selector.setVisibility(pressed ? View.VISIBLE : View.GONE);
        super.setPressed(pressed);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.title);
        imageView = (SpotifyImageView) findViewById(R.id.image);
        selector = findViewById(R.id.selector);
    }

    public final void bind(BrowseGenre genre) {
        name = genre.getName();
        uri = genre.getUri();

        titleView.setText(name);
        int resId = genre.getImageResource();
        // -1 means no bundled image; a bundled one wins over the remote url, and an empty url
        // leaves the image view as it was.
        if (resId != -1) {
            imageView.setImageResource(resId);
        } else {
            String url = genre.getImage();
            if (!TextUtils.isEmpty(url)) {
                imageView.setPlaceholder(R.drawable.placeholder_genre);
                imageView.setImageUri(ImageUris.forImage(url));
            }
        }
    }

    public static BrowseGenreCell create(Context context, ViewGroup parent) {
        // Inflated without attaching, so the caller adds it to the parent itself.
        return (BrowseGenreCell) LayoutInflater.from(context).inflate(R.layout.cell_browse_genre, parent, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        int hMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int wMode = View.MeasureSpec.getMode(widthMeasureSpec);

        // Height follows width: a 320-pixel width gives 320*5/8 = 200, forced to EXACTLY; a height
        // spec from the parent that is AT_MOST or EXACTLY is kept as given.
        if (hMode == View.MeasureSpec.UNSPECIFIED) {
            h = w * 5 / 8;
            hMode = View.MeasureSpec.EXACTLY;
        }

        w = View.MeasureSpec.makeMeasureSpec(w, wMode);
        h = View.MeasureSpec.makeMeasureSpec(h, hMode);

        super.onMeasure(w, h);
    }
}
