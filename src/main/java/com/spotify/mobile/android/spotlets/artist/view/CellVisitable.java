/*
 * Lets each cell kind call its own matching callback method.
 */
package com.spotify.mobile.android.spotlets.artist.view;

public interface CellVisitable {

    public void accept(ArtistCellCallbacks cellCallback);
}
