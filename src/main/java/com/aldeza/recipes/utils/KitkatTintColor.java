package com.aldeza.recipes.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Status-bar colour for API 19-20, which have no Window.setStatusBarColor: the status bar is made
 * translucent and a view of its height in the tint colour is laid over the top of the decor view.
 * The tint view is made once per window and reused by later instances.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class KitkatTintColor {

    private static final String TINT_TAG = "KitkatTintColor";

    private final Window window;
    private final View tintView;

    public KitkatTintColor(Activity activity) {
        window = activity.getWindow();
        ViewGroup decor = (ViewGroup) window.getDecorView();
        View existing = decor.findViewWithTag(TINT_TAG);
        if (existing != null) {
            tintView = existing;
        } else {
            tintView = new View(activity);
            tintView.setTag(TINT_TAG);
            tintView.setVisibility(View.GONE);
            decor.addView(tintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight(activity.getResources()), Gravity.TOP));
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    private static int statusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : Math.round(24 * resources.getDisplayMetrics().density);
    }
}
