/*
 * Builds one horizontal, vertically centred, clickable row: a square icon, then the title in white
 * 16sp text, with sizes in dp turned into pixels by the screen density, so on a density-2 screen
 * the 12dp padding is 24px and the icon 48x48px.
 */
package com.aldeza.recipes.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a ResideMenu side: an icon and a white title, clickable as a whole.
 */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        // The same 12dp value pads the top and bottom and also spaces the icon from the title.
        int padding = Math.round(12 * density);
        setPadding(0, padding, 0, padding);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        int size = Math.round(24 * density);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.rightMargin = padding;
        addView(iconView, iconParams);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        // SP also follows the user's font-size setting, unlike the dp sizes above.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(titleView);
    }
}
