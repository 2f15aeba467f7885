/*
 * Applies username validation results to the fragment's username field and done button, through
 * fields that the fragment leaves package-visible. Each callback first checks the fragment's
 * resumed flag and drops the result while the fragment is paused, rather than deferring it as the
 * signup answer is.
 */
package com.spotify.mobile.android.service.flow.login;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ValidationCallback;

import java.util.ArrayList;

// Shows the result of the username validation on the choose-username screen while it is resumed.
final class ChooseUsernameValidationCallback implements ValidationCallback {
    /**
     * The callback holds this fragment for its whole life and reads and writes its views and
     * fields directly.
     */
    final ChooseUsernameFragment fragment;

    ChooseUsernameValidationCallback(ChooseUsernameFragment chooseUsernameFragment) {
        this.fragment = chooseUsernameFragment;
    }

    @Override
    public final void onSuccess() {
        if (this.fragment.resumed) {
            this.fragment.usernameView.setError(null);
            this.fragment.updateButtonState();
        }
    }

    @Override
    public final void onParseError() {
        if (this.fragment.resumed) {
            // A parse failure shows the verification error, which updateButtonState treats as
            // invalid.
            this.fragment.usernameView.setError(this.fragment.getString(R.string.choose_username_verification_error));
            this.fragment.updateButtonState();
        }
    }

    @Override
    public final void onSuccessWithMessage(ArrayList<String> suggestions, String message) {
        if (this.fragment.resumed) {
            // Shows the server message as a field error and swaps in the new suggestion list,
            // which the drop-down uses on the next focus if it has more than one entry.
            this.fragment.usernameView.setError(message);
            this.fragment.suggestions = suggestions;
            this.fragment.updateButtonState();
        }
    }

    @Override
    public final void onNetworkError() {
        if (this.fragment.resumed) {
            // With the button enabled, a dialog offers Retry, which clicks done and sends the
            // signup; the other button has no listener, so it only closes the dialog.
            if (this.fragment.doneButton.isEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                builder.setTitle(this.fragment.getActivity().getString(R.string.email_signup_connection_error));
                builder.setPositiveButton(R.string.choose_username_alert_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        ChooseUsernameValidationCallback.this.fragment.doneButton.performClick();
                    }
                });
                builder.setNegativeButton(R.string.choose_username_alert_shutdown, null);
                builder.show();
                return;
            }
            // Otherwise the connection-error text goes on the field, which updateButtonState still
            // accepts, so the button can be enabled.
            this.fragment.usernameView.setError(this.fragment.getResources().getString(R.string.email_signup_connection_error));
            this.fragment.updateButtonState();
        }
    }

    @Override
    public final void onError(String message) {
        if (this.fragment.resumed) {
            this.fragment.usernameView.setError(message);
            this.fragment.updateButtonState();
        }
    }
}
