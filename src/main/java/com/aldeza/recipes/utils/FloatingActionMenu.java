package com.aldeza.recipes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Floating action menu of the home screen: a column of the FloatingActionButtons that the layout
 * puts in it, over a round toggle button that it adds itself. While closed only the toggle shows;
 * a tap on it opens the menu, showing the buttons (rising from the toggle) and turning its "+" into
 * an "x"; another tap, or close(), hides them again. setInstance gives it the host activity, whose
 * stored theme colour the toggle and the buttons take.
 */
public class FloatingActionMenu extends LinearLayout {

    private final FloatingActionButton toggle;
    private final Drawable plusIcon;
    private Drawable closedIcon;
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        toggle = new FloatingActionButton(context, null);
        plusIcon = new PlusIcon(toggle.dp(2), toggle.dp(20));
        closedIcon = plusIcon;
        toggle.setImageDrawable(plusIcon);
        toggle.setContentDescription("Menu");
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    close(true);
                } else {
                    open();
                }
            }
        });
        addView(toggle, new LayoutParams(toggle.dp(56), toggle.dp(56)));
    }

    /** The share menu shows its own icon while closed; open, both show the "x". */
    void setClosedIcon(Drawable icon) {
        closedIcon = icon;
        if (!opened) {
            toggle.setImageDrawable(icon);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's buttons were added after the toggle: it goes to the bottom, under them.
        removeView(toggle);
        addView(toggle);
        for (int i = 0; i < getChildCount() - 1; i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.bottomMargin = Math.max(params.bottomMargin, toggle.dp(12));
        }
        showButtons(false, false);
    }

    /** Takes the theme colour (preference Theme_Color) of the activity that shows the menu. */
    public void setInstance(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        int color;
        try {
            color = Color.parseColor(preferences.getString("Theme_Color", ""));
        } catch (RuntimeException e) {
            // Unset ("") or unreadable: the default colour.
            color = FloatingActionButton.DEFAULT_COLOR;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FloatingActionButton) {
                ((FloatingActionButton) getChildAt(i)).setColor(color);
            }
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void close(boolean animate) {
        if (opened) {
            opened = false;
            showButtons(false, animate);
        }
    }

    private void open() {
        opened = true;
        showButtons(true, true);
    }

    /** The buttons are shown or hidden at once; animate only moves them in and turns the toggle. */
    private void showButtons(boolean show, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View button = getChildAt(i);
            if (button == toggle) {
                continue;
            }
            button.animate().cancel();
            button.setVisibility(show ? VISIBLE : GONE);
            if (show && animate) {
                button.setAlpha(0f);
                button.setTranslationY(toggle.dp(24));
                button.animate().alpha(1f).translationY(0f).setDuration(200);
            } else {
                button.setAlpha(1f);
                button.setTranslationY(0f);
            }
        }
        toggle.setImageDrawable(show ? plusIcon : closedIcon);
        float rotation = show ? 45f : 0f;
        toggle.animate().cancel();
        if (animate) {
            toggle.setRotation(show ? 0f : 45f);
            toggle.animate().rotation(rotation).setDuration(200);
        } else {
            toggle.setRotation(rotation);
        }
    }

    /** A white "+" drawn in code, so the menu needs no resources of its own. */
    private static final class PlusIcon extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        PlusIcon(int stroke, int size) {
            this.size = size;
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float half = Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth();
            canvas.drawLine(cx - half, cy, cx + half, cy, paint);
            canvas.drawLine(cx, cy - half, cx, cy + half, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
