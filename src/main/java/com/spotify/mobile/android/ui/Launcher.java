/*
 * Forwards the intent that launched it to MainActivity and then finishes immediately.
 */
package com.spotify.mobile.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.spotify.mobile.android.ui.activity.MainActivity;

public class Launcher extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent newIntent = getIntent();
        // Reuses the incoming intent, so only its target class changes.
        newIntent.setClass(this, MainActivity.class);
        startActivity(newIntent);

        finish();
    }
}
