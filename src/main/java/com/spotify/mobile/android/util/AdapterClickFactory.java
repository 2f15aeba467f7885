package com.spotify.mobile.android.util;

import android.support.v4.app.ListFragment;

import com.spotify.mobile.android.ui.adapter.CellClickListener;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;

public final class AdapterClickFactory
{
  /**
   * The first int is the section position, the second the offset added to its adapter index.
   */
  public static CellClickListener create(int paramInt1, int paramInt2, SectionedAdapter paramSectionedAdapter, ListFragment paramM)
  {
    return new PositionClickListener(paramInt1, paramInt2, paramSectionedAdapter, paramM);
  }
}
