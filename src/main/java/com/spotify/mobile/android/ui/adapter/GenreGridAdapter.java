/*
 * Lays a cursor out as a grid inside a ListView: getCount reports rows rather than items, and
 * getView builds each row with gridRow. gridRow is shared with GridAdapter and ItemGridAdapter and
 * calls back into whichever adapter passes itself for newView, bindView and getItemId, moving its
 * cursor while building.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.spotify.mobile.android.ui.cell.GenreCell;

/**
 * Genres in a grid: each list row holds a number of GenreCells side by side, and a tap on a cell
 * goes to the click listener with the cell's position in the cursor.
 */
public class GenreGridAdapter extends CursorAdapter {
    private final int columns;
    private final CellClickListener clickListener;

    public GenreGridAdapter(Context context, int columns, CellClickListener clickListener) {
        super(context, null, 0);
        this.columns = columns;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still counts: 7 items in 3 columns gives (7 + 2) / 3 = 3
        // rows. Columns must be positive.
        return (super.getCount() + columns - 1) / columns;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        return gridRow(this, columns, clickListener, row, convertView, parent);
    }

    /**
     * The row of a grid of the adapter's cells, columns a row, each telling the click listener of a
     * tap with its position in the cursor.
     */
    static View gridRow(CursorAdapter adapter, int columns, final CellClickListener clickListener, int row, View convertView,
            ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout rowView = convertView != null ? (LinearLayout) convertView : new LinearLayout(context);
        // Old cells are dropped and new ones made on every call, so cells are never recycled, only
        // the row container.
        rowView.removeAllViews();
        // With the weight sum fixed at columns and each cell weighted 1, a lone cell in a 3-column
        // last row takes a third of the width, not all of it.
        rowView.setWeightSum(columns);
        Cursor cursor = adapter.getCursor();
        // Covers positions row*columns up to (row+1)*columns, stopping when moveToPosition fails
        // past the end; row 2 of 3 columns covers 6 to 8.
        for (int position = row * columns; position < (row + 1) * columns && cursor.moveToPosition(position); position++) {
            View cell = adapter.newView(context, cursor, rowView);
            adapter.bindView(cell, context, cursor);
            // Captured now because the cursor will have moved by the time the cell is tapped.
            final int cellPosition = position;
            final long id = adapter.getItemId(position);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, cellPosition, id);
                }
            });
            rowView.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return rowView;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return GenreCell.create(context, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((GenreCell) view).bind(cursor);
    }
}
