/*
 * A MenuItem that stores id, group, order, title, icon, enabled and visible flags, a click
 * listener and an Intent. Its owning ActionMenu supplies the Context and Resources needed to
 * resolve resource-id titles and icons and to start intents. performClick runs the listener first,
 * then falls back to the intent. Action views, action providers, shortcuts, checkable state,
 * submenus and show-as-action flags are accepted and ignored: their setters return this and their
 * getters return null, zero or false.
 */
package com.spotify.mobile.android.ui.actionbar;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.spotify.mobile.android.util.Logger;

/**
 * MenuItem implementation for {@link ActionBarCompat}.
 * Contains all of the item info (title, icon, ID, etc), and supports
 * setting OnMenuItemClickListener and Intent as the click action.
 */
public final class ActionMenuItem implements MenuItem {
    private final int itemId;
    private final int groupId;
    private final int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    private boolean enabled = true;
    private boolean visible = true;
    /**
     * Zero means no icon resource; the two setIcon overloads clear each other so only one icon
     * source is set at a time.
     */
    private int iconResId = 0;
    private Drawable icon;
    private OnMenuItemClickListener clickListener;
    private Intent intent;
    /**
     * Used for getString, getResources and startActivity; the resource-based title and icon calls
     * depend on it being non-null.
     */
    private ActionMenu owner;

    public ActionMenuItem(ActionMenu owner, int groupId, int itemId, int order, CharSequence title) {
        this.owner = owner;
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    /**
     * A listener that returns false falls through to the intent. If no activity handles the
     * intent, the exception is logged and false is returned. Example: a listener returning false
     * plus a resolvable intent starts the activity and returns true, while neither being set
     * returns false.
     */
    public final boolean performClick() {
        if (clickListener != null && clickListener.onMenuItemClick(this)) {
            return true;
        } else if (intent != null) {
            try {
                owner.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ex) {
                Logger.logException(ex, "Can't find activity to handle intent; ignoring");
            }
        }
        return false;
    }

    @Override public final int getItemId() {
        return itemId;
    }

    @Override public final int getOrder() {
        return order;
    }

    @Override public final MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override public final MenuItem setTitle(int title) {
        // The string is resolved now and stored as a plain CharSequence.
        return setTitle(owner.getContext().getString(title));
    }

    @Override public final CharSequence getTitle() {
        return title;
    }

    @Override public final MenuItem setTitleCondensed(CharSequence title) {
        this.titleCondensed = title;
        return this;
    }

    @Override public final CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title was set.
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override public final MenuItem setIcon(Drawable icon) {
        this.iconResId = 0;
        this.icon = icon;
        return this;
    }

    @Override public final MenuItem setIcon(int iconResId) {
        this.icon = null;
        this.iconResId = iconResId;
        return this;
    }

    @Override public final Drawable getIcon() {
        // An explicit drawable wins; otherwise a non-zero resource id is loaded from the owner's
        // resources on every call, and null is returned when neither is set.
        return (icon != null) ? icon : (iconResId != 0) ? owner.getResources().getDrawable(iconResId) : null;
    }

    @Override public final MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override public final boolean isEnabled() {
        return enabled;
    }

    @Override public final int getGroupId() {
        return groupId;
    }

    /**
     * This item supports no action view; the related setters below keep nothing.
     */
    @Override public final View getActionView() {
        return null;
    }

    @Override
    @TargetApi(14)
    public final MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    @TargetApi(14)
    public final ActionProvider getActionProvider() {
        return null;
    }

    @Override public final boolean expandActionView() {
        return false;
    }

    @Override public final boolean collapseActionView() {
        return false;
    }

    @Override public final boolean isActionViewExpanded() {
        return false;
    }

    @Override
    @TargetApi(14)
    public final MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }

    @Override public final MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override public final Intent getIntent() {
        return intent;
    }

    /**
     * Shortcut and checkable settings are discarded; their getters always report zero or false.
     */
    @Override public final MenuItem setShortcut(char s1, char s2) {
        return this;
    }

    @Override public final MenuItem setNumericShortcut(char s) {
        return this;
    }

    @Override public final char getNumericShortcut() {
        return 0;
    }

    @Override public final MenuItem setAlphabeticShortcut(char s) {
        return this;
    }

    @Override public final char getAlphabeticShortcut() {
        return 0;
    }

    @Override public final MenuItem setCheckable(boolean c) {
        return this;
    }

    @Override public final boolean isCheckable() {
        return false;
    }

    @Override public final MenuItem setChecked(boolean c) {
        return this;
    }

    @Override public final boolean isChecked() {
        return false;
    }

    /**
     * Stored for callers that read it; ActionBarCompat.rebuildMenu does not consult it when
     * building buttons.
     */
    @Override public final MenuItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override public final boolean isVisible() {
        return visible;
    }

    @Override public final boolean hasSubMenu() {
        return false;
    }

    @Override public final SubMenu getSubMenu() {
        return null;
    }

    @Override public final MenuItem setOnMenuItemClickListener(OnMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override public final ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    /**
     * Show-as-action flags are ignored because ActionBarCompat places items by group id instead.
     */
    @Override public final MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override public final void setShowAsAction(int actionEnum) { }

    @Override public final MenuItem setActionView(View view) {
        return this;
    }

    @Override public final MenuItem setActionView(int resId) {
        return this;
    }

}
