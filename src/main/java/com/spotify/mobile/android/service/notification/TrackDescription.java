/*
 * Turns a TrackInfo into a name and a one-line description built from its optional artist and
 * album.
 */
package com.spotify.mobile.android.service.notification;

public final class TrackDescription {

    private final String name;
    private final String description;

    public TrackDescription(TrackInfo trackInfo) {
        this.name = trackInfo.name;

        StringBuilder b = new StringBuilder();

        // Artist "A" and album "B" give "A — B", only one of them gives that one alone, and
        // neither gives an empty string.
        if (trackInfo.artist.isPresent()) {
            b.append(trackInfo.artist.get());
            if (trackInfo.album.isPresent()) {
                b.append(" — ");
            }
        }

        if (trackInfo.album.isPresent()) {
            b.append(trackInfo.album.get());
        }

        description = b.toString();
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }
}
