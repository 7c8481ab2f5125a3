/*
 * Holds one ExecutorService, starting as a cached pool that setPoolSize swaps for a fixed-size
 * pool. Tasks run on plain new threads.
 */
package com.lanvevo.android.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadPool {
	private ExecutorService executor = Executors.newCachedThreadPool(new PoolThreadFactory());

	public void setPoolSize(int pool_size) {
		executor = null;

		executor = Executors.newFixedThreadPool(pool_size, new PoolThreadFactory());
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	/**
	 * Forwards to execute, so no Future is returned.
	 */
	public void submit(Runnable runnable) {
		execute(runnable);
	}

	private class PoolThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r);
		}
	}
}
