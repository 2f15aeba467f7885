/*
 * Shows one of several alternative child views inside an inflated download header: a subscribe
 * layout, a download toggle layout, a progress bar layout or a waiting text, and switches between
 * them with animations. setDownloadStatus maps the offline availability and progress numbers to a
 * State. showState then picks the child for that State, hides the previous child through a
 * ViewTransitioner and records the State. Child lookups and click wiring happen in
 * onFinishInflate, so the layout must be fully inflated before any status call. Clicks are
 * forwarded to the DownloadListener from setListener, which may be set at any time because the
 * handlers read it on each click.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.spotify.mobile.android.provider.Metadata;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.SlideAnimation;
import com.spotify.mobile.android.util.ViewTransitioner;

/**
 * This view shows the download button and related views for the download UI.
 */
public class DownloadHeaderView extends LinearLayout {

    /**
     * The State chooses the visible child. SUBSCRIBE, DOWNLOAD and PROGRESS each have their own
     * layout. The four waiting states share the waiting text but use different strings. HIDDEN
     * falls to the default case of showState.
     */
    public enum State {
        HIDDEN,
        SUBSCRIBE,
        DOWNLOAD,
        PROGRESS,
        WAITING,
        NO_INTERNET,
        OFFLINE_MODE,
        SYNC_NOT_ALLOWED
    }

    /**
     * Package-visible. showState unchecks it only for DOWNLOAD, and the click handler passes its
     * checked state to the listener.
     */
    ToggleButton downloadButton;
    /**
     * May stay null; both click handlers check it before forwarding.
     */
    DownloadListener listener;

    /**
     * The child currently shown, null until the first showState call. That first call makes its
     * view visible directly, without animation.
     */
    private View currentView;
    private ViewTransitioner viewTransitioner;
    private RelativeLayout downloadLayout;
    private View subscribeLayout;
    private LinearLayout progressBarLayout;
    private LinearLayout headerLayout;
    private TextView waitingText;
    private ProgressBar progressBar;
    private Animation transitionIn;
    private Animation transitionOut;
    /**
     * The last State passed to showState, compared with each new State so transitions are skipped
     * when nothing changed. It is null before the first call, so isHidden is false until then.
     */
    private State state;
    /**
     * Layout-param height of the header layout, read at inflation and used only to size the slide
     * animation in hideCurrentView.
     */
    private int expandedHeight;

    public DownloadHeaderView(Context context) {
        super(context);
    }

