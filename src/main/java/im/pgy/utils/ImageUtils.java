/*
 * Static helpers for the image pipeline. Uris resolve to file paths through the media store, and
 * decoded bitmaps are turned upright by their EXIF orientation through one shared rotate step.
 * Drawables and windows are drawn into new bitmaps, and blurBitmap downscales and then runs
 * boxBlur passes over a pixel array. Dimensions and screen-relative widths come from file names
 * and the shared context's display metrics.
 */
package im.pgy.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import com.d.a.b.a.util.Logger;
import com.lanvevo.android.cache.ContextUtils;

import im.pgy.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Bitmap and image file helpers: paths behind uris, EXIF rotation, thumbnails, blur and
 * screenshots.
 */
public class ImageUtils {

    /**
     * A file uri gives its path, a content uri the file the media store holds for it, anything
     * else the uri as text.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // Only these two schemes give a file path; an "http" uri comes back as its full text.
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            return getFilePathFromContentUri(context, uri);
        }
        return uri.toString();
    }

    /**
     * Null when the media store has no file for the uri.
     */
    public static String getFilePathFromContentUri(Context context, Uri contentUri) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the column is missing; the catch logs it and
                // null is returned. The finally block closes the cursor on every path.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Turns a bitmap decoded from the file upright, as the file's EXIF orientation says.
     */
    public static Bitmap rotateBitmapFromFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        try {
            return rotate(bitmap, new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            // An unreadable file leaves the bitmap as it was.
            return bitmap;
        }
    }

    /**
     * Decodes JPEG bytes upright, as their EXIF orientation says.
     */
    public static Bitmap decodeJpegWithOrientation(byte[] data, int offset, int length) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
        if (bitmap == null) {
            // Null when the bytes cannot be decoded, before the EXIF step is tried.
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data, offset, length));
            return rotate(bitmap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return bitmap;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                // Mirrored and transposed orientations land here and are returned unrotated.
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new bitmap and leaves the source untouched; at 90 or 270 degrees the sides
        // swap, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap is returned, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, which becomes a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Shown for a video while its own frame is not known.
     */
    public static Bitmap getDefaultVideoThumbnail(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.video_default_thumbnail);
    }

    /**
     * The media store's small thumbnail of the video with this id.
     */
    public static Bitmap getVideoThumbnail(Context context, long videoId) {
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    /**
     * A blurred copy: the bitmap is scaled down by four and box-blurred with the radius (in the
     * scaled pixels) three times, which comes close to a gaussian blur.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        // A 1080x1920 source becomes 270x480; sides under 4 pixels become 1.
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        // The copy leaves the source untouched and gives a mutable bitmap, which setPixels needs,
        // even in the case where scaling returns the source itself.
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // Radii below 1.5 round to 1; a radius of 0 still blurs with 1.
        int r = Math.max(1, Math.round(radius));
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            // Each pass blurs rows from pixels into buffer, then columns from buffer back into
            // pixels, so after the loop the result is in pixels.
            boxBlur(buffer, pixels, width, height, r, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, from src into dst.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        // One code path serves both directions: a line is a row or a column, and positions along
        // it map to row-major indexes in the two ternaries.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            // A sliding window over [i - r, i + r]: step i adds the pixel at i + r and drops the
            // one at i - r - 1. Results are written only from i = 0 on, once the window has filled
            // in from the left.
            for (int i = -r; i < length; i++) {
                int add = i + r;
                if (add < length) {
                    int p = src[horizontal ? line * width + add : add * width + line];
                    // Using >>> for alpha keeps opaque pixels from going negative, and the sums
                    // are held in long.
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    green += (p >> 8) & 0xFF;
                    blue += p & 0xFF;
                    count++;
                }
                int remove = i - r - 1;
                if (remove >= 0) {
                    int p = src[horizontal ? line * width + remove : remove * width + line];
                    a -= p >>> 24;
                    red -= (p >> 16) & 0xFF;
                    green -= (p >> 8) & 0xFF;
                    blue -= p & 0xFF;
                    count--;
                }
                if (i >= 0) {
                    // The window is cut at the edges instead of clamped, so count is the number of
                    // pixels inside it. With length 5 and r 1, i = 0 averages 2 pixels and i = 2
                    // averages 3. Count is at least 1 here, since pixel i is always in the window.
                    dst[horizontal ? line * width + i : i * width + line] = (int) (a / count) << 24
                            | (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
                }
            }
        }
    }

    /**
     * What the activity's window shows now, drawn into a bitmap of the window's size.
     */
    public static Bitmap captureActivityScreenshot(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // A window that has not been laid out yet has zero size, which gives a 1x1 bitmap.
        int width = Math.max(1, decorView.getWidth());
        int height = Math.max(1, decorView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Image files are named "&lt;name&gt;_&lt;width&gt;_&lt;height&gt;.&lt;ext&gt;"; a name
     * without both gives {0, 0}.
     */
    public static int[] getImageDimensionsFromFileName(String path) {
        int[] dimensions = new int[]{0, 0};
        if (path != null) {
            // "/sdcard/a_b_640_480.jpg" gives {640, 480}: only the last two underscore parts are
            // read.
            String name = path.substring(path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            // A name starting with a dot keeps its whole text.
            if (dot > 0) {
                name = name.substring(0, dot);
            }
            String[] parts = name.split("_");
            if (parts.length >= 3) {
                try {
                    dimensions[0] = Integer.parseInt(parts[parts.length - 2]);
                    dimensions[1] = Integer.parseInt(parts[parts.length - 1]);
                } catch (NumberFormatException e) {
                    // Both are reset, since the first may have parsed before the second failed.
                    dimensions[0] = 0;
                    dimensions[1] = 0;
                }
            }
        }
        return dimensions;
    }

    /**
     * The largest width an image takes in a list: 45% of the screen.
     */
    public static int getWidth45Percent() {
        // A 1080px wide screen gives 486.
        return (int) (getDisplayMetrics().widthPixels * 0.45f);
    }

    public static int getHeight45Percent() {
        // A 1920px tall screen gives 864.
        return (int) (getDisplayMetrics().heightPixels * 0.45f);
    }

    private static DisplayMetrics getDisplayMetrics() {
        return ContextUtils.getSharedContext().getResources().getDisplayMetrics();
    }
}
