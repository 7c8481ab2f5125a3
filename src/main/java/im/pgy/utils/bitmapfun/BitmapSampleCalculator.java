/*
 * decodeSampledBitmap reads the uri twice. The first pass reads only the image bounds; the second
 * reads the pixels with the sample size that calculateInSampleSize derives from those bounds. Any
 * read or decode failure is logged and gives null.
 */
package im.pgy.utils.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.d.a.b.a.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image no larger than needed: the sample size is the largest power of two that keeps
 * both sides at or above the requested size.
 */
public class BitmapSampleCalculator {

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while the next halving still meets both sides. A 4000x3000 image asked for at
        // 1000x700 gives 2 (2000x1500), then 4 (1000x750); 8 would give 500 wide, so 4 is kept.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Null when the uri cannot be read or holds no image.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass uses up the first stream, so the pixels need a fresh one.
            InputStream bounds = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            InputStream image = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(image, null, options);
            image.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            Logger.logException(e);
            return null;
        }
    }
}
