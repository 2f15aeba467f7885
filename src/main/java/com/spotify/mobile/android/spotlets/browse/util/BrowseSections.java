/*
 * Keeps one process-wide map of sections by id. It is replaced as a whole by setSections and read
 * by getSection. Both are synchronized on the class, so a reader never sees a half-filled map.
 */
package com.spotify.mobile.android.spotlets.browse.util;

import com.spotify.mobile.android.spotlets.browse.model.BrowseSection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sections that the browse overview last read from the core, by id, for the rows whose
 * "view all" opens one of them.
 */
public final class BrowseSections {
    private static final Map<String, BrowseSection> sections = new HashMap<String, BrowseSection>();

    private BrowseSections() {
    }

    public static synchronized void setSections(List<BrowseSection> list) {
        // Clears first, so ids not in the new list are dropped.
        sections.clear();
        for (BrowseSection section : list) {
            // A duplicate id keeps the last section in the list.
            sections.put(section.getId(), section);
        }
    }

    /**
     * Null for an id that the core has not listed.
     */
    public static synchronized BrowseSection getSection(String id) {
        return sections.get(id);
    }
}
