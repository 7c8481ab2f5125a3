/*
 * Deletes the files directly inside the directory that ImageCache names for uniqueName.
 */
package im.pgy.utils;

import android.content.Context;

import im.pgy.utils.bitmapfun.ImageCache;

import java.io.File;

/**
 * Empties one named disk cache directory (see ImageCache.getDiskCacheDir).
 */
public class ImageCacheCleaner {

    public static void clear(Context context, String uniqueName) {
        File[] files = ImageCache.getDiskCacheDir(context, uniqueName).listFiles();
        // listFiles gives null when the directory is missing or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A file that cannot be deleted, such as a non-empty subdirectory, stays, and the rest
            // are still tried.
            file.delete();
        }
    }
}
