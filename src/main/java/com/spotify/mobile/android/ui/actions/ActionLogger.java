package com.spotify.mobile.android.ui.actions;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

import java.util.Map;

/**
 * Logs what the user does to the core, one row per event under the core's event log.
 */
public class ActionLogger {
    /** The core's event log. */
    public static final Uri EVENTS_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "events");

    public final void logEvent(Context context, ViewUri.Verified viewUri, ViewUri.SubView subView, ClientEvent event) {
        ContentValues values = new ContentValues();
        values.put("view_uri", viewUri.toString());
        values.put("sub_view", subView.name());
        values.put("event", event.getEvent().name());
        values.put("sub_event", event.getSubEvent() != null ? event.getSubEvent().name() : "");
        for (Map.Entry<String, String> parameter : event.getParameters().entrySet()) {
            values.put(parameter.getKey(), parameter.getValue());
        }
        context.getContentResolver().insert(EVENTS_URI, values);
    }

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
        send.putExtra(Intent.EXTRA_TEXT, description == null || description.length() == 0 ? uri : description + " " + uri);
        send.putExtra("uri", uri);
        Bundle arguments = new Bundle();
        arguments.putParcelable("intent", send);
        context.startActivity(MainActivity.createIntentWithArguments(context, ViewUri.SHARE.toString(), title, arguments));
    }

    /**
     * An event of the view as a whole.
     */
    public final void logEvent(Context context, ViewUri.Verified viewUri, ClientEvent event) {
        logEvent(context, viewUri, ViewUri.SubView.NONE, event);
    }
}
