/*
 * Writes the user's actions to the core as rows inserted through the content resolver: events and
 * view durations go under EVENTS_URI, and a share to another user goes to that user's inbox. The
 * shorter logEvent and logViewDuration fill in SubView.NONE or an empty referrer, then call the
 * full forms. share and openPremiumSignup start activities instead of writing rows, and the signup
 * one logs the tap first.
 */
package com.spotify.mobile.android.ui.actions;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.provider.UserContract;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.ShareActivity;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

import java.util.Map;

/**
 * Logs what the user does to the core, one row per event under the core's event log.
 */
public class ActionLogger {
    /** The core's event log. */
    public static final Uri EVENTS_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "events");

    /**
     * Builds one row from the view uri as text, the sub view's and the event's enum names, and the
     * sub event's name. When the event has no sub event that column gets an empty string, so the
     * column is always present.
     */
    public final void logEvent(Context context, ViewUri.Verified viewUri, ViewUri.SubView subView, ClientEvent event) {
        ContentValues values = new ContentValues();
        values.put("view_uri", viewUri.toString());
        values.put("sub_view", subView.name());
        values.put("event", event.getEvent().name());
        values.put("sub_event", event.getSubEvent() != null ? event.getSubEvent().name() : "");
        // Each parameter becomes a column of its own. They go in after the fixed columns, so a
        // parameter with the same key as one of them replaces that column's value.
        for (Map.Entry<String, String> parameter : event.getParameters().entrySet()) {
            values.put(parameter.getKey(), parameter.getValue());
        }
        context.getContentResolver().insert(EVENTS_URI, values);
    }

    /**
     * Without a referrer the row gets an empty string, not null.
     */
    public final void logViewDuration(Context context, ViewUri.Verified viewUri, long duration) {
        logViewDuration(context, viewUri, duration, "");
    }

    /**
     * One row per visit: the view, how long it was shown in ms, and the view that led there.
     */
    public final void logViewDuration(Context context, ViewUri.Verified viewUri, long duration, String referrer) {
        ContentValues values = new ContentValues();
        values.put("view_uri", viewUri.toString());
        values.put("duration", duration);
        values.put("referrer", referrer);
        context.getContentResolver().insert(EVENTS_URI, values);
    }

    /**
     * Opens the share screen for an item, which hands a plain-text send intent to the target
     * that the user picks.
     */
    public final void share(Context context, String uri, String title, String description) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the uri alone when the description is null or empty; otherwise it is the
        // description, a space, then the uri, so "Listen" and U give "Listen U".
        send.putExtra(Intent.EXTRA_TEXT, description == null || description.length() == 0 ? uri : description + " " + uri);
        // The bare uri also travels in its own extra, apart from the text.
        send.putExtra("uri", uri);
        // The send intent is not started here; ShareActivity.createIntent wraps it, and that
        // screen is what opens.
        context.startActivity(ShareActivity.createIntent(context, send));
    }

    /**
     * Sends the shared text with the user's message to another user of the app: the core delivers
     * it to the inbox of that user, core path "users/<username>/inbox".
     */
    public final void shareToUser(Context context, String username, String message, String sharedText) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("text", sharedText);
        // The path is the username plus "/inbox" appended to UserContract.CONTENT_URI, so user u1
        // gives CONTENT_URI/u1/inbox. The message and the shared text are separate columns.
        context.getContentResolver().insert(Uri.withAppendedPath(UserContract.CONTENT_URI, username + "/inbox"), values);
    }

    /**
     * An event of the view as a whole, not of one of its parts.
     */
    public final void logEvent(Context context, ViewUri.Verified viewUri, ClientEvent event) {
        logEvent(context, viewUri, ViewUri.SubView.NONE, event);
    }

    /**
     * Logs the tap on a premium button of the view and opens the premium signup page.
     */
    public final void openPremiumSignup(Context context, ViewUri.Verified viewUri, ViewUri.SubView subView) {
        // USER_HIT is built without a sub event, so this row's sub_event is the empty string.
        logEvent(context, viewUri, subView, new ClientEvent(ClientEvent.Event.USER_HIT));
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.premium_signup_url))));
    }
}
