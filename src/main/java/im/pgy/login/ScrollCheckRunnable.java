/*
 * Runnable that scrolls the login scroll view back to the top if needed. Once the view is already
 * at the top, it calls animateTopImage(true) and hides holdView.
 */
package im.pgy.login;

import android.view.View;

class ScrollCheckRunnable implements Runnable {
    final LoginActivity activity;

    ScrollCheckRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.scrollView.getScrollY() > 0) {
            activity.animateScroll(0, 0);
        } else {
            activity.animateTopImage(true);
            activity.holdView.setVisibility(View.GONE);
        }
    }
}
