package com.aldeza.recipes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress wheel: an arc that turns round and grows and shrinks for as long as the
 * view is drawn, in the colour given with setBarColor (white until then).
 */
public class MProgress extends View {

    /** One turn of the wheel, and one grow-and-shrink cycle of the arc, in milliseconds. */
    private static final long TURN_MS = 1000;
    private static final long BREATH_MS = 1600;
    private static final int SIZE_DP = 48;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MProgress(Context context) {
        this(context, null);
    }

    public MProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        barPaint.setColor(Color.WHITE);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
        oval.set(left, top, left + side, top + side);

        long now = SystemClock.uptimeMillis();
        float start = (now % TURN_MS) * 360f / TURN_MS;
        double phase = 2 * Math.PI * (now % BREATH_MS) / BREATH_MS;
        float sweep = 30 + 240 * (float) (0.5 - 0.5 * Math.cos(phase));
        canvas.drawArc(oval, start, sweep, false, barPaint);
        // Drawing again on the next frame keeps it turning; a hidden wheel is not drawn and stops.
        postInvalidateOnAnimation();
    }
}
