/*
 * Action that RequestSender.fetch returns. Running it forwards to the shared RequestHandle, and
 * onResult keeps only the last object it was given.
 */
package com.lanvevo.android.event;

import com.lanvevo.android.net.ResponseListener;

class ResultListener implements ResponseListener {
	final RequestSender owner;
	final RequestSender.RequestHandle handle;
	private Object result;

	ResultListener(RequestSender owner, RequestSender.RequestHandle handle) {
		this.owner = owner;
		this.handle = handle;
	}

	@Override
	public void run() {
		handle.run();
	}

	@Override
	public void onResult(Object obj) {
		result = obj;
	}
}
