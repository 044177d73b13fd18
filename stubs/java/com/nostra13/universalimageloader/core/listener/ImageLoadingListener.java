/*
 * Stand-in for Universal Image Loader's ImageLoadingListener (the app's file-name variant of the
 * library is served by no registry). ImageLoader calls onLoadingStarted on the calling thread and
 * the other three on the main thread.
 */
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    /** loadedImage is null for an empty URI. */
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /** The view was handed another image before this one was ready. */
    void onLoadingCancelled(String imageUri, View view);
}
