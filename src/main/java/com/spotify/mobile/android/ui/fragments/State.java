package com.spotify.mobile.android.ui.fragments;

/**
 * Each value is a screen configuration that applyState reads: the progress while loading, the
 * not-connected placeholder with the connect button, the no-data placeholder, or the list.
 */
enum State {
    LOADING(true, false, false, TitleType.NONE),
    NOT_LOGGED_IN(false, false, true, TitleType.NOT_CONNECTED),
    NO_DATA(false, false, false, TitleType.NO_DATA),
    HAS_DATA(false, true, false, TitleType.NONE);

    public final boolean isProgressVisible;
    public final boolean isListVisible;
    public final boolean isFacebookButtonVisible;
    public final TitleType placeholderTitle;

    State(boolean progressVisible, boolean listVisible, boolean facebookButtonVisible, TitleType titleType) {
        isProgressVisible = progressVisible;
        isListVisible = listVisible;
        isFacebookButtonVisible = facebookButtonVisible;
        placeholderTitle = titleType;
    }
}
