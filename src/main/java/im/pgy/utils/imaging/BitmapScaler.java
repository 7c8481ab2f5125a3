/*
 * Multiplies both sides by factor and lets createScaledBitmap build the result; a 20x15 bitmap
 * with factor 4 becomes 80x60.
 */
package im.pgy.utils.imaging;

import android.graphics.Bitmap;

/**
 * Scales a bitmap by a whole factor, e.g. a tiny preview blown up to placeholder size.
 */
public class BitmapScaler {

    /**
     * A null bitmap gives null. filter smooths the scaled pixels.
     */
    public static Bitmap scale(Bitmap bitmap, int factor, boolean filter) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * factor, bitmap.getHeight() * factor, filter);
    }
}
