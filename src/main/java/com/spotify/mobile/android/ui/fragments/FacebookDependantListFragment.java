/*
 * Base list fragment that shows a progress view, a placeholder with title and subtitle, or the
 * list. It chooses by the row count that subclasses report through onDataChanged and by a queried
 * connection status. applyState turns a State into the visibility of each view and fills the
 * placeholder from the subclass's string pairs. Views are found in onCreateView, the subclass
 * builds its content in onViewCreated, and the connection query is created in onAttach. The
 * connect button opens FacebookPlaceholderActivity.
 */
package com.spotify.mobile.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.spotify.mobile.android.provider.FacebookContract;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.FacebookPlaceholderActivity;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.CursorCallback;
import com.spotify.mobile.android.util.CursorHelper;
import com.spotify.mobile.android.util.FacebookConnectionQuery;

public abstract class FacebookDependantListFragment extends ListFragment {
    private FacebookConnectionQuery facebookQuery;
    private View progressView;
    private View placeholderView;
    private TextView titleView;
    private TextView subtitleView;
    private Button facebookButton;
    /**
     * Set only by onConnected and onNotConnected; nothing here resets it to UNKNOWN.
     */
    private FacebookConnectionStatus connectionStatus = FacebookConnectionStatus.UNKNOWN;
    private int count;

    /**
     * Resolves both string resources with the given context, for subclasses that build their
     * placeholders.
     */
    protected static StringPair createPlaceholder(Context context, int titleResId, int subtitleResId) {
        return new StringPair(context.getString(titleResId), context.getString(subtitleResId));
    }

    private void applyState(State state) {
        // Does nothing when the fragment is not added or onCreateView has not run yet; onConnected
        // and onNotConnected still record the status before calling this.
        if (!isAdded() || placeholderView == null) {
            return;
        }
        // Progress and list become INVISIBLE rather than GONE, while the placeholder and button
        // below use GONE.
        progressView.setVisibility(state.isProgressVisible ? View.VISIBLE : View.INVISIBLE);
        getListView().setVisibility(state.isListVisible ? View.VISIBLE : View.INVISIBLE);
        switch (state.placeholderTitle) {
            case NOT_CONNECTED:
                // Placeholder text is requested from the subclass each time this state is applied.
                showPlaceholderText(createNotConnectedPlaceholder());
                break;
            case NO_DATA:
                showPlaceholderText(createNoDataPlaceholder());
                break;
            case NONE:
                placeholderView.setVisibility(View.GONE);
                break;
        }
        facebookButton.setVisibility(state.isFacebookButtonVisible ? View.VISIBLE : View.GONE);
    }

    private void showPlaceholderText(StringPair strings) {
        placeholderView.setVisibility(View.VISIBLE);
        titleView.setText(strings.first);
        subtitleView.setText(strings.second);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.list_facebook_fragment, container, false);

        final ListView listView = (ListView) root.findViewById(android.R.id.list);
        // Fast scroll is turned on for every subclass's list.
        listView.setFastScrollEnabled(true);

        progressView = root.findViewById(R.id.progress);
        placeholderView = root.findViewById(R.id.placeholder);
        titleView = (TextView) root.findViewById(R.id.placeholderTitle);
        subtitleView = (TextView) root.findViewById(R.id.placeholderSubtitle);
        facebookButton = (Button) root.findViewById(R.id.connectToFacebook);
        facebookButton.setOnClickListener(connectClickListener);

        return root;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setUpContent();
        // Loading stays on screen until the subclass first calls onDataChanged.
        applyState(State.LOADING);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the first row's first column of the query result is read. An empty result, or one
        // that comes after rows have arrived, is ignored and leaves the current state as it is.
        facebookQuery = new FacebookConnectionQuery(activity, new CursorCallback() {
            @Override
            public final void onCursorLoaded(Cursor cursor) {
                if (cursor.moveToFirst() && isAdded() && count == 0) {
                    if (CursorHelper.getBoolean(cursor, 0)) {
                        onConnected();
                    } else {
                        onNotConnected();
                    }
                }
            }

            @Override
            public final void onLoadEmpty() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onNotConnected() {
        connectionStatus = FacebookConnectionStatus.NOT_CONNECTED;
        applyState(State.NOT_LOGGED_IN);
    }

    /**
     * With zero rows and a known connection, the no-data placeholder shows without the connect
     * button.
     */
    final void onConnected() {
        connectionStatus = FacebookConnectionStatus.CONNECTED;
        applyState(State.NO_DATA);
    }

    protected final void onDataChanged(int count) {
        // An empty list is explained by connection status. Unknown status shows loading and runs
        // the query, whose answer is cached in connectionStatus unless rows came first. Later empty
        // counts reuse that answer without querying.
        this.count = count;
        if (count == 0) {
            switch (connectionStatus) {
                case UNKNOWN:
                    applyState(State.LOADING);
                    // The single requested column is the one the callback reads as column 0.
                    facebookQuery.query(FacebookContract.CONTENT_URI, new String[] { "facebook_connected" }, null);
                    break;
                case CONNECTED:
                    onConnected();
                    break;
                case NOT_CONNECTED:
                    onNotConnected();
                    break;
            }
        } else {
            // When rows are present only the list shows, and connectionStatus is left unchanged.
            applyState(State.HAS_DATA);
        }
    }

    private View.OnClickListener connectClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // getActivity returns null before attach and after detach, and the assertion checks
            // this before the activity is started.
            Assertion.assertNotNull(getActivity(), "Context was null, onClick called before attach or after detach.");
            getActivity().startActivity(new Intent(getActivity(), FacebookPlaceholderActivity.class));
        }
    };

    /**
     * Called from onViewCreated, after all views are found and before loading is shown.
     */
    protected abstract void setUpContent();

    /**
     * Called each time NO_DATA is applied while the views exist.
     */
    protected abstract StringPair createNoDataPlaceholder();

    protected abstract StringPair createNotConnectedPlaceholder();
}
