/*
 * A transparent, non-cancelable dialog that shows a progress wheel at the horizontal center,
 * colors its bar from the theme color saved in shared preferences, and by default leaves the
 * screen behind it undimmed.
 */
package com.aldeza.recipes.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.aldeza.recipes.R;

public class CustomProgressBar extends Dialog {

    private MProgress progressWheel;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;

    public CustomProgressBar(Context context) {
        // Passes noDim as true, so this form always clears the dim behind the window.
        this(context, true);
    }

    public CustomProgressBar(Context context, boolean noDim) {
        super(context, R.style.TransparentProgressDialog);
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();

        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        setContentView(R.layout.progressdim);

        Window window = getWindow();
        window.setAttributes(wlmp);

        progressWheel = (MProgress) findViewById(R.id.progress_wheel);

        if (noDim)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mSharedPref = context.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        edit.commit();

        // White is used when no Theme_Color is stored; a stored value that is not a valid color
        // string makes parseColor throw here.
        progressWheel.setBarColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));

        setTitle(null);
        // With cancel off, neither the back key nor an outside touch closes it, so the owner must
        // call dismiss.
        setCancelable(false);
        setOnCancelListener(null);

    }

    public void setColor(int color) {
        progressWheel.setBarColor(color);
    }

    @Override
    public void show() {
        super.show();

    }
}
