package com.lanvevo.android.concurrent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A queue of tasks run one at a time, in order, on one background thread named after the queue.
 */
public class NamedExecutor {
	private final ScheduledExecutorService executor;

	public NamedExecutor(final String name) {
		executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, name);
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}

	public void post(Runnable task) {
		executor.execute(task);
	}

	public void postDelayed(Runnable task, long delay) {
		executor.schedule(task, delay, TimeUnit.MILLISECONDS);
	}
}
