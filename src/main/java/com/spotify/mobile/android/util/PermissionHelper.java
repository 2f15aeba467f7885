/*
 * Works on the Facebook SDK's active session for the login's permissions. hasPermissions checks
 * grants, and requestReadPermissions opens the session asking for email under READ_REQUEST_CODE.
 * requestExtraPermissions then asks for user_friends. Each request starts from a fragment, which
 * receives the result.
 */
package com.spotify.mobile.android.util;

import android.support.v4.app.Fragment;

import com.facebook.Session;

import java.util.Arrays;
import java.util.List;

/**
 * The Facebook permissions that the login asks for, on the active Facebook session.
 */
public final class PermissionHelper {
    public static final List<String> READ_PERMISSIONS = Arrays.asList("email");
    public static final List<String> EXTRA_PERMISSIONS = Arrays.asList("user_friends");
    /** The request code of the read-permission login; its result asks for the extra ones. */
    public static final int READ_REQUEST_CODE = 100;

    private PermissionHelper() {
    }

    public static boolean hasPermissions(List<String> permissions) {
        Session session = Session.getActiveSession();
        // False without an active session. Otherwise every listed permission must already be
        // granted, and an empty list always passes.
        return session != null && session.getPermissions().containsAll(permissions);
    }

    /**
     * Opens the active session for reading. Throws UnsupportedOperationException when the session
     * cannot be opened in its state.
     */
    public static void requestReadPermissions(Fragment fragment) {
        // Needs an active session; with none, getActiveSession returns null and this call throws
        // NullPointerException.
        Session.getActiveSession().openForRead(new Session.OpenRequest(fragment)
                .setPermissions(READ_PERMISSIONS).setRequestCode(READ_REQUEST_CODE));
    }

    public static void requestExtraPermissions(Fragment fragment) {
        // Asks the same active session for user_friends on top of what it already holds.
        Session.getActiveSession().requestNewReadPermissions(new Session.NewPermissionsRequest(fragment, EXTRA_PERMISSIONS));
    }
}
