/*
 * Filters a list of releases by a name substring and then sorts the survivors in a chosen order,
 * using one shared filter instance whose query is reset on each call. The two public lists give
 * the UI a label resource and an enum name for each sort order.
 */
package com.spotify.mobile.android.spotlets.artist.util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Release;
import com.spotify.mobile.android.ui.R;

import java.util.List;

public final class Releases {
    private static ReleaseNameFilter nameFilter = new ReleaseNameFilter((byte) 0);

    /**
     * Index-aligned with sortOrderNames: position 0 is name ascending through position 4 for
     * unsorted, so a selected label index maps straight to an order name.
     */
    public static final ImmutableList<Integer> sortOrderLabels = ImmutableList.of(Integer.valueOf(R.string.sort_order_name_asc), Integer.valueOf(R.string.sort_order_name_desc), Integer.valueOf(R.string.sort_order_year_asc), Integer.valueOf(R.string.sort_order_year_desc), Integer.valueOf(R.string.sort_order_unsorted));
    /**
     * These are the enum constant names, so Releases$SortOrder.valueOf on an entry gives back the
     * matching order.
     */
    public static final ImmutableList<String> sortOrderNames = ImmutableList.of(Releases$SortOrder.NAME_ASC.toString(), Releases$SortOrder.NAME_DESC.toString(), Releases$SortOrder.YEAR_ASC.toString(), Releases$SortOrder.YEAR_DESC.toString(), Releases$SortOrder.NONE.toString());

    public static List<ArtistModel$Release> sortReleases(List<ArtistModel$Release> releases, Releases$SortOrder sortOrder, String nameFilterText) {
        // The query lives in the static filter, so it must be set before the lazy filter below is
        // iterated.
        nameFilter.setQuery(nameFilterText);
        // Iterables.filter only wraps the list; the sort call iterates it once, applying the name
        // filter, and returns a new list.
        return sortOrder.sort(Iterables.filter(releases, nameFilter));
    }
}
