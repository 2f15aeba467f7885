/*
 * Lists ways to share the intent passed in the arguments: a header row that leads to
 * ShareToSpotifyFragment, followed by the activities listed by ShareTargetAdapter. onCreate reads
 * the intent and starts a loader on the connection provider; its callback enables or dims the
 * header depending on the connected column. onCreateView builds the target adapter and wraps it
 * with the header. onListItemClick replaces this fragment with ShareToSpotifyFragment only while
 * the header is enabled, or else launches the chosen target and finishes the activity.
 */
package com.spotify.mobile.android.ui.fragments.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.spotify.mobile.android.provider.ConnectionContract;
import com.spotify.mobile.android.ui.adapter.HeaderListAdapter;
import com.spotify.mobile.android.ui.adapter.ShareTargetAdapter;
import com.spotify.mobile.android.ui.cell.ShareCell;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

public final class ShareFragment extends ListFragment {

    public ShareFragment() {

    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // An empty cursor leaves the header in its current state.
            if(cursor.moveToFirst()) {
                boolean connected;
                // Column 0 is the only column projected, "connected"; any nonzero value counts as
                // connected.
                if(cursor.getLong(0) != 0)
                    connected = true;
                else
                    connected = false;

                int offlineAlpha = getResources().getInteger(com.spotify.mobile.android.ui.R.integer.offline_mode_alpha);
                // A disabled header is ignored by onListItemClick, which checks isEnabled before
                // opening the friends screen.
                shareCell.setEnabled(connected);
                if(connected) {
                    shareCell.findViewById(com.spotify.mobile.android.ui.R.id.title).setEnabled(true);
                    // Full alpha (255) when connected; when offline the icon gets
                    // offline_mode_alpha from resources.
                    getResources().getDrawable(com.spotify.mobile.android.ui.R.drawable.icon).setAlpha(255);
                    return;
                } else {
                    shareCell.findViewById(com.spotify.mobile.android.ui.R.id.title).setEnabled(false);
                    getResources().getDrawable(com.spotify.mobile.android.ui.R.drawable.icon).setAlpha(offlineAlpha);
                    return;
                }
            } else {
                return;
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Only the connected column is requested, which is why onLoadFinished reads index 0.
            return new CursorLoader(getActivity(), ConnectionContract.CONTENT_URI, new String[] {
                "connected"
            }, null, null, null);
        }

        // The cursor is never kept, so there is nothing to release.
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * The "intent" key must match the one read in onCreate.
     */
    public static ShareFragment newInstance(Intent intent) {
        Bundle bundle;
        ShareFragment sharefragment;

        bundle = new Bundle();
        // Arguments survive recreation by the system, so the intent is available again in
        // onCreate.
        bundle.putParcelable("intent", intent);
        sharefragment = new ShareFragment();
        sharefragment.setArguments(bundle);
        return sharefragment;
    }

    /**
     * Set in onCreate; used by the target adapter, handed to ShareToSpotifyFragment and copied for
     * each chosen target.
     */
    private Intent intent;

    /**
     * The header row; its enabled state decides whether position 0 does anything.
     */
    ShareCell shareCell;
    private ViewTimeTracker tracker;
    private ShareTargetAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requires the arguments set by newInstance; getArguments() returns null for a fragment
        // created without them.
        intent = (Intent)getArguments().getParcelable("intent");
        setHasOptionsMenu(false);
        tracker = ViewTrackerFactory.createViewTracker(getActivity(), ViewUri.SHARE);

        // Started in onCreate, before the view and shareCell are built in onCreateView.
        getLoaderManager().initLoader(com.spotify.mobile.android.ui.R.id.loader_share_connection, null, loaderCallbacks);

    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.enter();
    }

    @Override
    public void onPause() {
        super.onPause();
        tracker.leave();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(com.spotify.mobile.android.ui.R.layout.list, viewgroup, false);
        adapter = new ShareTargetAdapter(getActivity(), intent);
        ListView listview = (ListView) view.findViewById(android.R.id.list);
        listview.setBackgroundResource(com.spotify.mobile.android.ui.R.color.bg_cell_normal_in_dialogs);

        shareCell = ShareCell.create(getActivity(), listview);
        shareCell.setTitle(getString(com.spotify.mobile.android.ui.R.string.share_to_spotify_friends));
        // Wraps the target adapter so the header takes position 0 and every target shifts down by
        // one.
        HeaderListAdapter headerlistadapter = new HeaderListAdapter(adapter);
        headerlistadapter.addHeader(shareCell, true);
        setListAdapter(headerlistadapter);
        return view;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // position 0 is the share-to-friends header, the rest are resolved share targets
        if(position == 0) {
            if(shareCell.isEnabled()) {
                // No addToBackStack, so Back does not bring this list back after the replace.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // Same "intent" key that ShareToSpotifyFragment reads in onCreate.
                bundle.putParcelable("intent", intent);
                ShareToSpotifyFragment sharetospotifyfragment = new ShareToSpotifyFragment();
                sharetospotifyfragment.setArguments(bundle);
                transaction.replace(com.spotify.mobile.android.ui.R.id.fragment, sharetospotifyfragment).commit();
            }
        } else {
            // Subtracts the header row: list position 3 maps to adapter item 2.
            ResolveInfo resolveinfo = (ResolveInfo)adapter.getItem(position - 1);
            // Copies the intent and pins the package and the chosen activity, so only that
            // activity receives it. The activity then finishes.
            Intent shareIntent = new Intent(intent);
            shareIntent.setPackage(resolveinfo.activityInfo.packageName);
            shareIntent.setClassName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
            startActivity(shareIntent);
            getActivity().finish();
            return;
        }
    }
}
