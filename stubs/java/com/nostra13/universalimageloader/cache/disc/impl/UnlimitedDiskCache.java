/*
 * Stand-in for Universal Image Loader's UnlimitedDiskCache (the app's file-name variant of the
 * library is served by no registry): a folder, without size limit, that holds each image under
 * the file name the caller gives to ImageLoader.displayImage.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;

public class UnlimitedDiskCache {
    private final File directory;

    public UnlimitedDiskCache(File directory) {
        this.directory = directory;
    }

    /** The cache file for fileName; it need not exist yet. */
    public File get(String fileName) {
        return new File(directory, fileName);
    }
}
