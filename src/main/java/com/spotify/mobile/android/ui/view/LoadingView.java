/*
 * A spinner frame that swaps visibility with an optional target view: show makes the spinner
 * visible and the target gone, and hide does the opposite. It is made by inflating
 * R.layout.loading_view and can be wrapped in a fixed-height list footer. dispose detaches it and
 * drops the target once the host view is done.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.spotify.mobile.android.ui.R;

/**
 * A spinner shown while a view's content loads. It shows when it is made; given a target, it
 * takes the target's place while shown, and hiding it shows the target.
 */
public class LoadingView extends FrameLayout {
    /**
     * The view hidden while loading; when it is null, show and hide change only the spinner.
     */
    private View target;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static LoadingView create(LayoutInflater inflater) {
        LoadingView view = (LoadingView) inflater.inflate(R.layout.loading_view, null, false);
        // Inflating with a null root drops the layout root's own layout parameters, so they are
        // set here to fill the parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public static LoadingView create(LayoutInflater inflater, Context context, View target) {
        LoadingView view = create(inflater);
        view.target = target;
        // Shown at once, so the target stays hidden from creation until hide is called.
        view.show();
        return view;
    }

    /**
     * A list footer of the given height that holds the loading view.
     */
    public static View createFooter(Context context, LoadingView loadingView, int heightPx) {
        FrameLayout footer = new FrameLayout(context);
        // heightPx is in pixels and fixed, so the footer keeps that height while the loading view
        // inside fills it.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, heightPx));
        footer.addView(loadingView);
        return footer;
    }

    public final void show() {
        setVisibility(VISIBLE);
        if (target != null) {
            target.setVisibility(GONE);
        }
    }

    public final void hide() {
        setVisibility(GONE);
        if (target != null) {
            target.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes the loading view out of the view it was added to, once that view is done with.
     */
    public final void dispose() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Once the target is dropped, a later show or hide no longer changes its visibility.
        target = null;
    }
}
