/*
 * Tracks one active story preview. startPreview first stops any running preview. It then records
 * the story, cell, position and elapsed-realtime start, asks the located PlaybackActions to play
 * the preview URI and starts the cell's indicator animation. stopPreview reverses this and clears
 * every field, so a null story marks the idle state that isPreviewing reads. Starting, stopping
 * and the check share one monitor through synchronized methods.
 */
package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.Animation;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.model.Story;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.cell.StoryCell;
import com.spotify.mobile.android.util.Preconditions;

/**
 * {@link StoryPreviewController} handles the basics around starting Story previews, and makes sure only one is ever playing at a time.
 */
public final class StoryPreviewController {

    /**
     * Zero while idle; stopPreview notifies StoriesFragment only when this is above zero.
     */
    private long startTimeMillis = 0;
    private Story currentPreviewStory = null;
    private StoryCell currentPreviewStoryCell = null;
    private int currentPreviewPosition = -1;
    private Animation currentPreviewAnimation = null;
    /**
     * Resolved once per instance, when the controller is constructed.
     */
    private PlaybackActions actions = ServiceLocator.get(PlaybackActions.class);

    public synchronized boolean isPreviewing() {
        return currentPreviewStory != null;
    }

    public synchronized void startPreview(Context context, Story story, StoryCell cell, int position) {
        Preconditions.checkNotNull(story, "Cannot start preview with a null story");
        Preconditions.checkNotNull(cell, "Cannot start preview with a null story cell");

        // Stopping first releases the previous story's playback and animation before the fields
        // are overwritten; without it the old cell's indicator would keep running.
        stopPreview(context);

        currentPreviewStory = story;
        currentPreviewStoryCell = cell;
        startTimeMillis = SystemClock.elapsedRealtime();
        currentPreviewPosition = position;

        // Start playback
        actions.playPreview(context, currentPreviewStory.getPreviewUri());

        // Start the cell's preview animation
        currentPreviewAnimation = currentPreviewStoryCell.getPreviewIndicator().startAnimation();
    }

    public synchronized void stopPreview(Context context) {
        if (isPreviewing()) {
            // Stop the playback
            actions.stopPlayback(context);

            if (startTimeMillis > 0) {
                StoriesFragment.onPreviewStopped(context);
            }

            // Stop the cell's preview animation
            currentPreviewAnimation = currentPreviewStoryCell.getPreviewIndicator().stopAnimation();

            // Reset
            startTimeMillis = 0;
            // Clearing the story is what makes isPreviewing false, so a repeated stopPreview does
            // nothing.
            currentPreviewStory = null;
            currentPreviewStoryCell = null;
            currentPreviewPosition = -1;
            currentPreviewAnimation = null;
        }
    }

    public long getStartTime() {
        return startTimeMillis;
    }

    public Story getStory() {
        return currentPreviewStory;
    }
}
