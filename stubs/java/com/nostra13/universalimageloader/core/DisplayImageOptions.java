/*
 * Stand-in for Universal Image Loader's DisplayImageOptions (the app's file-name variant of the
 * library is served by no registry): placeholders, disk caching and bitmap format of one display.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

public final class DisplayImageOptions {
    /** Drawable resources, 0 for none. */
    final int imageOnLoading;
    final int imageForEmptyUri;
    final int imageOnFail;
    final boolean cacheOnDisk;
    final Bitmap.Config bitmapConfig;

    private DisplayImageOptions(Builder builder) {
        imageOnLoading = builder.imageOnLoading;
        imageForEmptyUri = builder.imageForEmptyUri;
        imageOnFail = builder.imageOnFail;
        cacheOnDisk = builder.cacheOnDisk;
        bitmapConfig = builder.bitmapConfig;
    }

    public static class Builder {
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        // The file-name variant keeps every image under its name unless told otherwise.
        private boolean cacheOnDisk = true;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder showImageOnLoading(int imageRes) {
            imageOnLoading = imageRes;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            imageForEmptyUri = imageRes;
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            imageOnFail = imageRes;
            return this;
        }

        /** false: a downloaded image is shown but not written to the disk cache. */
        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        /** Accepted and ignored: EXIF orientation is never applied (the app always passes false). */
        public Builder considerExifParams(boolean considerExifParams) {
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
