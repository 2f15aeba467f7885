package com.spotify.mobile.android.util;

import android.support.v4.app.ListFragment;
import android.view.View;

import com.spotify.mobile.android.ui.adapter.CellClickListener;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;

/**
 * Reports clicks at a fixed position, whatever was actually clicked.
 */
final class PositionClickListener
  implements CellClickListener
{
  private final ListFragment fragmentManager;
  private final int offset;
  private final int position;
  private final SectionedAdapter adapter;
  
  public PositionClickListener(int paramInt1, int paramInt2, SectionedAdapter paramSectionedAdapter, ListFragment paramM)
  {
    this.position = paramInt1;
    this.offset = paramInt2;
    this.adapter = paramSectionedAdapter;
    this.fragmentManager = paramM;
  }
  
  public final void onItemClick(View paramView, int paramInt, long paramLong)
  {
    // The clicked index is ignored. If position 3 maps to adapter index 5 and offset is 1, index 6
    // is reported.
    paramInt = this.offset + this.adapter.toAdapterIndex(this.position);
    this.fragmentManager.onListItemClick(this.fragmentManager.getListView(), paramView, paramInt, paramLong);
  }
}
