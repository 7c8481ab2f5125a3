/*
 * A singleton for the session key and the key pair of an exchange. The key lives in a volatile
 * field, with EncryptionKeyStore as the fallback, and setting it also registers an AES cipher with
 * SettingsFacade. The key pair is guarded by the object's monitor.
 */
package com.lanvevo.android.account;

import com.d.a.b.a.util.Logger;
import com.d.b.a.facade.SettingsFacade;
import com.lanvevo.android.crypto.AesCipher;
import com.lanvevo.android.crypto.RsaKeyRing;
import com.lanvevo.android.sdk.EncryptionKeyStore;
import com.lanvevo.android.security.crypto.KeyPair;

/**
 * The session key of the login screens' key exchange: the key in use, the key pair of an exchange
 * and the RSA wrapping of what is sent.
 */
public final class AccountManager {
	private static final AccountManager instance = new AccountManager();

	private volatile byte[] sessionKey;
	private KeyPair keyPair;

	private AccountManager() {
	}

	public static AccountManager getInstance() {
		return instance;
	}

	/**
	 * The key set in this run, else the stored one; null before any exchange.
	 */
	public byte[] getSessionKey() {
		// Read once, so the null test and the result use the same array even if another thread
		// sets a new key in between.
		byte[] key = sessionKey;
		return key != null ? key : EncryptionKeyStore.getInstance().getKey();
	}

	/**
	 * Requests are encrypted with the key from now on.
	 */
	public void setSessionKey(byte[] key) {
		// The field is set before the cipher is registered, so if registration fails it is only
		// logged, and getSessionKey still returns the new key.
		sessionKey = key;
		try {
			SettingsFacade.getInstance().register(new AesCipher(AesCipher.createKey(key)));
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * The key pair of the current exchange, made on first use.
	 */
	public synchronized KeyPair getKeyPair() {
		if (keyPair == null) {
			keyPair = new KeyPair();
		}
		return keyPair;
	}

	/**
	 * A new key pair, for a new exchange.
	 */
	public synchronized KeyPair createKeyPair() {
		keyPair = new KeyPair();
		return keyPair;
	}

	/**
	 * The text wrapped with the secondary RSA key; null when it cannot be.
	 */
	public byte[] encrypt(String text) {
		return RsaKeyRing.encryptSecondary(text);
	}
}
