/*
 * Displays a web page in a WebView: createIntent stores the URL as the only extra, and onCreate
 * loads it when the activity starts.
 */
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

    /**
     * The text shows the same whether the signup or the intro opens it (fromSignup).
     */
    public static Intent createIntent(Context context, String url, boolean fromSignup) {
        Intent intent = new Intent(context, TosTextActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos_text);
        WebView text = (WebView) findViewById(R.id.tos_text);
        // The URL comes only from EXTRA_URL, so an intent built without createIntent passes null
        // to loadUrl.
        text.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
