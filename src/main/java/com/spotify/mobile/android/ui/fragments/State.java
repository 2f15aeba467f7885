package com.spotify.mobile.android.ui.fragments;

/**
 * Each value is a screen configuration that applyState reads. Only the placeholder title comes
 * from the constructor argument.
 */
enum State {
    LOADING(TitleType.NONE),
    NOT_LOGGED_IN(TitleType.NONE),
    NO_DATA(TitleType.NONE),
    HAS_DATA(TitleType.NONE);

    public final boolean isProgressVisible;
    public final boolean isListVisible;
    public final boolean isFacebookButtonVisible;
    public final TitleType placeholderTitle;

    State(TitleType titleType) {
        isProgressVisible = false;
        isListVisible = true;
        isFacebookButtonVisible = false;
        placeholderTitle = titleType;
    }
}
