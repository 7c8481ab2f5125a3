/*
 * Shows one bitmap under a two-part transform: a base matrix that fits and centres the bitmap,
 * recomputed on every layout, and a supplementary matrix of zoom and pan that survives layouts.
 * Every change to either matrix is followed by setImageMatrix on their product. Pans go through
 * onPanned and zooms through onZoomed, so a subclass that overrides them sees every movement,
 * including the recentring that follows each zoom. zoomTo drives onZoomed from a Handler until the
 * target scale is reached.
 */
package im.pgy.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one bitmap fitted into the view (the base matrix) and zoomed and panned on top of that
 * (the supplementary matrix); the image matrix is the two together. Subclasses hear of each pan
 * and zoom through onPanned and onZoomed.
 */
public abstract class ImageViewTouchBase extends ImageView {

    /**
     * The bitmap on show, null while there is none.
     */
    public static class DisplayedBitmap {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Protected so that subclasses can read the shown bitmap.
     */
    protected final DisplayedBitmap bitmapDisplayed = new DisplayedBitmap();
    /**
     * Rebuilt by fitBaseMatrix on each layout, so it always matches the current view size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds zoom and pan in view pixels; only setBitmap with resetSupp clears it.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused buffer: getImageViewMatrix returns this same instance on every call, so a caller must
     * not keep it across calls.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, which is
     * where zoomTo's frames run.
     */
    private final Handler handler = new Handler();
    /**
     * A bitmap set before the view had its size waits here until the first layout.
     */
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type, ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The field is cleared before the runnable runs, because the runnable calls setBitmap,
        // which may store a new deferred runnable if the width is still zero.
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        // Refitting after every layout keeps the image fitted when the view size changes, while
        // the zoom and pan are kept.
        if (bitmapDisplayed.getBitmap() != null) {
            fitBaseMatrix(bitmapDisplayed.getBitmap());
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Shows the bitmap fitted into the view; resetSupp also drops the zoom and pan.
     */
    public void setBitmap(final Bitmap bitmap, final boolean resetSupp) {
        // With no width yet, fitting would divide by zero, so the call is replayed from onLayout;
        // only the last call made before layout is kept.
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setBitmap(bitmap, resetSupp);
                }
            };
            return;
        }
        bitmapDisplayed.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (bitmap != null) {
            fitBaseMatrix(bitmap);
        } else {
            baseMatrix.reset();
        }
        // With resetSupp false, the old zoom and pan are applied to the new bitmap.
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Removes the bitmap.
     */
    public void clear() {
        setBitmap(null, true);
    }

    /**
     * Scales the bitmap to fit the view, at most 3 times its size, and centres it.
     */
    private void fitBaseMatrix(Bitmap bitmap) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        baseMatrix.reset();
        // For a 1080x1920 view and a 540x480 bitmap the ratios are 2.0 and 4.0, so the scale is 2;
        // for a 100x100 bitmap it would be 10.8, capped at 3.
        float scale = Math.min(Math.min(viewWidth / w, viewHeight / h), 3F);
        baseMatrix.postScale(scale, scale);
        // In the 540x480 case the scaled size is 1080x960, so the translation is 0 across and
        // (1920 - 960) / 2 = 480 down.
        baseMatrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies the supplementary matrix after the base one, so pans and zoom centres
        // are in view pixels.
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * The zoom over the fitted image: 1 when not zoomed.
     */
    public float getScale() {
        // This reads only the X scale; it equals the zoom because onZoomed always scales both axes
        // by the same factor.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Centres the image on the axes given where it is smaller than the view, and otherwise moves
     * it so that it leaves no gap at the view's edges.
     */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // This maps the bitmap's bounds into view coordinates under the full matrix.
        getImageViewMatrix().mapRect(rect);
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                // For an image 800 tall with its top at 100 in a 1920 view: (1920 - 800) / 2 - 100
                // = 460.
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        // Going through onPanned lets a subclass hear of the recentring too.
        onPanned(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    public void panBy(float deltaX, float deltaY) {
        onPanned(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Moves the image by the given view pixels.
     */
    protected void onPanned(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Zooms to the scale around the given view point, and centres the image again.
     */
    protected void onZoomed(float scale, float centerX, float centerY) {
        // delta turns an absolute target into a relative step: from a zoom of 2 to a zoom of 3 it
        // is 1.5, applied about the given point.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Recentring after each step stops the zoom from leaving gaps at the edges.
        center(true, true);
    }

    /**
     * Zooms to the scale step by step over the given time.
     */
    public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float oldScale = getScale();
        // Going from 1 to 3 over 300 ms gives 2/300 per ms.
        final float incrementPerMs = (scale - oldScale) / durationMs;
        final long startTime = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clamping to durationMs makes the last frame land exactly on the target scale.
                float currentMs = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                onZoomed(oldScale + incrementPerMs * currentMs, centerX, centerY);
                if (currentMs < durationMs) {
                    // Frames repeat about every 16 ms until the elapsed time reaches the duration.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
