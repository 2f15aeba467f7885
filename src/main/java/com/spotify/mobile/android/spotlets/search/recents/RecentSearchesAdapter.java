/*
 * Keeps up to ten recent search queries, newest at the front, and shows them in a list with one
 * extra italic "clear" row at the end. addRecent puts a query at the front and addItems adds
 * queries at the back. Both then drop later repeats and cut the list from the back before telling
 * observers it changed. Row type 0 is a query row and type 1 is the last row.
 */
package com.spotify.mobile.android.spotlets.search.recents;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.html.HtmlUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public final class RecentSearchesAdapter extends BaseAdapter
{
    /**
     * Scratch set used only inside removeDuplicates and emptied after each pass.
     */
    final Set<String> seen;
    private LinkedList<String> items;
    private CharSequence clearLabel;
    private final Context context;
    private final int maxSize;
    
    public RecentSearchesAdapter(final Context context) {
        this.seen = new HashSet<String>();
        this.context = context;
        // Cap on stored queries; trimToMaxSize drops entries from the tail, where the oldest sit.
        this.maxSize = 10;
        this.items = new LinkedList<String>();
    }
    
    public final Object getItem(final int position) {
        return this.getItemAt(position);
    }
    
    public final synchronized String[] getItems() {
        return this.items.toArray(new String[this.items.size()]);
    }
    
    public final synchronized void addItems(final String[] queries) {
        // Appended after existing entries, so an existing copy wins over a repeat in queries, and
        // new tail entries are the first trimmed.
        Collections.addAll(this.items, queries);
        this.removeDuplicates();
        this.trimToMaxSize();
        this.notifyDataSetChanged();
    }
    
    public final synchronized void addRecent(final String query) {
        // A repeated query moves to the front, since its older, later copy is the one
        // removeDuplicates drops.
        this.items.push(query);
        this.removeDuplicates();
        this.trimToMaxSize();
        this.notifyDataSetChanged();
    }
    
    // One extra row at the end for the "clear recents" entry
    public final synchronized int getCount() {
        return this.items.isEmpty() ? 0 : (this.items.size() + 1);
    }
    
    public final synchronized void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }
    
    private synchronized CharSequence getItemAt(final int position) {
        CharSequence charSequence;
        // With three queries getCount is 4, so position 3 is the clear row and positions 0 to 2
        // index items.
        if (position == this.getCount() - 1) {
            if (this.clearLabel == null) {
                // Built once and cached; the string is escaped before being wrapped in italics, so
                // its own markup is not parsed.
                this.clearLabel = Html.fromHtml("<i>" + HtmlUtils.escape(this.context.getString(R.string.cosmos_search_clear_recents)) + "</i>");
            }
            charSequence = this.clearLabel;
        }
        else {
            charSequence = this.items.get(position);
        }
        return charSequence;
    }
    
    public final long getItemId(final int position) {
        // The id comes from the text's hash, so a query keeps its id when it moves, as
        // hasStableIds promises.
        return this.getItemAt(position).hashCode();
    }
    
    public final int getItemViewType(final int position) {
        int viewType;
        if (position == this.getCount() - 1) {
            viewType = 1;
        }
        else {
            viewType = 0;
        }
        return viewType;
    }
    
    public final int getViewTypeCount() {
        return 2;
    }
    
    public final boolean hasStableIds() {
        return true;
    }
    
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.cosmos_search_recent_cell, viewGroup, false);
        }
        TextView textView;
        // The TextView is cached as the view's tag, so recycled rows skip findViewById.
        if ((textView = (TextView)view.getTag()) == null) {
            textView = (TextView)view.findViewById(R.id.text);
            view.setTag(textView);
        }
        textView.setText(this.getItemAt(position));
        return view;
    }
    
    private synchronized void trimToMaxSize() {
        while (this.items.size() > this.maxSize) {
            this.items.removeLast();
        }
    }
    
    // Keeps the first occurrence of each entry and drops later repeats
    private synchronized void removeDuplicates() {
        Iterables.removeIf(this.items, new Predicate() {
            @Override
            public final boolean apply(final Object o) {
                return !RecentSearchesAdapter.this.seen.add((String)o);
            }
        });
        // Without this clear, the next pass would treat every query seen before as a repeat and
        // drop it.
        this.seen.clear();
    }
}
