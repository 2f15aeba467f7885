/*
 * Notified when the owning component starts and when it stops.
 */
package com.spotify.mobile.android.util;

public abstract interface LifecycleListener
{
  public abstract void onStart();
  
  public abstract void onStop();
}
