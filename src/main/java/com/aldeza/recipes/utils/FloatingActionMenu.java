package com.aldeza.recipes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.aldeza.recipes.R;

/**
 * Floating action menu of the home screen: a column of the FloatingActionButtons that the layout
 * puts in it, over a round toggle button that it adds itself. While closed only the toggle shows;
 * a tap on it opens the menu, showing the buttons (rising from the toggle); another tap, or
 * close(), hides them again. setInstance gives it the host activity, whose
 * stored theme colour the toggle and the buttons take.
 */
public class FloatingActionMenu extends LinearLayout {

    private final FloatingActionButton toggle;
    private final Drawable menuIcon;
    private Drawable closedIcon;
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        toggle = new FloatingActionButton(context, null);
        menuIcon = ContextCompat.getDrawable(context, R.drawable.btn_menu);
        closedIcon = menuIcon;
        toggle.setImageDrawable(menuIcon);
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

    /** The share menu shows its own icon while closed; open, both show the menu icon. */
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

    /** The buttons are shown or hidden at once; animate only moves them in. */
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
        toggle.setImageDrawable(show ? menuIcon : closedIcon);
    }
}
