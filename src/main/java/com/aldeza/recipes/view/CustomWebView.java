package com.aldeza.recipes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that also hands each of its touch events to the GestureDetector given with
 * setGestureDetector, so that a fling over an article can page to the next one while the page
 * still scrolls and follows links as usual.
 */
public class CustomWebView extends WebView {

    private GestureDetector gestureDetector;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector detector) {
        gestureDetector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean detected = gestureDetector != null && gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || detected;
    }
}
