/*
 * Each check runs on the application context with no activity. Touch events are built by hand and
 * fed straight to the pager's handlers. The track cell is bound to a one-row MatrixCursor. The
 * icon is drawn onto a Canvas subclass that only records the bounds of the first path.
 */
package com.spotify.mobile.android.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.cell.UnclickableTrackCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pager that stops paging while disabled, the track cell's line of album and artist, and where
 * the connect icon stands inside its padding.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperViewsTest {
    private static MotionEvent event(int action) {
        // Arguments are downTime 0, eventTime 0, the given action, x 10, y 10 and no meta state.
        return MotionEvent.obtain(0, 0, action, 10, 10, 0);
    }

    @Test
    public void disabledPagerSwallowsTheWholeGesture() {
        DisableableViewPager pager = new DisableableViewPager(RuntimeEnvironment.getApplication());
        pager.setEnabled(false);
        // A disabled pager intercepts the DOWN, so its children never see any of the gesture.
        assertTrue(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN)));
        pager.setEnabled(true);
        // Enabled again mid-gesture, it still eats the gesture up to its end
        assertTrue(pager.onTouchEvent(event(MotionEvent.ACTION_MOVE)));
        assertTrue(pager.onTouchEvent(event(MotionEvent.ACTION_UP)));
        // The next gesture goes to the pager itself, which has no pages to move
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN)));
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN)));
    }

    @Test
    public void unclickableTrackShowsAlbumAndArtistOrLoading() {
        Context context = RuntimeEnvironment.getApplication();
        UnclickableTrackCell cell = UnclickableTrackCell.create(context, null);
        // album sits at column 1 and artist at column 7, with unused columns between them.
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "album", "2", "3", "4", "5", "6", "artist" });
        // The artist is empty, so the loading placeholder stands in its place. The album's < & >
        // characters are expected unchanged in the text.
        cursor.addRow(new Object[] { 1, "<Fish & Chips>", null, null, null, null, null, "" });
        cursor.moveToFirst();
        cell.bind(cursor);
        // The cursor is closed before the assertion, so the cell must have copied its text during
        // bind.
        cursor.close();
        assertEquals("<Fish & Chips> \u2022 " + context.getString(R.string.placeholders_loading),
                ((TextView) cell.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void connectIconIsCentredInsideUnequalPadding() {
        ConnectIconView icon = new ConnectIconView(RuntimeEnvironment.getApplication());
        // 60 wide inside the padding, so the icon's square fills it from the left padding on
        icon.setPadding(40, 0, 0, 0);
        // 100 wide minus the 40 left padding leaves 60, which matches the 60 height.
        icon.layout(0, 0, 100, 60);
        final RectF outline = new RectF();
        Canvas canvas = new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Only the first path drawn is measured; that path is taken to be the outline.
                if (outline.isEmpty()) {
                    path.computeBounds(outline, true);
                }
            }
        };
        icon.draw(canvas);
        // The outline spans 8.88 to 27 of the 46.06 design units
        assertEquals(40 + 8.88f * 60 / 46.06f, outline.left, 0.5f);
    }
}
