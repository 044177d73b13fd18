/*
 * Stand-in for the app's variant of Universal Image Loader's ImageLoader, which takes the cache
 * file name from the caller and is served by no registry. displayImage downloads the URL on a
 * pool thread, keeps it in the disk cache folder under the given file name (an existing file there
 * is used instead of downloading), decodes it and shows it in the view on the main thread.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads an image into an ImageView from a disk file or over the network on a pool thread and shows
 * it on the main thread, with no memory cache. A newer request for the same view makes the older
 * one end as cancelled.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The pending request of each view, touched on the main thread only: an older request of the
     * same view ends as cancelled. An entry goes when its request ends.
     */
    private final Map<ImageView, Task> latest = new HashMap<ImageView, Task>();
    private ImageLoaderConfiguration configuration;
    private ThreadPoolExecutor executor;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
        if (executor == null) {
            final int priority = configuration.threadPriority;
            executor = new ThreadPoolExecutor(configuration.threadPoolSize, configuration.threadPoolSize,
                    30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "image-loader");
                    thread.setDaemon(true);
                    thread.setPriority(priority);
                    return thread;
                }
            });
            executor.allowCoreThreadTimeOut(true);
        }
    }

    public void displayImage(String uri, String fileName, ImageView imageView) {
        displayImage(uri, fileName, imageView, null, null, null);
    }

    public void displayImage(String uri, String fileName, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, fileName, imageView, options, null, null);
    }

    /** Call on the main thread, after init. */
    public void displayImage(String uri, String fileName, ImageView imageView, DisplayImageOptions options,
                             ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader.init must be called before displayImage");
        }
        DisplayImageOptions shown = options != null ? options : new DisplayImageOptions.Builder().build();
        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        if (uri == null || uri.isEmpty()) {
            latest.remove(imageView);
            showResource(imageView, shown.imageForEmptyUri);
            if (listener != null) {
                listener.onLoadingComplete(uri, imageView, null);
            }
            return;
        }
        Task task = new Task(uri, configuration.diskCache.get(fileName), imageView, shown, listener, progressListener);
        latest.put(imageView, task);
        // With no loading image the view is cleared here; Universal Image Loader leaves the
        // previous picture unless resetViewBeforeLoading is set.
        showResource(imageView, shown.imageOnLoading);
        executor.execute(task);
    }

    private static void showResource(ImageView view, int imageRes) {
        if (imageRes != 0) {
            view.setImageResource(imageRes);
        } else {
            view.setImageDrawable(null);
        }
    }

    private final class Task implements Runnable {
        final String uri;
        final File file;
        final ImageView view;
        final DisplayImageOptions options;
        final ImageLoadingListener listener;
        final ImageLoadingProgressListener progressListener;

        Task(String uri, File file, ImageView view, DisplayImageOptions options,
             ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
            this.uri = uri;
            this.file = file;
            this.view = view;
            this.options = options;
            this.listener = listener;
            this.progressListener = progressListener;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                BitmapFactory.Options decode = new BitmapFactory.Options();
                decode.inPreferredConfig = options.bitmapConfig;
                if (file.isFile()) {
                    bitmap = BitmapFactory.decodeFile(file.getPath(), decode);
                } else {
                    byte[] data = download();
                    if (options.cacheOnDisk) {
                        try {
                            store(data);
                        } catch (IOException e) {
                            Log.w("ImageLoader", "Not cached: " + file, e);
                        }
                    }
                    // The full-size image is decoded; Universal Image Loader by default scales it
                    // down to the view's size, this stub does not.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
                }
                if (bitmap == null) {
                    error = new IOException("Not an image: " + uri);
                }
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            final Bitmap result = bitmap;
            final FailReason failReason = error == null ? null : new FailReason(error);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish(result, failReason);
                }
            });
        }

        private byte[] download() throws IOException {
            URLConnection connection = new URL(uri).openConnection();
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + uri);
                }
            }
            final int total = connection.getContentLength();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    if (progressListener != null) {
                        final int current = out.size();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgressUpdate(uri, view, current, total);
                            }
                        });
                    }
                }
            }
            return out.toByteArray();
        }

        /** Written under a temporary name first, so nobody reads a half-written cache file. */
        private void store(byte[] data) throws IOException {
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File part = File.createTempFile(file.getName(), ".part", dir);
            try (OutputStream out = new FileOutputStream(part)) {
                out.write(data);
            }
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("Cannot write " + file);
            }
        }

        /** Main thread. */
        void finish(Bitmap bitmap, FailReason failReason) {
            if (latest.get(view) != this) {
                if (listener != null) {
                    listener.onLoadingCancelled(uri, view);
                }
                return;
            }
            latest.remove(view);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onLoadingComplete(uri, view, bitmap);
                }
            } else {
                // With no fail image the view is cleared; Universal Image Loader leaves the view
                // unchanged in that case.
                showResource(view, options.imageOnFail);
                if (listener != null) {
                    listener.onLoadingFailed(uri, view, failReason);
                }
            }
        }
    }
}
