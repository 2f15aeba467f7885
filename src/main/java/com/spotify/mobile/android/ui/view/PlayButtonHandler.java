package com.spotify.mobile.android.ui.view;

import android.view.View;

/**
 * What a play button does when it is tapped.
 */
public interface PlayButtonHandler extends View.OnClickListener {
}
