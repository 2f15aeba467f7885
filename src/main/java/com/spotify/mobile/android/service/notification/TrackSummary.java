/*
 * Builds a track's one-line summary once, in the constructor, from a TrackInfo's name and optional
 * artist and album, and keeps only the string.
 */
package com.spotify.mobile.android.service.notification;

public final class TrackSummary {

    private final String summary;

    /**
     * The whole track on one line: name "A", artist "B" and album "C" give "A — B — C"; an absent
     * part is left out with its separator.
     */
    public TrackSummary(TrackInfo trackInfo) {
        // The name always starts the line, with no separator before it.
        StringBuilder b = new StringBuilder(trackInfo.name);

        if (trackInfo.artist.isPresent()) {
            b.append(" — ").append(trackInfo.artist.get());
        }

        if (trackInfo.album.isPresent()) {
            b.append(" — ").append(trackInfo.album.get());
        }

        summary = b.toString();
    }

    public final String getSummary() {
        return summary;
    }
}
