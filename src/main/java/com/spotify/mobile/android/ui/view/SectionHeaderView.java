/*
 * Inflates the section header layout as a row for a list or another parent.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.spotify.mobile.android.ui.R;

/**
 * The header row above a section of a list; its title is the TextView R.id.title.
 */
public class SectionHeaderView extends FrameLayout {

    public SectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ViewGroup create(Context context, ViewGroup parent) {
        // Passing the parent without attaching lets the layout's root keep parameters that fit
        // that parent; the caller adds the view itself.
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.section_header, parent, false);
    }
}
