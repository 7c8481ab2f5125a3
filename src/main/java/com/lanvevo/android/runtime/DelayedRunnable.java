/*
 * Wraps one Runnable for delayed posting through MainThreadPoster, and both methods lock on the
 * instance. postDelayed cancels the earlier post it made before it posts again.
 */
package com.lanvevo.android.runtime;

public class DelayedRunnable {
	private boolean scheduled = false;
	private final Runnable task;

	public DelayedRunnable(Runnable runnable) {
		task = runnable;
	}

	public synchronized void cancel() {
		if (scheduled) {
			MainThreadPoster.cancel(task);
			scheduled = false;
		}
	}

	public synchronized void postDelayed(long delay) {
		if (scheduled) {
			cancel();
		}
		MainThreadPoster.postDelayed(task, delay);
		scheduled = true;
	}
}
