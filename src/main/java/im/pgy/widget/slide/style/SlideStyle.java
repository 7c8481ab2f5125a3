/*
 * Answers the questions a slider asks during a ViewDragHelper drag: which touches may start it,
 * how far the child may move on each axis, where it settles on release and how much of it is still
 * in place. Styles are fixed shared instances looked up by their edge flags. The axis decides
 * which coordinate moves while the other stays pinned to its origin, and bothWays decides whether
 * the negative side is open too.
 */
package im.pgy.widget.slide.style;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * How a Slider's child moves and when it is gone: along which axis it slides, from which edges a
 * drag starts, and where a release settles it (back in place, or off the side it was thrown to).
 * Each style is known by its ViewDragHelper edge flags.
 */
public final class SlideStyle {
    private static final int AXIS_HORIZONTAL = 1;
    private static final int AXIS_VERTICAL = 2;

    /**
     * From the left edge to the right only.
     */
    public static final SlideStyle DEFAULT = new SlideStyle(ViewDragHelper.EDGE_LEFT, AXIS_HORIZONTAL, false);
    public static final SlideStyle HORIZONTAL = new SlideStyle(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT, AXIS_HORIZONTAL, true);
    public static final SlideStyle VERTICAL = new SlideStyle(ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM, AXIS_VERTICAL, true);
    /**
     * The card feed: a card is thrown up or down.
     */
    public static final SlideStyle CARD = VERTICAL;
    /**
     * Sideways either way while fading; the fade needs a software layer on old systems.
     */
    public static final SlideStyle FADE = new SlideStyle(ViewDragHelper.EDGE_ALL, AXIS_HORIZONTAL, true);

    /**
     * CARD is the same instance as VERTICAL, so it is not listed here; the flags TOP|BOTTOM find
     * it through VERTICAL. The four flag sets all differ, so at most one style matches.
     */
    private static final SlideStyle[] STYLES = {DEFAULT, HORIZONTAL, VERTICAL, FADE};

    private final int edgeFlags;
    private final int axis;
    private final boolean bothWays;
    /**
     * When set, a drag starts only from a touch inside the edge zone.
     */
    private boolean interceptOnTouch;

    private SlideStyle(int edgeFlags, int axis, boolean bothWays) {
        this.edgeFlags = edgeFlags;
        this.axis = axis;
        this.bothWays = bothWays;
    }

    public static SlideStyle fromEdgeFlags(int edgeFlags) {
        for (SlideStyle style : STYLES) {
            if (style.edgeFlags == edgeFlags) {
                return style;
            }
        }
        // Flags that match no style fall back to DEFAULT; EDGE_RIGHT alone, for example, gives
        // DEFAULT.
        return DEFAULT;
    }

    public int getEdgeFlags() {
        return edgeFlags;
    }

    public boolean supportsHardwareLayer() {
        return this != FADE;
    }

    public void setInterceptOnTouch(boolean interceptOnTouch) {
        // The styles are shared constants, so this setting applies to every slider that uses the
        // same style object.
        this.interceptOnTouch = interceptOnTouch;
    }

    private boolean isHorizontal() {
        return axis == AXIS_HORIZONTAL;
    }

    /**
     * The rectangle the child covers now.
     */
    public void computeBounds(View child, int originLeft, int originTop, Rect bounds) {
        bounds.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }

    /**
     * The child's length along the slide axis; the edge zone is a share of it.
     */
    public float calculateTouchOffset(float x, float y, int width, int height, int originLeft, int originTop) {
        return isHorizontal() ? width : height;
    }

    /**
     * Whether the touch lies in the edge zone (edgeSize deep) at an edge the child leaves by.
     */
    public boolean isTouchAccepted(int originLeft, int originTop, float x, float y, float length, float edgeSize) {
        // Example: with originLeft 0, length 400 and edgeSize 40, x 30 is accepted, x 370 only for
        // a both-ways style, and x 200 never.
        float position = isHorizontal() ? x - originLeft : y - originTop;
        return position <= edgeSize || (bothWays && position >= length - edgeSize);
    }

