/*
 * On each layout pass of the login screen, measures how much of the root view's height the visible
 * window frame leaves out. When that amount changes, it stores a keyboard offset, calls
 * registerKillReceiver and clears initialized.
 */
package im.pgy.login;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import im.pgy.utils.CommonFunc;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginActivity activity;

    KeyboardLayoutListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activity.rootLayout2.getWindowVisibleDisplayFrame(r);

        int screenHeight = activity.rootLayout2.getRootView().getHeight();
        // Example: a 2000px root with a visible frame from 0 to 1200 gives 800, which is above 20%
        // (400) of a 2000px screen, so the offset becomes 800.
        int heightDifference = screenHeight - (r.bottom - r.top);
        if (activity.lastScrollY != heightDifference) {
            // treat a difference above 20% of the screen as an open keyboard
            if (heightDifference > CommonFunc.getScreenHeight() * 0.2) {
                activity.keyboardOffset = heightDifference;
            } else {
                activity.keyboardOffset = 0;
            }

            activity.lastScrollY = heightDifference;
            activity.registerKillReceiver();
            activity.initialized = false;
        }
    }
}
