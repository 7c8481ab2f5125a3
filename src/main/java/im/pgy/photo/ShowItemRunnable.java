/*
 * UI-thread step that shows a page's progress bar, starts its progress, and records it as the
 * activity's current progress bar.
 */
package im.pgy.photo;

import android.view.View;

class ShowItemRunnable implements Runnable {
    final ShowItemTimerTask task;

    ShowItemRunnable(final ShowItemTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.item.progressBar.setVisibility(View.VISIBLE);
        task.item.progressBar.setStartProgress(true);
        task.activity.progressBar = task.item.progressBar;
    }
}
