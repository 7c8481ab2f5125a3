/*
 * Cache that holds values only through weak references, guarded by one ReentrantLock. Entries
 * disappear once their value is collected.
 */
package com.lanvevo.android.runtime;

import android.graphics.Bitmap;

import com.lanvevo.android.cache.CacheFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakBitmapCache<Type> {
	private Lock lock = new ReentrantLock();
	private Map<String, WeakReference<Type>> refMap = new WeakHashMap<String, WeakReference<Type>>();

	/**
	 * Returns null for a null key, a cleared reference or a recycled Bitmap. A recycled Bitmap is
	 * also removed from the map.
	 */
	public Type get(String key) {
		Type result = null;
		if (key != null) {
			lock.lock();
			WeakReference<Type> item = refMap.get(key);
			if (CacheFactory.WeakRefs.isAlive(item)) {
				result = item.get();
				if (result instanceof Bitmap && ((Bitmap) result).isRecycled()) {
					result = null;
					refMap.remove(key);
				}
			}
			lock.unlock();
		}
		return result;
	}

	/**
	 * Stores nothing for a null key or value. After storing, the map is rebuilt with only entries
	 * whose value is still reachable. The rebuilt map is a HashMap, so from then on keys are held
	 * strongly.
	 */
	public void put(String key, Type data) {
		if (key != null && data != null) {
			lock.lock();
			refMap.put(key, new WeakReference<Type>(data));
			Set<String> keys = refMap.keySet();
			Map<String, WeakReference<Type>> tmpMap = new HashMap<String, WeakReference<Type>>();
			for (String k : keys) {
				if (CacheFactory.WeakRefs.isAlive(refMap.get(k))) {
					tmpMap.put(k, refMap.get(k));
				}
			}
			refMap = tmpMap;
			lock.unlock();
		}
	}
}
