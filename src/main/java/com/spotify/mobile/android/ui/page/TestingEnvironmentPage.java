/*
 * Debug page with one button that switches a stored "ap" setting between two fixed values. A
 * cursor loader reads the current value from the contract's content URI and sets the button label
 * and productionAp from it. A click writes the opposite value back through the content resolver.
 * Until the first load delivers a row, productionAp stays false.
 */
package com.spotify.mobile.android.ui.page;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.spotify.mobile.android.provider.FacebookContract;
import com.spotify.mobile.android.ui.R;

public final class TestingEnvironmentPage extends Page {


    Button apButton;
    boolean productionAp;

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>()
    {
        private final String[] projection = { "ap" };

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor.moveToFirst()) {
                String ap = cursor.getString(0);
                if (ap != null) {
                    // Any value containing "shared.cloud" sets productionAp to true. A null value
                    // or an empty cursor leaves both the label and the flag unchanged.
                    if (ap.contains("shared.cloud")) {
                        apButton.setText(R.string.debug_set_production_ap);
                        productionAp = true;
                    } else {
                        apButton.setText(R.string.debug_set_testing_ap);
                        productionAp = false;
                    }
                }
            }
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getContext(), FacebookContract.CONTENT_URI, projection, null, null, null);
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    public TestingEnvironmentPage(Context context, ViewGroup container, LoaderManager loaderManager) {
        super(context, container);

        inflateLayout(R.layout.page_testing_enviornment);

        apButton = (Button) findViewById(R.id.debug_testing_ap_button);
        apButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view) {
                ContentValues value = new ContentValues();
                // Writes whichever value the last load did not report, so a click before any load
                // has delivered a row writes the shared.cloud value.
                if (!productionAp) {
                    value.put("ap", "ap-001.shared.cloud.streaming.example");
                } else {
                    value.put("ap", "ap.streaming.example");
                }
                getContext().getContentResolver().update(FacebookContract.CONTENT_URI, value, null, null);
            }
        });

        // If the manager already has a loader with this id, initLoader reuses it, and the
        // callbacks get its last result instead of a fresh query.
        loaderManager.initLoader(R.id.loader_settings, null, this.loaderCallbacks);
    }
}
