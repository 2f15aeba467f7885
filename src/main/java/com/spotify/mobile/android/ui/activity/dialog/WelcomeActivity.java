/*
 * Welcome dialog screen whose result tells the caller whether its primary button was pressed. The
 * result starts as RESULT_CANCELED, so back or any other close reports a cancel, and the button
 * sets RESULT_OK before finishing. The layout's progress view is hidden and its content shown at
 * once. On resume and pause it starts or stops session tracking and tells SpotifyService about
 * foreground and background.
 */
package com.spotify.mobile.android.ui.activity.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.BaseFragmentActivity;
import com.spotify.mobile.android.util.SessionTracker;
import com.spotify.mobile.android.util.ViewUri;

public class WelcomeActivity extends BaseFragmentActivity {
	private ViewUri.Verified viewUri;
	private SessionTracker sessionTracker;

	public WelcomeActivity() {
		viewUri = ViewUri.WELCOME;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		setContentView(R.layout.fragment_x_promo_welcome);
		
		Button signupButton = (Button) findViewById(R.id.button_primary);

		View loginProgressView = findViewById(R.id.login_progress);
		// This screen never shows the layout's progress state, only its content.
		loginProgressView.setVisibility(View.GONE);
		View signupView = findViewById(R.id.content_view);
		signupView.setVisibility(View.VISIBLE);

		signupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// RESULT_OK tells the caller the button was pressed before the screen closed.
				setResult(RESULT_OK);
				finish();
			}
		});
		// Created here because onResume, which starts it, always runs after onCreate.
		sessionTracker = SessionTracker.create(this, viewUri);
	}

    @Override
    protected void onResume()
    {
        super.onResume();
        sessionTracker.start();
        startService(SpotifyService.createIntent(this, "com.spotify.mobile.android.service.action.client.FOREGROUND"));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        sessionTracker.stop();
        startService(SpotifyService.createIntent(this, "com.spotify.mobile.android.service.action.client.BACKGROUND"));
    }

}
