/*
 * Base for a view-backed part of a screen: it holds the context and the parent container, owns one
 * root view that subclasses inflate or set, and tracks a paused flag and a list of observers.
 * Subclasses must give it a view through inflateLayout or setView first. Until then findViewById
 * returns null, and saveState and restoreState cannot run because they dereference the view.
 * notifyObservers reaches every PageObserver added through addObserver.
 */
package com.spotify.mobile.android.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Page {

    private ViewGroup container;
    private Context context;
    private View view;
    private int viewId;
    private boolean paused;
    PageObservable observers = new PageObservable();

    public Page(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        paused = false;
    }

    /** Returns the view id of the main element. */
    public final int getViewId() {
        return viewId;
    }

    /** Sets the view id of the main element. */
    public final void setViewId(int value) {
        viewId = value;
    }

    public final void inflateLayout(int layoutId) {
        // Inflates against the container for layout params but with attachToRoot false, so the
        // page holds the view and the caller decides where to attach it.
        setView(getLayoutInflater().inflate(layoutId,container,false));
    }

    /** Sets the view that this page contains */
    public final void setView(View view) {
        this.view = view;
        // Resets viewId to the new view's own id, so a setViewId call only sticks if it comes
        // after setView, as in ListPage.
        viewId = view.getId();
    }

    /** Returns the context for this instance. */
    public final Context getContext() {
        return context;
    }

    public final View findViewById(int id) {
        return view != null ? view.findViewById(id) : null;
    }

    /** Returns the view of this page or null if it's not set yet. */
    public final View getView() {
        return view;
    }

    public final LayoutInflater getLayoutInflater() {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void addObserver(PageObserver observer) {
        observers.registerObserver(observer);
    }

    public final void notifyObservers() {
        observers.dispatchUpdate();
    }

    public void saveState(Bundle outState) {
        SparseArray<Parcelable> positions = new SparseArray<Parcelable>();
        view.saveHierarchyState(positions);
        outState.putSparseParcelableArray("view-state", positions);
    }

    public void restoreState(Bundle inState) {
        // The class loader is set before reading so that saved Parcelable states of the app's own
        // view classes can be unparceled.
        inState.setClassLoader(context.getClassLoader());
        SparseArray<Parcelable> positions = inState.getSparseParcelableArray("view-state");
        view.restoreHierarchyState(positions);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }
}
