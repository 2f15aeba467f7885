/*
 * Opens the share flow in its own activity: createIntent wraps the outgoing send intent as an
 * extra, and onCreate unwraps it and hands it to a ShareFragment placed in R.id.fragment.
 */
package com.spotify.mobile.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.share.ShareFragment;

/**
 * The share dialog for an item: first how to share it, then, to send it to a user of the app, to
 * whom. Its screens take turns in R.id.fragment and close the dialog when they are done.
 */
public class ShareActivity extends BaseFragmentActivity {
    private static final String EXTRA_INTENT = "intent";

    /**
     * send is the plain-text send intent that the chosen target gets.
     */
    public static Intent createIntent(Context context, Intent send) {
        return new Intent(context, ShareActivity.class).putExtra(EXTRA_INTENT, send);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only on a fresh start keeps a single ShareFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, ShareFragment.newInstance((Intent) getIntent().getParcelableExtra(EXTRA_INTENT)))
                    .commit();
        }
    }
}
