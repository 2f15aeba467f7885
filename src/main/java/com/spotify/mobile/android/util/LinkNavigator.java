/*
 * Opens a link by starting MainActivity with the link's URI and a title taken from the view that
 * shows it.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.view.View;

import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.cell.CellItem;

public class LinkNavigator {

    /**
     * Opens the screen of a link that a view shows, under the name the view gives it.
     */
    public final void openLink(Context context, View view, SpotifyLink link, ViewUri.Verified viewUri) {
        // Only CellItem views supply a title. Any other view passes null.
        String title = view instanceof CellItem ? ((CellItem) view).getName() : null;
        context.startActivity(MainActivity.createIntent(context, link.getUri(), title));
    }
}
