package com.spotify.mobile.android.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.DeviceUtil;

/**
 * A page that contains a list view. Can react to clicks
 */
public class ListPage extends Page implements View.OnCreateContextMenuListener
{
    ListView listView;
    private LinearLayout overlay;
    private ListAdapter adapter;

    public ListPage(Context context, ViewGroup container) {
        super(context, container);
        // Inflated against the container only for layout params; setView stores it and the page
        // does not attach it.
        ViewGroup contents = (ViewGroup) getLayoutInflater().inflate(
                R.layout.list_with_overlay, container, false);
        // The overlay is kept only on tablets, so addOverlay does nothing on other devices.
        if (DeviceUtil.isTablet(context)) {
            overlay = (LinearLayout) contents;
        }
        listView = (ListView) contents.findViewById(android.R.id.list);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(final AdapterView<?> adapterView, View view, int pos, long id) {
                ListPage.this.onListItemClick(view, pos, id);
            }

        });
        setView(contents);
        // Set after setView, which would otherwise leave the id of the outer layout; getViewId
        // reports the list's id.
        setViewId(listView.getId());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
    }

    /*
     * Event dispatch
     */

    /**
     * Called when a list item is clicked.
     *
     * @param view the view that was clicked
     * @param position the position in the list
     * @param id the id of the item clicked
     */

    public void onListItemClick(View view, int position, long id) {
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);

        SparseArray<Parcelable> listState = new SparseArray<Parcelable>();
        listView.saveHierarchyState(listState);
        // Stored under its own key, next to the base "view-state" entry, so both states survive.
        outState.putSparseParcelableArray("listview-state", listState);
    }

    @Override
    public void restoreState(Bundle inState) {
        // The base call sets the bundle's class loader before the list state is read.
        super.restoreState(inState);

        // Expects a bundle written by saveState; a missing key gives restoreHierarchyState a null
        // array.
        SparseArray<Parcelable> listState = inState.getSparseParcelableArray("listview-state");
        listView.restoreHierarchyState(listState);
    }

    /** Get the list */
    public final ListView getListView() {
        return listView;
    }

    /** The adapter of the list. */
    public final void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
    }

    /**
     * Add the view as an overlay on top on the list.
     */
    public final void addOverlay(View view) {
        if (overlay != null) {
            // Zero width with weight 1 shares the free space with the other children; index 0 puts
            // the view before the list.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f);
            overlay.addView(view, 0, params);
        }
    }

}
