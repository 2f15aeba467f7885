package com.spotify.mobile.android.util;

import android.support.v4.app.ListFragment;

import com.spotify.mobile.android.ui.adapter.CellClickListener;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;

public final class AdapterClickFactory
{
  /**
   * The offset is added to the adapter index of the section's first row.
   */
  public static CellClickListener create(int sectionId, int offset, SectionedAdapter adapter, ListFragment fragment)
  {
    return new PositionClickListener(sectionId, offset, adapter, fragment);
  }
}
