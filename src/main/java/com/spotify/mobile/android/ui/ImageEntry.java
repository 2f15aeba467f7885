/*
 * Keeps a fragment's state like FragmentStateEntry and also puts an ImageView into the stack's
 * container, the form used for the entry just below the top. Built from a live fragment, the
 * ImageView shows a snapshot taken from the view's drawing cache. Built from stored state, it
 * shows only the background color. Built from a bundle, it adds no view. Adding a view to the
 * container fires the stack's hierarchy listener, which brings every entry view to the front.
 * detach clears the image, recycles the bitmap and removes the view; both conversions away from
 * this form call it first.
 */
package com.spotify.mobile.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.Fragment.SavedState;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.spotify.mobile.android.util.view.ViewUtils;

final class ImageEntry extends FragmentStateEntry
{
    final FragmentStack owner;

    /**
     * Stays null for entries restored from a bundle.
     */
    protected ImageView imageView;
    /**
     * Non-null only when a snapshot was taken.
     */
    protected Bitmap bitmap;

    public ImageEntry(FragmentStack fragmentstack, Bundle bundle) {
        super(fragmentstack, bundle);
        owner = fragmentstack;
    }

    public ImageEntry(FragmentStack fragmentstack, Fragment fragment, String s) {
        super(fragmentstack, fragment, s);
        owner = fragmentstack;
        imageView = new ImageView(fragmentstack.context);
        imageView.setBackgroundColor(fragmentstack.context.getResources().getColor(R.color.bg_normal));
        View view = fragment.getView();

        if (view != null) {
            // The returned int is handed back to ViewUtils.restoreState after the snapshot; that
            // call runs even when the snapshot fails with OutOfMemoryError.
            int i = ViewUtils.saveState(view);
            ViewUtils.prepareForSnapshot(view);
            try {
                view.setDrawingCacheEnabled(true);
                // May be null, for example when the view has no size; then no bitmap is set.
                Bitmap bm = view.getDrawingCache();

                if (bm != null) {
                    bitmap = Bitmap.createBitmap(bm);
                    imageView.setImageBitmap(bitmap);
                }
                // Turns the cache off once the bitmap has been built from it.
                view.setDrawingCacheEnabled(false);
            } catch (OutOfMemoryError ignored) {
                // Without a snapshot only the background color is shown.
            }

            ViewUtils.restoreState(view, i);
            // Only added when the fragment had a view; otherwise the ImageView exists but is never
            // placed in the container.
            fragmentstack.container.addView(imageView);
        }
    }

    public ImageEntry(FragmentStack fragmentstack, Class fragmentClass, SavedState savedState, Bundle bundle, String s) {
        super(fragmentstack, fragmentClass, savedState, bundle, s);
        owner = fragmentstack;

        imageView = new ImageView(fragmentstack.context);
        imageView.setBackgroundColor(fragmentstack.context.getResources().getColor(R.color.bg_normal));
        // Always added, even without a snapshot, so this entry still covers the area with the
        // background color.
        fragmentstack.container.addView(imageView);
    }

    @Override
    public final int getType()
    {
        return StackEntry.TYPE_IMAGEVIEW;
    }

    @Override
    public final View getView() {
        return imageView;
    }

    @Override
    public final FragmentStateEntry toStateEntry(FragmentTransaction ft) {
        detach(ft);
        return new FragmentStateEntry(owner, fragmentClass, savedState, arguments, getTitle());
    }

    @Override
    public final ImageEntry toImageEntry(FragmentTransaction ft) {
        return this;
    }

    @Override
    public final FragmentEntry toFragmentEntry(FragmentTransaction ft) {
        detach(ft);
        return new FragmentEntry(owner, ft, fragmentClass, savedState, arguments, getTitle());
    }

    @Override
    public final void detach(FragmentTransaction ft) {
        if (imageView != null) {
            // The drawable is cleared before the bitmap is recycled so that the view no longer
            // draws from a recycled bitmap.
            imageView.setImageDrawable(null);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        owner.container.removeView(imageView);
    }
}
