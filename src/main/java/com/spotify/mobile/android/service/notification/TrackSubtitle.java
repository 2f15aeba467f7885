/*
 * Builds a subtitle from a track's name followed by " — " and the artist when present, as in "Song
 * — Artist"; the album is never used.
 */
package com.spotify.mobile.android.service.notification;

public final class TrackSubtitle {

    private final String mSubtitle;

    public TrackSubtitle(TrackInfo trackInfo) {
        StringBuilder b = new StringBuilder();
        b.append(trackInfo.name);

        if (trackInfo.artist.isPresent()) {
            b.append(" — ").append(trackInfo.artist.get());
        }

        mSubtitle = b.toString();
    }

    public final String getSubtitle() {
        return mSubtitle;
    }
}
