/*
 * Shows a system date picker dialog and hands the picked day to the listener as a Calendar. The
 * listener lives only in a field, so it must be set again whenever the fragment is recreated, or
 * picks are dropped.
 */
package com.spotify.mobile.android.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker for the birth date. It opens on the Calendar given as argument "birthdate", or on
 * today without one.
 */
public class BirthDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private OnBirthDateSetListener listener;

    public void setOnBirthDateSetListener(OnBirthDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments or a "birthdate" entry, the dialog opens on today.
        Calendar date = Calendar.getInstance();
        if (getArguments() != null && getArguments().getSerializable("birthdate") != null) {
            date = (Calendar) getArguments().getSerializable("birthdate");
        }
        return new DatePickerDialog(getActivity(), this, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (listener != null) {
            Calendar date = Calendar.getInstance();
            // clear() drops the time fields left by getInstance, so the Calendar holds midnight of
            // the picked day; month stays zero-based, as both DatePicker and Calendar count it.
            date.clear();
            date.set(year, month, day);
            listener.onDateSet(date);
        }
    }
}
