package com.aldeza.recipes.photozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoomable image of the gallery viewer. The picture fits the view at first; pinching zooms it
 * (up to 4x) round the fingers, a double tap zooms in to 2.5x there or back out to fit, and a
 * zoomed picture pans with one finger without leaving a gap at its edges. It reports that it can
 * scroll sideways while there is picture left that way, so the pager holding it turns the page
 * only once the picture is fitted or panned to its edge.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final long ZOOM_MS = 200;

    /** Fits the picture in the view; zoom holds the user's zoom and pan on top of it. */
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final Matrix shown = new Matrix();
    private final RectF bounds = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress()) {
                    zoom.postTranslate(-distanceX, -distanceY);
                    show();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                animateZoom(scale() > 1.01f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets android:src before this class's fields exist.
        if (zoom != null) {
            fit();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fit();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null && event.getPointerCount() > 1) {
            // Two fingers pinch the picture; the pager must not take them for a swipe.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null) {
            return false;
        }
        RectF picture = pictureBounds();
        return direction > 0 ? picture.right > getWidth() - getPaddingRight() + 0.5f
                : picture.left < getPaddingLeft() - 0.5f;
    }

    /** Fits the picture in the view again, centred and not zoomed. */
    private void fit() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        zoom.reset();
        base.reset();
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        show();
    }

    private float scale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to the scale (held between 1 and MAX_SCALE) round the point. */
    private void zoomTo(float target, float focusX, float focusY) {
        float factor = Math.max(1f, Math.min(MAX_SCALE, target)) / scale();
        zoom.postScale(factor, factor, focusX - getPaddingLeft(), focusY - getPaddingTop());
        show();
    }

    private void animateZoom(final float target, final float focusX, final float focusY) {
        final float from = scale();
        final long start = SystemClock.uptimeMillis();
        SDK16.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) ZOOM_MS);
                zoomTo(from + (target - from) * t, focusX, focusY);
                if (t < 1f) {
                    SDK16.postOnAnimation(PhotoView.this, this);
                }
            }
        });
    }

    /** Where the picture lies now, in view coordinates. */
    private RectF pictureBounds() {
        Drawable drawable = getDrawable();
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        shown.set(base);
        shown.postConcat(zoom);
        shown.mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        return bounds;
    }

    /** Keeps the picture centred where it is smaller than the view and edge to edge elsewhere. */
    private void show() {
        if (getDrawable() != null) {
            RectF picture = pictureBounds();
            float dx = shift(picture.left - getPaddingLeft(), picture.width(), getWidth() - getPaddingLeft() - getPaddingRight());
            float dy = shift(picture.top - getPaddingTop(), picture.height(), getHeight() - getPaddingTop() - getPaddingBottom());
            zoom.postTranslate(dx, dy);
        }
        shown.set(base);
        shown.postConcat(zoom);
        setImageMatrix(shown);
    }

    private static float shift(float start, float size, float room) {
        if (size <= room) {
            return (room - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return start + size < room ? room - (start + size) : 0;
    }
}
