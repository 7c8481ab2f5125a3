/*
 * A caller passes each touch event in order to handleTouchEvent. downX, downY and swiping carry
 * state from one call to the next, from the down event until an up or a cancel.
 */
package im.pgy.mainview.share;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;

/**
 * Watches the touches of one window. While enabled, a horizontal swipe across a third of the
 * window's width is taken from the views below and closes the screen as Back does.
 */
public class TouchInterceptor {
    private final Window window;
    /**
     * The platform's scaled slop in pixels; a move shorter than this is not treated as a swipe.
     */
    private final int touchSlop;
    private boolean interceptEnabled = false;
    private boolean swiping = false;
    private float downX;
    private float downY;

    public TouchInterceptor(Window window) {
        this.window = window;
        this.touchSlop = ViewConfiguration.get(window.getContext()).getScaledTouchSlop();
    }

    public void setInterceptEnabled(boolean enabled) {
        this.interceptEnabled = enabled;
    }

    /**
     * Returns true for the events it takes; the others go on to the views as usual.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (!interceptEnabled) {
            // Reset here, so that turning interception back on in the middle of a gesture does not
            // resume an old swipe.
            swiping = false;
            return false;
        }
        // Measured from the last down event; on a down event these values are stale and are not
        // used.
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal move past the slop starts a swipe: the views that got the
                // down event are cancelled, so no press or click is left behind.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                    // For example, with a slop of 16 px, dx 30 and dy 10 starts a swipe, since 30
                    // > 16 and 30 > 20. With dy 20, dx would need to be over 40.
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The cancel goes through the window's normal dispatch, so it reaches the
                    // views that are tracking this gesture.
                    window.superDispatchTouchEvent(cancel);
                    // The copy made by obtain is recycled once it has been dispatched.
                    cancel.recycle();
                }
                // Once a swipe has started, every move is taken.
                return swiping;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    // The width is divided as integers, so a 1080 px view needs |dx| over 360. A
                    // shorter swipe ends without closing the screen, but its up event is still
                    // taken.
                    if (Math.abs(dx) > window.getDecorView().getWidth() / 3 && window.getContext() instanceof Activity) {
                        ((Activity) window.getContext()).onBackPressed();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return false;
            default:
                // Any other action follows the current swipe state.
                return swiping;
        }
    }
}
