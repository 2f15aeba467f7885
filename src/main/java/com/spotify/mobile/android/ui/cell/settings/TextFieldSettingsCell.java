/*
 * Binds a string column of the cursor row to an EditText. bindCursor keeps the bound text as a
 * baseline and shows it, with the action listener detached while it does so. Pressing Done calls
 * requestUpdate only when the field differs from that baseline. updateContentValues writes the
 * field's current text under the column name.
 */
package com.spotify.mobile.android.ui.cell.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

public class TextFieldSettingsCell extends AbstractSettingsCell {
    String text;

    EditText editText;

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE && !editText.getText().toString().equals(text)) {
                requestUpdate();
            }

            // Returning false leaves the action unconsumed, so the editor's default Done handling
            // still runs.
            return false;
        }
    };

    public TextFieldSettingsCell(Context context) {
        super(context);
    }

    public TextFieldSettingsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bindCursor(Cursor cursor) {
        editText.setOnEditorActionListener(null);
        final String key = columnName;
        // If the column holds null, the comparison on Done is never equal, so every Done requests
        // an update.
        text = cursor.getString(cursor.getColumnIndex(key));
        editText.setText(text);
        editText.setSelectAllOnFocus(true);
        editText.setOnEditorActionListener(editorActionListener);
    }

    @Override
    protected final void updateContentValues(ContentValues values) {
        final String key = columnName;
        final String updatedText = editText.getText().toString();
        values.put(key, updatedText);

        onValueUpdated(key, updatedText);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.text);
    }
}
