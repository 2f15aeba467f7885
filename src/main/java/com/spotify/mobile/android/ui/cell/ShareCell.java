/*
 * Inflates a share row and sets its title. The icon is set by ShareTargetAdapter through
 * R.id.icon.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

/**
 * A row of the share screen: a way to share, its icon and its name.
 */
public class ShareCell extends LinearLayout {
    public ShareCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ShareCell create(Context context, ViewGroup parent) {
        return (ShareCell) LayoutInflater.from(context).inflate(R.layout.cell_share, parent, false);
    }

    /**
     * Only the title has a setter here; the adapter finds the icon view itself.
     */
    public final void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }
}
