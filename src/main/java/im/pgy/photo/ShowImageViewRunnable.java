/*
 * Shows the page's progress bar, starts its progress and stores it as the activity's progressBar,
 * which PreviewAnimationStarter later hides.
 */
package im.pgy.photo;

import android.view.View;

class ShowImageViewRunnable implements Runnable {
	final DelayedShowTask task;

	ShowImageViewRunnable(DelayedShowTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.holder.progressBar.setVisibility(View.VISIBLE);
		this.task.holder.progressBar.setStartProgress(true);
		task.activity.progressBar = task.holder.progressBar;
	}
}
