/*
 * Pairs a target with the listener that receives its answer. Whoever handles the request calls
 * complete once it has a result, and the listener gets the request back so it can read getTarget.
 */
package com.lanvevo.android.cache;

/**
 * A request about one target (e.g. a send box item) whose answer goes to a listener.
 */
public class CacheRequest {
	private final Object target;
	private final CacheListener listener;

	public CacheRequest(Object target, CacheListener listener) {
		this.target = target;
		this.listener = listener;
	}

	public Object getTarget() {
		return target;
	}

	/**
	 * Hands the answer to the listener.
	 */
	public void complete(Object result) {
		listener.onCallback(this, result);
	}

	public interface CacheListener {
		void onCallback(CacheRequest request, Object result);
	}
}
