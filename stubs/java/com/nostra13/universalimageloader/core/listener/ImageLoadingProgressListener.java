/*
 * Stand-in for Universal Image Loader's ImageLoadingProgressListener (the app's file-name variant
 * of the library is served by no registry): download progress, called on the main thread.
 */
package com.nostra13.universalimageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
    /** total is -1 when the server sends no length. */
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
