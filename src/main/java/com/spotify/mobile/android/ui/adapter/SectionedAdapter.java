/*
 * Concatenates several ListAdapters into one list. The rows list is a flat index rebuilt in
 * notifyDataSetChanged from the sections in order, each entry naming a section and either its
 * header or a position in its adapter; the other methods look up that entry and forward to the
 * child adapter or build a header. A shared observer on every child triggers the rebuild, and view
 * types are split with 0 for headers and a block per section after it.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.SectionHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several list adapters into one list, in the order they are added, each under a header
 * with its title (none for an untitled section). A section is addressed by the id it is added
 * with. A shown section with items has rows; a hidden one, or one whose adapter is empty, has
 * none, not even its header. Sections are shown until they are hidden.
 */
public class SectionedAdapter extends BaseAdapter {
    /**
     * Marker in the second slot of a rows entry; -1 cannot clash with adapter positions, which
     * start at 0.
     */
    private static final int HEADER = -1;

    private final Context context;
    private final List<Section> sections = new ArrayList<Section>();
    /** Per row: the section index and the position in its adapter, or HEADER. */
    private final List<int[]> rows = new ArrayList<int[]>();
    /**
     * Next free view type; starts at 1 because type 0 belongs to headers.
     */
    private int viewTypeCount = 1;
    private SectionHeaderFactory headerFactory;

    /**
     * Registered on every child adapter, so any child change or invalidation rebuilds the row
     * index and notifies the list.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetChanged();
        }
    };

    private static final class Section implements SectionHeader {
        final ListAdapter adapter;
        final String title;
        final int id;
        /**
         * This section's block start: its adapter's type t appears as firstViewType + t.
         */
        final int firstViewType;
        boolean shown = true;

        Section(ListAdapter adapter, String title, int id, int firstViewType) {
            this.adapter = adapter;
            this.title = title;
            this.id = id;
            this.firstViewType = firstViewType;
        }
    }

    public SectionedAdapter(Context context) {
        this.context = context;
    }

    public final void addSection(ListAdapter adapter, String title, int id) {
        // Example: a first section whose adapter has 2 view types takes types 1 and 2, leaving
        // viewTypeCount at 3. ListView reads the type count when the adapter is set, so sections
        // should be added before that.
        sections.add(new Section(adapter, title, id, viewTypeCount));
        viewTypeCount += adapter.getViewTypeCount();
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public final void addSection(ListAdapter adapter, int titleRes, int id) {
        addSection(adapter, context.getString(titleRes), id);
    }

    public final void addSection(ListAdapter adapter, int id) {
        addSection(adapter, null, id);
    }

    public final void addUntitledSection(ListAdapter adapter, int id) {
        addSection(adapter, null, id);
    }

    public final void showSection(int id) {
        showSections(id);
    }

    public final void showSections(int... ids) {
        setShown(true, ids);
    }

    public final void hideSections(int... ids) {
        setShown(false, ids);
    }

    private void setShown(boolean shown, int... ids) {
        for (int id : ids) {
            Section section = find(id);
            if (section != null) {
                section.shown = shown;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the section when its adapter has items and hides it otherwise; returns whether it
     * has items.
     */
    public final boolean refreshSection(int id) {
        // Hiding an empty section keeps it hidden after its adapter later gains items, until it is
        // refreshed or shown again.
        boolean items = hasItems(id);
        setShown(items, id);
        return items;
    }

    public final boolean hasItems(int id) {
        Section section = find(id);
        // Unknown ids count as empty; only the first section with a given id is found.
        return section != null && !section.adapter.isEmpty();
    }

    /**
     * The id of the section that the row belongs to, or -1 past the last row.
     */
    public final int getSectionId(int position) {
        // Header rows report their section's id too; since -1 means no row, a section id of -1
        // cannot be told apart.
        return position >= 0 && position < rows.size() ? sections.get(rows.get(position)[0]).id : -1;
    }

    /**
     * The row's position in its section's adapter; -1 for a header or a row of another section.
     */
    public final int getPositionInSection(int position, int id) {
        return getSectionId(position) == id ? rows.get(position)[1] : -1;
    }

    /**
     * The row at which the section starts (its header, if it has one), or -1 while it has no
     * rows.
     */
    public final int toAdapterIndex(int id) {
        // Linear scan; a hidden or empty section has no entries and so gives -1.
        for (int i = 0; i < rows.size(); i++) {
            if (sections.get(rows.get(i)[0]).id == id) {
                return i;
            }
        }
        return -1;
    }

    private Section find(int id) {
        for (Section section : sections) {
            if (section.id == id) {
                return section;
            }
        }
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: a titled section with 2 items, then an untitled one with 3, gives 6 rows, the
        // header at 0 and the second section starting at 3.
        rows.clear();
        for (int s = 0; s < sections.size(); s++) {
            Section section = sections.get(s);
            int count = section.adapter.getCount();
            if (!section.shown || count == 0) {
                continue;
            }
            if (section.title != null) {
                rows.add(new int[] {s, HEADER});
            }
            for (int i = 0; i < count; i++) {
                rows.add(new int[] {s, i});
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        int[] row = rows.get(position);
        return row[1] == HEADER ? sections.get(row[0]).title : sections.get(row[0]).adapter.getItem(row[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] row = rows.get(position);
        return row[1] == HEADER ? -1 : sections.get(row[0]).adapter.getItemId(row[1]);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = rows.get(position);
        if (row[1] == HEADER) {
            return 0;
        }
        Section section = sections.get(row[0]);
        int type = section.adapter.getItemViewType(row[1]);
        // IGNORE stays unshifted so views like ListAdapterWrapper's stay out of recycling;
        // otherwise a section starting at 3 whose adapter returns 1 gives type 4.
        return type == AdapterView.ITEM_VIEW_TYPE_IGNORE ? type : section.firstViewType + type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled row by row, which keeps headers untappable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] row = rows.get(position);
        return row[1] != HEADER && sections.get(row[0]).adapter.isEnabled(row[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = rows.get(position);
        Section section = sections.get(row[0]);
        if (row[1] != HEADER) {
            // Only views of the same shifted type come back as convertView, so the child gets its
            // own kind of recycled view.
            return section.adapter.getView(row[1], convertView, parent);
        }
        if (headerFactory != null) {
            View header = convertView != null ? convertView : headerFactory.createHeaderView(parent);
            headerFactory.bindHeaderView(section.id, header, section.title, section);
            return header;
        }
        // A plain header must contain a TextView with id R.id.title.
        View header = convertView != null ? convertView : SectionHeaderView.create(context, parent);
        ((TextView) header.findViewById(R.id.title)).setText(section.title);
        return header;
    }

    /**
     * Headers from the factory take the place of the plain ones.
     */
    public final void setHeaderFactory(SectionHeaderFactory headerFactory) {
        this.headerFactory = headerFactory;
        // Rebuilds and notifies so headers already on screen are requested again.
        notifyDataSetChanged();
    }
}
