package com.spotify.mobile.android.spotlets.artist.view;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.AsyncTask;

import com.spotify.mobile.android.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds up to three faces off the UI thread and caches them by key. It then hands the view its
 * faces and shows the bitmap only if the view still wants that key.
 */
final class FaceDetectionTask extends AsyncTask {
    final ImageViewWithFaceDetection imageView;
    private final String key;
    private final Bitmap bitmap;

    /* synthetic */ FaceDetectionTask(ImageViewWithFaceDetection imageViewWithFaceDetection, String url,
                                       Bitmap bitmap, byte unused) {
        this(imageViewWithFaceDetection, url, bitmap);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // FaceDetector needs RGB_565, so it works on a copy and leaves the original for display. A
        // null copy skips detection.
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
        if (newBitmap != null && !this.isCancelled()) {
            FaceDetector faceDetector = new FaceDetector(
                    newBitmap.getWidth(), newBitmap.getHeight(), 3);
            FaceDetector.Face[] faces = new FaceDetector.Face[3];
            int foundFaces = faceDetector.findFaces(newBitmap, faces);

            Logger.info("Found [%d] faces", foundFaces);

            // Only the first foundFaces slots are filled; for example, 2 found means indices 0 and
            // 1. The view's own list is left to the UI thread, which takes them in onPostExecute.
            imageView.faceCache.put(key, new ArrayList<FaceDetector.Face>(Arrays.asList(faces).subList(0, foundFaces)));

            // Recycles only the copy, because onPostExecute still shows the original.
            newBitmap.recycle();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Skipped when cancelled or when the view has moved on to another URL.
        if (!this.isCancelled() && imageView.imageUrl.equals(key)) {
            imageView.faces = new ArrayList<FaceDetector.Face>(imageView.faceCache.get(key).or(imageView.faces));
            imageView.showBitmap(bitmap);
        }
    }

    private FaceDetectionTask(ImageViewWithFaceDetection imageView, String key, Bitmap bitmap) {
        this.imageView = imageView;
        this.key = key;
        this.bitmap = bitmap;
    }
}
