package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.spotify.mobile.android.provider.UserContract;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.CellFactory;
import com.spotify.mobile.android.ui.adapter.UserAdapter;
import com.spotify.mobile.android.ui.adapter.UserAdapter2;
import com.spotify.mobile.android.ui.cell.UserCell;
import com.spotify.mobile.android.util.DeviceUtil;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Lists users from UserContract. Tablets use a multi-column adapter whose cells forward clicks to
 * onListItemClick.
 */
public final class PeopleFragment extends FacebookDependantListFragment
    implements TitledFragment
{
    android.support.v4.widget.a adapter;
    private ViewTimeTracker tracker;

    public PeopleFragment()
    {
    }

    @Override
    public final void a(Bundle bundle)
    {
        super.a(bundle);
        a(true);
        tracker = ViewTrackerFactory.createViewTracker(m(), ViewUri.PEOPLE);
    }

    @Override
    public final void B()
    {
        super.B();
        // tracker is created in a(Bundle), which must run before B() and C().
        tracker.enter();
    }

    @Override
    public final void C()
    {
        super.C();
        tracker.leave();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(DeviceUtil.isTablet(m()))
        {
            // friends_list_columns users share one row. Clicks arrive through CellFactory instead
            // of the list's own row click.
            int columns = n().getInteger(com.spotify.mobile.android.ui.R.integer.friends_list_columns);
            adapter = new UserAdapter2(m(), columns, new CellFactory() {

                @Override
                public final void onItemClick(View view, int i, long l)
                {
                    // Forwards the same view and position, so the cast to UserCell in
                    // onListItemClick also holds on tablets.
                    PeopleFragment.this.onListItemClick(a(), view, i, l);
                }
            });
        } else
        {
            adapter = new UserAdapter(m());
        }
        a(adapter);
        return view;
    }

    @Override
    protected final void setUpContent()
    {
        x().a(com.spotify.mobile.android.ui.R.id.loader_people, null, loaderCallbacks);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        a().setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // Removes every item in the menu, including any added before this call.
        menu.clear();
    }

    @Override
    public final void onListItemClick(ListView listview, View view, int i, long l)
    {
        // Every clicked view must be a UserCell. An unavailable user gets a toast and no
        // navigation.
        UserCell usercell = (UserCell)view;
        if(usercell.available)
        {
            a(MainActivity.createIntent(m(), usercell.uri, usercell.title));
            return;
        } else
        {
            ToastHelper.showUnavailableUser(m());
            return;
        }
    }

    @Override
    public final String getTitle(Context context)
    {
        return context.getString(com.spotify.mobile.android.ui.R.string.people_title);
    }

    @Override
    public final Fragment onNotConnected()
    {
        return this;
    }

    @Override
    protected final StringPair createNoDataPlaceholder()
    {
        return createPlaceholder(m(), com.spotify.mobile.android.ui.R.string.people_no_messages_title, com.spotify.mobile.android.ui.R.string.people_no_messages_subtitle);
    }

    @Override
    protected final StringPair createNotConnectedPlaceholder()
    {
        return createPlaceholder(m(), com.spotify.mobile.android.ui.R.string.people_not_logged_in_title, com.spotify.mobile.android.ui.R.string.people_not_logged_in_subtitle);
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            adapter.b(cursor);
            // The row count is reported after the cursor is passed to the adapter. It can be 0.
            onDataChanged(cursor.getCount());
        }

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle)
        {
            Uri uri = UserContract.CONTENT_URI;
            return new CursorLoader(m(), uri, UserCell.PROJECTION, null, null, null);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Passes null on reset, after which the loader's previous cursor must no longer be
            // used.
            adapter.b(null);
        }
    };
}
