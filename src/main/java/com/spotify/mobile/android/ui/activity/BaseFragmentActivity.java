/*
 * Gives subclasses and their code one method for the fragment manager of the content, which here
 * returns the support fragment manager.
 */
package com.spotify.mobile.android.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Base of the app's activities that host support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * The manager of the fragments shown in the activity's content.
     */
    public FragmentManager getContentFragmentManager() {
        return getSupportFragmentManager();
    }
}
