/*
 * Immutable snapshot of what a notification shows: track metadata, artwork URI, playback flags and
 * ad state. The constructor folds its flat argument list into two value objects, a TrackInfo built
 * from the track fields plus isTrackCollected and a Features built from isTrackCollectable, and
 * stores the rest directly. equals, hashCode and toString cover the same nine fields, so two
 * states built from equal arguments compare equal and hash alike.
 */
package com.spotify.mobile.android.service.notification;

import android.net.Uri;

import com.spotify.mobile.android.util.Preconditions;
import com.google.common.base.Optional;

public final class NotificationState {

    public final TrackInfo trackInfo;
    public final Features features;
    public final Uri imageUri;
    public final boolean isPaused;
    public final boolean isRadio;
    public final boolean isPrevEnabled;
    public final boolean isNextEnabled;
    public final Optional<String> radioThumbState;
    public final boolean isAdPlaying;

    /**
     * radioThumbState may be null. isTrackCollectable feeds features, while isTrackCollected feeds trackInfo.
     */
    public NotificationState(String trackId,
                             String trackName,
                             String trackAlbum,
                             String trackArtist,
                             Uri imageUri,
                             boolean isPaused,
                             boolean isRadio,
                             boolean prevEnabled,
                             boolean nextEnabled,
                             String radioThumbState,
                             boolean isAdPlaying,
                             boolean isTrackCollectable,
                             boolean isTrackCollected) {
        // TrackInfo passes trackId and trackName through Preconditions.checkNotNull, while a null
        // album or artist becomes absent there.
        this.trackInfo = new TrackInfo(trackId, trackName, trackAlbum, trackArtist, isTrackCollected);
        this.features = new Features(isTrackCollectable);
        // It goes through Preconditions.checkNotNull because equals and hashCode call methods on
        // imageUri with no null test.
        this.imageUri = Preconditions.checkNotNull(imageUri);
        this.isPaused = isPaused;
        this.isRadio = isRadio;
        this.isPrevEnabled = prevEnabled;
        this.isNextEnabled = nextEnabled;
        // A null radioThumbState is stored as absent. equals and hashCode dereference radioThumbState, so the
        // field itself must hold an Optional.
        this.radioThumbState = Optional.fromNullable(radioThumbState);
        this.isAdPlaying = isAdPlaying;
    }


    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NotificationState that = (NotificationState) o;
        // The five boolean comparisons come first, so a mismatch there short-circuits before the
        // equals calls on the Optional, Uri, TrackInfo and Features fields.
        return this.isAdPlaying == that.isAdPlaying
                && this.isNextEnabled == that.isNextEnabled
                && this.isPaused == that.isPaused
                && this.isPrevEnabled == that.isPrevEnabled
                && this.isRadio == that.isRadio
                && this.radioThumbState.equals(that.radioThumbState)
                && this.imageUri.equals(that.imageUri)
                && this.trackInfo.equals(that.trackInfo)
                && this.features.equals(that.features);
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 scheme over the same fields that equals compares, with
        // each boolean adding 1 or 0. For example, with every other part zero, isPaused alone
        // being true adds 1 at this step and is then multiplied by 31 five more times, giving
        // 28629151.
        int result = trackInfo.hashCode();
        result = 31 * result + features.hashCode();
        result = 31 * result + imageUri.hashCode();
        result = 31 * result + (isPaused ? 1 : 0);
        result = 31 * result + (isRadio ? 1 : 0);
        result = 31 * result + (isPrevEnabled ? 1 : 0);
        result = 31 * result + (isNextEnabled ? 1 : 0);
        result = 31 * result + radioThumbState.hashCode();
        result = 31 * result + (isAdPlaying ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "NotificationState{" +
                "trackInfo=" + trackInfo +
                ", imageUri=" + imageUri +
                ", features=" + features +
                ", isPaused=" + isPaused +
                ", isRadio=" + isRadio +
                ", isPrevEnabled=" + isPrevEnabled +
                ", isNextEnabled=" + isNextEnabled +
                ", radioThumbState=" + radioThumbState +
                ", isAdPlaying=" + isAdPlaying +
                '}';
    }
}
