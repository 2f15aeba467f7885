/*
 * Shows a bar that slides up from below the screen while the connection provider reports the app
 * as not connected, and slides it back down when connected, when the provider returns no row, or
 * when the loader resets. onCreate posts a Runnable that starts the loader, delayed on a fresh
 * start and immediate on recreation. onCreateView pushes the parent container below its place by
 * the bar height. The loader callbacks store the two connection flags in static fields read by
 * isConnected(), choose the message and animate the container. barHidden records the current
 * position so each move animates once.
 */
package com.spotify.mobile.android.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spotify.mobile.android.provider.ConnectionContract;
import com.spotify.mobile.android.util.CursorHelper;
import com.spotify.mobile.android.util.SlideAnimation;

public final class OfflineBarFragment extends Fragment
{
    /**
     * The parent ViewGroup passed to onCreateView; its bottom margin and the slide animations move
     * the whole bar, not just the inflated view.
     */
    View container;
    TextView statusText;
    // true while the bar sits below the screen edge (negative bottom margin)
    boolean barHidden;
    /**
     * Static, so isConnected() returns the last loaded value to any caller and is shared by all
     * instances; it stays false until a row has loaded.
     */
    static boolean connected;
    /**
     * Chooses which of the two offline messages the bar shows.
     */
    static boolean canConnect;
    /**
     * Order matters: onLoadFinished reads index 0 as connected and index 1 as can_connect.
     */
    static final String[] PROJECTION = { "connected", "can_connect" };

    private Handler handler = new Handler();
    /**
     * initLoader reuses an existing loader with the same id, so running this again after
     * recreation reconnects to that loader rather than adding a second one.
     */
    private Runnable loaderStarter = new Runnable()
    {
        @Override
        public final void run()
        {
            getLoaderManager().initLoader(com.spotify.mobile.android.ui.R.id.loader_offline_bar_connection, null, OfflineBarFragment.this.loaderCallbacks);
        }
    };

    public OfflineBarFragment()
    {
    }

    /**
     * Returns the static flag written by onLoadFinished, or false if no row has loaded yet.
     */
    public static boolean isConnected()
    {
        return connected;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        container = viewgroup;
        View view = layoutinflater.inflate(com.spotify.mobile.android.ui.R.layout.fragment_offline_bar, viewgroup, false);
        statusText = (TextView)view.findViewById(com.spotify.mobile.android.ui.R.id.text);
        ((android.view.ViewGroup.MarginLayoutParams)container.getLayoutParams()).bottomMargin = -getResources().getDimensionPixelSize(com.spotify.mobile.android.ui.R.dimen.offline_bar_height);
        // Matches the negative bottom margin just set, which pushes the container one bar height
        // below its place (a 40 px bar gives bottomMargin -40), so the bar starts out of view.
        barHidden = true;
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // A null bundle means a fresh start, so the loader starts after connection_callback_delay
        // milliseconds; after recreation it is posted with no delay.
        if(bundle == null)
        {
            handler.postDelayed(loaderStarter, getResources().getInteger(com.spotify.mobile.android.ui.R.integer.connection_callback_delay));
            return;
        } else
        {
            handler.post(loaderStarter);
            return;
        }
    }

    @Override
    public final void onDestroyView()
    {
        // Drops a still-pending delayed post so loaderStarter cannot run after onDestroyView().
        handler.removeCallbacks(loaderStarter);
        super.onDestroyView();
    }

    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // On an empty cursor moveToFirst leaves the position after the last row, so
            // isAfterLast tells "no row" apart from a real row.
            cursor.moveToFirst();
            // No connection row is handled like being connected: the bar is hidden if it is
            // showing.
            if(cursor.isAfterLast()) {
                if(!barHidden) {
                    SlideAnimation slideanimation = new SlideAnimation(container, getResources().getInteger(com.spotify.mobile.android.ui.R.integer.offline_bar_animation_speed));
                    // Slides from offset 0 down to minus the measured height, the reverse of the
                    // show animation in the disconnected branch.
                    slideanimation.setTo(-container.getMeasuredHeight());
                    slideanimation.setFrom(0);
                    container.startAnimation(slideanimation);
                    barHidden = true;
                }
            }
            else {
                connected = CursorHelper.getBoolean(cursor, 0);
                canConnect = CursorHelper.getBoolean(cursor, 1);

                // canConnect true gives the "no internet connection" text, false gives "offline
                // mode". The text is set even when connected, just before the bar hides.
                statusText.setText(canConnect ? com.spotify.mobile.android.ui.R.string.main_spotify_has_no_internet_connection
                        : com.spotify.mobile.android.ui.R.string.main_spotify_is_in_offline_mode);

                // Connected: hide if visible, then return so the show branch below never runs for
                // this row.
                if(connected) {
                    if(!barHidden) {
                        SlideAnimation slideanimation = new SlideAnimation(container, getResources().getInteger(com.spotify.mobile.android.ui.R.integer.offline_bar_animation_speed));
                        slideanimation.setTo(-container.getMeasuredHeight());
                        slideanimation.setFrom(0);
                        container.startAnimation(slideanimation);
                        barHidden = true;
                    }
                    return;
                }
                // Not connected: animate only if the bar is hidden, so repeated disconnected loads
                // don't restart the slide.
                if(barHidden) {
                    SlideAnimation slideanimation = new SlideAnimation(container, getResources().getInteger(com.spotify.mobile.android.ui.R.integer.offline_bar_animation_speed));
                    slideanimation.setTo(0);
                    slideanimation.setFrom(-container.getMeasuredHeight());
                    container.startAnimation(slideanimation);
                    barHidden = false;
                }
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Queries all rows of the connection provider with PROJECTION, no selection and no
            // sort order.
            return new CursorLoader(getActivity(), ConnectionContract.CONTENT_URI, PROJECTION, null, null, null);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // On reset the bar hides, the same as when no row is returned.
            if(!barHidden) {
                SlideAnimation slideanimation = new SlideAnimation(container, getResources().getInteger(com.spotify.mobile.android.ui.R.integer.offline_bar_animation_speed));
                slideanimation.setTo(-container.getMeasuredHeight());
                slideanimation.setFrom(0);
                container.startAnimation(slideanimation);
                barHidden = true;
            }
        }
    };

}
