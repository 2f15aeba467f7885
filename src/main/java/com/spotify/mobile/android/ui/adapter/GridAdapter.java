package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.spotify.mobile.android.ui.cell.PlaylistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCellOptions;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;

/**
 * Playlist cells from a cursor of PlaylistCell.PROJECTION rows, a given number a row, for wide
 * screens. A tap on a cell goes to the cell factory with the cell's position in the cursor.
 */
public class GridAdapter extends CursorAdapter {
    private final int columns;
    private final PlaylistMenuDelegate menuDelegate;
    private final CellFactory cellFactory;
    private final PlaylistCellOptions options;

    public GridAdapter(Context context, int columns, PlaylistMenuDelegate menuDelegate, CellFactory cellFactory, PlaylistCellOptions options) {
        super(context, null, 0);
        this.columns = columns;
        this.menuDelegate = menuDelegate;
        this.cellFactory = cellFactory;
        this.options = options;
    }

    @Override
    public int getCount() {
        return (super.getCount() + columns - 1) / columns;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowView = (LinearLayout) (convertView != null ? convertView : newView(mContext, getCursor(), parent));
        for (int column = 0; column < columns; column++) {
            final int position = row * columns + column;
            final PlaylistCell cell = (PlaylistCell) rowView.getChildAt(column);
            if (getCursor().moveToPosition(position)) {
                cell.bind(getCursor());
                cell.setVisibility(View.VISIBLE);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cellFactory.onItemClick(cell, position, cell.id);
                    }
                });
            } else {
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return rowView;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout rowView = new LinearLayout(context);
        for (int column = 0; column < columns; column++) {
            PlaylistCell cell = PlaylistCell.create(context, rowView, menuDelegate, options);
            rowView.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return rowView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Rows are bound cell by cell in getView.
    }
}
