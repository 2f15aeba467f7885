/*
 * Builds a three-line text of the device's locale, orientation and font scale from the context's
 * resource configuration, for example "User locale: en_US\nOrientation: portrait\nFont scale:
 * 1.0\n".
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.content.res.Configuration;

public final class ContextDeviceDescriber
  implements DeviceDescriber
{
  private final Context context;
  
  public ContextDeviceDescriber(Context paramContext)
  {
    com.google.common.base.Preconditions.checkNotNull(paramContext);
    this.context = paramContext;
  }
  
  public final String describe()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    Configuration localConfiguration = this.context.getResources().getConfiguration();
    localStringBuilder.append("User locale: ").append(String.valueOf(localConfiguration.locale)).append('\n');
    localStringBuilder.append("Orientation: ");
    // Any orientation other than landscape, including undefined or square, is reported as
    // portrait.
    localStringBuilder.append(localConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait").append('\n');
    localStringBuilder.append("Font scale: ").append(localConfiguration.fontScale).append('\n');
    return localStringBuilder.toString();
  }
}
