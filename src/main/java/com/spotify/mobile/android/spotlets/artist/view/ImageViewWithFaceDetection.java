/*
 * An image view that is a Picasso target, showing a placeholder while loading and then the bitmap,
 * and it finds faces so a caller can learn how far down to offset an image to keep the largest
 * face in view. Faces come from the shared FaceCache for the current URL, or else from a
 * background detection task started with this view, the URL and the bitmap. setImageUrl must be
 * called before the load so cache lookups use the right key, and the contents field drives
 * getFaceTopOffset.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.spotlets.artist.util.FaceCache;
import com.spotify.mobile.android.ui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class ImageViewWithFaceDetection extends ImageView implements Selectable, Target {
    private FaceDetectionTask detectionTask;
    private ImageViewWithFaceDetection$Contents contents;
    /**
     * Obtained from the service locator, so every view of this kind shares one cache.
     */
    FaceCache faceCache = ServiceLocator.get(FaceCache.class);
    List<FaceDetector.Face> faces = new ArrayList<>();
    /**
     * Key for the face cache and the only field used by equals and hashCode.
     */
    String imageUrl;
    private SelectableReceiver listener;

    public ImageViewWithFaceDetection(Context context) {
        super(context);
    }

    public ImageViewWithFaceDetection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBitmapLoaded(Bitmap resource, Picasso.LoadedFrom from) {
        // On a cache hit the faces are copied into a fresh list, so later clears in this view
        // leave the cached list untouched.
        if (this.faceCache.get(this.imageUrl).isPresent()) {
            this.faces = new ArrayList<FaceDetector.Face>(this.faceCache.get(this.imageUrl).get());
            showBitmap(resource);
            return;
        }
        // A task that hasn't finished is cancelled so results from an older bitmap don't land on
        // this view.
        if (!(this.detectionTask == null || this.detectionTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.detectionTask.cancel(true);
            this.detectionTask = null;
        }
        // The task gets the URL at start, so a later setImageUrl doesn't change the URL it works
        // on.
        this.detectionTask = new FaceDetectionTask(this, this.imageUrl, resource, (byte) 0);
        this.detectionTask.execute(new Void[0]);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        // Goes through the override below, which also marks the contents as a placeholder and
        // centers it.
        setImageResource(R.drawable.bg_placeholder_artist);
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void setImageResource(int resId) {
        setScaleType(ScaleType.CENTER);
        this.contents = ImageViewWithFaceDetection$Contents.PLACEHOLDER;
        super.setImageResource(resId);
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // Clears the faces left from the previous image so getFaceTopOffset doesn't use them for
        // the new URL.
        this.faces.clear();
    }

    final void showBitmap(Bitmap resource) {
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(resource);
        this.contents = ImageViewWithFaceDetection$Contents.IMAGE;
        // The listener hears about an image only once a real bitmap is shown, never about the
        // placeholder.
        if (this.listener != null) {
            this.listener.receive(this);
        }
    }

    public final void setListener(SelectableReceiver listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        this.listener = null;
    }

    public final int getFaceTopOffset() {
        int topOffset;
        // With only the placeholder shown, the offset is half the measured height.
        if (this.contents == ImageViewWithFaceDetection$Contents.PLACEHOLDER) {
            topOffset = getMeasuredHeight() / 2;
        } else {
            // The face with the widest eye distance is taken as the largest one
            Optional<FaceDetector.Face> largestFaceOpt = Optional.absent();
            for (FaceDetector.Face face : this.faces) {
                // A strict greater-than means the first face wins among equal eye distances.
                if (!largestFaceOpt.isPresent() || face.eyesDistance() > largestFaceOpt.get().eyesDistance()) {
                    largestFaceOpt = Optional.of(face);
                }
            }
            if (largestFaceOpt.isPresent()) {
                PointF midPoint = new PointF();
                largestFaceOpt.get().getMidPoint(midPoint);
                // Assumes the drawable is a BitmapDrawable, which holds after showBitmap.
                Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
                // Scales the face midpoint from bitmap pixels to view width: a 1080-wide view
                // showing a 540-wide bitmap with a midpoint at y=200 gives 1080/540*200 = 400.
                topOffset = (int) ((float) getMeasuredWidth() / bitmap.getWidth() * midPoint.y);
            } else {
                // An image with no detected faces falls back to a third of the measured height.
                topOffset = getMeasuredHeight() / 3;
            }
        }
        return topOffset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two views are equal when they carry the same URL, both nulls included, whatever they
        // currently display.
        return Objects.equal(this.imageUrl, ((ImageViewWithFaceDetection) o).imageUrl);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: it hashes the URL alone and gives 0 for null.
        return this.imageUrl != null ? this.imageUrl.hashCode() : 0;
    }
}
