package com.spotify.mobile.android.util;

import com.spotify.mobile.android.lifecycle.LifecycleAware;

/**
 * Passes start and stop to the attached view; with no view attached they do nothing.
 */
public class ViewLifecycleController
  implements LifecycleAware
{
  private LifecycleListener view;
  
  /**
   * Drop the view when it goes away so this does not hold it.
   */
  public final void clearView()
  {
    this.view = null;
  }
  
  public final void setView(LifecycleListener paramLifecycleListener)
  {
    this.view = paramLifecycleListener;
  }
  
  public final void start()
  {
    if (this.view != null) {
      this.view.onStart();
    }
  }
  
  public final void stop()
  {
    if (this.view != null) {
      this.view.onStop();
    }
  }
  
  /**
   * A starred item changed, so the attached view is stopped and started again to show it.
   */
  public final void onStarChanged()
  {
    restart();
  }
  
  /**
   * The collection changed, so the attached view is stopped and started again to show it.
   */
  public final void onCollectionChanged()
  {
    restart();
  }
  
  private void restart()
  {
    stop();
    start();
  }
}
