/*
 * Adds a filter text field and a sort popup as a header above a ListView. The static create method
 * inflates the header, fills the popup's list with sort titles and keeps the matching order
 * strings; createAndAttach then adds the header to the list. Edits in the field go through a
 * TextWatcher that forwards the text to the FilterListener, swaps the clear button and sort view,
 * and logs filter enable and disable changes when a ViewUri is set. A popup row click passes the
 * order string at the same position to the listener. Touches on an enclosing list overlay outside
 * the field hide the keyboard.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.adapter.StringListAdapter;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

import java.util.ArrayList;

/**
 * The FilterHeaderView provides an interface for letting the user filter and sort a list.
 *
 * The filter header contains an {@link EditText} for filtering through a {@link FilterListener},
 * and a button that opens a popup containing a list of sort order choices.
 */
public class FilterHeaderView extends RelativeLayout {

    private View filterButtons;
    TextView filterInput;
    /**
     * Copied from the orders array in create; index i matches the i-th title in the popup list.
     */
    String[] sortOrders;
    /**
     * Whether the trimmed filter text was non-empty after the last edit. It is compared with the
     * new value so that FILTER_ENABLED and FILTER_DISABLED are logged only on a change.
     */
    boolean filterActive;
    FilterListener filterListener;
    /**
     * Built in the constructor through setupPopup, so it exists before inflation finishes and
     * before create fills its list.
     */
    PopupWindow sortPopup;
    ActionLogger eventLogger = ServiceLocator.get(ActionLogger.class);

