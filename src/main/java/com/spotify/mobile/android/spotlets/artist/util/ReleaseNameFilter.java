/*
 * Matches releases whose name contains the current query, ignoring case; setQuery must be called
 * before apply, because the predicate has no query of its own and the same instance is reused for
 * each filter pass.
 */
package com.spotify.mobile.android.spotlets.artist.util;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Release;

import java.util.Locale;

final class ReleaseNameFilter implements Predicate<ArtistModel$Release> {
    private String query;

    private ReleaseNameFilter() {
    }

    ReleaseNameFilter(byte b) {
        this();
    }

    @Override
    public final boolean apply(ArtistModel$Release input) {
        if (input == null) {
            return false;
        }
        // Both sides are lowercased in the default locale, so the query "live" matches a release
        // named "Alive In Town"; a null input is rejected above rather than matched.
        return Preconditions.checkNotNull(input).name.toLowerCase(Locale.getDefault()).contains(this.query.toLowerCase(Locale.getDefault()));
    }

    public final void setQuery(String query) {
        this.query = query;
    }
}
