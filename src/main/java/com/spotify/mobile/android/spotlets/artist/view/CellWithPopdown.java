/*
 * Base for list cells with a quick-action button that opens a context menu. A subclass supplies
 * the layout, the content URI, projection, id column and item id; when the cell's item isn't the
 * selected one, a query for that item is started through a query handler, and the handler is
 * expected to bind the cursor and then run the requested action. Only when the item is already
 * selected is the menu built through the listener given in setContextMenuListener.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.spotify.mobile.android.spotlets.artist.util.ViewTags;
import com.spotify.mobile.android.ui.R;

public abstract class CellWithPopdown extends LinearLayout {
    private OnCreateContextMenuListener contextMenuListener;
    private CellQueryHandler queryHandler;
    /**
     * Tag computed once per instance from the view itself.
     */
    final String tag = ViewTags.forView(this);

    protected abstract void bindCursor(Cursor cursor);

    public abstract void refresh();

    public CellWithPopdown(Context context) {
        super(context);
        init();
    }

    public CellWithPopdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected int getLayoutResId() {
        return R.layout.mobile_artist_cell_with_popdown;
    }

    private void init() {
        setOrientation(VERTICAL);
        // getLayoutResId is an overridable call made from the constructor, so a subclass override
        // runs before that subclass's own fields are initialized and must not depend on them.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        // The handler is created with this cell, so query results can be delivered back to it.
        this.queryHandler = new CellQueryHandler(this, getContext().getContentResolver());
    }

    private void performAction(CellWithPopdown$Action action) {
        // Queries the single row whose id column equals the item id; the ActionRequest carries
        // that id and the action to perform once the row arrives.
        this.queryHandler.startQuery(0, new ActionRequest(getItemId(), action, (byte) 0), getContentUri(), getProjection(), getIdColumn() + "=?", new String[]{getItemId()}, null);
    }

    protected final void setContextMenuListener(OnCreateContextMenuListener onCreateContextMenuListener) {
        this.contextMenuListener = onCreateContextMenuListener;
        View btn = findViewById(R.id.quick_action_view);
        // The button and its dots stay hidden unless a menu listener is set.
        findViewById(R.id.quick_action_dotdotdot).setVisibility(VISIBLE);
        btn.setVisibility(VISIBLE);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A null selection or one for a different item means the cell's data is stale, so
                // it is reloaded first; only a matching selection opens the menu directly.
                if (CellWithPopdown.this.getSelectedId() == null || !CellWithPopdown.this.getSelectedId().equals(CellWithPopdown.this.getItemId())) {
                    CellWithPopdown.this.performAction(CellWithPopdown$Action.OPEN_CONTEXT_MENU);
                } else {
                    CellWithPopdown.this.showContextMenu();
                }
            }
        });
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // With nothing selected the menu is not built now; a query is started instead, and its
        // action later reopens the menu on this cell.
        if (getSelectedId() == null) {
            performAction(CellWithPopdown$Action.OPEN_CONTEXT_MENU);
        } else {
            // A selection exists, so the listener passed to setContextMenuListener is expected to
            // be set here.
            this.contextMenuListener.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    protected abstract String[] getProjection();

    protected abstract String getIdColumn();

    protected abstract Uri getContentUri();

    protected abstract String getSelectedId();

    protected abstract String getItemId();
}
