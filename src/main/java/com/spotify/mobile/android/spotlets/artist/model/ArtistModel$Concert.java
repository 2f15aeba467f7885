/*
 * Immutable, serializable record of one concert. Its fields are kept as the strings read from the
 * provider, and localtime is not parsed here. It travels inside ArtistModel's serialized form.
 */
package com.spotify.mobile.android.spotlets.artist.model;

import java.io.Serializable;

/**
 * A concert of the artist; localtime reads "yyyy-MM-dd HH:mm".
 */
public class ArtistModel$Concert implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String localtime;
    public final String title;
    public final String venue;
    public final String city;

    public ArtistModel$Concert(String localtime, String title, String venue, String city) {
        this.localtime = localtime;
        this.title = title;
        this.venue = venue;
        this.city = city;
    }
}
