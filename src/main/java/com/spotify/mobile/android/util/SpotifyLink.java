/*
 * Classifies a colon-separated URI once, in the constructor, by splitting it and walking its
 * parts. parts[1] picks one of three shapes: a simple kind, an internal collection list, or a
 * user-owned item whose kind sits at parts[3]. The result is cached in linkType, so getLinkType
 * and getTypeName never parse again, and getTypeName turns it into a localized word through
 * Resources. The first part is never checked, so any scheme is classified the same way.
 */
package com.spotify.mobile.android.util;

import android.content.res.Resources;

import com.spotify.mobile.android.ui.R;

/**
 * A content URI of the app's scheme ("scheme:type:id", or "scheme:user:name:type:id" for what a user
 * owns), told apart by the kind of item it names.
 */
public class SpotifyLink {

    public enum LinkType {
        TRACK, ALBUM, ARTIST, PLAYLIST, TOPLIST, STARRED, FOLDER, COLLECTION_ALBUM, COLLECTION_ARTIST,
        GENRE, COLLECTION_RECENTLY_ADDED, COLLECTION_CURRENT_FAVORITES, UNKNOWN
    }

    private final String uri;
    private final LinkType linkType;

    public SpotifyLink(String uri) {
        this.uri = uri;
        // A null URI becomes an empty array and so UNKNOWN, and split drops trailing empty parts.
        // Example: "spotify:track:abc" splits into three parts, and parts[1] is "track", so the
        // link is a TRACK.
        this.linkType = parse(uri == null ? new String[0] : uri.split(":"));
    }

    private static LinkType parse(String[] parts) {
        if (parts.length < 2) {
            return LinkType.UNKNOWN;
        }
        // Only exactly four parts match here; any other internal URI falls through to
        // simpleType("internal"), which gives UNKNOWN.
        if ("internal".equals(parts[1]) && parts.length == 4 && "collection".equals(parts[2])) {
            // The collection's lists of items of every kind.
            return "recently_added".equals(parts[3]) ? LinkType.COLLECTION_RECENTLY_ADDED
                    : "current_favorites".equals(parts[3]) ? LinkType.COLLECTION_CURRENT_FAVORITES : LinkType.UNKNOWN;
        }
        if (!"user".equals(parts[1])) {
            return simpleType(parts[1]);
        }
        // A user link needs both the user name and the kind, so "x:user:u" is UNKNOWN.
        if (parts.length < 4) {
            return LinkType.UNKNOWN;
        }
        String kind = parts[3];
        // Example: "x:user:u:collection:artist" gives COLLECTION_ARTIST, while a bare
        // "x:user:u:collection" skips this branch and ends as UNKNOWN.
        if ("collection".equals(kind) && parts.length > 4) {
            return "album".equals(parts[4]) ? LinkType.COLLECTION_ALBUM
                    : "artist".equals(parts[4]) ? LinkType.COLLECTION_ARTIST : LinkType.UNKNOWN;
        }
        // These kinds match whatever follows them, so "x:user:u:playlist" with no id is still a
        // PLAYLIST.
        if ("playlist".equals(kind)) {
            return LinkType.PLAYLIST;
        }
        if ("starred".equals(kind)) {
            return LinkType.STARRED;
        }
        if ("toplist".equals(kind)) {
            return LinkType.TOPLIST;
        }
        if ("folder".equals(kind)) {
            return LinkType.FOLDER;
        }
        return LinkType.UNKNOWN;
    }

    /**
     * Only the kind is checked, not that an id follows: "x:track" is a TRACK.
     */
    private static LinkType simpleType(String kind) {
        if ("track".equals(kind)) {
            return LinkType.TRACK;
        }
        if ("album".equals(kind)) {
            return LinkType.ALBUM;
        }
        if ("artist".equals(kind)) {
            return LinkType.ARTIST;
        }
        if ("genre".equals(kind)) {
            return LinkType.GENRE;
        }
        return LinkType.UNKNOWN;
    }

    public final LinkType getLinkType() {
        return linkType;
    }

    /**
     * The kind of item in words, as the player names a context ("based on the playlist"); "" for
     * a kind it has no word for.
     */
    public final String getTypeName(Resources resources) {
        // STARRED, FOLDER, the collection kinds and UNKNOWN all fall to the default.
        switch (linkType) {
            case TRACK:
                return resources.getString(R.string.metadata_player_context_type_track);
            case ALBUM:
                return resources.getString(R.string.metadata_player_context_type_album);
            case ARTIST:
                return resources.getString(R.string.metadata_player_context_type_artist);
            case PLAYLIST:
            case TOPLIST:
                return resources.getString(R.string.metadata_player_context_type_playlist);
            case GENRE:
                return resources.getString(R.string.metadata_player_context_type_genre);
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return uri;
    }

    public final String getUri() {
        return uri;
    }
}
