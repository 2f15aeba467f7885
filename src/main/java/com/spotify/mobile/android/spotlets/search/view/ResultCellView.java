/*
 * Adds a subtitle line to the result row, using its own layout through the shared inflate helper
 * so the listener is set the same way.
 */
package com.spotify.mobile.android.spotlets.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

/**
 * A search result row with a subtitle under its title.
 */
public class ResultCellView extends PopdownResultCell {
    private TextView subtitle;

    public ResultCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ResultCellView create(Context context, View.OnCreateContextMenuListener listener) {
        return inflate(context, R.layout.cosmos_search_result_cell, listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // super runs first so the image and title are found; this layout must also contain a view
        // with the subtitle id.
        subtitle = (TextView) findViewById(R.id.subtitle);
    }

    public final void setSubtitle(CharSequence text) {
        subtitle.setText(text);
    }
}