    public DownloadHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skipped in the layout editor, where the animations, child views and click handlers are
        // left unset.
        if (!isInEditMode()) {
            currentView = null;
            viewTransitioner = new ViewTransitioner();
            transitionIn = AnimationUtils.loadAnimation(getContext(), R.anim.button_transition_in);
            transitionOut = AnimationUtils.loadAnimation(getContext(), R.anim.button_transition_out);

            downloadLayout = (RelativeLayout) findViewById(R.id.button_download_layout);
            downloadButton = (ToggleButton) findViewById(R.id.button_download);
            subscribeLayout = findViewById(R.id.button_subscribe_layout);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            waitingText = (TextView) findViewById(R.id.text_waiting);
            progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
            headerLayout = (LinearLayout) findViewById(R.id.header_download);
            expandedHeight = headerLayout.getLayoutParams().height;

            // The toggle has already flipped its checked state when onClick runs, so the listener
            // receives the new value.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onDownloadToggled(downloadButton.isChecked());
                    }
                }
            });
            subscribeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onSubscribeClicked();
                    }
                }
            });
        }
    }

    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Set the download status shown and decide which view to show.
     *
     * @param available the offline state of the item
     * @param progress the offline progress of the item
     */
    public final void setDownloadStatus(int available, int progress) {

        // Stays HIDDEN when none of the three checks below match. The checks run in order, so a
        // value for which canSync is true maps to DOWNLOAD even if it would also count as
        // downloading or waiting.
        State state = State.HIDDEN;

        if (Metadata.OfflineSync.canSync(available)) {
            state = State.DOWNLOAD;
        } else if (Metadata.OfflineSync.isDownloading(available)) {
            state = State.PROGRESS;
        } else if (Metadata.OfflineSync.isWaiting(available, progress)) {
            Metadata.OfflineSync.WaitReason reason = Metadata.OfflineSync.getWaitReason(available);
            // Each WaitReason maps to the State of the matching name, and showState uses that
            // State to choose the waiting string.
            switch (reason) {
                case SYNC_NOT_ALLOWED:
                    state = State.SYNC_NOT_ALLOWED;
                    break;
                case IN_OFFLINE_MODE:
                    state = State.OFFLINE_MODE;
                    break;
                case NO_INTERNET:
                    state = State.NO_INTERNET;
                    break;
                case WAITING:
                    state = State.WAITING;
                    break;
                default:
                    // An unexpected reason is reported through Assertion.fail; if that returns,
                    // the plain WAITING text is shown.
                    Assertion.fail("Unknown reson " + reason);
                    state = State.WAITING;
            }
        }

        showState(state, progress);
    }

    /**
     * Shows the correct view depending on download state.
     *
     * @param state the state that should currently be shown
     * @param progress the progress of any ongoing download
     */
    public final void showState(State state, int progress) {
        // Each case follows the same pattern. On the first call the target view is made visible at
        // once. Afterwards the old view is animated out and the target animated in only when the
        // State changed, so repeated calls with the same State do not restart animations.
        switch (state) {
            case SUBSCRIBE:
                if (currentView == null) {
                    currentView = subscribeLayout;
                    currentView.setVisibility(View.VISIBLE);
                } else if (state != this.state) {
                    hideCurrentView();
                    currentView = subscribeLayout;
                    viewTransitioner.show(currentView, transitionIn);
                }
                break;

            case DOWNLOAD:
                // Already being on downloadLayout also takes the direct path. This covers moving
                // from HIDDEN, which shows downloadLayout, to DOWNLOAD without an animation.
                if (currentView == null || currentView == downloadLayout) {
                    currentView = downloadLayout;
                    currentView.setVisibility(View.VISIBLE);
                } else if (state != this.state) {
                    hideCurrentView();
                    currentView = downloadLayout;
                    viewTransitioner.show(currentView, transitionIn);
                }
                break;

            case PROGRESS:
                // The bar is updated on every PROGRESS call, even when no transition happens, so
                // calls with progress 40 and then 60 only move the bar.
                progressBar.setProgress(progress);
                if (currentView == null) {
                    currentView = progressBarLayout;
                    currentView.setVisibility(View.VISIBLE);
                } else if (state != this.state) {
                    hideCurrentView();
                    currentView = progressBarLayout;
                    viewTransitioner.show(currentView, transitionIn);
                }
                break;

            case WAITING:
            case NO_INTERNET:
            case OFFLINE_MODE:
            case SYNC_NOT_ALLOWED:
                // The text is set before the transition check. Switching between two waiting
                // states, e.g. NO_INTERNET to WAITING, updates the string and then hides and
                // re-shows the same waitingText, because the State differs.
                int resId;
                switch (state) {
                    case WAITING:
                        resId = R.string.header_download_waiting;
                        break;
                    case NO_INTERNET:
                        resId = R.string.header_download_waiting_no_internet;
                        break;
                    case OFFLINE_MODE:
                        resId = R.string.header_download_waiting_in_offline_mode;
                        break;
                    case SYNC_NOT_ALLOWED:
                        resId = R.string.header_download_waiting_sync_not_allowed;
                        break;
                    default:
                        Assertion.fail("State " + state + " is not a waiting state.");
                        resId = R.string.header_download_waiting;
                }
                waitingText.setText(resId);
                if (currentView == null) {
                    currentView = waitingText;
                    currentView.setVisibility(View.VISIBLE);
                } else if (state != this.state) {
                    hideCurrentView();
                    currentView = waitingText;
                    viewTransitioner.show(currentView, transitionIn);
                }
                break;

            default:
                // HIDDEN and any other state fall back to downloadLayout. On the first call it
                // becomes currentView, so a later state hides it before showing its own view.
                if (currentView == null) {
                    currentView = downloadLayout;
                    currentView.setVisibility(View.VISIBLE);
                } else if (state != this.state && currentView != downloadLayout) {
                    hideCurrentView();
                    currentView = downloadLayout;
                    viewTransitioner.show(currentView, transitionIn);
                }
        }

        this.state = state;
        // The toggle is unchecked only in the DOWNLOAD state; every other state, including
        // progress and the waiting states, leaves it checked.
        downloadButton.setChecked(state != State.DOWNLOAD);
    }

    /**
     * Hide the current view using transitions or animations depending on which view is currently
     * shown.
     */
    private void hideCurrentView() {
        // The header layout is hidden with a SlideAnimation built with 500 instead of
        // transitionOut. It gets a height change of -(expandedHeight - 1), e.g. an expanded height
        // of 120 gives -119. prepare() runs before the animation is handed to the transitioner.
        if (currentView == headerLayout) {
            SlideAnimation slideAnimation = new SlideAnimation(headerLayout, 500);
            slideAnimation.setHeightChange(-(expandedHeight - 1));
            slideAnimation.prepare();
            viewTransitioner.hide(currentView, slideAnimation, false);
        } else {
            // Every other child uses the transitionOut animation loaded at inflation.
            viewTransitioner.hide(currentView, transitionOut, true);
        }
    }

    /**
     * @return True if the view isn't shown at all.
     */
    public final boolean isHidden() {
        // Based only on the last State recorded by showState, not on which child is visible.
        return state == State.HIDDEN;
    }
}
