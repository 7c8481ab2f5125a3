package im.pgy.widget.pagertransform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Work is distributed among three methods in
 * {@link ViewPager.PageTransformer}:
 * <ul>
 * <li><b>transformLeftPage</b> - This method should handle all animation on views
 * that are positioned to the left of the view pager's current view.</li>
 * <li><b>transformRightPage</b> - This method should handle all animation on
 * views that are positioned to the right of the view pager's current position.</li>
 * <li><b>transformOutOfRange</b> - This method should handle all animation for
 * views that are outside of the normal view pager range, offscreen to the left
 * or right.</li>
 * </ul>
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    public BasePageTransformer() {
    }

    /**
     * Apply a property transformation to the given {@code page}.
     * The method will be called for every page currently moving. 
     * @param page Apply the post-animation transformation to this page view.
     * @param position Represents the current position of the page being animated.
     *                 Positions less than -1 are off the left edge of the screen.
     *                 Positions greater than one are off the right edge of the screen.
     */
    @Override
    public void transformPage(View page, float position) {
        // Exactly -1 and 0 go to the left handler, and exactly 1 goes to the right one. So 0 (the
        // centred page) counts as left, 0.5 as right and 1.5 as out of range. A NaN position fails
        // every comparison and reaches transformOutOfRange.
        if (position < -1) { // 移动到左边不可见
            transformOutOfRange(page, position);
        } else if (position <= 0) { // 左边的页面
            transformLeftPage(page, position);
        } else if (position <= 1) { // 右边的页面
            transformRightPage(page, position);
        } else { // 移动到右边不可见
            transformOutOfRange(page, position);
        }
    }

    /**
     * Handle the transform for views positioned to the right of the current view.
     *
     * @param page        View positioned to the right of the current view to transform.
     * @param position    Value between 0 and 1 representing how far the page is to the
     *                    right
     *                    of the viewport.
     */
    public abstract void transformRightPage(View page, float position);

    /**
     * Handle the transform for views positioned to the left of the current view.
     *
     * @param page        View positioned to the left of the current view to transform.
     * @param position    Value between -1 and 0 representing how far the page is to the
     *                    left
     *                    of the viewport.
     */
    public abstract void transformLeftPage(View page, float position);

    /**
     * Handle the transform for views outside of the normal range, represented
     * by the current position being > 1 or < -1.
     *
     * @param page        View to transform for out of range.
     * @param position    Current position value < -1 or > 1.
     */
    public abstract void transformOutOfRange(View page, float position);
}
