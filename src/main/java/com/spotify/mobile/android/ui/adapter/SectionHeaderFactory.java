/*
 * Lets callers replace SectionedAdapter's plain headers: createHeaderView runs only when no
 * recycled header is offered, bindHeaderView for every header row shown.
 */
package com.spotify.mobile.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the section headers of a SectionedAdapter in place of its plain ones.
 */
public interface SectionHeaderFactory {

    View createHeaderView(ViewGroup parent);

    /**
     * Shows the header of the section added with the id given as index.
     */
    void bindHeaderView(int index, View view, String title, SectionHeader section);
}
