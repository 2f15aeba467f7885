/*
 * Holds face-detection results keyed by image URL so that a bitmap reloaded for the same URL can
 * reuse earlier faces instead of detecting them again; the map is shared through the service
 * locator, and both accessors are synchronized on this instance.
 */
package com.spotify.mobile.android.spotlets.artist.util;

import android.media.FaceDetector;

import com.google.common.base.Optional;
import com.spotify.mobile.android.di.LocatableService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceCache implements LocatableService {
    /**
     * A later put for the same URL replaces the earlier list; entries are never removed here.
     */
    private final Map<String, List<FaceDetector.Face>> faces = new HashMap<>();

    public final synchronized void put(String url, List<FaceDetector.Face> imageFaces) {
        this.faces.put(url, imageFaces);
    }

    public final synchronized Optional<List<FaceDetector.Face>> get(String url) {
        // A missing URL gives an absent Optional rather than null.
        return Optional.fromNullable(this.faces.get(url));
    }
}
