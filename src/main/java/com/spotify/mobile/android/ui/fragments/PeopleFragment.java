/*
 * Shows the users from the user provider in a list, opens the page of a tapped user and times how
 * long the screen is visible. setUpContent, a hook of the parent FacebookDependantListFragment,
 * starts the loader. Its callbacks swap cursors into the UserAdapter made in onCreateView and pass
 * the row count to onDataChanged in the parent. The two placeholder methods supply the title and
 * subtitle for the empty state and for the not-logged-in state. The tracker is made in onCreate
 * and paired enter/leave calls bracket each resumed period.
 */
package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.spotify.mobile.android.provider.UserContract;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.UserAdapter;
import com.spotify.mobile.android.ui.cell.UserCell;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Lists users from UserContract.
 */
public final class PeopleFragment extends FacebookDependantListFragment
    implements TitledFragment
{
    /**
     * Made in onCreateView; the loader callbacks write into it, so it has to exist before a load
     * finishes.
     */
    CursorAdapter adapter;
    private ViewTimeTracker tracker;

    public PeopleFragment()
    {
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Opts in to the options menu so onCreateOptionsMenu is called, where the menu is then
        // cleared.
        setHasOptionsMenu(true);
        // One tracker per fragment instance, tagged with the people screen URI.
        tracker = ViewTrackerFactory.createViewTracker(getActivity(), ViewUri.PEOPLE);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // tracker is created in onCreate, which must run before onResume() and onPause().
        tracker.enter();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Closes the period opened by enter() in onResume.
        tracker.leave();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The parent builds the view; a new adapter is made each time the view is created.
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        adapter = new UserAdapter(getActivity());
        setListAdapter(adapter);
        return view;
    }

    @Override
    protected final void setUpContent()
    {
        // initLoader reuses the loader with this id if it exists and delivers its current data
        // instead of querying again.
        getLoaderManager().initLoader(com.spotify.mobile.android.ui.R.id.loader_people, null, loaderCallbacks);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Registers this fragment to build the context menu when a list row is long-pressed.
        getListView().setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // Empties whatever the menu holds at this point, so this screen shows no option items.
        menu.clear();
    }

    @Override
    public final void onListItemClick(ListView listview, View view, int position, long id)
    {
        // Rows come from UserAdapter as UserCell views; the cast depends on that.
        UserCell usercell = (UserCell)view;
        // Available users open in MainActivity with their uri and name; unavailable ones only get
        // a toast.
        if(usercell.available)
        {
            startActivity(MainActivity.createIntent(getActivity(), usercell.uri, usercell.name));
            return;
        } else
        {
            ToastHelper.showUnavailableUser(getActivity());
            return;
        }
    }

    @Override
    public final String getTitle(Context context)
    {
        return context.getString(com.spotify.mobile.android.ui.R.string.people_title);
    }

    @Override
    public final Fragment getFragment()
    {
        return this;
    }

    @Override
    protected final StringPair createNoDataPlaceholder()
    {
        // Title and subtitle strings for the empty-list state.
        return createPlaceholder(getActivity(), com.spotify.mobile.android.ui.R.string.people_no_messages_title, com.spotify.mobile.android.ui.R.string.people_no_messages_subtitle);
    }

    @Override
    protected final StringPair createNotConnectedPlaceholder()
    {
        // Title and subtitle strings for the not-logged-in state.
        return createPlaceholder(getActivity(), com.spotify.mobile.android.ui.R.string.people_not_logged_in_title, com.spotify.mobile.android.ui.R.string.people_not_logged_in_subtitle);
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            adapter.swapCursor(cursor);
            // Passes the row count to the parent, for example 0 when the provider has no users.
            onDataChanged(cursor.getCount());
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            // All users in provider order, with the columns UserCell reads.
            return new CursorLoader(getActivity(), UserContract.CONTENT_URI, UserCell.PROJECTION, null, null, null);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the adapter's cursor so it no longer refers to one the loader is releasing.
            adapter.swapCursor(null);
        }
    };
}
