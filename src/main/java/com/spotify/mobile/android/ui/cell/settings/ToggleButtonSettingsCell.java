/*
 * Binds an integer column of the cursor row to a ToggleButton and reads any nonzero value as
 * checked, so 0 is off and 2 is on. A click anywhere on the cell toggles the button. A checked
 * change calls requestUpdate only when it differs from the bound value. Both listeners are
 * detached while bindCursor sets the button, so binding never requests an update, and
 * updateContentValues writes the button's current state.
 */
package com.spotify.mobile.android.ui.cell.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.spotify.mobile.android.ui.R;

public class ToggleButtonSettingsCell extends AbstractSettingsCell {
    protected boolean checked;

    protected ToggleButton toggleButton;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            toggleButton.toggle();
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Compares with the bound value, not the previous state: if true was bound, toggling
            // off requests an update, and toggling back on does not.
            if (isChecked != checked) {
                requestUpdate();
            }
        }
    };

    public ToggleButtonSettingsCell(Context context) {
        super(context);
    }

    public ToggleButtonSettingsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bindCursor(Cursor cursor) {
        setOnClickListener(null);
        toggleButton.setOnCheckedChangeListener(null);

        final String key = columnName;
        checked = cursor.getInt(cursor.getColumnIndex(key)) != 0;
        toggleButton.setChecked(checked);

        setOnClickListener(clickListener);
        toggleButton.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toggleButton = (ToggleButton) findViewById(R.id.toggle);
    }

    @Override
    protected final void updateContentValues(ContentValues values) {
        final String key = columnName;
        final boolean updatedValue = toggleButton.isChecked();
        // The state is stored as a boolean, not as the integer it was read from.
        values.put(key, updatedValue);

        onValueUpdated(key, updatedValue);
    }

    public static ToggleButtonSettingsCell inflateRow(Context context, ViewGroup parent) {
        return (ToggleButtonSettingsCell) LayoutInflater.from(context).inflate(R.layout.settings_toggle_button_row,
                parent, false);
    }
}
