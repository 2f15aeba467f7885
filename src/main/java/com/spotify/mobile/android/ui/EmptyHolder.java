/*
 * A final class with no fields, methods or declared constructors.
 */
package com.spotify.mobile.android.ui;

public final class EmptyHolder {
}
