package com.spotify.mobile.android.service.notification;

import com.spotify.mobile.android.common.Optional2;
import com.spotify.mobile.android.util.Preconditions;

/**
 * Track fields plus a lazily built subtitle, description and summary. The caches take no part in
 * equals, hashCode or toString.
 */
public final class TrackInfo {
    public final String trackId;
    public final String name;
    public final Optional2<String> album;
    public final Optional2<String> artist;
    public final boolean isInCollection;

    /**
     * Each cache starts absent and is filled on the first getter call. The fields it derives from
     * are final, so a cached value never goes stale.
     */
    private Optional2<TrackSubtitle> subtitleCache = Optional2.absent();
    private Optional2<TrackDescription> descriptionCache = Optional2.absent();
    private Optional2<TrackSummary> summaryCache = Optional2.absent();

    public TrackInfo(String trackId, String name, String album, String artist, boolean isInCollection) {
        // trackId and name must not be null, because equals and hashCode dereference them
        // directly.
        this.trackId = Preconditions.checkNotNull(trackId);
        this.name = Preconditions.checkNotNull(name);
        // A null album or artist is stored as absent, and the derived texts then leave it out.
        this.album = Optional2.fromNullable(album);
        this.artist = Optional2.fromNullable(artist);
        this.isInCollection = isInCollection;
    }

    public final TrackSubtitle getSubtitle() {
        if (!subtitleCache.isPresent()) {
            subtitleCache = Optional2.of(new TrackSubtitle(this));
        }

        return subtitleCache.get();
    }

    public final TrackDescription getDescription() {
        if (!descriptionCache.isPresent()) {
            descriptionCache = Optional2.of(new TrackDescription(this));
        }

        return descriptionCache.get();
    }

    public final TrackSummary getSummary() {
        if (!summaryCache.isPresent()) {
            summaryCache = Optional2.of(new TrackSummary(this));
        }

        return summaryCache.get();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrackInfo trackInfo = (TrackInfo) o;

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
        // trackId is omitted from this text, although equals and hashCode include it.
        return "TrackInfo{" +
                "name='" + name + '\'' +
                ", album=" + album +
                ", artist=" + artist +
                ", isInCollection=" + isInCollection +
                '}';
    }
}
