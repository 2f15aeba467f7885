/*
 * Shows one result row and controls how its floating context menu opens. A long press calls
 * showContextMenu, which first asks the interceptor. If the interceptor holds the menu back, it
 * later calls openContextMenu, which runs the same check again, so the interceptor must then
 * return false or the menu is held back once more. The opening flag stops the re-entrant call made
 * while the menu is going up. onCreateContextMenu hands the menu to the listener set at inflation.
 */
package com.spotify.mobile.android.spotlets.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.SpotifyImageView;

/**
 * A search result row: its image and its title. A long press opens its context menu, unless the
 * interceptor holds the menu back until what the menu needs has loaded.
 */
public class PopdownResultCell extends LinearLayout {

    /**
     * Asked before the menu opens; true holds it back, and the interceptor opens it later with
     * openContextMenu.
     */
    public interface ContextMenuInterceptor {
        enum ContextMenuType {
            FLOATING
        }

        boolean interceptContextMenu(PopdownResultCell cell, ContextMenuType contextMenuType);
    }

    private SpotifyImageView image;
    private TextView title;
    private View.OnCreateContextMenuListener contextMenuListener;
    private ContextMenuInterceptor interceptor;
    /**
     * True only while super.showContextMenu runs, when a call for this same cell can re-enter.
     */
    private boolean opening;

    public PopdownResultCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static PopdownResultCell create(Context context, View.OnCreateContextMenuListener listener) {
        return inflate(context, R.layout.cosmos_search_popdown_cell, listener);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends PopdownResultCell> T inflate(Context context, int layout, View.OnCreateContextMenuListener listener) {
        // Inflated with no parent, so the list supplies the layout params when it adds the cell.
        PopdownResultCell cell = (PopdownResultCell) LayoutInflater.from(context).inflate(layout, null);
        // Set before the cell is handed out, since onCreateContextMenu calls this listener without
        // checking it.
        cell.contextMenuListener = listener;
        return (T) cell;
    }

    @Override
    protected void onFinishInflate() {
        // The children are looked up once inflation finishes; setImage and setTitle depend on
        // them.
        super.onFinishInflate();
        image = (SpotifyImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
    }

    public final void setContextMenuInterceptor(ContextMenuInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public final void setImage(String imagePath, int placeholder) {
        image.setPlaceholder(placeholder);
        image.setImageUri(ImageUris.fromUrl(imagePath));
    }

    public final void setTitle(CharSequence text) {
        title.setText(text);
    }

    /**
     * On its way up, the menu passes the list, which hands a row's menu to its long-click listener
     * again; that second call leaves the opening to the first.
     */
    @Override
    public boolean showContextMenu() {
        if (opening) {
            return false;
        }
        // Holding the menu back still reports the long press as handled.
        if (interceptor != null && interceptor.interceptContextMenu(this, ContextMenuInterceptor.ContextMenuType.FLOATING)) {
            return true;
        }
        opening = true;
        // The finally block clears the flag even if showing throws, so later long presses are not
        // refused.
        try {
            return super.showContextMenu();
        } finally {
            opening = false;
        }
    }

    public final void openContextMenu() {
        showContextMenu();
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        // The listener receives this cell as the view, with no menu info.
        contextMenuListener.onCreateContextMenu(menu, this, null);
    }
}
