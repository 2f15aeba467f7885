/*
 * Immutable, serializable record of one release as ArtistModelLoader reads it. Its cover is null
 * when the image path gives no URI. The release's type is not stored on it; the
 * ArtistModel.releases list that holds it decides the type.
 */
package com.spotify.mobile.android.spotlets.artist.model;

import java.io.Serializable;

/**
 * One release of an artist: an album, single, compilation or an album it appears on.
 */
public class ArtistModel$Release implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String uri;
    public final String name;
    public final ArtistModel.Image cover;
    public final int trackCount;
    public final int year;

    public ArtistModel$Release(String uri, String name, ArtistModel.Image cover, int trackCount, int year) {
        this.uri = uri;
        this.name = name;
        this.cover = cover;
        this.trackCount = trackCount;
        this.year = year;
    }
}
