/*
 * Counts rows per section key across loads and reports to a LoadingStateListener after each load.
 * onNotEmpty comes while any rows exist, onEmpty when all sections have loaded with none, and
 * onComplete once the distinct keys reach the expected count.
 */
package com.spotify.mobile.android.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the loads of a screen's sections, each under its key, and tells the listener whether the
 * screen has rows: as soon as a section has some, and once every expected section has loaded. A
 * section that loads again counts with its new rows.
 */
public class SectionLoadListener<K> {
    private final int expectedSections;
    private final LoadingStateListener listener;
    private final Map<K, Integer> rowCounts = new HashMap<K, Integer>();

    public SectionLoadListener(int expectedSections, LoadingStateListener listener) {
        this.expectedSections = expectedSections;
        this.listener = listener;
    }

    public final void onSectionLoaded(K section, Cursor cursor) {
        // A repeat key replaces its count, so a reload is not a new section: with two expected,
        // loading A twice leaves one known.
        rowCounts.put(section, cursor.getCount());
        int rows = 0;
        for (int count : rowCounts.values()) {
            rows += count;
        }
        // For example, with 2 expected, A with 0 rows gives nothing, then B with 0 rows gives
        // onEmpty and onComplete.
        boolean complete = rowCounts.size() >= expectedSections;
        // This fires on every load while any section has rows, even before completion, so it can
        // repeat.
        if (rows > 0) {
            listener.onNotEmpty();
        } else if (complete) {
            listener.onEmpty();
        }
        if (complete) {
            listener.onComplete();
        }
    }
}
