/*
 * A horizontal tab strip that must sit directly inside a ViewPager, showing one equal-width tab
 * per adapter page with thin dividers between them. Attaching to the window hooks one shared page
 * listener into the pager, records the pager's current item and builds the tabs. Detaching unhooks
 * the listener and empties the strip. populateTabStrip rebuilds all children from the adapter
 * count, reusing the previous tab and divider views through two queues. updateAdapter moves the
 * data-set observer from the old adapter to the new one and rebuilds only while a pager is
 * attached.
 */
package android.support.v4.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.StyleableAttrs;

import java.util.LinkedList;
import java.util.Queue;

public class ActionBarTabStrip extends LinearLayout implements ViewPager.Decor {

    private final int dividerColor;
    private int dividerPadding;
    private int dividerWidth;
    private Drawable tabBackground;
    private int textColor;
    private int textSize;
    private int textStyle;
    private int minHeight;

    /**
     * Filled at the start of each rebuild; views not taken from these queues are simply dropped
     * from the strip and stay queued until the next rebuild clears them.
     */
    private Queue<TabView> recycledTabs = new LinkedList<TabView>();
    private Queue<View> recycledDividers = new LinkedList<View>();

    ViewPager viewPager;
    PagerAdapter adapter;

    /**
     * -1 means no page recorded yet; onAttachedToWindow sets it from the pager's current item.
     */
    int selectedPosition = -1;

    private final PageListener pageListener;

    public ActionBarTabStrip(final Context context) {
        this(context, null);
    }

    public ActionBarTabStrip(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        pageListener = new PageListener(this);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ButtonAttrs, 0,
                R.style.ActionBarTabStrip);
        // Attributes are read by index into StyleableAttrs.ButtonAttrs, with the ActionBarTabStrip
        // style as fallback. Fields left unset stay 0 or null, which populateTabStrip treats as
        // "keep the TextView default".
        final int backgroundColor = typedArray.getColor(4, 0);
        dividerColor = typedArray.getColor(5, 0);

        if (typedArray.hasValue(3)) minHeight = typedArray.getDimensionPixelSize(3, 0);
        if (typedArray.hasValue(0)) textSize = typedArray.getDimensionPixelSize(0, 0);
        if (typedArray.hasValue(1)) textStyle = typedArray.getInt(1, 0);
        if (typedArray.hasValue(2)) textColor = typedArray.getColor(2, 0);
        if (typedArray.hasValue(6)) tabBackground = typedArray.getDrawable(6);

        typedArray.recycle();

        final float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with truncation; at density 1.5 the divider is 1px wide with 12px
        // top and bottom margins.
        dividerWidth = (int)(1f * density);
        dividerPadding = (int)(8f * density);

        setBackgroundColor(backgroundColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final ViewParent parent = getParent();
        // The strip depends on the parent pager for its adapter and page events, so any other
        // parent is rejected outright.
        if (!(parent instanceof ViewPager)) {
            throw new IllegalStateException("ActionBarTabStrip must be a direct child of a ViewPager.");
        }
        final ViewPager viewPager = (ViewPager)parent;
        final PagerAdapter adapter = viewPager.getAdapter();
        viewPager.setInternalPageChangeListener(pageListener);
        viewPager.setOnAdapterChangeListener(pageListener);
        this.viewPager = viewPager;

        int currentItem = viewPager.getCurrentItem();
        selectedPosition = currentItem;

        // Null old adapter because no observer is registered yet; viewPager was assigned just
        // above, so this call also builds the tabs.
        updateAdapter(null, adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must run before viewPager is cleared: with the pager still set, updateAdapter stores a
        // null adapter and rebuilds an empty strip.
        updateAdapter(viewPager.getAdapter(), null);
        viewPager.setInternalPageChangeListener(null);
        viewPager.setOnAdapterChangeListener(null);
        viewPager = null;
        super.onDetachedFromWindow();
    }

    final void populateTabStrip() {
        // Collect the current tabs and dividers so they can be reused when rebuilding.
        recycledTabs.clear();
        recycledDividers.clear();
        // Any child that is not a TabView is treated as a divider.
        for (int i = 0, len = getChildCount(); i < len; ++i) {
            final View child = getChildAt(i);
            if (child instanceof TabView) {
                recycledTabs.add((TabView)child);
            } else {
                recycledDividers.add(child);
            }
        }

        // Views are collected before removal so the same instances can be re-added below.
        removeAllViews();

        if (adapter != null) {
            for (int position = 0, numTabs = adapter.getCount(); position < numTabs; ++position) {

                // A divider goes before every tab except the first, so 3 pages give tab, divider,
                // tab, divider, tab.
                if (position != 0) {
                    View divider = recycledDividers.poll();
                    if (divider == null) {
                        divider = new View(getContext());
                        final LayoutParams dividerLayoutParams = new LayoutParams(dividerWidth,
                                LayoutParams.FILL_PARENT);
                        dividerLayoutParams.topMargin = dividerLayoutParams.bottomMargin = dividerPadding;
                        divider.setLayoutParams(dividerLayoutParams);
                        divider.setBackgroundColor(dividerColor);
                    }
                    addView(divider);
                }

                TabView tabView = recycledTabs.poll();
                if (tabView == null) {
                    tabView = new TabView(this);
                    // Zero width with weight 1 splits the strip's width equally among all tabs.
                    final LinearLayout.LayoutParams tabViewLayoutParams = new LinearLayout.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT);
                    tabViewLayoutParams.weight = 1;
                    tabView.setLayoutParams(tabViewLayoutParams);
                    tabView.setSingleLine(true);
                    tabView.setEllipsize(TextUtils.TruncateAt.END);
                    if (textSize != 0) tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    if (textStyle != 0) tabView.setTypeface(null, textStyle);
                    if (textColor != 0) tabView.setTextColor(textColor);
                    if (tabBackground != null) {
                        // A fresh drawable from the constant state gives each tab its own drawable
                        // instead of sharing one instance.
                        tabView.setBackgroundDrawable(tabBackground.getConstantState().newDrawable(getResources()));
                    }
                    if (minHeight != 0) tabView.setMinHeight(minHeight);
                }

                // Recycled tabs may come back in a different order, so each one gets its position
                // set again on every rebuild.
                tabView.setPosition(position);

                addView(tabView);

                tabView.refreshDrawableState();

            }
        }
    }

    final void updateAdapter(final PagerAdapter oldAdapter, final PagerAdapter newAdapter) {
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(pageListener);
        }
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(pageListener);
        }
        // Without an attached pager only the observer registration changes; the adapter field and
        // children stay as they are.
        if (viewPager != null) {
            adapter = newAdapter;
            populateTabStrip();
        }
    }

}
