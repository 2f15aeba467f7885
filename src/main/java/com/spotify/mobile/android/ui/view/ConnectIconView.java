/*
 * Draws a filled body shape, three stroked arcs and an open ring, and animates between three
 * Aspect states. onDraw builds paths and paints on each size change, scaling the geometry into the
 * largest centred square, then snaps to the current aspect. A dash offset, moved by arcAnimator
 * between 0 and arcLength, sets how much of the ring shows, while pulseAnimator sweeps a fading
 * band across the arcs' alpha. setAspect chooses a transition from the old and new aspect and
 * informs the AspectChangeListener. Before onDraw first builds the geometry, setAspect only stores
 * the aspect. Device states map to aspects, and aspect plus change time are saved and restored.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.StyleableAttrs;
import com.spotify.mobile.android.ui.fragments.DeviceStatusFragment;
import com.spotify.mobile.android.ui.fragments.DeviceStatusListener;

public class ConnectIconView extends View implements DeviceStatusListener {
    /**
     * Built in onDraw in source units, then transformed in place to view pixels; rebuilt on each
     * size change.
     */
    private Path outlinePath;
    private Path innerArcPath;
    private Path middleArcPath;
    private Path outerArcPath;
    private Path ringPath;

    private Paint fillPaint;
    private Paint innerArcPaint;
    private Paint middleArcPaint;
    private Paint outerArcPaint;
    private Paint dashPaint;

    /**
     * Current ring reveal animation; replaced on each animateArc call and cleared by
     * stopArcAnimation.
     */
    private ValueAnimator arcAnimator;
    /**
     * Read by the arc update listeners in setAspect, which start a pulse only while none is
     * running.
     */
    ValueAnimator pulseAnimator;

    /**
     * Reset to inactiveColor on each rebuild; setColor keeps it in step with all five paints.
     */
    private int currentColor;
    private int greenColor;
    private int inactiveColor;

    /**
     * Pixel length of the transformed ring path: a dash offset equal to arcLength shows the whole
     * ring, and 0 shows none of its length.
     */
    float arcLength;
    private float dashOffset;

    Aspect aspect = Aspect.NORMAL;
    /**
     * Both start at 0, so the first draw with a non-zero size counts as a size change and builds
     * the geometry.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    /**
     * True once onDraw has built paths and paints; setProgress and the animated transitions in
     * setAspect touch the paints only when it is set.
     */
    private boolean initialized = false;
    /**
     * Dash effects keyed by Math.round(offset), so frames whose offsets round to the same key
     * reuse one effect.
     */
    private SparseArray<DashPathEffect> dashEffectCache = new SparseArray<>();

    /**
     * SystemClock.elapsedRealtime milliseconds at the last aspect change; that clock counts from
     * boot, so a restored value compares only with readings from the same boot.
     */
    private long lastChangeTime;
    AspectChangeListener listener;

    /**
     * Shared end listener: reports the aspect field as it is when the animation ends, which
     * setAspect has by then set to the new aspect.
     */
    AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animation) {
            if (listener != null) {
                listener.onAspectChanged(aspect);
            }
        }
    };

    public ConnectIconView(Context context) {
        super(context);
    }

    public ConnectIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public ConnectIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
    }

    /**
     * Reads attribute index 0 as an Aspect ordinal, defaulting to NORMAL; a value outside 0..2
     * throws ArrayIndexOutOfBoundsException. The one-argument constructor skips this, so aspect
     * stays NORMAL there.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.SliderAttrs);
        aspect = Aspect.values()[array.getInt(0, Aspect.NORMAL.ordinal())];
        array.recycle();
    }

    /**
     * Moves dashOffset from wherever it is toward arcLength (show) or 0 (hide), with the duration
     * scaled so a full sweep takes 500 ms. Example: arcLength 200 and dashOffset 50 give 375 ms
     * forward or 125 ms in reverse.
     */
    private synchronized void animateArc(boolean reverse,
            ValueAnimator.AnimatorUpdateListener updateListener, AnimatorListenerAdapter endListener) {
        if (reverse) {
            arcAnimator = ValueAnimator.ofFloat(dashOffset, 0);
            long duration = (long) (dashOffset * 500 / arcLength);
            arcAnimator.setDuration(duration);
        } else {
            arcAnimator = ValueAnimator.ofFloat(dashOffset, arcLength);
            long duration = (long) ((arcLength - dashOffset) * 500 / arcLength);
            arcAnimator.setDuration(duration);
        }
        // Registered before the caller's listener, so dashOffset is already updated for the frame
        // when that listener runs.
        arcAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                setDashOffset((Float) animation.getAnimatedValue());
            }
        });
        if (updateListener != null) arcAnimator.addUpdateListener(updateListener);
        if (endListener != null) arcAnimator.addListener(endListener);
        arcAnimator.start();
    }

    /**
     * Sweeps progress from -2 to 5 in 600 ms; a repeatCount of 1 plays it twice. setProgress turns
     * each value into arc alphas, and both ends of the range leave all three arcs opaque.
     */
    public final synchronized void startPulse(int repeatCount, AnimatorListenerAdapter endListener) {
        pulseAnimator = ValueAnimator.ofFloat(-2.0f, 5.0f);
        if (endListener != null) pulseAnimator.addListener(endListener);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        pulseAnimator.setDuration(600L);
        pulseAnimator.setRepeatCount(repeatCount);
        pulseAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry is rebuilt only when the size differs from the last one built, not on every
        // frame.
        boolean sizeChanged = (lastWidth != getWidth() || lastHeight != getHeight());
        if (sizeChanged) {
            initialized = false;
            lastWidth = getWidth();
            lastHeight = getHeight();

            // Side s of the largest square inside the padding, and its top-left corner x,y centred
            // in the padded area. Example: width 100, height 60, paddingLeft 10, other padding 0:
            // w 90, h 60, s 60, x = 20 + 5 = 25, y 0.
            int w = lastWidth - getPaddingLeft() - getPaddingRight();
            int h = lastHeight - getPaddingTop() - getPaddingBottom();
            int s = Math.min(w, h);
            int y = (lastHeight - s) / 2 + (getPaddingTop() - getPaddingBottom()) / 2;
            int x = (lastWidth - s) / 2 + (getPaddingLeft() - getPaddingRight()) / 2;

            // Colours are reloaded on each rebuild; applyAspect below replaces currentColor with
            // the aspect's colour.
            greenColor = getResources().getColor(R.color.green);
            inactiveColor = getResources().getColor(R.color.icn_connect_inactive);
            currentColor = inactiveColor;

            // The icon geometry is defined on a 46.06-unit square and scaled to fit the view.
            float scale = (float) s / 46.06f;
            // Arcs and ring share a 3-unit stroke; at s = 92 px the scale is about 2 and the
            // stroke about 6 px.
            float strokeWidth = 3.0f * scale;

            // Closed outline of the filled body, drawn with fillPaint.
            Path path = new Path();
            path.moveTo(27.0f, 11.48f);
            path.cubicTo(27.0f, 11.0f, 26.73f, 10.57f, 26.3f, 10.37f);
            path.cubicTo(25.87f, 10.17f, 25.36f, 10.23f, 25.0f, 10.52f);
            path.cubicTo(23.07f, 12.09f, 17.38f, 16.25f, 14.31f, 16.68f);
            path.cubicTo(14.3f, 16.69f, 14.28f, 16.69f, 14.27f, 16.69f);
            path.cubicTo(13.05f, 16.91f, 9.96f, 17.35f, 9.93f, 17.36f);
            path.cubicTo(9.33f, 17.45f, 8.88f, 17.96f, 8.88f, 18.57f);
            path.lineTo(8.88f, 22.9f);
            path.cubicTo(8.88f, 22.92f, 8.88f, 22.94f, 8.88f, 22.96f);
            path.cubicTo(8.88f, 22.98f, 8.88f, 23.0f, 8.88f, 23.02f);
            path.lineTo(8.88f, 27.34f);
            path.cubicTo(8.88f, 27.95f, 9.33f, 28.47f, 9.93f, 28.56f);
            path.cubicTo(9.96f, 28.56f, 13.05f, 29.01f, 14.27f, 29.23f);
            path.cubicTo(14.28f, 29.23f, 14.3f, 29.23f, 14.31f, 29.23f);
            path.cubicTo(17.38f, 29.66f, 23.06f, 33.82f, 25.0f, 35.39f);
            path.cubicTo(25.22f, 35.57f, 25.5f, 35.67f, 25.77f, 35.67f);
            path.cubicTo(25.95f, 35.67f, 26.13f, 35.63f, 26.3f, 35.55f);
            path.cubicTo(26.73f, 35.35f, 27.0f, 34.91f, 27.0f, 34.44f);
            path.lineTo(27.0f, 23.02f);
            path.cubicTo(27.0f, 23.0f, 27.0f, 22.98f, 27.0f, 22.96f);
            path.cubicTo(27.0f, 22.94f, 27.0f, 22.92f, 27.0f, 22.9f);
            path.lineTo(27.0f, 11.48f);
            path.close();
            outlinePath = path;

            // Three open arcs to the right of the body, each further out, stroked and faded one by
            // one by setProgress.
            path = new Path();
            path.moveTo(30.37f, 18.78f);
            path.cubicTo(31.09f, 20.02f, 31.51f, 21.47f, 31.51f, 23.01f);
            path.cubicTo(31.51f, 24.53f, 31.1f, 25.96f, 30.4f, 27.19f);
            innerArcPath = path;

            path = new Path();
            path.moveTo(34.98f, 15.33f);
            path.cubicTo(36.42f, 17.54f, 37.25f, 20.18f, 37.25f, 23.01f);
            path.cubicTo(37.25f, 25.8f, 36.44f, 28.41f, 35.04f, 30.61f);
            middleArcPath = path;

            path = new Path();
            path.moveTo(39.58f, 11.88f);
            path.cubicTo(41.73f, 15.06f, 42.99f, 18.89f, 42.99f, 23.01f);
            path.cubicTo(42.99f, 27.08f, 41.77f, 30.86f, 39.66f, 34.01f);
            outerArcPath = path;

            // Open ring whose two ends lie on the right, around the arcs; only the part selected
            // by dashPaint's effect is drawn.
            path = new Path();
            path.moveTo(36.41f, 37.78f);
            path.cubicTo(32.87f, 40.97f, 28.18f, 42.91f, 23.03f, 42.91f);
            path.cubicTo(12.0f, 42.91f, 3.07f, 34.0f, 3.07f, 23.01f);
            path.cubicTo(3.07f, 12.02f, 12.0f, 3.11f, 23.03f, 3.11f);
            path.cubicTo(28.15f, 3.11f, 32.83f, 5.04f, 36.37f, 8.2f);
            ringPath = path;

            // Scale comes before the translation, so source units are scaled about the origin and
            // then moved into the square at x,y.
            Matrix mt = new Matrix();
            mt.setScale(scale, scale);
            mt.postTranslate(x, y);

            outlinePath.transform(mt);
            innerArcPath.transform(mt);
            middleArcPath.transform(mt);
            outerArcPath.transform(mt);
            ringPath.transform(mt);

            // All paints start in currentColor; the three arc paints are separate objects so
            // setProgress can give each arc its own alpha.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(currentColor);
            fillPaint = paint;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(currentColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setAlpha(255);
            innerArcPaint = paint;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(currentColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setAlpha(255);
            middleArcPaint = paint;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(currentColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setAlpha(255);
            outerArcPaint = paint;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(currentColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setPathEffect(createDashEffect(0));
            dashPaint = paint;

            // Measures the transformed ring, so dash intervals and offsets are in pixels.
            PathMeasure pm = new PathMeasure(ringPath, false);
            dashOffset = 0;
            arcLength = pm.getLength();
            // The ring has no effect until applyAspect below calls setDashOffset, which installs
            // the effect for the aspect's offset.
            dashPaint.setPathEffect(null);

            // Drops any partial alpha left by a pulse that was running when the size changed.
            innerArcPaint.setAlpha(255);
            middleArcPaint.setAlpha(255);
            outerArcPaint.setAlpha(255);

            // Cached effects were built for the old arcLength.
            dashEffectCache.clear();
            dashEffectCache.put(0, createDashEffect(0));

            // Snaps to the stored aspect with no animation and stamps lastChangeTime; initialized
            // is set only afterwards.
            applyAspect(aspect);
            initialized = true;
        }
        // Body first, then the arcs, then the ring on top.
        canvas.drawPath(outlinePath, fillPaint);
        canvas.drawPath(innerArcPath, innerArcPaint);
        canvas.drawPath(middleArcPath, middleArcPaint);
        canvas.drawPath(outerArcPath, outerArcPaint);
        canvas.drawPath(ringPath, dashPaint);
    }

    @Override
    protected synchronized Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, aspect, lastChangeTime);
    }

    /**
     * Only the fields are restored; the stored aspect is drawn once applyAspect runs during the
     * next geometry rebuild in onDraw.
     */
    @Override
    protected synchronized void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        aspect = savedState.aspect;
        lastChangeTime = savedState.timestamp;
    }

    /**
     * Sets colour and dash offset for the aspect at once: ARC and ARC_GREEN show the full ring in
     * their colour, and NORMAL shows none of it in the inactive colour. Needs the paints built by
     * onDraw.
     */
    private synchronized void applyAspect(Aspect aspect) {
        switch (aspect) {
            case ARC:
                setColor(inactiveColor);
                setDashOffset(arcLength);
                break;
            case ARC_GREEN:
                setColor(greenColor);
                setDashOffset(arcLength);
                break;
            case NORMAL:
            default:
                setColor(inactiveColor);
                setDashOffset(0);
                break;
        }
        lastChangeTime = SystemClock.elapsedRealtime();
        this.aspect = aspect;
    }

    /**
     * Builds a pattern of dash on and (arcLength - dash) / 2 off with phase dash, so drawing
     * starts in a gap: gap, dash, gap, centred on the ring. Example: arcLength 100 and dash 40
     * give a gap over 0–30, ring over 30–70, and a gap over 70–100.
     */
    private synchronized DashPathEffect createDashEffect(float dash) {
        float[] intervals = new float[2];
        intervals[0] = dash;
        intervals[1] = (arcLength - dash) / 2;
        return new DashPathEffect(intervals, dash);
    }

    private synchronized void setDashOffset(float offset) {
        dashOffset = offset;
        // Effects are cached by rounded offset: 11.6 and 12.4 both use key 12 and share whichever
        // effect was built first. Entries are removed only on resize.
        int i = Math.round(offset);
        if (dashEffectCache.get(i) == null) {
            dashEffectCache.put(i, createDashEffect(offset));
        }
        // A cached effect may have been built from an offset up to one pixel away, so the drawn
        // ring can differ from dashOffset by less than a pixel.
        dashPaint.setPathEffect(dashEffectCache.get(i));
        invalidate();
    }

    // Returns 1 when the two ranges do not overlap, otherwise 1 minus the overlapped share of range A.
    private synchronized float overlapRatio(float leftA, float rightA, float leftB, float rightB) {
        if (rightB < leftA || leftB > rightA) {
            return 1.0f;
        }
        // min is the smaller right end and max the larger left end, bounding the shared part.
        // Example: A [1,2] and B [-0.5,1.5] give min 1.5, max 1, result 1 - 0.5 = 0.5.
        float min = rightA;
        if (rightB < rightA) {
            min = rightB;
        }
        float max = leftA;
        if (leftB > leftA) {
            max = leftB;
        }
        return 1.0f - (min - max) / (rightA - leftA);
    }

    /**
     * Centres a band two units wide on progress over three unit slots, one per arc; each arc's
     * alpha falls with how much of its slot the band covers. Example: progress 0.5 gives band
     * [-0.5,1.5]: inner alpha 0, middle 127, outer 255. Ignored before onDraw builds the paints.
     */
    final synchronized void setProgress(float progress) {
        if (initialized) {
            float leftB = progress - 1.0f;
            float rightB = progress + 1.0f;
            float r1 = overlapRatio(0.0f, 1.0f, leftB, rightB);
            float r2 = overlapRatio(1.0f, 2.0f, leftB, rightB);
            float r3 = overlapRatio(2.0f, 3.0f, leftB, rightB);
            innerArcPaint.setAlpha((int) (r1 * 255));
            middleArcPaint.setAlpha((int) (r2 * 255));
            outerArcPaint.setAlpha((int) (r3 * 255));
            invalidate();
        }
    }

    /**
     * Paint.setColor also takes the colour's alpha, so this overrides the arc alphas from
     * setProgress until its next update.
     */
    private synchronized void setColor(int color) {
        currentColor = color;
        fillPaint.setColor(color);
        innerArcPaint.setColor(color);
        middleArcPaint.setColor(color);
        outerArcPaint.setColor(color);
        dashPaint.setColor(color);
        invalidate();
    }

    /**
     * cancel leaves dashOffset where the animation stopped, so the next animateArc continues from
     * there. Listeners are removed only after cancel, so an attached end listener is still
     * notified.
     */
    private synchronized void stopArcAnimation() {
        if (arcAnimator != null) {
            arcAnimator.cancel();
            arcAnimator.removeAllUpdateListeners();
            arcAnimator.removeAllListeners();
            arcAnimator = null;
        }
    }

    /**
     * end jumps the pulse to its final value, leaving all arcs opaque; as with cancel, the end
     * listener is still notified before the listeners are removed.
     */
    public final synchronized void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.end();
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator.removeAllListeners();
            pulseAnimator = null;
        }
    }

    public final synchronized void setListener(AspectChangeListener listener) {
        this.listener = listener;
    }

    public final synchronized Aspect getAspect() {
        return aspect;
    }

    /**
     * Before onDraw has built the geometry, this only stores the aspect for applyAspect.
     * Afterwards the old and new aspects select a transition; asking for the current aspect
     * changes only the field, and lastChangeTime moves only while changed stays true.
     */
    public final synchronized void setAspect(Aspect aspect) {
        if (!initialized) {
            this.aspect = aspect;
            invalidate();
        } else {
            boolean changed = true;
            switch (this.aspect) {
                case NORMAL:
                    switch (aspect) {
                        // Turns green, grows the ring, and starts one two-run pulse once the
                        // offset passes 60 percent of arcLength; with arcLength 200 that is the
                        // first frame above 120. The listener hears of the change when the pulse
                        // ends.
                        case ARC_GREEN:
                            stopArcAnimation();
                            stopPulse();
                            setColor(greenColor);
                            animateArc(false, new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator animation) {
                                    boolean isPulsing = (pulseAnimator != null && pulseAnimator.isRunning());
                                    float target = arcLength * 0.6f;
                                    if (!isPulsing && (Float) animation.getAnimatedValue() > target) {
                                        startPulse(1, animatorListener);
                                    }
                                }
                            }, null);
                            break;
                        // Same as ARC_GREEN, without the colour change.
                        case ARC:
                            stopArcAnimation();
                            stopPulse();
                            animateArc(false, new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator animation) {
                                    boolean isPulsing = (pulseAnimator != null && pulseAnimator.isRunning());
                                    float target = arcLength * 0.6f;
                                    if (!isPulsing && (Float) animation.getAnimatedValue() > target) {
                                        startPulse(1, animatorListener);
                                    }
                                }
                            }, null);
                            break;
                        default:
                            changed = false;
                            break;
                    }
                    break;
                case ARC_GREEN:
                    switch (aspect) {
                        // Shrinks the ring back to 0; the end listener reports NORMAL when the
                        // animation finishes.
                        case NORMAL:
                            stopArcAnimation();
                            setColor(inactiveColor);
                            animateArc(true, null, animatorListener);
                            break;
                        // Colour change only: the ring is already full, so the listener is told at
                        // once.
                        case ARC:
                            setColor(inactiveColor);
                            if (listener != null) {
                                listener.onAspectChanged(aspect);
                            }
                            break;
                        default:
                            changed = false;
                            break;
                    }
                    break;
                case ARC:
                    switch (aspect) {
                        case NORMAL:
                            stopArcAnimation();
                            animateArc(true, null, animatorListener);
                            break;
                        // The ring is already full, so this only recolours and pulses, reporting
                        // the change when the pulse ends.
                        case ARC_GREEN:
                            stopPulse();
                            setColor(greenColor);
                            startPulse(1, animatorListener);
                            break;
                        default:
                            changed = false;
                            break;
                    }
                    break;
                default:
                    changed = false;
                    break;
            }

            if (changed) {
                lastChangeTime = SystemClock.elapsedRealtime();
            }

            // Assigned after any animations start; their end listeners read it later and so report
            // the new aspect.
            this.aspect = aspect;
        }
    }

    /**
     * Other devices while this one plays show the arc; playing on another device, the green arc.
     */
    @Override
    public final void onDeviceStateChanged(DeviceStatusFragment.DeviceState state) {
        switch (state) {
            case DETECTED:
                setAspect(Aspect.ARC);
                break;
            case ACTIVE:
                setAspect(Aspect.ARC_GREEN);
                break;
            default:
                setAspect(Aspect.NORMAL);
                break;
        }
    }

    public final long getLastChangeTime() {
        return lastChangeTime;
    }

    public enum Aspect {
        NORMAL,
        ARC,
        ARC_GREEN,
    }

    /**
     * Parcels the aspect as its ordinal, so reordering the Aspect values changes what a saved int
     * restores to.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public final SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public final Aspect aspect;
        public final long timestamp;

        SavedState(Parcelable superState, Aspect aspect, long timestamp) {
            super(superState);
            this.aspect = aspect;
            this.timestamp = timestamp;
        }

        /**
         * Reads in the order writeToParcel writes: super state, aspect ordinal, then timestamp.
         */
        SavedState(Parcel in) {
            super(in);
            this.aspect = Aspect.values()[in.readInt()];
            this.timestamp = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(aspect.ordinal());
            dest.writeLong(timestamp);
        }
    }
}
