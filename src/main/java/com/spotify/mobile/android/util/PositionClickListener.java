/*
 * Turns a click on a cell in a sectioned adapter into a list-item click on a ListFragment, at a
 * fixed row worked out from the section and the offset.
 */
package com.spotify.mobile.android.util;

import android.support.v4.app.ListFragment;
import android.view.View;

import com.spotify.mobile.android.ui.adapter.CellClickListener;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;

final class PositionClickListener
  implements CellClickListener
{
  private final ListFragment fragment;
  private final int offset;
  private final int sectionId;
  private final SectionedAdapter adapter;
  
  public PositionClickListener(int sectionId, int offset, SectionedAdapter adapter, ListFragment fragment)
  {
    this.sectionId = sectionId;
    this.offset = offset;
    this.adapter = adapter;
    this.fragment = fragment;
  }
  
  public final void onItemClick(View view, int index, long id)
  {
    // The clicked index is ignored. If section 3 starts at adapter index 5 and offset is 1, index 6
    // is reported.
    index = this.offset + this.adapter.toAdapterIndex(this.sectionId);
    // The fragment's own ListView is given as the parent, since the list the cell sits in is not
    // passed to this method.
    this.fragment.onListItemClick(this.fragment.getListView(), view, index, id);
  }
}
