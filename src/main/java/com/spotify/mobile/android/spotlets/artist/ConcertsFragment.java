/*
 * Lists the concerts carried in the ArtistModel parceled into its arguments, loading nothing
 * itself, under the concerts section's title. The starting position comes from "concert_id"; when
 * that key is absent, Bundle.getInt gives 0, the first row.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.adapters.ConcertAdapter;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.TitledFragment;

/**
 * An artist's concerts, "<artist uri>:concerts", from the "artist_model" that the artist page
 * hands on, scrolled to the one tapped there ("concert_id", its position).
 */
public class ConcertsFragment extends Fragment implements TitledFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArtistModel model = getArguments().getParcelable("artist_model");
        // R.layout.list must have a ListView as its root view, since the inflated view is cast to
        // one.
        ListView list = (ListView) inflater.inflate(R.layout.list, container, false);
        list.setAdapter(new ConcertAdapter(getActivity(), model.concerts));
        list.setSelection(getArguments().getInt("concert_id"));
        return list;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.artist_section_concerts);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
