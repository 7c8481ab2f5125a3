/*
 * Stops this ScrollView from intercepting touches in two cases: when a registered TouchConsumer
 * asks to consume them, and when a drag moves more horizontally than vertically and the gesture
 * detector reports it as non-vertical. lastX, lastY and the two totals are reset on ACTION_DOWN
 * and grow on each move. The verticalScroll flag is shared with the inner detector and reset on
 * ACTION_UP, so each gesture is judged afresh. In every other case, the normal ScrollView
 * interception decides.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lanvevo.android.cache.ref.WeakRefs;

import java.lang.ref.WeakReference;

public class ScrollViewExt extends ScrollView {
    public ScrollViewExt(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Receives only the move events in which horizontal travel leads.
     */
    private GestureDetector gestureDetector = new GestureDetector(new ScrollDirectionDetector());
    private float lastX;
    private float lastY;
    private WeakReference<TouchConsumer> consumeListener;
    /**
     * Starts true; once the detector sets it false, it stays false until ACTION_UP.
     */
    private boolean verticalScroll = true;
    private float totalDeltaX;
    private float totalDeltaY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        TouchConsumer consumer = WeakRefs.get(consumeListener);
        if (consumer != null && consumer.shouldConsume()) {
            return false;
        }
        // Resetting before the switch means the next gesture starts out assumed vertical.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            verticalScroll = true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float nextX = ev.getX();
                float nextY = ev.getY();
                // Absolute travel is summed, so moves of (+5, +2) and then (-4, +1) give totals of
                // 9 and 3; horizontal leads even though the net x change is only 1.
                totalDeltaX += Math.abs(nextX - lastX);
                totalDeltaY += Math.abs(nextY - lastY);
                lastX = nextX;
                lastY = nextY;
                if (totalDeltaX > totalDeltaY) {
                    // Returning false leaves the touch with the children; when the detector calls
                    // the gesture vertical, ScrollView decides instead.
                    if (!gestureDetector.onTouchEvent(ev)) {
                        return false;
                    }
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Replaces any earlier listener; it is held weakly, so the caller must keep its own reference
     * or the check may find nothing.
     */
    public void setConsumeTouchEventListener(TouchConsumer consumer) {
        consumeListener = new WeakReference<>(consumer);
    }

    public interface TouchConsumer {
        boolean shouldConsume();
    }

    class ScrollDirectionDetector extends GestureDetector.SimpleOnGestureListener {
        public ScrollDirectionDetector() {
            super();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (verticalScroll) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    verticalScroll = true;
                } else {
                    verticalScroll = false;
                }
            }
            return verticalScroll;
        }
    }
}
