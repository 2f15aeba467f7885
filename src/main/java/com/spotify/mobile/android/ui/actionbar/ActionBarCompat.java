/*
 * Renders the activity's options menu as a row of image buttons, an optional overflow popup and a
 * title that can be swapped for a search field. setActivity must run before rebuildMenu, search or
 * any click, because each of them uses the activity. rebuildMenu asks the activity to clear,
 * create and prepare the menu, then sorts items by group id: groups 1 and 2 become buttons and
 * group 0 is kept for the overflow popup. showOverflowMenu copies those kept items into a
 * PopupMenu, and showSearch/hideSearch insert and remove an EditText that reports edits and Done
 * actions to a SearchListener.
 */
package com.spotify.mobile.android.ui.actionbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.DeviceUtil;

import java.util.ArrayList;

/**
 * Spotify-style ActionBar widget.
 */
public class ActionBarCompat extends LinearLayout {

    /**
     * Null until setActivity; the nav button, rebuildMenu, search and overflow code all
     * dereference it.
     */
    ActionBarActivity activity;

    /**
     * Created on the first rebuildMenu and reused afterwards; button and popup click handlers read
     * this field when clicked, not when built.
     */
    Menu menu;
    private ImageButton navButton, overflowButton;
    private TextView titleView;

    /**
     * Non-null only while search is shown, so showSearch and hideSearch use it as the "search is
     * open" flag.
     */
    EditText searchEditText;
    SearchListener searchListener;

    /**
     * Reports every edit to the current listener; a null Editable is passed on as an empty string.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public final void afterTextChanged(Editable s) {
            if (searchListener != null) {
                searchListener.onQueryChanged(s != null ? s.toString() : "");
            }
        }
    };

    /**
     * Only IME_ACTION_DONE is consumed, and only when a listener is set; any other action returns
     * false and gets default handling.
     */
    private TextView.OnEditorActionListener editorActionListener =
            new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE && searchListener != null) {
                Editable text = searchEditText.getText();
                searchListener.onQuerySubmitted(text != null ? text.toString() : "");
                return true;
            }
            return false;
        }
    };

    /**
     * Tracks the buttons this widget added, so the next rebuild can remove exactly those and leave
     * the title, nav button and search field in place.
     */
    private ArrayList<View> buttonViews = new ArrayList<View>();
    private ArrayList<MenuItem> overflowItems = new ArrayList<MenuItem>();

    public ActionBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The overflow button is inflated with attachToRoot false, so it is not a child until
     * rebuildMenu decides to add it.
     */
    @Override
    protected void onFinishInflate() {
        titleView = (TextView) findViewById(R.id.actionbar_title);
        navButton = (ImageButton) findViewById(R.id.actionbar_nav);
        navButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                activity.onNavigationButtonClicked();
            }
        });

        // overflow
        overflowButton = (ImageButton) LayoutInflater.from(getContext())
                .inflate(R.layout.actionbar_item, this, false);
        overflowButton.setImageResource(R.drawable.icn_action_overflow);
        overflowButton.setContentDescription(getContext().getString(
                R.string.actionbar_button_more));
        overflowButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                showOverflowMenu();
            }
        });
    }

    /**
     * Sets which activity this ActionBar will manage.
     */
    public final void setActivity(ActionBarActivity activity) {
        this.activity = activity;
    }

    public final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Order matters: the menu is cleared, resetActionBar runs, then the activity creates and
     * prepares the menu, and only then are old buttons replaced. Items are sorted by group id
     * alone; isVisible is not checked. Example: group 2 item id 5 and group 0 item id 7 give one
     * button with view id 5 and an overflow list holding item 7.
     */
    public final void rebuildMenu() {
        // initialize menu if necessary
        if (menu == null) {
            menu = new ActionMenu(activity);
        }

        menu.clear();
        activity.resetActionBar();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);

        // remove all views
        for (View view : buttonViews) {
            removeView(view);
        }
        removeView(overflowButton);
        buttonViews.clear();
        overflowItems.clear();

        // inflate the new buttons based on the menu we got;
        // groups 2 and 1 become buttons, group 0 goes to the overflow menu
        for (int i = 0; i < menu.size(); ++i) {
            final MenuItem item = menu.getItem(i);
            if (item.getGroupId() == 2 || item.getGroupId() == 1) {
                // Each group 1 or 2 item id becomes the button's view id, so zero is rejected with
                // an exception.
                if (item.getItemId() == 0) {
                    throw new RuntimeException("action bar items can't have item id zero.");
                }
                // make a button
                ImageButton button = (ImageButton) LayoutInflater.from(activity).inflate(
                        R.layout.actionbar_item, this, false);
                button.setId(item.getItemId());
                button.setImageDrawable(item.getIcon());
                button.setContentDescription(item.getTitle());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The activity gets the first chance; if it returns false, the menu's own
                        // action for that id is performed.
                        if (!activity.onOptionsItemSelected(item)) {
                            menu.performIdentifierAction(item.getItemId(), 0);
                        }
                    }
                });
                buttonViews.add(button);
                addView(button);
            } else if (item.getGroupId() == 0) {
                overflowItems.add(item);
            } else {
                throw new RuntimeException("action bar item with invalid group id: "
                        + item.getTitle());
            }
        }

        // add the overflow button if necessary
        if (!DeviceUtil.hasOverflowMenuButton(activity) && overflowItems.size() > 0) {
            addView(overflowButton);
        }
    }

    /**
     * The listener is replaced on every call and the EditText is created only once. Because the
     * listener is assigned before setText, the new query reaches it at once through
     * onQueryChanged.
     */
    public final void showSearch(SearchListener listener, String query, boolean openKeyboard) {
        this.searchListener = listener;
        if (searchEditText == null) {
            // replace titleView with the edit text if necessary
            searchEditText = (EditText) LayoutInflater.from(activity).inflate(
                    R.layout.actionbar_search, this, false);
            searchEditText.setOnEditorActionListener(editorActionListener);
            // Inserted at child index 2, and the title is hidden in its place.
            addView(searchEditText, 2);
            titleView.setVisibility(View.GONE);
            searchEditText.addTextChangedListener(textWatcher);
        }

        searchEditText.setText(query);

        if (openKeyboard) {
            searchEditText.requestFocus();
            InputMethodManager im = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Does nothing when search is not shown. Both listeners are detached before the field is
     * dropped, so the discarded EditText can no longer reach the old listener.
     */
    public final void hideSearch() {
        if (searchEditText != null) {
            searchEditText.removeTextChangedListener(textWatcher);
            searchEditText.setOnEditorActionListener(null);

            // hide keyboard
            InputMethodManager im = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getWindowToken(), 0);
            // replace the edit text with the title view
            removeView(searchEditText);
            searchEditText = null;
            searchListener = null;
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ActionBarActivity.onCreatePanelMenu builds the system menu only when this returns false.
     * That happens when the device has a hardware menu key or when there are no overflow items.
     */
    @TargetApi(11)
    public final boolean showOverflowMenu() {
        if (DeviceUtil.hasOverflowMenuButton(activity)) {
            return false;
        }
        PopupMenu popup = new PopupMenu(activity, overflowButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                if (!activity.onOptionsItemSelected(item)) {
                    return menu.performIdentifierAction(item.getItemId(), 0);
                }
                return true;
            }
        });
        Menu popupMenu = popup.getMenu();
        for (MenuItem item : overflowItems) {
            // Only group, id, order and title are copied; icons and other item state are not
            // carried into the popup.
            popupMenu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
        }
        if (popupMenu.size() == 0) {
            return false;
        }
        popup.show();
        return true;
    }
}
