/*
 * String-keyed HashMap whose get and put each run under one ReentrantLock. Null keys are ignored:
 * get returns null and put stores nothing. A stored null value reads the same as a missing key.
 */
package com.lanvevo.android.runtime;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LockedMap<Type> {
	private Lock lock = new ReentrantLock();
	private Map<String, Type> map = new HashMap<String, Type>();

	public Type get(String key) {
		Type result = null;
		if (key != null) {
			lock.lock();
			result = map.get(key);
			lock.unlock();
		}
		return result;
	}

	public void put(String key, Type data) {
		if (key != null) {
			lock.lock();
			map.put(key, data);
			lock.unlock();
		}
	}
}
