/*
 * Keeps this side's exchange state for one session key. The public value is generated on first
 * request and then reused. The server's answer is unwrapped with RsaKeyRing's secondary key,
 * combined with that state through computeSecret, and then given to AccountManager and
 * SessionKeyStore.
 */
package com.lanvevo.android.security.crypto;

import com.lanvevo.android.account.AccountManager;
import com.lanvevo.android.account.SessionKeyStore;
import com.lanvevo.android.crypto.DhKeyExchange;
import com.lanvevo.android.crypto.RsaKeyRing;

/**
 * This side of one key exchange: its public value goes to the server, and the server's answer
 * (its public value, wrapped with the secondary RSA key) gives the shared session key.
 */
public class KeyPair {
	private final DhKeyExchange exchange = new DhKeyExchange();
	/**
	 * Cached, so every caller sends the same value; the synchronized getter generates it once,
	 * even when two threads ask at the same time.
	 */
	private byte[] publicValue;

	public synchronized byte[] getPublicKey() {
		if (publicValue == null) {
			publicValue = exchange.generatePublicValue();
		}
		return publicValue;
	}

	/**
	 * The key id is the public value itself, the same array getPublicKey returns.
	 */
	public byte[] getKeyId() {
		return getPublicKey();
	}

	/**
	 * The shared key from the server's wrapped public value.
	 */
	public byte[] decrypt(byte[] wrappedPeerValue) {
		return exchange.computeSecret(RsaKeyRing.decryptSecondary(wrappedPeerValue));
	}

	/**
	 * Takes the server's answer: the shared key becomes the session key and is stored.
	 */
	public void setKey(byte[] wrappedPeerValue) {
		byte[] key = decrypt(wrappedPeerValue);
		// The key is set in memory first and then saved; both calls get the same array.
		AccountManager.getInstance().setSessionKey(key);
		SessionKeyStore.save(key);
	}
}
