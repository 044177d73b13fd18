/*
 * Stand-in for Universal Image Loader's FailReason (the app's file-name variant of the library is
 * served by no registry): why an image could not be shown, handed to onLoadingFailed.
 */
package com.nostra13.universalimageloader.core.assist;

public class FailReason {
    private final Throwable cause;

    public FailReason(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return String.valueOf(cause);
    }
}
