/*
 * Lets mostly sideways swipes pass to the list's children instead of being intercepted by the
 * list. onInterceptTouchEvent adds up the absolute X and Y movement since ACTION_DOWN, and once X
 * exceeds Y it hands the move to a GestureDetector. The detector's scroll listener clears
 * horizontalScrollAllowed as soon as one scroll step moves more sideways than vertically. While
 * the detector reports false the list declines to intercept, and ACTION_UP sets the flag again.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewExt extends ListView {

    private boolean horizontalScrollAllowed;
    private GestureDetector gestureDetector;
    private float totalDx, totalDy;
    private float lastX, lastY;

    public ListViewExt(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public ListViewExt(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        gestureDetector = new GestureDetector(new ScrollGestureListener());
        horizontalScrollAllowed = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // This runs before the switch, so the next gesture always starts with horizontal scrolling
        // allowed.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            horizontalScrollAllowed = true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDy = totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentX = ev.getX();
                final float currentY = ev.getY();

                totalDx += Math.abs(currentX - lastX);
                totalDy += Math.abs(currentY - lastY);

                lastX = currentX;
                lastY = currentY;

                // For moves of (5,1) and then (4,2), totalDx is 9 and totalDy is 3, so the
                // detector is consulted and a false result leaves the event with the child.
                if (totalDx > totalDy) {
                    if (!gestureDetector.onTouchEvent(ev)) {
                        return false;
                    }
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Once the flag is cleared it stays false for the rest of the gesture, so later
            // vertical steps cannot restore interception.
            if (horizontalScrollAllowed) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    horizontalScrollAllowed = true;
                } else {
                    horizontalScrollAllowed = false;
                }
            }

            return horizontalScrollAllowed;
        }
    }
}
