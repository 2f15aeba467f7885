/*
 * Implements android.view.Menu as a plain list of ActionMenuItem objects. All add overloads end in
 * the four-argument one, which appends, so items sit in call order whatever order value they
 * carry. Lookups and group operations walk the list linearly. Calls outside this subset either
 * throw UnsupportedOperationException or do nothing.
 */
package com.spotify.mobile.android.ui.actionbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * The menu that {@link ActionBarCompat} fills from the activity's options menu. Items keep the
 * order in which they were added; sub-menus, shortcuts and intent options are not supported.
 */
public final class ActionMenu implements Menu {
    private final Context context;
    private final ArrayList<ActionMenuItem> items = new ArrayList<ActionMenuItem>();

    public ActionMenu(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public final Resources getResources() {
        return context.getResources();
    }

    /**
     * Title-only adds use group 0, id 0 and order 0, so several such items share id 0 and findItem
     * returns the first of them.
     */
    @Override public final MenuItem add(CharSequence title) {
        return add(0, 0, 0, title);
    }

    @Override public final MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    @Override public final MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The string resource is resolved now, so the item holds the text rather than the resource
        // id.
        return add(groupId, itemId, order, context.getString(titleRes));
    }

    @Override public final MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        ActionMenuItem item = new ActionMenuItem(this, groupId, itemId, order, title);
        items.add(item);
        return item;
    }

    @Override public final SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException();
    }

    @Override public final SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException();
    }

    @Override public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException();
    }

    @Override public final SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException();
    }

    @Override public final int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        throw new UnsupportedOperationException();
    }

    @Override public final void removeItem(int id) {
        // findItem gives the first item with the id, so only that one is removed; an unknown id
        // gives null, and removing null changes nothing because no null is ever added.
        items.remove(findItem(id));
    }

    @Override public final void removeGroup(int groupId) {
        // Walks backwards so a removal at i shifts only items already checked; walking forwards,
        // the second of two adjacent group members would be skipped.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getGroupId() == groupId) {
                items.remove(i);
            }
        }
    }

    @Override public final void clear() {
        items.clear();
    }

    /**
     * Checkable state is not kept, so this does nothing.
     */
    @Override public final void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    }

    /**
     * Each matching item's own setter runs; items in other groups are left as they are.
     */
    @Override public final void setGroupVisible(int group, boolean visible) {
        for (ActionMenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override public final void setGroupEnabled(int group, boolean enabled) {
        for (ActionMenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    /**
     * An empty menu reports no visible items.
     */
    @Override public final boolean hasVisibleItems() {
        for (ActionMenuItem item : items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override public final MenuItem findItem(int id) {
        for (ActionMenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override public final int size() {
        return items.size();
    }

    @Override public final MenuItem getItem(int index) {
        // The index follows add order; an index out of range throws IndexOutOfBoundsException from
        // the list.
        return items.get(index);
    }

    @Override public final void close() {
    }

    /**
     * Shortcuts are not supported, so no key ever triggers an item.
     */
    @Override public final boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override public final boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override public final boolean performIdentifierAction(int id, int flags) {
        // The cast holds because only ActionMenuItem objects are ever added; an unknown id returns
        // false without acting.
        ActionMenuItem item = (ActionMenuItem) findItem(id);
        return item != null && item.performClick();
    }

    @Override public final void setQwertyMode(boolean isQwerty) {
    }
}
