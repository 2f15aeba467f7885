/*
 * Lists the activities that can handle a given intent, for a share screen. The constructor asks
 * the PackageManager once for the matching activities and keeps that list. getCount, getItem and
 * getView all index into it, and getView fills a ShareCell with each activity's label and icon.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.cell.ShareCell;

import java.util.List;

/**
 * The apps that take a share intent, a row each with the app's icon and name; each item is the
 * ResolveInfo of the app's activity.
 */
public final class ShareTargetAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResolveInfo> targets;

    public ShareTargetAdapter(Context context, Intent intent) {
        this.context = context;
        // Queried once, with no flags. The list is never refreshed, so an app installed later
        // shows only in a new adapter, and an empty result gives an empty list.
        targets = context.getPackageManager().queryIntentActivities(intent, 0);
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public Object getItem(int position) {
        return targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, which stay stable because the list never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as it is, so every view this list gets back must have come
        // from ShareCell.create.
        ShareCell cell = view != null ? (ShareCell) view : ShareCell.create(context, parent);
        PackageManager packageManager = context.getPackageManager();
        // The label and icon are loaded from the PackageManager on every bind rather than cached.
        cell.setTitle(targets.get(position).loadLabel(packageManager).toString());
        ((ImageView) cell.findViewById(R.id.icon)).setImageDrawable(targets.get(position).loadIcon(packageManager));
        return cell;
    }
}
