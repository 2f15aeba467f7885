/*
 * Base for the "view all" rows: each constructor inflates the shared cell layout into this
 * vertical layout and sets the title from the subclass's string resource.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

public abstract class MobileArtistViewAllCell extends LinearLayout {
    private TextView titleView;

    public MobileArtistViewAllCell(Context context) {
        super(context);
        initViews();
    }

    public MobileArtistViewAllCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected abstract int getTitleResId();

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.mobile_artist_cell, this);
        titleView = (TextView) findViewById(R.id.title);
        // This runs inside the constructor, before subclass fields are set, so getTitleResId must
        // return a constant.
        titleView.setText(getTitleResId());
    }
}
