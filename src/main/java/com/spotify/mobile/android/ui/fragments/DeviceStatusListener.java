/*
 * The interface holds no state; each call carries one DeviceStatusFragment.DeviceState value.
 */
package com.spotify.mobile.android.ui.fragments;

/**
 * Told by DeviceStatusFragment when the device state changes, and once when it is added.
 */
public interface DeviceStatusListener {
    void onDeviceStateChanged(DeviceStatusFragment.DeviceState state);
}
