/*
 * Loads the device list through a CursorLoader, reduces it to one DeviceState and tells registered
 * listeners whenever that state changes. The loader is created in onCreate and restarted on every
 * onResume, so each resume reads the rows again and may change the state. Other code reaches the
 * fragment by TAG through from and subscribes with addListener. Connect-button taps are logged
 * with the icon's aspect and the device count of the latest load.
 */
package com.spotify.mobile.android.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.spotify.mobile.android.provider.DeviceContract;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.cell.DeviceCell;
import com.spotify.mobile.android.ui.view.ConnectIconView;
import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.CursorHelper;
import com.spotify.mobile.android.util.ViewUri;

import java.util.LinkedHashSet;
import java.util.Set;

public final class DeviceStatusFragment extends Fragment {
    public static final String TAG = "tag_device_status_fragment";

    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same one twice keeps a single entry.
     */
    Set<DeviceStatusListener> listeners = new LinkedHashSet<DeviceStatusListener>();

    /**
     * Starts as UNKNOWN, which no load produces, so the first finished load always notifies
     * listeners.
     */
    DeviceState state = DeviceState.UNKNOWN;

    private ActionLogger logger = ServiceLocator.get(ActionLogger.class);
    int deviceCount = 0;

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            DeviceState newState;

            deviceCount = cursor.getCount();

            // Zero or one row gives NORMAL; three rows give DETECTED if any row has both flags,
            // and ACTIVE otherwise.
            if (deviceCount > 1) {
                // Rewinds to before the first row, so the scan covers every row wherever the
                // cursor was left.
                cursor.moveToPosition(-1);
                boolean local = false;
                // DETECTED if any device row has both flags (columns 2 and 3) set
                while (cursor.moveToNext()) {
                    if (CursorHelper.getBoolean(cursor, 2) && CursorHelper.getBoolean(cursor, 3)) {
                        local = true;
                        break;
                    }
                }
                newState = local ? DeviceState.DETECTED : DeviceState.ACTIVE;
            } else {
                newState = DeviceState.NORMAL;
            }

            // Listeners hear only real changes, but the new state is stored in either case.
            if (newState != state) {
                for (DeviceStatusListener listener : listeners) {
                    listener.onDeviceStateChanged(newState);
                }
            }
            state = newState;
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Columns 2 and 3 read in onLoadFinished are positions in DeviceCell.PROJECTION.
            return new CursorLoader(getActivity(), DeviceContract.CONTENT_URI, DeviceCell.PROJECTION, null, null, null);
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Returns null when no fragment with TAG is in the activity's support fragment manager.
     */
    public static DeviceStatusFragment from(FragmentActivity activity) {
        return (DeviceStatusFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLoaderManager().initLoader(R.id.loader_gaia_devices, null, loaderCallbacks);
    }

    @Override
    public final void onResume() {
        super.onResume();

        getLoaderManager().restartLoader(R.id.loader_gaia_devices, null, loaderCallbacks);
    }

    public final void addListener(DeviceStatusListener listener) {
        listeners.add(listener);
        // A new listener receives the current state at once, even while it is still UNKNOWN.
        listener.onDeviceStateChanged(state);
    }

    public final void removeListener(DeviceStatusListener listener) {
        listeners.remove(listener);
    }

    public final void logConnectButtonTap(ConnectIconView view) {
        long eventTime = SystemClock.elapsedRealtime();
        // This value stays for any aspect other than ARC and ARC_GREEN.
        String state = "no-device-detected";
        switch (view.getAspect()) {
            case ARC:
                state = "device-detected";
                break;
            case ARC_GREEN:
                state = "remote";
                break;
        }

        ViewUri.Verified viewUri = ViewUri.CONNECT;
        ClientEvent event = new ClientEvent(ClientEvent.Event.USER_HIT, ClientEvent.SubEvent.CONNECT_BUTTON);
        event.put("state", state);
        event.put("last-hit", String.valueOf(eventTime));
        event.put("last-animation", String.valueOf(view.getLastChangeTime()));
        event.put("numberOfDevices", String.valueOf(deviceCount));
        logger.logEvent(getActivity(), viewUri, ViewUri.SubView.NONE, event);
    }

    public enum DeviceState {
        UNKNOWN, NORMAL, DETECTED, ACTIVE
    }
}
