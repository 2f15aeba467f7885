/*
 * Accepts one item that must be both a View and Selectable.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.view.View;

public interface SelectableReceiver {

    public abstract <T extends View & Selectable> void receive(T item);

}
