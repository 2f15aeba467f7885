/*
 * Binds a cursor of user rows to UserCell views and exposes a filter set from outside, so a
 * suggestion list can reload these rows as text is typed.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.spotify.mobile.android.ui.cell.UserCell;
import com.spotify.mobile.android.util.SuggestionFilter;

/**
 * User rows from a cursor of UserCell.PROJECTION rows.
 */
public class UserAdapter extends CursorAdapter {
    private SuggestionFilter suggestionFilter;

    public UserAdapter(Context context) {
        // No cursor at first, so there are zero rows until one is swapped in.
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return UserCell.create(context, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((UserCell) view).bind(cursor);
    }

    /**
     * The filter that a suggestion list runs on typed text: it reloads this adapter's rows.
     */
    public void setSuggestionFilter(SuggestionFilter suggestionFilter) {
        this.suggestionFilter = suggestionFilter;
    }

    @Override
    public Filter getFilter() {
        // Returns null until setSuggestionFilter has been called.
        return suggestionFilter;
    }
}
