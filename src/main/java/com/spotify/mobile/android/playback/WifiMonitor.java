package com.spotify.mobile.android.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Feature named Wifi that tracks whether the active network is a connected Wi-Fi network. The
 * constructor starts it at once if that already holds, then registers for connectivity-change
 * broadcasts. Each broadcast starts or stops it from the current state. The registration lasts
 * until stopListening is called.
 */
public final class WifiMonitor extends Feature
{
    private Context context;

    private BroadcastReceiver networkReceiver;
    private ConnectivityManager connectivityManager;

    public WifiMonitor(Context context)
    {
        super("Wifi");
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        networkReceiver = new BroadcastReceiver()
        {

            @Override
            public final void onReceive(Context context, Intent intent)
            {
                // Re-checks the live network instead of reading the intent's extras, so any
                // connectivity change reduces to the same start-or-stop decision.
                if (isWifiConnected())
                {
                    start();
                }
                else
                {
                    stop();
                }
            }
        };
        // Starts the feature immediately when Wi-Fi is already up, rather than waiting for a
        // broadcast.
        if (isWifiConnected())
        {
            start();
        }
        context.registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public final void stopListening()
    {
        context.unregisterReceiver(networkReceiver);
    }

    /**
     * All three checks must hold: a null active network, a disconnected one, or a connected
     * mobile-data network each give false.
     */
    final boolean isWifiConnected()
    {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

}
