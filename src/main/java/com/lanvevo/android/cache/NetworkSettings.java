/*
 * Nests a PreferenceStore subclass so network code can name it NetworkSettings.PreferenceStore.
 * The outer class cannot be created.
 */
package com.lanvevo.android.cache;

/**
 * Holder of the preference store under the name network code uses.
 */
public final class NetworkSettings {
	private NetworkSettings() {
	}

	public static class PreferenceStore extends com.lanvevo.android.cache.PreferenceStore {
	}
}
