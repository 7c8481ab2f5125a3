/*
 * A move sets displayState and a starting Transform, then runs a ValueAnimator over scale, bounds
 * and ground alpha. PreviewAnimatorListener applies each frame, and PreviewFinishListener reports
 * the end state to the listener. Until the move ends, onDraw paints the frame in transform,
 * clipped to its bounds, instead of PhotoView's matrix. transformIn must wait until the view has a
 * size, so a call made earlier is kept and replayed from onSizeChanged. transformBack starts from
 * the current ground alpha, so a ground already faded part-way keeps fading from there.
 */
package im.pgy.photo;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import im.pgy.widget.chrisbanes.photoview.PhotoView;

/**
 * The zoomable image of the photo viewer. Besides zooming like a PhotoView, it can grow out of the
 * thumbnail's rectangle on screen into its fitted place (transformIn) and shrink back into a
 * rectangle when the viewer closes (transformBack, transformTo), fading its ground in and out.
 */
public class ChatPreviewImage extends PhotoView {
    /**
     * Hears the end of a move: 1 when the image has grown in, 2 when it has shrunk out.
     */
    public interface AnimationListener {
        void onAnimationStateChanged(int state);

        /**
         * The name PreviewFinishListener calls it by.
         */
        default void onTransformEnd(int state) {
            onAnimationStateChanged(state);
        }
    }

    /**
     * Values of displayState; the two move states are also the states the listener is told.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_TRANSFORM_IN = 1;
    static final int STATE_TRANSFORM_OUT = 2;
    /**
     * Length of one move, in and out alike, in milliseconds.
     */
    private static final long DURATION = 300L;

    /**
     * Where and how large the image is drawn in a frame of a move.
     */
    static class Bounds {
        float left;
        float top;
        float width;
        float height;
    }

    /**
     * One frame of a move: the drawable's scale and the rectangle it is clipped to, in this view's
     * coordinates.
     */
    static class Transform {
        float scale;
        final Bounds bounds = new Bounds();
    }

    /**
     * The frame drawn while displayState is not STATE_NORMAL; PreviewAnimatorListener moves it.
     */
    Transform transform;
    /**
     * The alpha of the ground drawn behind the image, 0 to 255.
     */
    int backgroundAlpha = 255;
    int displayState = STATE_NORMAL;
    AnimationListener transformListener;
    private int backgroundColor = Color.BLACK;
    /**
     * Together with the next three fields, -1 means setStartRect has not been called, and
     * startFrame then falls back to the fitted frame.
     */
    private int startWidth = -1;
    private int startHeight = -1;
    private int startX = -1;
    private int startY = -1;
    /**
     * Set when transformIn comes before layout; onSizeChanged replays the call once the view has a
     * size.
     */
    private boolean transformInPending;
    /**
     * Reused on every frame, so drawing a move allocates no matrix.
     */
    private final Matrix drawMatrix = new Matrix();

    public ChatPreviewImage(Context context) {
        super(context);
    }

    public ChatPreviewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackGroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setOnTransformListener(AnimationListener listener) {
        transformListener = listener;
    }

    /**
     * The thumbnail's rectangle on screen; a non-positive size means there is none, and the image
     * then only fades in and out in its fitted place.
     */
    public void setStartRect(int width, int height, int x, int y) {
        startWidth = width;
        startHeight = height;
        startX = x;
        startY = y;
    }

    /**
     * The image is always fitted into the view by PhotoView's matrix; other scale types are not
     * taken.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Before the view has a size the move waits for it.
     */
    public void transformIn() {
        if (getWidth() == 0 || getHeight() == 0) {
            transformInPending = true;
            return;
        }
        transformInPending = false;
        // The ground fades from clear to opaque while the image grows from the thumbnail's
        // rectangle into its fitted place.
        startTransform(STATE_TRANSFORM_IN, startFrame(), fittedFrame(), 0, 255);
    }

    public void transformBack() {
        // Starts from the fitted place, so any zoom the user made is not carried into the move.
        startTransform(STATE_TRANSFORM_OUT, fittedFrame(), startFrame(), backgroundAlpha, 0);
    }

    public void transformTo(int width, int height, int x, int y) {
        // The new rectangle replaces the stored one before transformBack reads it through
        // startFrame.
        setStartRect(width, height, x, y);
        transformBack();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a waiting call is replayed, and only with a real size, so later resizes start no
        // move.
        if (transformInPending && w > 0 && h > 0) {
            transformIn();
        }
    }