    ImageView clearButton;
    View sortButton;
    View sortView;
    private ListView sortList;
    /**
     * Events are logged only after this is set through setViewUri; while it is null every logging
     * call is skipped.
     */
    ViewUri.Verified viewUri;

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Clearing the text runs the TextWatcher. The TextWatcher reports the empty filter to
            // the listener, hides the clear button and logs FILTER_DISABLED if the filter was
            // active.
            filterInput.setText("");
            hideKeyboard();
            filterInput.clearFocus();
        }
    };
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (viewUri != null) {
                eventLogger.logEvent(getContext(), viewUri, new ClientEvent(ClientEvent.Event.SHOW_SORT));
            }
            // The popup opens anchored below the sort button, after the SHOW_SORT event is logged.
            sortPopup.showAsDropDown(sortButton);
        }
    };

    /**
     * Initialized as a field before the constructor body runs, so it is already set when
     * setupPopup attaches it to the sort list.
     */
    AdapterView.OnItemClickListener sortItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position,
                long id) {
            Assertion.assertNotNull(sortOrders, "We need a non-null orders array");
            Assertion.assertTrue(position < sortOrders.length, "position is outside mSortOrders length");
            // Positions follow the order in which create added the titles to the adapter, so
            // position 0 picks orders[0].
            String order = sortOrders[position];

            if (filterListener != null) {
                filterListener.onSortOrderChanged(order);
            }
            if (viewUri != null) {
                eventLogger.logEvent(getContext(),
                        viewUri,
                        new ClientEvent(ClientEvent.Event.SORT_SET));
            }

            // Dismissed only after the listener is notified and the event logged.
            sortPopup.dismiss();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            if (filterListener != null) {
                // The untrimmed text is forwarded, while the active flag below uses the trimmed
                // text. Typing "  " forwards "  " but leaves the filter inactive.
                filterListener.onFilterChanged(s.toString());
            }

            boolean nowActive = filterInput.getText().toString().trim().length() > 0;
            clearButton.setVisibility(nowActive ? View.VISIBLE : View.GONE);
            // While the filter is active, the clear button takes the place of the sort view.
            sortView.setVisibility(nowActive ? View.GONE : View.VISIBLE);

            if (viewUri != null && filterActive != nowActive) {
                eventLogger.logEvent(getContext(), viewUri,
                        new ClientEvent(nowActive
                                        ? ClientEvent.Event.FILTER_ENABLED
                                        : ClientEvent.Event.FILTER_DISABLED
                        )
                );
            }
            filterActive = nowActive;

            // This checks the current state, not a change. onFilterCleared is therefore called on
            // every edit that leaves the trimmed text empty, not only on the switch to empty.
            if (filterListener != null && !isFilterActive()) {
                filterListener.onFilterCleared();
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter is consumed after hiding the keyboard. Other keys, digits too, reach the
            // EditText as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Returning true consumes Enter. onKey is called for both key down and key up, so
                // the keyboard is hidden on each.
                hideKeyboard();
                return true;
            }
            return false;
        }
    };

    public FilterHeaderView(Context context) {
        super(context);
        setupPopup();
    }

    public FilterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPopup();
    }

    /**
     * Inflate and setup the popup
     */
    private void setupPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout params are ignored and the window size
        // comes from the WRAP_CONTENT values below.
        View popup = layoutInflater.inflate(R.layout.popup_sort, null);
        sortPopup = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, a focusable, outside-touchable popup is dismissed by
        // touches outside it and by the back key.
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable(getContext().getResources()));
        sortList = (ListView) popup.findViewById(R.id.list);

        sortList.setOnItemClickListener(sortItemListener);
    }

    public final void setViewUri(final ViewUri.Verified viewUri) {
        this.viewUri = viewUri;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            clearButton = (ImageView) findViewById(R.id.button_clear);
            sortButton = findViewById(R.id.button_sort);
            sortView = findViewById(R.id.sort);
            filterButtons = findViewById(R.id.header_filter_buttons);
            filterInput = (EditText) findViewById(R.id.filter);

            clearButton.setOnClickListener(clearClickListener);
            sortButton.setOnClickListener(sortClickListener);
            filterInput.addTextChangedListener(textWatcher);
            filterInput.setOnKeyListener(keyListener);
            // Reset once the listeners are wired. create's setText later recomputes it from the
            // initial text.
            filterActive = false;
        }
    }

    public final void hideKeyboard() {
        filterInput.clearFocus();
        InputMethodManager manager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(filterInput.getWindowToken(), 0);
    }

    public final void setFilterHint(final int hintResourceId) {
        filterInput.setHint(hintResourceId);
    }

    /**
     * Returns true if the filter is active and hence should be shown to the user.
     */
    public final boolean isFilterActive() {
        return filterActive;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Make sure a visible popup does not outlive the window.
        sortPopup.dismiss();

        super.onDetachedFromWindow();
    }

    public static FilterHeaderView create(final LayoutInflater layoutInflater,
            final String initialFilter, final int[] titles, final String[] orders,
            final FilterListener filterListener, final ListView listView) {
        // Inflated with the list as parent but not attached, so the layout params suit the
        // ListView; attaching is left to the caller or to createAndAttach.
        final FilterHeaderView filterHeaderView = (FilterHeaderView) layoutInflater
                .inflate(R.layout.header_filter, listView, false /* attachToRoot */);

        // Runs the TextWatcher before filterListener and viewUri are set. The initial text
        // therefore only updates the active flag and the button visibilities, with no listener
        // calls or logging.
        filterHeaderView.filterInput.setText(initialFilter);

        Assertion.assertNotNull(titles, "We need a non-null names array");
        Assertion.assertNotNull(orders, "We need a non-null orders array");
        // Titles and orders must be non-empty and of equal length, because popup row positions
        // index directly into the orders.
        Assertion.assertTrue(titles.length > 0, "names and orders must contain at least one item each.");
        Assertion.assertTrue(titles.length == orders.length, "Length of names does not equal length of orders.");

        filterHeaderView.sortOrders = orders.clone();

        ArrayList<String> sortItemStrings = new ArrayList<String>(titles.length);
        for (int title : titles) {
            // Titles are string resource ids, resolved with the header's context.
            sortItemStrings.add(filterHeaderView.getContext().getString(title));
        }
        StringListAdapter stringListAdapter = new StringListAdapter(filterHeaderView.getContext(),
                sortItemStrings);

        filterHeaderView.sortList.setAdapter(stringListAdapter);

        filterHeaderView.filterListener = filterListener;

        // Look for a list_overlay view among the list's ancestors.
        final View overlay = findListOverlay(listView);
        Assertion.assertNotNull(overlay,
                "View with FilterHeaderView must use list_overlay layout");
        if (overlay != null) {
            // Set a touch listener to watch for clicks to hide the keyboard
            final TextView filter = filterHeaderView.filterInput;
            // The listener returns false, so the overlay still handles each touch after the check.
            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Catch touches while the filter field has focus
                    if (event.getAction() == MotionEvent.ACTION_DOWN && filter.isFocused()) {
                        Rect bounds = new Rect();
                        filter.getGlobalVisibleRect(bounds);
                        // Hide the keyboard if the touch lands outside the filter field
                        if (!bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                            filterHeaderView.hideKeyboard();
                        }
                    }
                    return false;
                }
            });
        }

        return filterHeaderView;
    }

    /**
     * Convenient method for creating and attaching this view to a ListView.
     *
     * @param layoutInflater The inflater to use for creating the view
     * @param initialFilter The text that the filter should show initially
     * @param sortTitles Titles to use for the choices in the sort dropdown
     * @param sortOrders The ids of the sort choices
     * @param filterListener The filter listener that should react to changes in sort/filter
     * @param listView The list view that this view is going to be attached to
     */
    public static FilterHeaderView createAndAttach(final LayoutInflater layoutInflater,
            final String initialFilter, final int[] sortTitles, final String[] sortOrders,
            final FilterListener filterListener, final ListView listView) {

        FilterHeaderView filterHeaderView = create(layoutInflater, initialFilter, sortTitles,
                sortOrders, filterListener, listView);

        // Only an empty initial filter lets a HideableHeadersListView treat the header as
        // hideable. With initial text, or for any other ListView, it is added as a plain header so
        // the filter stays in the list.
        if (initialFilter.isEmpty() && listView instanceof HideableHeadersListView) {
            HideableHeadersListView hideableHeadersListView = (HideableHeadersListView) listView;
            hideableHeadersListView.addHideableHeader(filterHeaderView);
        } else {
            listView.addHeaderView(filterHeaderView);
        }

        return filterHeaderView;
    }

    private static View findListOverlay(final View view) {
        View overlay = null;
        ViewParent parent = view.getParent();
        // Starts from the list's parent and climbs. findViewById searches each ancestor and its
        // descendants, so the overlay may be any view under a common ancestor. The loop stops at
        // the first match, or returns null once the parent is no longer a View.
        while (overlay == null && parent != null && parent instanceof View) {
            overlay = ((View) parent).findViewById(R.id.list_overlay);
            parent = parent.getParent();
        }
        return overlay;
    }
}
