package com.spotify.mobile.android.spotlets.browse.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.player.PlayerState;

/**
 * Builds, binds and logs the cells of one overview row. It is Parcelable so it can travel inside
 * an OverviewSection.
 */
@SuppressLint({"ParcelCreator"})
public abstract interface ViewProvider extends Parcelable
{
    public abstract String getTitle(Context context);

    public abstract View createView(Context context, ViewGroup parent);

    // view must come from this provider's createView, and item must be the item type its cells
    // expect.
    public abstract void bindView(View view, Object item, int index, PlayerState playerState);

    public abstract void trackView(Context context);
}
