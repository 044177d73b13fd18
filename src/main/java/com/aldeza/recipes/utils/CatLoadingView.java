package com.aldeza.recipes.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldeza.recipes.view.MProgress;

/**
 * Loading dialog shown during downloads: a dimmed screen with a dark rounded box holding a
 * spinning wheel and "Loading...". Its content is built in code and returned from onCreateView,
 * so isVisible() is true while it is on screen. A second show() before it has gone is ignored.
 */
public class CatLoadingView extends DialogFragment {

    private boolean showing;

    public CatLoadingView() {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (showing) {
            return;
        }
        showing = true;
        super.show(manager, tag);
    }

    @Override
    public void dismissAllowingStateLoss() {
        showing = false;
        // Dismissing a dialog that was never shown has nothing to remove.
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(24 * density);

        LinearLayout box = new LinearLayout(getActivity());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(12 * density);
        box.setBackground(background);

        box.addView(new MProgress(getActivity()));
        TextView label = new TextView(getActivity());
        label.setText("Loading...");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding(0, padding / 2, 0, 0);
        box.addView(label);
        return box;
    }

    @Override
    public void onDestroyView() {
        showing = false;
        super.onDestroyView();
    }
}
