/*
 * Picks the cache root on each call and joins the name onto it. The directory is not created here,
 * so it must be made before anything is written into it.
 */
package im.pgy.utils.bitmapfun;

import android.content.Context;

import java.io.File;

/**
 * The app's disk cache directories.
 */
public class ImageCache {

    /**
     * The directory uniqueName under the app's external cache directory, or under its internal
     * cache directory when there is no external storage.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
