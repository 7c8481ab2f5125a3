/*
 * Used like any LinearSmoothScroller: the caller sets the target position and starts it on the
 * layout manager. Only the speed differs from the default.
 */
package im.pgy.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

/**
 * A smooth scroll at a fixed, slower speed than the default, so a jump across the grid stays
 * easy to follow.
 */
class SpeedLimitedScroller extends LinearSmoothScroller {
    /**
     * Time for one inch of scrolling; the default scroller takes 25 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 100f;
    private final LinearLayoutManager layoutManager;

    SpeedLimitedScroller(LinearLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The layout manager gives the direction, so the scroll heads toward the target whatever
        // the orientation or a reversed layout.
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Gives milliseconds per pixel: on a 480 dpi screen 100 / 480 ≈ 0.21 ms, so a scroll of
        // 1000 px takes about 210 ms.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }
}