    public boolean canCapture(boolean dragging, boolean touchedChild) {
        // With the flag set, a capture needs both a drag and a touch on the child; without it, a
        // drag alone is enough.
        return interceptOnTouch ? dragging && touchedChild : dragging;
    }

    /**
     * Complete means the child settled back where it started.
     */
    public boolean isSlideComplete(int left, int top, int originLeft, int originTop) {
        return left == originLeft && top == originTop;
    }

    public int getHorizontalDragRange(int range) {
        return isHorizontal() ? range : 0;
    }

    public int getVerticalDragRange(int range) {
        return isHorizontal() ? 0 : range;
    }

    public int clampHorizontal(int width, int left, int originLeft, boolean canMove) {
        if (!isHorizontal()) {
            return originLeft;
        }
        // The left coordinate is capped at width and floored at -width for both-ways styles, or at
        // originLeft for DEFAULT. Example: with width 300 and origin 0, left 350 becomes 300, and
        // left -50 stays -50 for HORIZONTAL but becomes 0 for DEFAULT.
        return Math.max(bothWays ? -width : originLeft, Math.min(left, width));
    }

    public int clampVertical(int height, int top, int originTop, boolean canMove) {
        if (isHorizontal()) {
            return originTop;
        }
        return Math.max(-height, Math.min(top, height));
    }

    /**
     * Thrown past flingVelocity along the axis (and not more across it), or dragged further than
     * the threshold, the child goes off that side; otherwise it returns.
     */
    public int getSettleLeft(boolean canMove, int width, int left, int originLeft, float xVelocity, int threshold,
                             boolean crossFling, float flingVelocity) {
        if (!isHorizontal()) {
            return originLeft;
        }
        // The distance moved is measured from the origin, but the returned target is width or
        // -width itself.
        return settle(left - originLeft, xVelocity, threshold, crossFling, flingVelocity, width, originLeft);
    }

    public int getSettleTop(boolean canMove, int height, int top, int originTop, float yVelocity, int threshold,
                            boolean crossFling, float flingVelocity) {
        if (isHorizontal()) {
            return originTop;
        }
        return settle(top - originTop, yVelocity, threshold, crossFling, flingVelocity, height, originTop);
    }

    private int settle(int moved, float velocity, int threshold, boolean crossFling, float flingVelocity, int size, int origin) {
        // A throw counts only when its speed beats flingVelocity and crossFling is false.
        boolean fling = Math.abs(velocity) > flingVelocity && !crossFling;
        // With a nonzero velocity, its sign alone picks the side, and distance matters only if the
        // throw was too slow. Example: with threshold 100 and flingVelocity 1000, velocity 300
        // after moving 150 goes to size, after moving 50 it returns, and after moving -200 it also
        // returns.
        if (velocity > 0 && (fling || moved > threshold)) {
            return size;
        }
        // The negative side is open only to both-ways styles; DEFAULT thrown to the left returns
        // to its origin.
        if (velocity < 0 && bothWays && (fling || moved < -threshold)) {
            return -size;
        }
        // A release with no velocity is decided by distance alone.
        if (velocity == 0 && moved > threshold) {
            return size;
        }
        if (velocity == 0 && bothWays && moved < -threshold) {
            return -size;
        }
        return origin;
    }

    /**
     * 1 while in place, falling to 0 as the child leaves by its own length.
     */
    public float calculateSlideOffset(int width, int height, int left, int top) {
        // Measured from 0 rather than from the origin. Example: width 400 and left -100 give 0.75.
        // A zero size makes the float division yield NaN or -Infinity instead of throwing.
        return isHorizontal() ? 1f - Math.abs(left) / (float) width : 1f - Math.abs(top) / (float) height;
    }
}
