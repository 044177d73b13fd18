package com.aldeza.recipes.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round button of the floating action menus: an ImageButton on a filled circle with a shadow. The
 * layouts give its icon (android:src); the menu holding it paints the circle in the theme colour.
 */
public class FloatingActionButton extends ImageButton {

    static final int DEFAULT_COLOR = 0xFF006600;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(DEFAULT_COLOR);
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);
        setMinimumWidth(dp(40));
        setMinimumHeight(dp(40));
        ViewCompat.setElevation(this, dp(4));
    }

    void setColor(int color) {
        ((GradientDrawable) getBackground()).setColor(color);
    }

    int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
