package com.aldeza.recipes.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-sided drawer of the main screen. attachToActivity moves the activity's content into this
 * view and puts it in the decor view; behind the content lie the background (setBackground), an
 * overlay in the theme colour (setBackgroundOverLay; the stored Theme_Color at first) and a column
 * of ResideMenuItems on each side. openMenu(side) shrinks the content to setScaleValue (turned a
 * little with setUse3D) and moves it aside to show that side's items; closeMenu(), or a tap on the
 * shrunken content, brings it back. A sideways swipe over the shown fragment (setFragment; the whole
 * content before one is set) opens a side too: a swipe to the right the left side. Not from a view
 * that scrolls sideways itself (those are kept in the ignored-view list until
 * clearIgnoredViewList), nor while the ad banner is touched (setBannerTouch).
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    private static final int DEFAULT_OVERLAY = 0xFF006600;
    private static final long DURATION_MS = 250;
    /** What the gesture that started with the last ACTION_DOWN does. */
    private static final int GESTURE_PASS = 0;
    private static final int GESTURE_MAY_SWIPE = 1;
    private static final int GESTURE_OPENED = 2;
    private static final int GESTURE_CLOSES = 3;

    private final View overlay;
    private final ScrollView[] sides = new ScrollView[2];
    private final LinearLayout[] columns = new LinearLayout[2];
    private final List<View> ignoredViews = new ArrayList<>();
    private final Rect rect = new Rect();
    private final int touchSlop;
    private View content;
    private Fragment fragment;
    private OnMenuListener menuListener;
    private float scaleValue = 0.5f;
    private boolean use3D;
    private boolean bannerTouched;
    private boolean opened;
    private int gesture;
    private float downX;
    private float downY;

    public ResideMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.DKGRAY);
        overlay = new View(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        for (int side = DIRECTION_LEFT; side <= DIRECTION_RIGHT; side++) {
            int gravity = side == DIRECTION_LEFT ? Gravity.START : Gravity.END;
            columns[side] = new LinearLayout(context);
            columns[side].setOrientation(LinearLayout.VERTICAL);
            columns[side].setGravity(gravity | Gravity.CENTER_VERTICAL);
            columns[side].setPadding(padding, padding, padding, padding);
            sides[side] = new ScrollView(context);
            sides[side].setFillViewport(true);
            sides[side].setVerticalScrollBarEnabled(false);
            sides[side].setVisibility(GONE);
            sides[side].addView(columns[side], new ScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(sides[side], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        }
        setBackgroundOverLay(context.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE).getString("Theme_Color", ""));
    }

    /** Puts the activity's content inside the drawer, which takes its place in the decor view. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    /** The size of the content while a side is open, as a share of its full size. */
    public void setScaleValue(float scale) {
        scaleValue = scale;
    }

    public void setUse3D(boolean use) {
        use3D = use;
    }

    public void addMenuItem(ResideMenuItem item, int direction) {
        columns[direction == DIRECTION_RIGHT ? DIRECTION_RIGHT : DIRECTION_LEFT].addView(item);
    }

    /** Tints the background with the colour ("#RRGGBB"); an unreadable one gives the default green. */
    public void setBackgroundOverLay(String color) {
        int overlayColor;
        try {
            overlayColor = Color.parseColor(color);
        } catch (RuntimeException e) {
            overlayColor = DEFAULT_OVERLAY;
        }
        overlay.setBackgroundColor((overlayColor & 0x00FFFFFF) | 0xB3000000);
    }

    /** The screen now shown: swipes that open a side start on its view. */
    public void setFragment(Fragment shown) {
        fragment = shown;
    }

    /** While the ad banner is touched, swipes do not open a side. */
    public void setBannerTouch(boolean touched) {
        bannerTouched = touched;
    }

    public void clearIgnoredViewList() {
        ignoredViews.clear();
    }

    public void openMenu(int direction) {
        if (content == null) {
            return;
        }
        int side = direction == DIRECTION_RIGHT ? DIRECTION_RIGHT : DIRECTION_LEFT;
        sides[1 - side].clearAnimation();
        sides[1 - side].setVisibility(GONE);
        if (sides[side].getVisibility() != VISIBLE) {
            sides[side].setVisibility(VISIBLE);
            fade(sides[side], 0f, 1f);
        }
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // A pivot half a width beyond the far edge moves the shrunken content over to that side.
        content.setPivotX(side == DIRECTION_LEFT ? width * 1.5f : -width * 0.5f);
        content.setPivotY(height / 2);
        content.setCameraDistance(width * 10);
        float turn = use3D ? (side == DIRECTION_LEFT ? -10f : 10f) : 0f;
        content.animate().scaleX(scaleValue).scaleY(scaleValue).rotationY(turn).setDuration(DURATION_MS);
        boolean wasOpened = opened;
        opened = true;
        if (!wasOpened && menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        if (!opened) {
            return;
        }
        opened = false;
        content.animate().scaleX(1f).scaleY(1f).rotationY(0f).setDuration(DURATION_MS);
        for (ScrollView side : sides) {
            if (side.getVisibility() == VISIBLE) {
                // Gone at once; the running fade still draws it until the content is back.
                side.setVisibility(GONE);
                fade(side, 1f, 0f);
            }
        }
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    private static void fade(View view, float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION_MS);
        view.startAnimation(animation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (content == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (opened) {
                    content.getHitRect(rect);
                    gesture = rect.contains((int) downX, (int) downY) ? GESTURE_CLOSES : GESTURE_PASS;
                } else {
                    gesture = maySwipe() ? GESTURE_MAY_SWIPE : GESTURE_PASS;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (gesture == GESTURE_MAY_SWIPE) {
                    followSwipe(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (gesture == GESTURE_CLOSES) {
                    closeMenu();
                }
                break;
            default:
                break;
        }
        return gesture == GESTURE_CLOSES || gesture == GESTURE_OPENED || super.dispatchTouchEvent(event);
    }

    /** Opens a side once the finger has gone clearly sideways; a move up or down ends the chance. */
    private void followSwipe(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) > 2 * touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
            gesture = GESTURE_OPENED;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            openMenu(dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT);
        } else if (Math.abs(dy) > touchSlop) {
            gesture = GESTURE_PASS;
        }
    }

    /** Whether the touch at (downX, downY) may open a side with a swipe. */
    private boolean maySwipe() {
        if (bannerTouched) {
            return false;
        }
        View area = fragment != null ? fragment.getView() : content;
        if (area == null || !area.isShown() || !contains(area)) {
            return false;
        }
        for (View ignored : ignoredViews) {
            if (ignored.isShown() && contains(ignored)) {
                return false;
            }
        }
        View scroller = sidewaysScroller(area);
        if (scroller != null) {
            ignoredViews.add(scroller);
            return false;
        }
        return true;
    }

    /** The innermost view under the touch that can scroll sideways, or null. */
    private View sidewaysScroller(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && contains(child)) {
                    View found = sidewaysScroller(child);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.canScrollHorizontally(1) || view.canScrollHorizontally(-1) ? view : null;
    }

    private boolean contains(View view) {
        return view.getGlobalVisibleRect(rect) && rect.contains((int) downX, (int) downY);
    }
}
