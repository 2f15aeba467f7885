/*
 * Shows an alert dialog saying that no SD card was found, with a single OK button. A view-time
 * tracker is created and entered while the dialog is built, and the OK handler leaves it before
 * dismissing the dialog.
 */
package com.spotify.mobile.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

public final class NoSdCardDialogFragment extends DialogFragment
{
    /**
     * Assigned in onCreateDialog and read by the OK click listener.
     */
    ViewTimeTracker impressionTracker;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.alert_title_no_sd_card_found);
        builder.setMessage(R.string.alert_text_no_sd_card_found);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                impressionTracker.leave();
                dialog.dismiss();
            }
        });
        // The tracker is assigned after the listener is registered. The listener can only run once
        // the dialog is shown, so impressionTracker is set by the time it is read.
        impressionTracker =
            ViewTrackerFactory.createDefaultTracker(getActivity(), ViewUri.NO_SD_CARD);
        impressionTracker.enter();
        return builder.create();
    }
}
