/*
 * The two states an ImageViewWithFaceDetection can be in: its placeholder or its loaded image.
 */
package com.spotify.mobile.android.spotlets.artist.view;

/**
 * What an ImageViewWithFaceDetection shows.
 */
enum ImageViewWithFaceDetection$Contents {
    PLACEHOLDER, IMAGE
}
