package com.spotify.mobile.android.spotlets.artist.view;

/**
 * Receives snap events from a SnappingListView. SnappingArtistPageView registers its gallery
 * header as one.
 */
public interface SnapListener {
    
    /**
     * This method is called to signal a snap event
     * 
     * @param view the view triggering the snap event
     */
    void onSnap(SnappingListView view);
    
}
