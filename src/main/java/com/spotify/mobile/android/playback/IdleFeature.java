/*
 * A plain Feature with no behaviour of its own; PlaybackController starts it in onIdle and stops
 * it when playback starts again.
 */
package com.spotify.mobile.android.playback;

/**
 * Runs from the idle timer's end (ControllerHandler) until playback starts again.
 */
final class IdleFeature extends Feature
{
    IdleFeature()
    {
        super("Idle");
    }
}
