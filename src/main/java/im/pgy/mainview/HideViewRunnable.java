/*
 * Hides MainActivity's publish progress view with GONE, so it also stops taking layout space.
 */
package im.pgy.mainview;

import android.view.View;

/**
 * 隐藏视图
 *
 */

class HideViewRunnable implements Runnable {

    final MainActivity activity;

    HideViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.publishProgress.setVisibility(View.GONE);
    }
}
