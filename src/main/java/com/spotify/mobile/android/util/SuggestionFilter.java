/*
 * Filters by restarting a cursor loader with the typed text rather than filtering in place, so
 * results arrive through the loader callbacks and not through publishResults. Subclasses turn a
 * chosen cursor row into text.
 */
package com.spotify.mobile.android.util;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.widget.Filter;

import com.spotify.mobile.android.ui.R;

public abstract class SuggestionFilter
  extends Filter
{
  /**
   * Reused for every load, so a null constraint keeps the previous filter value.
   */
  private Bundle args = new Bundle();
  private LoaderManager.LoaderCallbacks<Cursor> callbacks;
  private int loaderId;
  private LoaderManager loaderManager;
  
  public SuggestionFilter(LoaderManager loaderManager, LoaderManager.LoaderCallbacks<Cursor> callbacks)
  {
    this.loaderManager = loaderManager;
    this.loaderId = R.id.loader_share_people;
    this.callbacks = callbacks;
  }
  
  protected Filter.FilterResults performFiltering(CharSequence constraint)
  {
    if (constraint != null) {
      this.args.putString("filter", constraint.toString());
    }
    this.loaderManager.restartLoader(this.loaderId, this.args, this.callbacks);
    // Returning null leaves publishResults nothing to show, which is why it does nothing.
    return null;
  }
  
  public CharSequence convertResultToString(Object resultValue)
  {
    return toCharSequence((Cursor) resultValue);
  }
  
  protected void publishResults(CharSequence constraint, Filter.FilterResults results) {}
  
  public final void restartLoader()
  {
    // initLoader reuses an existing loader with this id and its data, whereas performFiltering's
    // restartLoader always starts a new load.
    this.loaderManager.initLoader(this.loaderId, this.args, this.callbacks);
  }
  
  public abstract CharSequence toCharSequence(Cursor cursor);
}
