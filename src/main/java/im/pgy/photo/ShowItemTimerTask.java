/*
 * Timer task that hands the work to the UI thread through ShowItemRunnable, because the timer
 * thread must not change views, so that a page's progress bar appears after the scheduled delay.
 */
package im.pgy.photo;

import java.util.TimerTask;

class ShowItemTimerTask extends TimerTask {
    final PhotosViewActivity activity;
    final PhotosViewActivity.PageViewHolder item;

    ShowItemTimerTask(final PhotosViewActivity activity,
                       final PhotosViewActivity.PageViewHolder item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowItemRunnable(this));
    }
}
