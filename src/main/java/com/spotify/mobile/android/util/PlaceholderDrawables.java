/*
 * Turns an item URI into a ColorDrawable whose colour comes from the placeholder_colors resource
 * array, indexed by the URI's hash. The URI must not be null.
 */
package com.spotify.mobile.android.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.spotify.mobile.android.ui.R;

/**
 * Images for items that have none of their own: a solid colour picked by the item's uri, so an
 * item always gets the same one and items beside each other mostly differ.
 */
public final class PlaceholderDrawables {

    private PlaceholderDrawables() {
    }

    public static Drawable create(String uri, Resources resources) {
        TypedArray colors = resources.obtainTypedArray(R.array.placeholder_colors);
        // Masking the sign bit keeps the index non-negative. A hash of -7 becomes 2147483641,
        // which with 5 colours gives index 1.
        int color = colors.getColor((uri.hashCode() & Integer.MAX_VALUE) % colors.length(), 0);
        // Recycling returns the TypedArray for reuse once the colour is read.
        colors.recycle();
        return new ColorDrawable(color);
    }
}
