/*
 * A concert list cell showing a month abbreviation and day-of-month parsed from the concert's
 * local time, plus title and a venue and city subtitle. bind takes the whole list and a position
 * and stores that position so the callbacks visitor can tell which concert was tapped.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Concert;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConcertView extends FrameLayout implements CellVisitable {
    /**
     * The formatter is per view and expects text such as "2015-07-04 20:30"; SimpleDateFormat is
     * not thread-safe, so it should only be used on the view's thread.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private TextView dayView;
    private TextView monthView;
    private int position;
    private TextView subtitleView;
    private TextView titleView;

    public ConcertView(Context context) {
        super(context);
        initViews();
    }

    public ConcertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.mobile_artist_concert_cell, this);
        this.monthView = (TextView) findViewById(R.id.month);
        this.dayView = (TextView) findViewById(R.id.day);
        this.titleView = (TextView) findViewById(R.id.title);
        this.subtitleView = (TextView) findViewById(R.id.subtitle);
    }

    public final void bind(List<ArtistModel$Concert> concerts, int position) {
        ArtistModel$Concert concert = concerts.get(position);
        String day = "";
        String month = "";
        try {
            // For "2015-07-04 20:30" the calendar ends up on July 4, giving day "4" and, in an
            // English locale, month "JUL".
            Date date = this.dateFormat.parse(concert.localtime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The abbreviated month name, uppercased.
            month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase(Locale.getDefault());
            day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            // On a parse failure both date fields stay empty strings, so stale text from a
            // recycled cell is still cleared while title and subtitle are filled.
            Logger.error(e, "Failed to parse date [%s] with formatter [%s]", concert.localtime, this.dateFormat);
        }
        this.monthView.setText(month);
        this.dayView.setText(day);
        this.titleView.setText(concert.title);
        // Null venue or city fields would appear as the text "null" through string concatenation.
        this.subtitleView.setText(concert.venue + " • " + concert.city);
        // Stored so the visitor can map this cell back to its entry in the list.
        this.position = position;
    }

    @Override
    public final void accept(ArtistCellCallbacks callbacks) {
        callbacks.onConcert(this);
    }

    public final int getPosition() {
        return this.position;
    }
}
