package com.aldeza.recipes.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

/**
 * Share menu of the article screen: the same floating menu as FloatingActionMenu, holding the share
 * buttons of the layout, whose toggle shows the share icon while it is closed.
 */
public class FloatingActionMenuShare extends FloatingActionMenu {

    public FloatingActionMenuShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClosedIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_share));
    }
}
