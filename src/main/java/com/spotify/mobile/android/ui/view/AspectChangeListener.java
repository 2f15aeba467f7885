/*
 * Callback from ConnectIconView, passed the aspect it has just finished changing to.
 */
package com.spotify.mobile.android.ui.view;

/**
 * Told when ConnectIconView has finished changing to an aspect.
 */
public interface AspectChangeListener {
    void onAspectChanged(ConnectIconView.Aspect aspect);
}
