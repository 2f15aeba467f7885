/*
 * Selects which placeholder text applyState shows; NONE hides the placeholder.
 */
package com.spotify.mobile.android.ui.fragments;

enum TitleType {
    NONE,
    NOT_CONNECTED,
    NO_DATA
}
