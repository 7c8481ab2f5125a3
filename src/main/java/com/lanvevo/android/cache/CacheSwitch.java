/*
 * Holds one process-wide on/off flag. It is volatile, so a change made on one thread is seen by
 * readers on other threads.
 */
package com.lanvevo.android.cache;

/**
 * Whether the periodic cache clean may run; switched off while the app is shut down for an
 * environment change.
 */
public final class CacheSwitch {
	private static volatile boolean enabled = true;

	private CacheSwitch() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
