/*
 * Callback pair for progress: one reports a percentage, the other signals completion.
 */
package com.aldeza.recipes.view;

public interface OnProgressViewListener {
    void onProgressUpdate(float percentage);

    void onFinish();
}
