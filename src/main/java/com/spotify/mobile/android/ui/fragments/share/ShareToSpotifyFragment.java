/*
 * Lets the user pick another user by autocomplete, type a message and send it together with the
 * shared text through ActionLogger. SuggestionFilter drives a loader whose query carries the typed
 * filter, and the results fill the UserAdapter behind the AutoCompleteTextView. Picking a
 * suggestion sets selectedUsername and enables Send, while later edits clear it again.
 * onSaveInstanceState stores the selection and whether text was typed; onViewCreated reads both
 * back, and the text watcher uses restoreInputUser to keep the restored selection through the
 * first text change.
 */
package com.spotify.mobile.android.ui.fragments.share;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.UserContract;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.adapter.UserAdapter;
import com.spotify.mobile.android.ui.cell.UserCell;
import com.spotify.mobile.android.util.SuggestionFilter;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

public final class ShareToSpotifyFragment extends Fragment
{
    EditText messageInput;
    AutoCompleteTextView userInput;
    private Button cancelButton;
    Button sendButton;

    /**
     * True when the saved state had text, so the first afterTextChanged after restore keeps
     * selectedUsername instead of clearing it.
     */
    boolean restoreInputUser;
    Intent intent;
    /**
     * Set by picking a suggestion or by restore; Send is disabled whenever this is cleared.
     */
    String selectedUsername;
    ActionLogger actionLogger;

    private ViewTimeTracker tracker;
    UserAdapter userAdapter;
    private SuggestionFilter suggestionFilter;

    public ShareToSpotifyFragment()
    {
        // Looked up in the constructor, so ActionLogger must be registered with ServiceLocator
        // before this fragment is created, including when the system recreates it.
        actionLogger = ServiceLocator.get(ActionLogger.class);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Same "intent" key that ShareFragment writes.
        intent = (Intent)getArguments().getParcelable("intent");
        suggestionFilter = new SuggestionFilter(getLoaderManager(), loaderCallbacks) {

            @Override
            public final CharSequence toCharSequence(Cursor cursor)
            {
                // Column 1 of each suggestion row is used as the row's text form.
                return cursor.getString(1);
            }
        };
        // Starts the first load; onCreateLoader turns a missing filter into an empty one.
        suggestionFilter.restartLoader();
        setHasOptionsMenu(false);
        tracker = ViewTrackerFactory.createViewTracker(getActivity(), ViewUri.SHARE_TO_SPOTIFY);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        tracker.enter();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        tracker.leave();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        userAdapter = new UserAdapter(getActivity());
        // The filter is made once in onCreate and outlives the view, while each new view gets a
        // new adapter bound to it.
        userAdapter.setSuggestionFilter(suggestionFilter);
        return layoutinflater.inflate(com.spotify.mobile.android.ui.R.layout.fragment_share_to_spotify, viewgroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        userInput = (AutoCompleteTextView)view.findViewById(com.spotify.mobile.android.ui.R.id.user);
        userInput.setAdapter(userAdapter);
        // A non-null bundle only comes with recreation; it restores the selection and the restore
        // flag.
        if(bundle != null)
        {
            selectedUsername = bundle.getString("selected_username");
            restoreInputUser = bundle.getBoolean("restore_input_user");
        }
        userInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                // The username comes from the picked row, not from the typed text.
                selectedUsername = ((UserCell)itemView).username;
                sendButton.setEnabled(true);
            }
        }
        );
        userInput.addTextChangedListener(new TextWatcher() {

            @Override
            public final void afterTextChanged(Editable editable)
            {
                // the first change after a restore puts back the saved text and keeps the selection
                if(restoreInputUser)
                {
                    if(selectedUsername != null)
                    {
                        sendButton.setEnabled(true);
                        userInput.dismissDropDown();
                    }
                    restoreInputUser = false;
                    return;
                } else
                {
                    // Any other edit drops the selection. Picking a suggestion also replaces the
                    // text, but the item click runs after that replacement and sets the selection
                    // again.
                    selectedUsername = null;
                    sendButton.setEnabled(false);
                    return;
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        }
        );
        messageInput = (EditText)view.findViewById(com.spotify.mobile.android.ui.R.id.message);
        cancelButton = (Button)view.findViewById(com.spotify.mobile.android.ui.R.id.button_left_cancel);
        cancelButton.setText(com.spotify.mobile.android.ui.R.string.share_to_spotify_button_cancel);
        sendButton = (Button)view.findViewById(com.spotify.mobile.android.ui.R.id.button_right_confirm);
        sendButton.setText(com.spotify.mobile.android.ui.R.string.share_to_spotify_button_send);
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View v)
            {
                getActivity().finish();
            }
        }
        );
        // Send stays disabled until a suggestion is picked or a selection is restored.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View v)
            {
                // Sends the picked username, the message text and the intent's EXTRA_TEXT, which
                // is null if the intent has none.
                actionLogger.shareToUser(getActivity(), selectedUsername, messageInput.getText().toString(), intent.getStringExtra("android.intent.extra.TEXT"));
                // The toast shows the visible input text, not the stored username.
                ToastHelper.showSharedToUser(getActivity(), userInput.getText().toString());
                getActivity().finish();
            }
        }
        );
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putString("selected_username", selectedUsername);
        // Only whether text existed is saved; the text itself is restored by the view.
        bundle.putBoolean("restore_input_user", userInput.getText().length() > 0);
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            userAdapter.swapCursor(cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri.Builder builder = UserContract.CONTENT_URI.buildUpon();
            // A missing filter key becomes an empty query parameter, giving a URI ending in
            // ?filter= .
            String filter = args.getString("filter");
            Uri uri = builder.appendQueryParameter("filter", filter == null ? "" : filter).build();
            return new CursorLoader(getActivity(), uri, UserCell.PROJECTION, null, null, null);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the adapter's cursor so it no longer refers to one the loader is releasing.
            userAdapter.swapCursor(null);
        }
    };

}
