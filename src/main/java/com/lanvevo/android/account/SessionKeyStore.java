/*
 * Writes the key to EncryptionKeyStore, which AccountManager.getSessionKey reads when no key is
 * held in memory.
 */
package com.lanvevo.android.account;

import com.lanvevo.android.sdk.EncryptionKeyStore;

/**
 * Keeps the session key for the next start.
 */
public final class SessionKeyStore {
	private SessionKeyStore() {
	}

	public static void save(byte[] key) {
		EncryptionKeyStore.getInstance().setKey(key);
	}
}
