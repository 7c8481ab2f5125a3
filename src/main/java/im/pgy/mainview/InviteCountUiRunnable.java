/*
 * Shows the combined invite total in the activity's message badge on the main thread.
 */
package im.pgy.mainview;

import android.view.View;

import im.pgy.utils.ViewUtils;

/**
 * 邀请数量
 *
 */

class InviteCountUiRunnable implements Runnable {

    final InviteCountRunnable parent;
    final int count;

    InviteCountUiRunnable(InviteCountRunnable parent, int count) {
        this.parent = parent;
        this.count = count;
    }

    @Override
    public void run() {
        // The badge is visible only for a positive total; at zero it is hidden but the number is
        // still set.
        ViewUtils.setVisibility(count > 0, new View[]{parent.activity.messageNumberView});
        parent.activity.messageNumberView.setTextNumber(count);
    }
}
