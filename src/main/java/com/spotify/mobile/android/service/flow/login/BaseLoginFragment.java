package com.spotify.mobile.android.service.flow.login;

import com.spotify.mobile.android.service.flow.FlowFragment;

/**
 * Base of the signup screens. Their host hands them their listener through getState and the
 * login controller through getController.
 */
public abstract class BaseLoginFragment extends FlowFragment {
}
