/*
 * Background step of RequestSender.fetch. It builds the OkHttpTask for the URL and callback,
 * records it in the shared handle, then executes it with the given pairs.
 */
package com.lanvevo.android.event;

import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.util.ResultCallback;
import com.lanvevo.android.net.OkHttpTask;

class RequestTask implements Runnable {
	final RequestSender factory;
	final ResultCallback callback;
	final String url;
	final RequestSender.RequestHandle handle;
	final StringPair[] values;

	RequestTask(RequestSender factory, ResultCallback callback,
			String url, RequestSender.RequestHandle handle, StringPair[] values) {
		this.factory = factory;
		this.callback = callback;
		this.url = url;
		this.handle = handle;
		this.values = values;
	}

	@Override
	public void run() {
		OkHttpTask task = new OkHttpTask(callback, url);
		// Stored before execute, so the handle already points at the task while the task runs.
		handle.setTask(task);
		task.execute(values);
	}
}
