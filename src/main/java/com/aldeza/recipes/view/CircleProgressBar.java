package com.aldeza.recipes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Determinate progress ring for 0-100 %, such as the download ring of an audio row. As a
 * ProgressShape it draws a ring over a faint track (CIRCLE, the default), the arc alone (ARC), a
 * straight bar (LINE) or a ring cut into segments (SEGMENT_CIRCLE). The arc starts at a
 * ProgressStartPoint (the top by default), and an OnProgressViewListener hears each change and the
 * arrival at 100.
 */
public class CircleProgressBar extends View implements ProgressShape {

    private static final int COLOR = 0xFF006600;
    private static final int TRACK_COLOR = 0x33006600;
    private static final int SIZE_DP = 40;
    private static final int SEGMENTS = 20;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ShapeType type = ShapeType.CIRCLE;
    private ProgressStartPoint startPoint = ProgressStartPoint.DEFAULT;
    private OnProgressViewListener listener;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{trackPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setColor(COLOR);
    }

    /** Shows the given percentage; values outside 0-100 are held to that range. */
    public void setProgress(int percent) {
        int value = Math.max(0, Math.min(100, percent));
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressUpdate(value);
            if (value == 100) {
                listener.onFinish();
            }
        }
    }

    /** Picks the shape to draw (null means CIRCLE) and returns the shape now in use. */
    @Override
    public ShapeType setType(ShapeType shape) {
        type = shape == null ? ShapeType.CIRCLE : shape;
        updateSegments();
        invalidate();
        return type;
    }

    public void setStartPoint(ProgressStartPoint point) {
        startPoint = point == null ? ProgressStartPoint.DEFAULT : point;
        invalidate();
    }

    public void setOnProgressViewListener(OnProgressViewListener progressListener) {
        listener = progressListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = progressPaint.getStrokeWidth() / 2;
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        float left = (w - side) / 2;
        float top = (h - side) / 2;
        oval.set(left, top, left + side, top + side);
        updateSegments();
    }

    /** SEGMENT_CIRCLE: dashes of one segment each, a quarter of which is left as the gap. */
    private void updateSegments() {
        DashPathEffect dashes = null;
        if (type == ShapeType.SEGMENT_CIRCLE && oval.width() > 0) {
            float segment = (float) (Math.PI * oval.width() / SEGMENTS);
            dashes = new DashPathEffect(new float[]{segment * 0.75f, segment * 0.25f}, 0);
        }
        trackPaint.setPathEffect(dashes);
        progressPaint.setPathEffect(dashes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type == ShapeType.LINE) {
            float y = getHeight() / 2f;
            float left = getPaddingLeft();
            float right = getWidth() - getPaddingRight();
            canvas.drawLine(left, y, right, y, trackPaint);
            canvas.drawLine(left, y, left + (right - left) * progress / 100f, y, progressPaint);
            return;
        }
        if (type != ShapeType.ARC) {
            canvas.drawArc(oval, 0, 360, false, trackPaint);
        }
        canvas.drawArc(oval, startPoint.getValue(), 3.6f * progress, false, progressPaint);
    }
}
