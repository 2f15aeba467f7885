/*
 * Holds a browse section read from one row of the genres path. Its fields are read by column
 * position, so the cursor's columns must come in PROJECTION order. A missing color becomes -1,
 * which the rest of the browse code takes as none.
 */
package com.spotify.mobile.android.spotlets.browse.model;

import android.database.Cursor;

/**
 * A section of the browse screens, a genre or a list such as the top lists, read from its row of
 * the core path "browse/genres": id (its playlists are the rows of "browse/<id>"), uri, name,
 * color (an ARGB number, or none) and image (the core's image path).
 */
public final class BrowseSection {
    public static final String[] PROJECTION = {"id", "uri", "name", "color", "image"};

    private final String id;
    private final String uri;
    private final String name;
    private final int color;
    private final String imageUrl;

    public BrowseSection(Cursor cursor) {
        // Reads columns 0 to 4 by position, not by name, so reordering PROJECTION changes which
        // field gets which value.
        id = cursor.getString(0);
        uri = cursor.getString(1);
        name = cursor.getString(2);
        // A null color is stored as -1, the same mark OverviewEvents passes on for no color.
        color = cursor.isNull(3) ? -1 : cursor.getInt(3);
        imageUrl = cursor.getString(4);
    }

    public String getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    /**
     * Sections from the core bring their image as a path, none as a bundled resource.
     */
    public int getImageResource() {
        // Always -1, since no section here has a bundled image.
        return -1;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
