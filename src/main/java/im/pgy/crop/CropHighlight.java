/*
 * Keeps cropRect in bitmap pixels as the one source of truth and recomputes its view-pixel copy,
 * drawRect, through the matrix after every change. The owning view calls setup first. On a touch,
 * getHit picks what the drag will do, then handleMotion takes each move's delta, converts view
 * pixels to bitmap pixels, and moves or grows cropRect while keeping it inside imageRect. After
 * the matrix changes, invalidate must be called so drawRect follows; draw paints from drawRect
 * alone.
 */
package im.pgy.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop frame over the image. cropRect is the part of the bitmap kept, in bitmap pixels;
 * matrix maps it into the image view, where it is drawn (drawRect) as a frame over the dimmed rest
 * of the image. A drag inside the frame moves it, a drag at an edge or corner grows it; a locked
 * frame takes no drag. In the crop modes (any type but 902, the whole image) the frame shows a
 * grid of thirds.
 */
class CropHighlight {

    enum HighlightMode {
        None, Move, Grow
    }

    /**
     * Hit codes of getHit: edges combine with GROW_NONE, MOVE stands alone.
     */
    static final int GROW_NONE = 1;
    /**
     * Bit flags, so one hit can name two edges: a touch at the top-left corner gives GROW_NONE,
     * GROW_LEFT_EDGE and GROW_TOP_EDGE, 1 + 2 + 8 = 11.
     */
    static final int GROW_LEFT_EDGE = 1 << 1;
    static final int GROW_RIGHT_EDGE = 1 << 2;
    static final int GROW_TOP_EDGE = 1 << 3;
    static final int GROW_BOTTOM_EDGE = 1 << 4;
    /**
     * MOVE is 32 and carries no GROW_NONE bit, so handleMotion can recognize it by plain equality.
     */
    static final int MOVE = 1 << 5;

    /**
     * How near an edge, in view pixels, a touch grows the frame.
     */
    private static final float HYSTERESIS = 20F;
    /**
     * The smallest frame side, in bitmap pixels.
     */
    private static final float MIN_SIZE = 25F;

    /**
     * The view that is redrawn after each change and whose size bounds the dimmed area.
     */
    private final View context;
    /**
     * Only draw reads this, comparing it with 902; any other value shows the thirds grid.
     */
    private final int photoType;
    /**
     * Package-visible; if other code changes it, invalidate() must run so drawRect follows.
     */
    Matrix matrix;
    /**
     * The view-pixel copy of cropRect, rounded to whole pixels; null until setup, which draw
     * checks for.
     */
    Rect drawRect;
    /**
     * Kept by reference from setup, not copied, so the caller's RectF changes as the frame is
     * moved or grown.
     */
    RectF cropRect;
    /**
     * A copy of the Rect given to setup; every move and grow stays inside it, in bitmap pixels.
     */
    private RectF imageRect;
    boolean focused;
    /**
     * While true, getHit gives GROW_NONE for every touch, so a new drag cannot change the frame.
     */
    private boolean locked;
    private boolean maintainAspectRatio;
    /**
     * Width over height of cropRect at setup; growBy keeps this ratio, not whatever the frame's
     * current ratio is.
     */
    private float initialAspectRatio;
    private HighlightMode mode = HighlightMode.None;
    private final Paint outsidePaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint cornerPaint = new Paint();

    CropHighlight(View context, int photoType) {
        this.context = context;
        this.photoType = photoType;
        // Black at alpha 0x88 darkens the image outside the frame while leaving it visible.
        outsidePaint.setColor(Color.argb(0x88, 0, 0, 0));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        // A 2-pixel stroked outline; the corner marks use cornerPaint at 6 pixels so they stand
        // out from it.
        outlinePaint.setStrokeWidth(2F);
        outlinePaint.setAntiAlias(true);
        gridPaint.setColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        gridPaint.setStrokeWidth(1F);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(6F);
    }

