package com.spotify.mobile.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.spotify.mobile.android.ui.R;

/**
 * Shows a legal text (terms, privacy policy) from its URL.
 */
public class TosTextActivity extends Activity {
    static final String EXTRA_URL = "url";
    static final String EXTRA_FROM_SIGNUP = "from_signup";

    /**
     * fromSignup tells whether the signup opened the text, not the intro.
     */
    public static Intent createIntent(Context context, String url, boolean fromSignup) {
        Intent intent = new Intent(context, TosTextActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FROM_SIGNUP, fromSignup);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos_text);
        WebView text = (WebView) findViewById(R.id.tos_text);
        text.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
