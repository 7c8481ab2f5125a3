/*
 * Simulates gestures in Robolectric tests. Each gesture finds the view's centre in window
 * coordinates and builds MotionEvents that share one down time. They go through the activity's
 * dispatchTouchEvent, so the whole view hierarchy routes them. Between events the main looper is
 * advanced, so event times differ and handlers that fall due in the gaps run.
 */
package im.pgy.testing;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * A finger on a view: events go to the activity (as the window hands them on) at the view's centre,
 * with the clock running between them.
 */
public final class Touch {

    private Touch() {
    }

    /** A quick tap, then longer than a double tap may take. */
    public static void tap(Activity activity, View view) {
        press(activity, view);
        // 400 ms is longer than the platform's default 300 ms double-tap timeout, so a gesture
        // detector settles on a single tap.
        pass(400);
    }

    /** Two quick taps. */
    public static void doubleTap(Activity activity, View view) {
        press(activity, view);
        // A 100 ms gap keeps the second press inside that timeout.
        pass(100);
        press(activity, view);
        pass(50);
    }

    /** A swipe from the view's centre by dy pixels (negative: up), in ten moves. */
    public static void swipe(Activity activity, View view, float dy) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        send(activity, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int i = 1; i <= 10; i++) {
            pass(10);
            // Move i lies i tenths of the way along: with dy = -200 the moves land at -20, -40, …
            // -200 from the centre.
            send(activity, down, MotionEvent.ACTION_MOVE, at[0], at[1] + dy * i / 10);
        }
        pass(10);
        send(activity, down, MotionEvent.ACTION_UP, at[0], at[1] + dy);
        pass(50);
    }

    private static void press(Activity activity, View view) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        send(activity, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        pass(30);
        send(activity, down, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    private static float[] centre(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[] {location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    private static void send(Activity activity, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void pass(long ms) {
        // idleFor moves Robolectric's clock forward, which SystemClock.uptimeMillis reads, and
        // runs the main-looper tasks that fall due meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
