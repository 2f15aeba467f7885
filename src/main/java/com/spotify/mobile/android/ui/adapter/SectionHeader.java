package com.spotify.mobile.android.ui.adapter;

/**
 * A section of a SectionedAdapter, as its header factory sees it.
 */
public interface SectionHeader {
}
