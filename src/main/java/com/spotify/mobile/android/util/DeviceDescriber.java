/*
 * Gives a text description of the device, with LifecycleAware hooks.
 */
package com.spotify.mobile.android.util;

import com.spotify.mobile.android.lifecycle.LifecycleAware;

public abstract interface DeviceDescriber
  extends LifecycleAware
{
  public abstract String describe();
}
