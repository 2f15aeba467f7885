/*
 * Shows the try-for-free screen, whose sign-up link appears only when the "show_email_signup"
 * argument is true. newInstance packs that flag into the arguments and links the host flow.
 * onCreate reads the flag back and picks the tracker's ViewUri, and onCreateView uses it to toggle
 * the link and spacer views. Clicks on facebookButton and the sign-up text go to a
 * TryForFreeListener taken from the host FlowHostFragment's state.
 */
package com.spotify.mobile.android.service.flow.login;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.spotify.mobile.android.service.flow.login2.FlowHostFragment;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

public class TryForFreeFragment extends BaseLoginFragment {
    private boolean showEmailSignup;
    private TextView signUpText;
    private Button facebookButton;
    private ViewTimeTracker viewLogger;

    public TryForFreeFragment() {
        super();
    }

    /**
     * Arguments are used because the framework recreates fragments through the empty constructor
     * and restores their arguments.
     */
    public static TryForFreeFragment newInstance(FlowHostFragment flow, boolean showEmailSignup) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("show_email_signup", showEmailSignup);
        TryForFreeFragment fragment = new TryForFreeFragment();
        fragment.setFlowFragment(flow);
        fragment.setArguments(arguments);
        return fragment;
    }

    public final TryForFreeListener getCallbacks() {
        // The target must be a FlowHostFragment whose state for this fragment is a
        // TryForFreeListener, or the casts throw ClassCastException.
        return (TryForFreeListener)((FlowHostFragment)this.getTargetFragment()).getState(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_try_for_free, container, false);
        this.facebookButton = ((Button)view.findViewById(R.id.button_facebook));
        // signUpText is used without a null check here and in onViewCreated, so the layout must
        // contain sign_up.
        this.signUpText = ((TextView)view.findViewById(R.id.sign_up));
        TextView adjustTop = (TextView)view.findViewById(R.id.adjust_top);
        TextView adjustBottom = (TextView)view.findViewById(R.id.adjust_bottom);
        // showEmailSignup is only set in onCreate; before that it is false and the link stays
        // hidden.
        if(this.showEmailSignup) {
            this.signUpText.setVisibility(View.VISIBLE);
            this.signUpText.setText(Html.fromHtml(this.getActivity().getString(R.string.login_try_for_free_sign_up)));
            // The spacer views are optional in the layout and are toggled only when both exist.
            if(adjustBottom != null && adjustTop != null) {
                adjustBottom.setVisibility(View.GONE);
                adjustTop.setVisibility(View.VISIBLE);
            }
        }
        else {
            this.signUpText.setVisibility(View.GONE);
            if(adjustBottom != null && adjustTop != null) {
                adjustBottom.setVisibility(View.VISIBLE);
                adjustTop.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no bundle was set, so this line needs arguments; a missing
        // key defaults to false and hides the link.
        this.showEmailSignup = this.getArguments().getBoolean("show_email_signup", false);
        ViewUri.Verified viewUri;
        // newInstance always sets the key, so TRY_FOR_FREE is logged only for fragments built
        // another way.
        if(!this.getArguments().containsKey("show_email_signup")) {
            viewUri = ViewUri.TRY_FOR_FREE;
        }
        else if(this.showEmailSignup) {
            viewUri = ViewUri.TRY_FOR_FREE_WITH_EMAIL;
        }
        else {
            viewUri = ViewUri.TRY_FOR_FREE_WITHOUT_EMAIL;
        }

        this.viewLogger = ViewTrackerFactory.createDefaultTracker(this.getActivity(), viewUri);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.viewLogger.leave();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with leave in onPause, so the tracker counts only the time the screen is resumed.
        this.viewLogger.enter();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                TryForFreeFragment.this.getCallbacks().onFacebookClicked();
            }
        });
        // Set even when the link is GONE; a gone view gets no clicks, so onSignUpClicked fires
        // only when showEmailSignup was true.
        this.signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                TryForFreeFragment.this.getCallbacks().onSignUpClicked();
            }
        });
    }
}
