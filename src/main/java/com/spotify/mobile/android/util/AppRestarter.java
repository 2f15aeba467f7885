/*
 * Shows a restart notice, then on a fixed timer turns offline mode on and back off through a
 * content provider, and finally erases the offline user and logs out. All three steps are posted
 * to one Handler, so they run in that order on that Handler's thread, 3, 6 and 9 seconds after
 * restartApp is called.
 */
package com.spotify.mobile.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.spotify.mobile.android.orbit.OrbitSession;
import com.spotify.mobile.android.provider.FacebookContract;
import com.spotify.mobile.android.service.flow.offline.OfflineUserEraser;
import com.spotify.mobile.android.ui.R;

public final class AppRestarter
{
    final Context context;
    /**
     * Built on the constructing thread's Looper, so the object must be created on a thread that
     * has one, normally the main thread.
     */
    private final Handler handler = new Handler();
    final OrbitSession session;

    public AppRestarter(Context context, OrbitSession session)
    {
        this.context = context;
        this.session = session;
    }

    public final void restartApp()
    {
        // Shown at once; the posted steps below run on their own timer and do not wait for the
        // toast to close.
        Toast.makeText(this.context, R.string.toast_restart_app, Toast.LENGTH_LONG).show();
        this.handler.postDelayed(new Runnable()
        {
            public final void run()
            {
                Logger.debug("Set offline mode: %s", Boolean.valueOf(true));
                ContentValues values = new ContentValues();
                // offline_mode is written as 1 here and as 0 three seconds later; with no
                // selection, which rows change is left to the provider.
                values.put("offline_mode", Integer.valueOf(1));
                context.getContentResolver().update(FacebookContract.CONTENT_URI,
                        values, null, null);
            }
        }, 3000L);
        this.handler.postDelayed(new Runnable()
        {
            public final void run()
            {
                Logger.debug("Set offline mode: %s", Boolean.valueOf(false));
                ContentValues values = new ContentValues();
                values.put("offline_mode", Integer.valueOf(0));
                context.getContentResolver().update(FacebookContract.CONTENT_URI,
                        values, null, null);
            }
        }, 6000L);
        this.handler.postDelayed(new Runnable()
        {
            public final void run()
            {
                Logger.debug("Erasing offline user and logging out");
                OfflineUserEraser.clear(context);
                session.eraseOfflineUser();
                session.logout(false);
            }
        }, 9000L);
    }
}
