/*
 * Adds a cancel call to a Runnable, so its work can be stopped from outside.
 */
package com.lanvevo.android.cache;

/**
 * A task run on an executor that can be stopped from another thread.
 */
public interface CancelableTask extends Runnable {
	void cancel();
}
