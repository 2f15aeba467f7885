/*
 * Single callback receiving the picked birth date as a Calendar set to midnight.
 */
package com.spotify.mobile.android.ui.fragments;

import java.util.Calendar;

/**
 * Told the date that the user picked in a BirthDatePickerFragment.
 */
public interface OnBirthDateSetListener {
    void onDateSet(Calendar birthDate);
}
