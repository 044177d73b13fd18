/*
 * Calls View.postOnAnimation from a class marked with TargetApi for Jelly Bean.
 */
package com.aldeza.recipes.photozoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }
}
