/*
 * Immutable track metadata: a required id and name, optional album and artist, and whether the
 * track is in the collection. Three getters build derived views (subtitle, description, summary)
 * from this object on their first call and return that same instance afterwards. Equality and
 * hashing cover only the five public fields, never the caches.
 */
package com.spotify.mobile.android.service.notification;

import com.google.common.base.Optional;
import com.spotify.mobile.android.util.Preconditions;

public final class TrackInfo {
    public final String trackId;
    public final String name;
    public final Optional<String> album;
    public final Optional<String> artist;
    public final boolean isInCollection;

    /**
     * Each cache starts absent and is filled at most once; all public fields are final, so they
     * cannot change after a view has been cached.
     */
    private Optional<TrackSubtitle> subtitleCache = Optional.absent();
    private Optional<TrackDescription> descriptionCache = Optional.absent();
    private Optional<TrackSummary> summaryCache = Optional.absent();

    public TrackInfo(String trackId, String name, String album, String artist, boolean isInCollection) {
        // Id and name go through Preconditions.checkNotNull because equals and hashCode call
        // methods on them directly; a null album or artist is stored as absent instead.
        this.trackId = Preconditions.checkNotNull(trackId);
        this.name = Preconditions.checkNotNull(name);
        this.album = Optional.fromNullable(album);
        this.artist = Optional.fromNullable(artist);
        this.isInCollection = isInCollection;
    }

    public final TrackSubtitle getSubtitle() {
        if (!subtitleCache.isPresent()) {
            subtitleCache = Optional.of(new TrackSubtitle(this));
        }

        return subtitleCache.get();
    }

    public final TrackDescription getDescription() {
        if (!descriptionCache.isPresent()) {
            descriptionCache = Optional.of(new TrackDescription(this));
        }

        return descriptionCache.get();
    }

    public final TrackSummary getSummary() {
        if (!summaryCache.isPresent()) {
            summaryCache = Optional.of(new TrackSummary(this));
        }

        return summaryCache.get();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrackInfo trackInfo = (TrackInfo) o;

        // Two absent Optionals are equal, so tracks that both lack an album or an artist still
        // match each other.
        return album.equals(trackInfo.album)
                && artist.equals(trackInfo.artist)
                && name.equals(trackInfo.name)
                && trackId.equals(trackInfo.trackId)
                && isInCollection == trackInfo.isInCollection;
    }

    @Override
    public final int hashCode() {
        int result = trackId.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + album.hashCode();
        result = 31 * result + artist.hashCode();
        result = 31 * result + (isInCollection ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "TrackInfo{" +
                "name='" + name + '\'' +
                ", album=" + album +
                ", artist=" + artist +
                ", isInCollection=" + isInCollection +
                '}';
    }
}
