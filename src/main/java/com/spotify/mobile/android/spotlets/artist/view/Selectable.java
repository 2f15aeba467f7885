/*
 * A marker with no methods, required together with View by SelectableReceiver.
 */
package com.spotify.mobile.android.spotlets.artist.view;

public interface Selectable {
}
