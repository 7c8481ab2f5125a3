/*
 * Runnable that clears the pressed state on a TwoWayView and one of its child views. It then runs
 * the click callback unless the owner's clickSuppressed flag is set, and finally drops the owner's
 * pendingPressReset reference.
 */
package im.pgy.widget;

import android.view.View;

class DelayedPressReset implements Runnable {
    final TwoWayView owner;
    final View child;
    final TwoWayView.PerformClick callback;

    DelayedPressReset(TwoWayView twoWayView, View view, TwoWayView.PerformClick performClick) {
        this.owner = twoWayView;
        this.child = view;
        this.callback = performClick;
    }

    @Override
    public void run() {
        this.owner.pressedPosition = -1;
        this.owner.setPressed(false);
        this.child.setPressed(false);
        if (!this.owner.clickSuppressed)
            this.callback.run();
        this.owner.pendingPressReset = null;
    }
}
