/*
 * Told the new connected state each time it changes.
 */
package com.spotify.mobile.android.util;

public abstract interface ConnectivityListener
{
  public abstract void onConnectivityChanged(boolean paramBoolean);
}
