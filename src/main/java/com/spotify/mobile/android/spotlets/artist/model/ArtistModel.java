/*
 * Holds everything the artist page shows. ArtistModelLoader fills it after construction through
 * its final but mutable lists. The whole graph, nested records included, is Serializable. The
 * Parcelable side only writes and reads that serialized form, so a parcel round trip gives a new
 * object with the same contents. The release map always holds one list per ReleaseType, so callers
 * read it without null checks.
 */
package com.spotify.mobile.android.spotlets.artist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * What the artist page shows of one artist. It travels in the arguments of the screens that the
 * page opens, as one serialized piece.
 */
public class ArtistModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Ordinals index the section ids and titles in ArtistPageAdapter, and EnumMap iterates in this
     * order, so reordering changes both.
     */
    public enum ReleaseType { ALBUMS, SINGLES, COMPILATIONS, APPEARS_ON }

    public static class Image implements Serializable {
        private static final long serialVersionUID = 1L;
        public final String uri;

        public Image(String uri) {
            this.uri = uri;
        }
    }

    public static class ArtistInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public final String uri;
        public final String name;
        /**
         * Filled by the loader after construction. It stays empty when the provider returns no
         * portraits.
         */
        public final List<Image> portraits = new ArrayList<Image>();

        public ArtistInfo(String uri, String name) {
            this.uri = uri;
            this.name = name;
        }
    }

    public static class Track implements Serializable {
        private static final long serialVersionUID = 1L;
        /** The row's id in the top tracks, which a tap plays from. */
        public final long id;
        public final String uri;
        public final String name;
        public final long playcount;

        public Track(long id, String uri, String name, long playcount) {
            this.id = id;
            this.uri = uri;
            this.name = name;
            this.playcount = playcount;
        }
    }

    public final ArtistInfo info;
    public final String biography;
    public final List<Track> topTracks = new ArrayList<Track>();
    /**
     * EnumMap keeps its keys in ReleaseType order, whatever order the lists were added in.
     */
    public final Map<ReleaseType, List<ArtistModel$Release>> releases = new EnumMap<ReleaseType, List<ArtistModel$Release>>(ReleaseType.class);
    public final List<ArtistInfo> related = new ArrayList<ArtistInfo>();
    public final List<ArtistModel$Concert> concerts = new ArrayList<ArtistModel$Concert>();

    public ArtistModel(ArtistInfo info, String biography) {
        this.info = info;
        this.biography = biography;
        // One empty list per type up front, so get(type) always returns a list the loader can add
        // to directly.
        for (ReleaseType type : ReleaseType.values()) {
            releases.put(type, new ArrayList<ArtistModel$Release>());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object graph as one Serializable. Every field type must stay
        // Serializable, or the write throws.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ArtistModel> CREATOR = new Parcelable.Creator<ArtistModel>() {
        @Override
        public ArtistModel createFromParcel(Parcel source) {
            // The cast holds only for a parcel written by writeToParcel above.
            return (ArtistModel) source.readSerializable();
        }

        @Override
        public ArtistModel[] newArray(int size) {
            return new ArtistModel[size];
        }
    };
}
