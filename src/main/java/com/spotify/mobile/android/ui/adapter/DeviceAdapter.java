/*
 * Marks which device in the list is waiting to become active. setActiveDevice stores that device's
 * id and the time, refreshes the list and schedules a reset after 5000 ms. Each bind then compares
 * the row's id against the stored one. Both the posted reset and the bind-time age check fall back
 * to the sentinel "no_device_waiting_to_be_active", which means no device is pending.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.DeviceCell;
import com.spotify.mobile.android.util.Assertion;

public final class DeviceAdapter extends android.support.v4.widget.a
{

    String deviceId;
    private Handler handler;
    private long activeSince;
    /**
     * Runs on the handler's thread; clearing the id and notifying redraws every row without a
     * pending mark.
     */
    private final Runnable resetRunnable = new Runnable() {

        @Override
        public final void run()
        {
            deviceId = "no_device_waiting_to_be_active";
            notifyDataSetChanged();
        }
    };

    public DeviceAdapter(Context context)
    {
        super(context);
        deviceId = "no_device_waiting_to_be_active";
        // The no-argument Handler uses the looper of the constructing thread, so the reset is
        // posted to that thread.
        handler = new Handler();
    }

    // A device waited on for more than five seconds is dropped; while one is pending,
    // the other cells are told so.
    @Override
    public final void a(View view, Cursor cursor)
    {
        boolean otherPending = true;
        // Column 8 must hold a non-null device id, which the assertion checks.
        String s = cursor.getString(8);
        Assertion.assertNotNull(s);
        boolean pending = s.equals(deviceId);
        // Catches an old id even if the posted reset has not run yet: set at 1000 ms and bound at
        // 7000 ms gives 6000 > 5000, so it is cleared here.
        if (!deviceId.equals("no_device_waiting_to_be_active") && SystemClock.elapsedRealtime() - activeSince > 5000L)
        {
            handler.removeCallbacks(resetRunnable);
            deviceId = "no_device_waiting_to_be_active";
            pending = false;
        }
        if (pending || deviceId.equals("no_device_waiting_to_be_active"))
        {
            otherPending = false;
        }
        ((DeviceCell)view).bind(cursor, pending, otherPending);
    }

    @Override
    public final View a(Context context, Cursor cursor, ViewGroup viewgroup)
    {
        return DeviceCell.create(context, viewgroup);
    }


    public final synchronized void setActiveDevice(String s)
    {
        // Removing the earlier callback restarts the 5000 ms window, so an older reset cannot
        // clear the new id.
        handler.removeCallbacks(resetRunnable);
        deviceId = s;
        activeSince = SystemClock.elapsedRealtime();
        handler.postDelayed(resetRunnable, 5000L);
        notifyDataSetChanged();
    }

}
