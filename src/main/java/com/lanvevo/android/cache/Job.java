/*
 * Base for background work. A subclass supplies perform, and run calls it with the job itself.
 */
package com.lanvevo.android.cache;

/**
 * A unit of background work: run() performs it. The listener given at creation is kept for the
 * job to report to when it ends.
 */
public abstract class Job implements Runnable {
	protected final Listener listener;

	public Job(Listener listener) {
		this.listener = listener;
	}

	public abstract Object perform(Job job);

	@Override
	public void run() {
		// perform's result is dropped here, so any report to listener has to be made inside
		// perform.
		perform(this);
	}

	public interface Listener {
		void onJobFinished(Job job, Object result);
	}
}
