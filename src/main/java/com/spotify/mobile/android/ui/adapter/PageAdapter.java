/*
 * Lists the debug screens as fourteen lazily built pages in a fixed order. The constructor fills a
 * list of LazyPage entries, getCount reports its size, and getPage forwards an index to the
 * matching entry. That entry creates its page on first use and caches it. Every entry captures the
 * activity passed to the constructor and hands it to the page it creates.
 */
package com.spotify.mobile.android.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.ui.page.DebugDialogPage;
import com.spotify.mobile.android.ui.page.DebugOverviewPage;
import com.spotify.mobile.android.ui.page.DebugToolsPage;
import com.spotify.mobile.android.ui.page.FeatureFlagPage;
import com.spotify.mobile.android.ui.page.Page;
import com.spotify.mobile.android.ui.page.TabPage;
import com.spotify.mobile.android.ui.page.TestingEnvironmentPage;

import java.util.ArrayList;
import java.util.List;

public final class PageAdapter extends PageSource
{
    /**
     * A page's place in this list is its index, so inserting an entry shifts every later page.
     */
    private final List<LazyPage> pages = new ArrayList<LazyPage>();

    public PageAdapter(final FragmentActivity activity)
    {
        // Index 0. This page, TabPage and TestingEnvironmentPage also receive the result of
        // activity.d().
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new DebugOverviewPage(activity, viewgroup, activity.d());
            }
        });
        // Index 1. Each FeatureFlagPage entry pairs one FeatureToggles value with a string
        // resource for its screen, and nine such pages are listed here.
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new FeatureFlagPage(activity, viewgroup, FeatureToggles.ARTIST, R.string.debug_artist_flag_override_title);
            }
        });
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new FeatureFlagPage(activity, viewgroup, FeatureToggles.LISTEN_LATER, R.string.debug_listen_later_flag_override_title);
            }
        });
        // Index 3.
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new TabPage(activity, viewgroup, activity.d());
            }
        });
        // Index 4.
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new TestingEnvironmentPage(activity, viewgroup, activity.d());
            }
        });
        // Indexes 5 to 11 are all FeatureFlagPage entries, one toggle each.
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new FeatureFlagPage(activity, viewgroup, FeatureToggles.COLLECTION_FLAT, R.string.debug_collection_flat_flag_override_title);
            }
        });
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new FeatureFlagPage(activity, viewgroup, FeatureToggles.SEARCH, R.string.debug_search_flag_override_title);
            }
        });
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new FeatureFlagPage(activity, viewgroup, FeatureToggles.PROFILE, R.string.debug_profile_override_title);
            }
        });
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new FeatureFlagPage(activity, viewgroup, FeatureToggles.SHUFFLE_LAYOUT, R.string.debug_shuffle_layout_override_title);
            }
        });
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new FeatureFlagPage(activity, viewgroup, FeatureToggles.PLAYLIST_SUGGESTED_SONGS, R.string.debug_playlist_suggested_songs_override_title);
            }
        });
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new FeatureFlagPage(activity, viewgroup, FeatureToggles.PLAYLIST_PREVIEW_HEADER, R.string.debug_playlist_preview_header_override_title);
            }
        });
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new FeatureFlagPage(activity, viewgroup, FeatureToggles.PLAY_BUTTON, R.string.debug_play_button_override_title);
            }
        });
        // Index 12. This page and the next take only the activity and the container.
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new DebugDialogPage(activity, viewgroup);
            }
        });
        // Index 13, the last page, so getCount returns 14.
        pages.add(new LazyPage((byte) 0) {
            @Override
            protected final Page createPage(ViewGroup viewgroup)
            {
                return new DebugToolsPage(activity, viewgroup);
            }
        });
    }

    @Override
    public final int getCount()
    {
        // Stays at 14, since entries are added only in the constructor.
        return pages.size();
    }

    @Override
    public final Page getPage(int i, ViewGroup viewgroup)
    {
        // An index outside 0 to 13 makes ArrayList.get throw IndexOutOfBoundsException. The
        // container matters only the first time that page is built.
        return pages.get(i).getPage(viewgroup);
    }
}
