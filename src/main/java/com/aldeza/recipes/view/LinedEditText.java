package com.aldeza.recipes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Note editor ruled like writing paper: a faint line in the text colour under every line of text,
 * continued to the bottom of the view so that an empty note shows its ruling too.
 */
public class LinedEditText extends AppCompatEditText {

    private final Paint linePaint = new Paint();

    public LinedEditText(Context context) {
        this(context, null);
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        linePaint.setColor((getCurrentTextColor() & 0x00FFFFFF) | 0x55000000);
        int lineHeight = getLineHeight();
        float offset = 2 * linePaint.getStrokeWidth();
        int bottom = getScrollY() + getHeight() - getPaddingBottom();
        int textBottom = getPaddingTop() + getLineCount() * lineHeight;
        float left = getScrollX() + getPaddingLeft();
        float right = getScrollX() + getWidth() - getPaddingRight();
        for (int baseline = getLineBounds(0, null); baseline + offset < Math.max(bottom, textBottom);
             baseline += lineHeight) {
            canvas.drawLine(left, baseline + offset, right, baseline + offset, linePaint);
        }
        super.onDraw(canvas);
    }
}
