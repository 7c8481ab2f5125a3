/*
 * Draws the image through drawMatrix, which is baseMatrix (the drawable fitted into the view and
 * centred) followed by suppMatrix (the user's zoom and pan). Touches go to a ScaleGestureDetector
 * for pinches and to a GestureDetector for taps, double taps and drags. Each gesture changes
 * suppMatrix and then calls applyMatrix, which keeps the image within the view and sets drawMatrix
 * as the image matrix. A new drawable or a new view size recomputes baseMatrix, and a new drawable
 * also clears the zoom. Scales are read from suppMatrix alone, so a scale of 1 means the image is
 * fitted.
 */
package im.pgy.widget.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and can be zoomed: pinch or double tap to zoom (up to the maximum
 * scale), drag to move while zoomed. A single tap goes to the view tap listener.
 */
public class PhotoView extends ImageView {
    /**
     * This is the zoom relative to the fitted size; setPhotoMaxScaleByFitCenter may raise it for a
     * larger image.
     */
    private static final float DEFAULT_MAX_SCALE = 3f;

    public interface OnViewTapListener {
        void onViewTap(android.view.View view, float x, float y);
    }

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private float maxScale = DEFAULT_MAX_SCALE;
    private OnViewTapListener viewTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type ImageView draws through the matrix set by setImageMatrix,
        // which is what applyMatrix relies on.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is the change since the last event, so it is applied once per
                // event: a factor of 1.05 at scale 2 gives 2.1.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed in goes back to fit, fit zooms in to the maximum.
                float target = getScale() > 1.01f ? 1f : maxScale;
                // The factor is the target divided by the current scale: zoomed to 2.5 it is 0.4,
                // which brings the scale back to 1. zoomBy clamps it in any case.
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances run from the previous scroll event to this one, so they are
                // negated to follow the finger. applyMatrix then pulls back any gap, so at fit
                // scale a drag along a side that fits has no effect.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * Shows the bitmap decoded from the downloaded bytes, fitted and unzoomed.
     */
    public void setPhotoData(Bitmap bitmap, byte[] data) {
        // ImageView's setImageBitmap ends in the setImageDrawable override below, which clears the
        // zoom and refits the image.
        setImageBitmap(bitmap);
    }

    /**
     * Lets the image zoom until it shows at its own pixel size, and at least to the default
     * maximum: a 3000 px wide image fitted into 1000 px may zoom to 3x.
     */
    public void setPhotoMaxScaleByFitCenter(Bitmap bitmap) {
        // Before layout the view's size is 0, so the screen's size is used instead.
        int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int viewHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // fit is the scale FIT_CENTER applies, and 1 / fit is the zoom that shows the image at
            // its own pixels: 3000x2000 in 1000x1500 gives fit = min(0.333, 0.75), so 3x; an image
            // 6000 wide would allow 6x.
            float fit = Math.min(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
            // A null or empty bitmap leaves maxScale as it was, including a value raised for an
            // earlier image.
            maxScale = Math.max(DEFAULT_MAX_SCALE, 1f / fit);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix == null) {
            // Called from the ImageView constructor before the fields are set; onSizeChanged fits it later.
            return;
        }
        // A new image always starts unzoomed and unpanned.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the image but keeps suppMatrix; applyMatrix then corrects its
        // translation for the new size.
        updateBaseMatrix();
    }

    private float getScale() {
        // suppMatrix only ever gets uniform scales and translations, so its x scale is the zoom
        // factor over the fitted size.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale() * factor;
        // The factor is clamped so the result lands exactly on 1 or on maxScale: at 2.8 with a
        // maximum of 3, a factor of 1.2 becomes 3 / 2.8 ≈ 1.07.
        if (scale < 1f) {
            factor = 1f / getScale();
        } else if (scale > maxScale) {
            factor = maxScale / getScale();
        }
        // Scaling about the focus point keeps the point under the fingers or the tap in place;
        // applyMatrix may then shift the image.
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Fits the drawable in the view, centred.
     */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a view size or an intrinsic size, baseMatrix stays the identity, and
        // the drawable is drawn at its own scale.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // For example, 2000x1000 into 1000x1500 scales by 0.5 to 1000x500 and starts at y =
            // 500.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the image on screen: a side smaller than the view is centred, a larger one may not
     * leave a gap at its edges.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            // displayRect is where the image lands in the view with the current zoom and pan.
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            float dx = 0;
            float dy = 0;
            // A side no larger than the view is centred: an image 600 wide in a view of 1000 with
            // its left edge at 100 moves by 200 - 100 = 100. Otherwise an edge that has come
            // inside the view is pulled back to the view's edge, so a left edge at 50 moves by
            // -50.
            if (displayRect.width() <= getWidth()) {
                dx = (getWidth() - displayRect.width()) / 2 - displayRect.left;
            } else if (displayRect.left > 0) {
                dx = -displayRect.left;
            } else if (displayRect.right < getWidth()) {
                dx = getWidth() - displayRect.right;
            }
            if (displayRect.height() <= getHeight()) {
                dy = (getHeight() - displayRect.height()) / 2 - displayRect.top;
            } else if (displayRect.top > 0) {
                dy = -displayRect.top;
            } else if (displayRect.bottom < getHeight()) {
                dy = getHeight() - displayRect.bottom;
            }
            // The correction goes into suppMatrix so later gestures start from it, and drawMatrix
            // is then rebuilt from the corrected pair.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        // This also runs when there is no drawable, in which case the last drawMatrix is set
        // again.
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The 1.01 threshold allows for float error, so a fitted image still lets the parent take
        // its swipes; the request lasts only for the current gesture.
        if (getScale() > 1.01f && getParent() != null) {
            // While zoomed, a pager around must not take the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always returns true so the view receives the whole gesture, taps included.
        return true;
    }
}
