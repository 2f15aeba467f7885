/*
 * Each constant sorts releases by name or year, ascending or descending, or keeps input order,
 * always returning a new list and leaving the input untouched. The name and year orderings are
 * built once per constant from key functions, and the descending variants reverse those orderings.
 */
package com.spotify.mobile.android.spotlets.artist.util;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Release;

import java.util.List;

public enum Releases$SortOrder {
    NAME_ASC {
        @Override
        final List<ArtistModel$Release> sort(Iterable<ArtistModel$Release> unsorted) {
            // sortedCopy copies the iterable into a new list, so a lazily filtered view is
            // consumed exactly once here.
            return this.mNameOrdering.sortedCopy(unsorted);
        }
    },
    NAME_DESC {
        @Override
        final List<ArtistModel$Release> sort(Iterable<ArtistModel$Release> unsorted) {
            // reverse() flips the whole comparison, so for names "b", "A", "c" the result is c, b,
            // A.
            return this.mNameOrdering.reverse().sortedCopy(unsorted);
        }
    },
    YEAR_ASC {
        @Override
        final List<ArtistModel$Release> sort(Iterable<ArtistModel$Release> unsorted) {
            return this.mYearOrdering.sortedCopy(unsorted);
        }
    },
    YEAR_DESC {
        @Override
        final List<ArtistModel$Release> sort(Iterable<ArtistModel$Release> unsorted) {
            return this.mYearOrdering.reverse().sortedCopy(unsorted);
        }
    },
    NONE {
        @Override
        final List<ArtistModel$Release> sort(Iterable<ArtistModel$Release> unsorted) {
            // NONE still copies, so callers get a list they may modify independently of the
            // source.
            return Lists.newArrayList(unsorted);
        }
    };

    private final Function<ArtistModel$Release, String> mSortByNameFunction = new Function<ArtistModel$Release, String>() {
        @Override
        public final String apply(ArtistModel$Release release) {
            // A null release maps to the empty string, so it sorts before any named release under
            // NAME_ASC and last under NAME_DESC.
            return release == null ? "" : release.name;
        }
    };
    private final Function<ArtistModel$Release, Integer> mSortByYearFunction = new Function<ArtistModel$Release, Integer>() {
        @Override
        public final Integer apply(ArtistModel$Release release) {
            // A null release maps to year -1, placing it before every real year in YEAR_ASC.
            return release == null ? Integer.valueOf(-1) : Integer.valueOf(release.year);
        }
    };
    /**
     * Comparison ignores case, so "abba" and "ABBA" compare as equal and "beta" sorts after
     * "Alpha".
     */
    protected Ordering<ArtistModel$Release> mNameOrdering = Ordering.from(String.CASE_INSENSITIVE_ORDER).onResultOf(mSortByNameFunction);
    /**
     * Years compare as boxed Integers in natural numeric order.
     */
    protected Ordering<ArtistModel$Release> mYearOrdering = Ordering.natural().onResultOf(mSortByYearFunction);

    abstract List<ArtistModel$Release> sort(Iterable<ArtistModel$Release> iterable);
}
