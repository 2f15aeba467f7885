/*
 * Shows a placeholder with a title, a body text and one action button for an empty collection
 * screen. After inflation it binds the three child views by id and wires the button to a click
 * listener. setViewType then fills all three texts and picks the URI the button opens, based on
 * the ViewType and whether the discover feature toggle is on. A click builds an intent from that
 * URI through MainActivity and starts it, so setViewType must run after inflation for the button
 * to do anything.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.util.Assertion;

public class CollectionEmptyView extends LinearLayout {

    /**
     * Bound in onFinishInflate; they stay null before inflation finishes and in edit mode, where
     * setViewType would throw a NullPointerException.
     */
    TextView titleView;
    TextView bodyView;
    Button actionButton;

    /**
     * Null until setViewType runs; while it is null, clicks on the button are ignored.
     */
    String actionUri;

    /**
     * Reads actionUri at click time, so a later setViewType call changes the target without
     * registering the listener again.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (CollectionEmptyView.this.actionUri != null) {
                getContext().startActivity(
                        MainActivity.createIntent(getContext(), CollectionEmptyView.this.actionUri));
            }
        }
    };

    public CollectionEmptyView(Context context) {
        super(context);
    }

    public CollectionEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Layout editor previews skip the lookups and the listener, leaving the view fields null.
        if (!isInEditMode()) {
            titleView = (TextView) findViewById(R.id.title);
            bodyView = (TextView) findViewById(R.id.body);
            actionButton = (Button) findViewById(R.id.button);
            actionButton.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Every case sets title, body, button text and actionUri together. The toggle is read on each
     * call, so calling again after it flips switches the URI: ALBUMS with the toggle off sets the
     * startpage URI, and with it on the discover URI.
     */
    public final void setViewType(ViewType viewType) {
        switch (viewType) {
        case ARTISTS:
            titleView.setText(R.string.placeholder_collection_empty_artists_title);
            if (FeatureToggles.discover.isEnabled()) {
                bodyView.setText(R.string.placeholder_collection_empty_artists_with_discover_body);
                actionButton.setText(R.string.placeholder_collection_empty_artists_with_discover_button);
                actionUri = "spotify:internal:discover";
            } else {
                bodyView.setText(R.string.placeholder_collection_empty_artists_body);
                actionButton.setText(R.string.placeholder_collection_empty_artists_button);
                actionUri = "spotify:internal:startpage";
            }
            break;
        case OVERVIEW:
            titleView.setText(R.string.placeholder_collection_empty_overview_title);
            if (FeatureToggles.discover.isEnabled()) {
                bodyView.setText(R.string.placeholder_collection_empty_overview_with_discover_body);
                actionButton.setText(R.string.placeholder_collection_empty_overview_with_discover_button);
                actionUri = "spotify:internal:discover";
            } else {
                bodyView.setText(R.string.placeholder_collection_empty_overview_body);
                actionButton.setText(R.string.placeholder_collection_empty_overview_button);
                actionUri = "spotify:internal:startpage";
            }
            break;
        case SONGS:
            titleView.setText(R.string.placeholder_collection_empty_songs_title);
            if (FeatureToggles.discover.isEnabled()) {
                bodyView.setText(R.string.placeholder_collection_empty_songs_with_discover_body);
                actionButton.setText(R.string.placeholder_collection_empty_songs_with_discover_button);
                actionUri = "spotify:internal:discover";
            } else {
                bodyView.setText(R.string.placeholder_collection_empty_songs_body);
                actionButton.setText(R.string.placeholder_collection_empty_songs_button);
                actionUri = "spotify:internal:startpage";
            }
            break;
        case ALBUMS:
            titleView.setText(R.string.placeholder_collection_empty_albums_title);
            if (FeatureToggles.discover.isEnabled()) {
                bodyView.setText(R.string.placeholder_collection_empty_albums_with_discover_body);
                actionButton.setText(R.string.placeholder_collection_empty_albums_with_discover_button);
                actionUri = "spotify:internal:discover";
            } else {
                bodyView.setText(R.string.placeholder_collection_empty_albums_body);
                actionButton.setText(R.string.placeholder_collection_empty_albums_button);
                actionUri = "spotify:internal:startpage";
            }
            break;
        // None of the four current values reaches this branch; texts and actionUri would keep
        // their previous values.
        default:
            Assertion.fail("Unknown view type. We should never end up here.");
            break;
        }
    }

    public enum ViewType {
        ARTISTS,
        OVERVIEW,
        SONGS,
        ALBUMS,
    }
}
