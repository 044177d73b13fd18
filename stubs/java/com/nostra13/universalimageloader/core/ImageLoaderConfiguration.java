/*
 * Stand-in for Universal Image Loader's ImageLoaderConfiguration (the app's file-name variant of
 * the library is served by no registry): thread pool and disk cache of an ImageLoader.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public final class ImageLoaderConfiguration {
    final int threadPoolSize;
    final int threadPriority;
    final UnlimitedDiskCache diskCache;

    private ImageLoaderConfiguration(Builder builder) {
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        diskCache = builder.diskCache != null ? builder.diskCache
                : new UnlimitedDiskCache(new File(builder.context.getCacheDir(), "images"));
    }

    public static class Builder {
        private final Context context;
        private int threadPoolSize = 3;
        private int threadPriority = Thread.NORM_PRIORITY;
        private UnlimitedDiskCache diskCache;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = Math.max(1, threadPoolSize);
            return this;
        }

        public Builder threadPriority(int threadPriority) {
            this.threadPriority = Math.min(Thread.MAX_PRIORITY, Math.max(Thread.MIN_PRIORITY, threadPriority));
            return this;
        }

        public Builder diskCache(UnlimitedDiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        /** There is no memory cache here, so nothing to deny. */
        public Builder denyCacheImageMultipleSizesInMemory() {
            return this;
        }

        /** Accepted and ignored: files are kept as downloaded, not resized (the app passes no processor). */
        public Builder diskCacheExtraOptions(int maxWidth, int maxHeight, Object processor) {
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
