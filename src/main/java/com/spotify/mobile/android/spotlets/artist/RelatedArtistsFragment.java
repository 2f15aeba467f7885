/*
 * Hosts a RelatedArtistsPage and passes it the fragment's life: creation with the loader manager
 * and artist URI, resume and pause, and saved state both ways.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.TitledFragment;

/**
 * The screen of an artist's related artists, "<artist uri>:similar": hosts the RelatedArtistsPage.
 */
public class RelatedArtistsFragment extends Fragment implements TitledFragment {
    private RelatedArtistsPage page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String uri = getArguments().getString("uri");
        // Drops everything from the last colon on, so "a:b:similar" gives "a:b"; the argument must
        // contain a colon.
        String artistUri = uri.substring(0, uri.lastIndexOf(':'));
        page = new RelatedArtistsPage(getActivity(), container, getLoaderManager(), artistUri);
        // Restore runs only on re-creation with saved state, which saveState wrote into the same
        // bundle.
        if (savedInstanceState != null) {
            page.restoreState(savedInstanceState);
        }
        return page.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        page.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        page.pause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // page is null if the state is saved before onCreateView has ever run.
        if (page != null) {
            page.saveState(outState);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.artist_related_title);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
