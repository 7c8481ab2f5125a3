/*
 * Defers an exception record: when stopped, it hands the saved time and message back to the owning
 * UploadManager's recordException.
 */
package com.lanvevo.android.cache;

import com.d.a.b.a.util.ManagedStoppable;

/**
 * 收集异常日志
 */
class ExceptionTask implements ManagedStoppable {
	final UploadManager owner;
	final long time;
	final String message;

	ExceptionTask(UploadManager owner, long time, String message) {
		this.owner = owner;
		this.time = time;
		this.message = message;
	}

	@Override
	public void stop() {
		owner.recordException(time, message);
	}
}