    /**
     * Without a drawable there is nothing to move, and the listener hears the end at once.
     */
    private void startTransform(int state, Transform from, Transform to, int alphaFrom, int alphaTo) {
        if (from == null || to == null) {
            // A grow-in that cannot run leaves the view in its normal state, drawn by PhotoView; a
            // shrink-out keeps the out state.
            displayState = state == STATE_TRANSFORM_IN ? STATE_NORMAL : state;
            if (transformListener != null) {
                transformListener.onTransformEnd(state);
            }
            return;
        }
        displayState = state;
        // The first frame is in place before the animator's first update, so the next draw shows
        // the start and not the normal image.
        transform = from;
        backgroundAlpha = alphaFrom;
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(DURATION);
        // Each value is animated under its own name, so an update listener can read each one with
        // getAnimatedValue.
        animator.setValues(
                PropertyValuesHolder.ofFloat("scale", from.scale, to.scale),
                PropertyValuesHolder.ofFloat("left", from.bounds.left, to.bounds.left),
                PropertyValuesHolder.ofFloat("top", from.bounds.top, to.bounds.top),
                PropertyValuesHolder.ofFloat("width", from.bounds.width, to.bounds.width),
                PropertyValuesHolder.ofFloat("height", from.bounds.height, to.bounds.height),
                PropertyValuesHolder.ofInt("alpha", alphaFrom, alphaTo));
        animator.addUpdateListener(new PreviewAnimatorListener(this));
        animator.addListener(new PreviewFinishListener(this, state));
        animator.start();
        invalidate();
    }

    /**
     * The image fitted and centred in the view, as PhotoView shows it unzoomed.
     */
    private Transform fittedFrame() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        // The smaller ratio keeps the whole image inside the view; a 1000x500 image in a 1080x1920
        // view gets scale min(1.08, 3.84) = 1.08, bounds 1080x540, left 0, top (1920 - 540) / 2 =
        // 690.
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        Transform frame = new Transform();
        frame.scale = scale;
        frame.bounds.width = drawable.getIntrinsicWidth() * scale;
        frame.bounds.height = drawable.getIntrinsicHeight() * scale;
        frame.bounds.left = (getWidth() - frame.bounds.width) / 2;
        frame.bounds.top = (getHeight() - frame.bounds.height) / 2;
        return frame;
    }

    /**
     * The image cropped into the thumbnail's rectangle, in this view's coordinates; the fitted
     * frame when there is no rectangle.
     */
    private Transform startFrame() {
        Drawable drawable = getDrawable();
        // The stored -1 of an unset rectangle, or any negative size, falls back to the fitted
        // frame.
        if (startWidth < 0 || startHeight < 0 || drawable == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return fittedFrame();
        }
        int[] location = new int[2];
        // The thumbnail's rectangle is in screen coordinates; subtracting this view's screen
        // position turns it into the view's own.
        getLocationOnScreen(location);
        Transform frame = new Transform();
        // The larger ratio makes the image cover the rectangle, as a cropped thumbnail does: a
        // 1000x500 image in a 200x200 rectangle gets max(0.2, 0.4) = 0.4, so it is drawn 400x200
        // and clipped to 200x200.
        frame.scale = Math.max((float) startWidth / drawable.getIntrinsicWidth(),
                (float) startHeight / drawable.getIntrinsicHeight());
        frame.bounds.left = startX - location[0];
        frame.bounds.top = startY - location[1];
        frame.bounds.width = startWidth;
        frame.bounds.height = startHeight;
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ground is painted first, in every state, with backgroundAlpha in place of the
        // colour's own alpha.
        canvas.drawColor(Color.argb(backgroundAlpha, Color.red(backgroundColor),
                Color.green(backgroundColor), Color.blue(backgroundColor)));
        Drawable drawable = getDrawable();
        // Without a move, or with nothing to move, PhotoView draws with its own zoom matrix.
        if (displayState == STATE_NORMAL || transform == null || drawable == null) {
            super.onDraw(canvas);
            return;
        }
        Bounds bounds = transform.bounds;
        canvas.save();
        canvas.clipRect(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height);
        drawMatrix.setScale(transform.scale, transform.scale);
        // Centres the scaled drawable in the bounds: for the 400x200 image in the 200x200
        // rectangle above, x is left + (200 - 400) / 2 = left - 100, so each side loses 100 pixels
        // to the clip.
        drawMatrix.postTranslate(bounds.left + (bounds.width - drawable.getIntrinsicWidth() * transform.scale) / 2,
                bounds.top + (bounds.height - drawable.getIntrinsicHeight() * transform.scale) / 2);
        canvas.concat(drawMatrix);
        drawable.draw(canvas);
        canvas.restore();
    }
}
