/*
 * Draws the header of an overview row: an upper-cased title, a "view all" label and a selector
 * overlay that appears on touch down and hides when the pressed state clears. setHeaderTitle fills
 * the texts, finds the selector and installs the touch listener. Until it runs, setPressed has no
 * selector to change.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

import java.util.Locale;

public class OverviewRowHeader extends RelativeLayout {
    View selectorView;

    public OverviewRowHeader(Context context) {
        super(context);
    }

    public OverviewRowHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        if (selectorView != null) {
            selectorView.setVisibility(pressed ? View.VISIBLE : View.GONE);
        }
    }

    public final void setHeaderTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title.toUpperCase(Locale.getDefault()));
        ((TextView) findViewById(R.id.view_all)).setText(getContext().getString(R.string.browse_overview_view_all));
        selectorView = findViewById(R.id.selector);
        // Shows the selector on ACTION_DOWN without waiting for the pressed state. It returns
        // false so the view still handles the touch itself, and hiding is left to
        // setPressed(false).
        setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent me) {
                if (me.getAction() == MotionEvent.ACTION_DOWN) {
                    selectorView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    public static OverviewRowHeader inflate(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (OverviewRowHeader) inflater.inflate(R.layout.cell_browse_overview_row_header,
                parent, false);
    }
}
