/*
 * Presents an integer column of the bound cursor row as a spinner selection and writes the chosen
 * value back. ValueMapper converts stored values to spinner positions and positions back to
 * values. bindCursor reads the value and selects its position with the listener detached, so that
 * selection does not count as a user change. The listener then calls requestUpdate only when the
 * position actually moves. The spinner is looked up in onFinishInflate, and the value mapper must
 * be set before bindCursor runs.
 */
package com.spotify.mobile.android.ui.cell.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.spotify.mobile.android.ui.R;

public class SpinnerSettingsCell extends AbstractSettingsCell {
    private Spinner            spinner;
    private ValueMapper        valueMapper;

    /**
     * Position last bound or chosen; -1 means nothing is selected, and then updateContentValues
     * writes nothing.
     */
    int selectedPosition = -1;

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final int previousPosition = selectedPosition;
            selectedPosition = position;
            // A repeated report of the current position, such as one for the selection made in
            // bindCursor, is ignored here.
            if (previousPosition != selectedPosition) {
                requestUpdate();
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {
            selectedPosition = -1;
        }
    };

    public SpinnerSettingsCell(Context context) {
        super(context);
    }

    public SpinnerSettingsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpinnerSettingsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bindCursor(Cursor cursor) {
        spinner.setOnItemSelectedListener(null);

        final String key = columnName;
        final int updatedMode = cursor.getInt(cursor.getColumnIndex(key));
        selectedPosition = valueMapper.positionForValue(updatedMode);

        // Positions past the end are clamped to the last item: a mapped position 5 with 3 items
        // becomes 2.
        if (selectedPosition >= spinner.getCount()) {
            selectedPosition = spinner.getCount() - 1;
        }

        spinner.setSelection(selectedPosition);
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinner = (Spinner) findViewById(R.id.spinner);
    }

    @Override
    protected final void updateContentValues(ContentValues values) {
        if (selectedPosition >= 0) {
            final String key = columnName;
            final int updatedMode = valueMapper.valueForPosition(selectedPosition);
            values.put(key, updatedMode);

            onValueUpdated(key, updatedMode);
        }
    }

    public final void setSpinnerAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public final void setValueMapper(ValueMapper valueMapper) {
        this.valueMapper = valueMapper;
    }

    public static SpinnerSettingsCell inflateRow(Context context, ViewGroup parent) {
        return (SpinnerSettingsCell) LayoutInflater.from(context).inflate(R.layout.settings_spinner_row, parent, false);
    }
}
