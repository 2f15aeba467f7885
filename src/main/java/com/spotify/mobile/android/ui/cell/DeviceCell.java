/*
 * Holds only the column list for device rows; the private constructor keeps the class from being
 * instantiated.
 */
package com.spotify.mobile.android.ui.cell;

/**
 * A device row of the core's device list.
 */
public final class DeviceCell {
    /**
     * Read by index: is_self and is_active (2 and 3) both set mean that this device plays.
     */
    public static final String[] PROJECTION = { "_id", "name", "is_self", "is_active" };

    private DeviceCell() {
    }
}
