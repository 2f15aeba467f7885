/*
 * The Session is made in onCreate and kept in a field, because onActivityResult must pass it the
 * result of the login screen it starts. The session then reports its state through the callback.
 * Only two outcomes close the screen: an open session, after the core's flag is set to 1, or an
 * exception, after a toast.
 */
package com.spotify.mobile.android.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.spotify.mobile.android.provider.FacebookContract;
import com.spotify.mobile.android.util.PermissionHelper;
import com.spotify.mobile.android.util.ToastHelper;

/**
 * Connects the account to Facebook: it opens a Facebook session for reading, and once the session
 * is open it tells the core that the account is connected (FacebookContract's
 * facebook_connected). It closes when the session opens or the login fails.
 */
public class FacebookPlaceholderActivity extends BaseFragmentActivity {
    private Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new Session(this);
        session.openForRead(new Session.OpenRequest(this).setPermissions(PermissionHelper.READ_PERMISSIONS)
                .setCallback(new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        // Calls where the session is neither open nor failed, such as while it is
                        // still opening, leave the screen as it is.
                        if (state.isOpened()) {
                            ContentValues values = new ContentValues();
                            values.put("facebook_connected", 1);
                            // The flag is written with no selection, to the contract's uri as a
                            // whole.
                            getContentResolver().update(FacebookContract.CONTENT_URI, values, null, null);
                            finish();
                        } else if (exception != null) {
                            ToastHelper.showFacebookError(FacebookPlaceholderActivity.this, exception);
                            finish();
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the login screen's result on to the session; this is how the login's outcome
        // reaches the session and then the callback.
        session.onActivityResult(this, requestCode, resultCode, data);
    }
}
