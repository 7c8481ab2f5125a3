/*
 * Posted after an upgrade finishes. It calls onUpgrade on each listener whose weak reference is
 * still alive.
 */
package com.lanvevo.android.runtime;

import com.lanvevo.android.cache.CacheFactory;

import java.lang.ref.WeakReference;

class UpgradeNotifier implements Runnable {
	final DbUpgradeManager owner;

	UpgradeNotifier(DbUpgradeManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (WeakReference<DbUpgradeManager.UpgradeListener> l : DbUpgradeManager.listeners) {
			if (CacheFactory.WeakRefs.isAlive(l)) {
				l.get().onUpgrade();
			}
		}
	}
}
