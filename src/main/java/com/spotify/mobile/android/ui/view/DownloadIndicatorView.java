package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.spotify.mobile.android.provider.Metadata;
import com.spotify.mobile.android.ui.R;

/**
 * This view shows the download indicator for an item's offline status.
 */
public class DownloadIndicatorView extends RelativeLayout {

    private ProgressBar progressBar;
    private ImageView downloadedMarker;
    private boolean showWhenIdle = true;

    public DownloadIndicatorView(Context context) {
        super(context);
    }

    public DownloadIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            downloadedMarker = (ImageView) findViewById(R.id.downloaded_marker);
        }
    }

    /**
     * Updates the status of the view.
     * @param availableOffline the number determining the offline information to display.
     */
    public final void updateStatus(int availableOffline) {
        // Progress is taken as 0, so waiting and downloaded are judged as if no progress had been
        // made.
        applyStatus(availableOffline, 0);
    }

    /**
     * Updates the status of the view.
     * @param availableOffline the number determining the offline information to display.
     * @param offlineProgress  the number determining the amount progress made for this item.
     */
    public final void applyStatus(final int availableOffline,
            final int offlineProgress) {
        // All three flags come from the same inputs. The progress bar, marker and whole view below
        // are each derived from them independently.
        final boolean isDownloading = Metadata.OfflineSync.isDownloading(availableOffline);
        final boolean isWaiting = Metadata.OfflineSync.isWaiting(availableOffline, offlineProgress);
        final boolean isDownloaded = Metadata.OfflineSync.isDownloaded(availableOffline, offlineProgress);

        progressBar.setVisibility(isDownloading ? VISIBLE : GONE);

        final Integer resource;
        // A waiting item gets the waiting icon even if it also counts as downloaded.
        if (isWaiting) {
            resource = R.drawable.icn_download_waiting;
        } else {
            resource = R.drawable.icn_download_downloaded;
        }

        downloadedMarker.setImageResource(resource);
        downloadedMarker.setVisibility(isDownloaded || isWaiting ? VISIBLE : GONE);
        // The view shows only if some status applies and showWhenIdle is true. If showWhenIdle is
        // false it stays GONE regardless of status.
        setVisibility(showWhenIdle && (isDownloading || isWaiting || isDownloaded) ? VISIBLE : GONE);

        // Remember which drawable the marker shows.
        downloadedMarker.setTag(resource);
    }

    /**
     * Set whether the indicator may be shown at all; when false the view always stays hidden.
     * @param showWhenIdle false to keep the indicator hidden.
     */
    public final void setShowWhenIdle(boolean showWhenIdle) {
        // This takes effect on the next applyStatus or updateStatus call. Current visibility is
        // left unchanged.
        this.showWhenIdle = showWhenIdle;
    }

    /**
     * Useful if you want to check if the indicator is in it's loading state or not.
     * @return true if the progress bar is currently shown.
     */
    public final boolean isProgressVisible() {
        // This reflects the last applied status: visible only while downloading.
        return progressBar.getVisibility() == VISIBLE;
    }

}
