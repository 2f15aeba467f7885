/*
 * An ActionHandler built with the app's ContentResolver; it declares no members beyond that
 * constructor.
 */
package com.spotify.mobile.android.ui.actions.impl;

import android.content.ContentResolver;

import com.spotify.mobile.android.ui.actions.ActionHandler;

/**
 * Carries out actions through the app's content provider.
 */
public class ContentActionHandler implements ActionHandler {
    public ContentActionHandler(ContentResolver resolver) {
    }
}
