/*
 * Holds a playlist of a section. It adds the follower count from its row and the id of the section
 * it was loaded for.
 */
package com.spotify.mobile.android.spotlets.browse.model;

import android.database.Cursor;

/**
 * A playlist of a browse section, with its number of followers (column followers). The overview
 * URI is the id of the section that it is listed in, the context that its events report.
 */
public final class Playlist extends BrowseItem {
    private static final long serialVersionUID = 1L;
    public static final String[] PROJECTION = {"uri", "name", "image", "is_available", "followers"};

    private final int followerCount;
    private final String sectionId;

    public Playlist(Cursor cursor, String sectionId) {
        super(cursor);
        // The count the header of BrowseSectionFragment shows for the first playlist.
        followerCount = cursor.getInt(cursor.getColumnIndexOrThrow("followers"));
        // Comes from the loading section rather than from the cursor row.
        this.sectionId = sectionId;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public String getSectionId() {
        return sectionId;
    }
}