    /**
     * m maps bitmap pixels into the view; the frame stays inside imageRect, and keeps the ratio of
     * cropRect when maintainAspectRatio.
     */
    void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        // The matrix is copied, so later changes to m do not move the frame until setup runs
        // again.
        this.matrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        // The ratio is fixed here, e.g. a 300 by 200 crop gives 1.5, and growBy uses it until the
        // next setup.
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        // drawRect is ready straight after setup, so draw can run before any touch.
        this.drawRect = computeLayout();
        // Assigned directly rather than through setMode, so a new setup clears any drag mode
        // without a redraw.
        this.mode = HighlightMode.None;
    }

    /**
     * Only checked in getHit: a drag already under way keeps its hit code and goes on through
     * handleMotion.
     */
    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setFocus(boolean focused) {
        this.focused = focused;
    }

    void setMode(HighlightMode mode) {
        // Redraws only when the mode really changes, so repeating the same mode costs nothing.
        if (mode != this.mode) {
            this.mode = mode;
            context.invalidate();
        }
    }

    /**
     * The part of the bitmap kept, in whole bitmap pixels.
     */
    Rect getCropRect() {
        // Each edge is truncated, e.g. left 10.7 and right 110.9 give 10 and 110, so the result
        // can be up to one pixel smaller on each side.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /**
     * Follows a change of the matrix.
     */
    void invalidate() {
        // Recomputes drawRect but does not redraw; the caller invalidates the view itself.
        drawRect = computeLayout();
    }

    private Rect computeLayout() {
        // Works on a copy so that cropRect stays in bitmap pixels.
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        // Each mapped edge is rounded to the nearest pixel, e.g. left 10.4 becomes 10 and right
        // 99.6 becomes 100.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * What a touch at the view point does: GROW_NONE (nothing), the edges it grows, or MOVE.
     */
    int getHit(float x, float y) {
        // GROW_NONE is also what handleMotion ignores, so a locked frame starts no drag.
        if (locked) {
            return GROW_NONE;
        }
        // Computed fresh from cropRect rather than taken from drawRect, so it follows the current
        // matrix even if invalidate was not called.
        Rect r = computeLayout();
        int hit = GROW_NONE;
        // An edge only counts if the touch is also level with the frame's span, give or take
        // HYSTERESIS, so a touch in line with the left edge but far above the frame grows nothing.
        boolean verticalCheck = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizontalCheck = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        // Example: a frame with left 100, right 300, top 100 and bottom 200; a touch at (110, 105)
        // is within 20 of both left and top, giving 1 + 2 + 8 = 11, a top-left grow.
        if (Math.abs(r.left - x) < HYSTERESIS && verticalCheck) {
            hit |= GROW_LEFT_EDGE;
        }
        // On a frame narrower than 2 × HYSTERESIS a touch can match both left and right;
        // handleMotion then uses the left edge's sign.
        if (Math.abs(r.right - x) < HYSTERESIS && verticalCheck) {
            hit |= GROW_RIGHT_EDGE;
        }
        if (Math.abs(r.top - y) < HYSTERESIS && horizontalCheck) {
            hit |= GROW_TOP_EDGE;
        }
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizontalCheck) {
            hit |= GROW_BOTTOM_EDGE;
        }
        // A move needs no edge match and a point inside the frame, with coordinates truncated; in
        // the frame above, (200, 150) is at least 50 from every edge and gives MOVE.
        if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /**
     * A drag of dx, dy view pixels, with the hit code that started it.
     */
    void handleMotion(int edge, float dx, float dy) {
        // GROW_NONE means the touch began on nothing or on a locked frame, so the drag is ignored.
        if (edge == GROW_NONE) {
            return;
        }
        Rect r = computeLayout();
        // Bitmap pixels per view pixel on each axis, e.g. a crop 400 bitmap pixels wide drawn 200
        // view pixels wide gives xRatio 2, so a 10-pixel drag moves 20 bitmap pixels.
        float xRatio = cropRect.width() / r.width();
        float yRatio = cropRect.height() / r.height();
        // Equality works because MOVE is never combined with other bits.
        if (edge == MOVE) {
            moveBy(dx * xRatio, dy * yRatio);
            return;
        }
        // A hit on only the top or bottom edge zeroes dx, so sideways motion cannot widen the
        // frame; the next check does the same for dy.
        if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
            dx = 0;
        }
        if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
            dy = 0;
        }
        // Left and top flip the sign because dragging them left or up grows the frame; growBy
        // widens both sides, so a left-edge drag of -10 at xRatio 2 calls growBy(20, 0) and the
        // width grows by 40.
        growBy(((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1) * dx * xRatio,
                ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1) * dy * yRatio);
    }

    /**
     * Moves the frame by bitmap pixels, no further than the image's edges.
     */
    private void moveBy(float dx, float dy) {
        // Offsets first, then pushes back inside: the first correction can only move right or down
        // when the frame crossed the left or top, the second only left or up, e.g. image right
        // 1000 and frame 950..1050 end at 900..1000.
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        // If the frame were larger than the image, this second correction wins and the frame ends
        // flush with the right and bottom.
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        context.invalidate();
    }

    /**
     * Grows the frame by dx on each side and dy at top and bottom (negative shrinks), keeping its
     * ratio when asked, its minimum size and the image's edges.
     */
    private void growBy(float dx, float dy) {
        // With a fixed ratio, dx drives dy when both are nonzero, e.g. ratio 1.5 and dx 30 give dy
        // 20; otherwise a vertical drag sets dx from dy.
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / initialAspectRatio;
            } else if (dy != 0) {
                dx = dy * initialAspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        // Growth past the image width is cut to what fits, split over both sides, e.g. image width
        // 1000, frame 900 and dx 80 give (1000 - 900) / 2 = 50.
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
            // dy is refitted so the ratio still holds after the cut.
            if (maintainAspectRatio) {
                dy = dx / initialAspectRatio;
            }
        }
        // The same cut for height; with a fixed ratio it can shrink dx a second time.
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (maintainAspectRatio) {
                dx = dy * initialAspectRatio;
            }
        }
        // Negative insets move every side outward, e.g. dx 50 lowers left by 50 and raises right
        // by 50; a negative dx shrinks the frame instead.
        r.inset(-dx, -dy);
        // A frame shrunk below MIN_SIZE is widened back evenly, e.g. a width of 15 grows by 5 on
        // each side to 25.
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2F, 0F);
        }
        // With a fixed ratio the height floor follows the width floor, e.g. ratio 1.5 gives a
        // minimum height of about 16.7.
        float minHeight = maintainAspectRatio ? MIN_SIZE / initialAspectRatio : MIN_SIZE;
        if (r.height() < minHeight) {
            r.inset(0F, -(minHeight - r.height()) / 2F);
        }
        // Overflow on one side is fixed by shifting the whole frame back, keeping its size, e.g.
        // left -12 shifts the frame 12 to the right.
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0);
        }
        // The same shift for top and bottom.
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }
        // Written in place, so the RectF given to setup sees the new frame.
        cropRect.set(r);
        drawRect = computeLayout();
        context.invalidate();
    }

    /**
     * Draws the frame on the canvas of a view lying over the image view: the rest dimmed, the
     * outline, the grid of thirds in the crop modes, and corner marks padding long.
     */
    void draw(Canvas canvas, int padding) {
        // Nothing is drawn until setup has produced drawRect.
        if (drawRect == null) {
            return;
        }
        Rect r = drawRect;
        // The dimmed area spans the whole size of context, not just the image.
        int width = context.getWidth();
        int height = context.getHeight();
        // Four bands (above, below, left and right of the frame) cover everything outside it
        // without overlapping, so the dimming is applied exactly once everywhere.
        canvas.drawRect(0, 0, width, r.top, outsidePaint);
        canvas.drawRect(0, r.bottom, width, height, outsidePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, outsidePaint);
        canvas.drawRect(r.right, r.top, width, r.bottom, outsidePaint);
        canvas.drawRect(r, outlinePaint);
        // Type 902 gets no thirds grid; every other type does.
        if (photoType != 902) {
            // Lines at one and two thirds, e.g. a frame 300 pixels wide at left 100 gets vertical
            // lines at x 200 and 300.
            float thirdX = r.width() / 3F;
            float thirdY = r.height() / 3F;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + thirdX * i, r.top, r.left + thirdX * i, r.bottom, gridPaint);
                canvas.drawLine(r.left, r.top + thirdY * i, r.right, r.top + thirdY * i, gridPaint);
            }
        }
        // Each corner gets two strokes running inward along its edges, e.g. the top-right strokes
        // run left and down, padding pixels long.
        canvas.drawLine(r.left, r.top, r.left + padding, r.top, cornerPaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + padding, cornerPaint);
        canvas.drawLine(r.right, r.top, r.right - padding, r.top, cornerPaint);
        canvas.drawLine(r.right, r.top, r.right, r.top + padding, cornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left + padding, r.bottom, cornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left, r.bottom - padding, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right - padding, r.bottom, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - padding, cornerPaint);
    }
}
