/*
 * TimerTask that moves to the UI thread to reveal the page's progress bar through
 * ShowImageViewRunnable, because the Timer thread cannot touch views.
 */
package im.pgy.photo;

import java.util.TimerTask;

class DelayedShowTask extends TimerTask {
	final PhotosViewActivity activity;
	final PhotosViewActivity.PageViewHolder holder;

	DelayedShowTask(PhotosViewActivity activity, PhotosViewActivity.PageViewHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ShowImageViewRunnable(this));
	}
}
