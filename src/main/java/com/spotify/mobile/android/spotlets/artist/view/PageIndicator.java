/*
 * Shows the current and total page numbers of a ViewPager. setViewPager registers this view as the
 * pager's page-change listener and draws the numbers at once. Each page callback is passed on to
 * the listener field when it is set, and then both numbers are redrawn from the pager.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public PageIndicator(Context context) {
        super(context);
        initViews();
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private TextView currentPageView;
    private TextView totalPagesView;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.mobile_artist_page_indicator, this);
        currentPageView = (TextView) findViewById(R.id.currentPage);
        totalPagesView = (TextView) findViewById(R.id.totalPages);
    }

    public final void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(null);
        this.viewPager.setOnPageChangeListener(this);
        updateText();
    }

    /**
     * Needs setViewPager to have run first, since it reads the stored pager.
     */
    private void updateText() {
        int currentPage = this.viewPager.getCurrentItem();
        // The pager's index counts from zero and the display counts from one, so item 0 shows as
        // 1.
        currentPageView.setText(String.valueOf(currentPage + 1));

        // Shows 0 when the pager has no adapter.
        int totalPages = this.viewPager.getAdapter() == null ? 0 : this.viewPager.getAdapter().getCount();
        totalPagesView.setText(String.valueOf(totalPages));
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The text is redrawn on every scroll step as well as on selection and state changes, so
        // the numbers follow the pager as soon as its current item changes.
        updateText();
    }

    @Override
    public final void onPageSelected(int value) {
        if (listener != null) listener.onPageSelected(value);
        updateText();
    }

    @Override
    public final void onPageScrollStateChanged(int value) {
        if (listener != null) listener.onPageScrollStateChanged(value);
        updateText();
    }
}
