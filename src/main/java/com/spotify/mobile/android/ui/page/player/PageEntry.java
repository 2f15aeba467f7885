/*
 * Pairs a player state page with an int position. Equality and hashing use only the page, so
 * entries whose pages have the same state key are equal at different positions; for example, two
 * DonePage entries at 0 and 3 are equal.
 */
package com.spotify.mobile.android.ui.page.player;

final class PageEntry {

    private PlayerStatePage page;
    private int position;

    public PageEntry(PlayerStatePage page, int position) {
        this.page = page;
        this.position = position;
    }

    final PlayerStatePage getPage() {
        return page;
    }

    final int getPosition() {
        return position;
    }

    @Override
    public final int hashCode() {
        return page.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }

        PageEntry other = (PageEntry) o;
        if (page == null) {
            return other.page == null;
        }
        return page.equals(other.page);
    }

}
