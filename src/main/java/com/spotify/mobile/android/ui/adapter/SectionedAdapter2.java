/*
 * Inserts a title row before each non-empty group of another ListAdapter's rows. Subclasses give
 * each wrapped position a section index through getSection. addSections supplies the titles, and
 * rebuildIndex turns them into itemPositions, a table from displayed row to wrapped position or to
 * a negative header marker. Every query method reads that table, and the observer on the wrapped
 * adapter rebuilds it before relaying changes. addSections must run before rows are queried,
 * because the table is not built while there are no titles.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.SectionHeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public abstract class SectionedAdapter2 extends BaseAdapter
{

    private ListAdapter adapter;
    private Context context;
    private DataSetObserver observer;
    private ArrayList<String> sectionTitles;
    private int sectionCount;
    private int sectionPositions[];
    private int itemPositions[];

    public SectionedAdapter2(Context context, ListAdapter listadapter)
    {
        observer = new DataSetObserver() {

            @Override
            public final void onChanged()
            {
                rebuildIndex();
                notifyDataSetChanged();
            }

            @Override
            public final void onInvalidated()
            {
                rebuildIndex();
                notifyDataSetInvalidated();
            }
        };
        sectionTitles = new ArrayList<String>();
        this.context = context;
        adapter = listadapter;
        adapter.registerDataSetObserver(observer);
    }

    // Lays out the rows: each section with items gets a header row, stored in
    // itemPositions as -(section + 1), followed by the wrapped adapter positions of its items.
    final void rebuildIndex()
    {
        if (adapter == null || sectionTitles.size() == 0)
        {
            return;
        }
        // Worked example: titles A, B, C and three items in sections 0, 2, 0 give counts [2, 0,
        // 1].
        int counts[] = new int[sectionTitles.size()];
        for (int i = 0; i < counts.length; i++)
        {
            counts[i] = 0;
        }
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // getSection must return an index below the number of titles, or this array access
            // fails.
            counts[getSection(i)]++;
        }
        sectionCount = 0;
        for (int i = 0; i < counts.length; i++)
        {
            if (counts[i] > 0)
            {
                // Adds one slot for the header of each non-empty section; the example becomes [3,
                // 0, 2] with sectionCount 2.
                counts[i]++;
                sectionCount++;
            }
        }
        int total = 0;
        for (int i = 0; i < counts.length; i++)
        {
            int count = counts[i];
            // Turns the counts into start offsets: [0, 3, 3] with total 5 in the example.
            counts[i] = total;
            total += count;
        }
        sectionPositions = counts.clone();
        // The extra slot holds the marker of an empty last section, whose start equals total.
        itemPositions = new int[total + 1];
        for (int i = 0; i < counts.length; i++)
        {
            // An empty section shares its start with the next one, whose header then overwrites
            // it; in the example B writes -2 at index 3 and C replaces it with -3.
            itemPositions[counts[i]] = (i + 1) * -1;
            counts[i]++;
        }
        for (int i = 0; i < adapter.getCount(); i++)
        {
            int section = getSection(i);
            // The example ends as [-1, 0, 2, -3, 1, 0], shown as A, item 0, item 2, C, item 1.
            itemPositions[counts[section]] = i;
            counts[section]++;
        }
    }

    public final void addSections(String as[])
    {
        // Titles are appended, so a second call adds sections after the existing ones.
        Collections.addAll(sectionTitles, as);
        rebuildIndex();
        notifyDataSetChanged();
    }

    public abstract int getSection(int i);

    @Override
    public int getCount()
    {
        int i = adapter.getCount();
        // In the example, 3 items plus 2 headers give 5 rows.
        return i + sectionCount;
    }

    @Override
    public Object getItem(int i)
    {
        int j = itemPositions[i];
        if (j < 0)
        {
            // A marker of -3 maps back to title index 2.
            return sectionTitles.get(j * -1 - 1);
        } else
        {
            return adapter.getItem(itemPositions[i]);
        }
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public long getItemId(int i)
    {
        long l;
        if (i < 0 || itemPositions[i] < 0)
        {
            l = -1L;
        } else
        {
            l = adapter.getItemId(itemPositions[i]);
        }
        return l;
    }

    @Override
    public int getItemViewType(int i)
    {
        int j;
        if (i > itemPositions.length)
        {
            j = -1;
        } else
        {
            int k = itemPositions[i];
            if (k < 0)
            {
                j = 0;
            } else
            {
                // Wrapped types are shifted up by one so that type 0 stays free for headers, which
                // is why getViewTypeCount adds one type.
                j = 1 + adapter.getItemViewType(k);
            }
        }
        return j;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1 + adapter.getViewTypeCount();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        Preconditions.checkElementIndex(i, itemPositions.length);
        int j = itemPositions[i];
        if (j < 0)
        {
            // A header view is built fresh on each call instead of reusing the convert view, and
            // its title is upper-cased in the default locale.
            ViewGroup header = SectionHeaderView.create(context, viewgroup);
            ((TextView)header.findViewById(R.id.title)).setText(sectionTitles.get(j * -1 - 1).toUpperCase(Locale.getDefault()));
            view = header;
        } else
        {
            view = adapter.getView(j, view, viewgroup);
        }
        return view;
    }

    @Override
    public boolean isEmpty()
    {
        boolean flag;
        if (getCount() == 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        boolean flag;
        // Any header makes this false, because header rows are never enabled.
        if (sectionCount == 0 && adapter.areAllItemsEnabled())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean isEnabled(int i)
    {
        boolean flag = false;
        if (i <= itemPositions.length)
        {
            int j = itemPositions[i];
            if (j >= 0)
            {
                return adapter.isEnabled(j);
            }
        }
        return flag;
    }
}
