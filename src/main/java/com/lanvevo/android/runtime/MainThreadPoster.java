/*
 * Lets any thread hand Runnables to the main thread through one static Handler on the main Looper,
 * and remove those not yet run; cancel is another name for removeCallbacks.
 */
package com.lanvevo.android.runtime;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread through one Handler on the main Looper.
 */
public final class MainThreadPoster {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private MainThreadPoster() {
	}

	public static void post(Runnable task) {
		handler.post(task);
	}

	public static void postDelayed(Runnable task, long delay) {
		handler.postDelayed(task, delay);
	}

	public static void removeCallbacks(Runnable task) {
		handler.removeCallbacks(task);
	}

	public static void cancel(Runnable task) {
		removeCallbacks(task);
	}

	/**
	 * Looper.myLooper gives null on a thread without a Looper, so such a thread gets false.
	 */
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
