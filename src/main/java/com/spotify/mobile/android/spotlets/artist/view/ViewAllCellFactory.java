/*
 * Turns a release type into a new "view all" cell, with one cell class for each handled type and
 * nothing cached between calls.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel.ReleaseType;

public final class ViewAllCellFactory {
    
    public static MobileArtistViewAllCell createViewAllCell(Context context, ReleaseType releaseType) {
        MobileArtistViewAllCell viewAll;
        switch (releaseType) {
            case ALBUMS:
                viewAll = new ViewAllAlbumsCell(context);
                break;
                
            case COMPILATIONS:
                viewAll = new ViewAllCompilationsCell(context);
                break;
                
            case SINGLES:
                viewAll = new ViewAllSinglesCell(context);
                break;                
                
            case APPEARS_ON:
                viewAll = new ViewAllAppearsOnCell(context);
                break;
                
            // Any other value fails here instead of returning a null cell; a null releaseType
            // never reaches this line, because switching on a null enum throws
            // NullPointerException.
            default:
                throw new IllegalArgumentException("Unsupported release type: " + releaseType);
        }
        return viewAll;
    }
}
