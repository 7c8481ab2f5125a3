/*
 * RSA with PKCS#1 padding for data longer than one block. Input is cut into chunks sized from the
 * key's modulus, each chunk goes through the matching Cipher, and the outputs are concatenated.
 * Both Cipher objects are created once and reused. After a failure, the failing cipher is
 * re-initialised before the exception is rethrown.
 */
package com.lanvevo.android.runtime;

import com.d.a.b.a.util.AssetLoader;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	private final Key key;

	public RsaCipher(Key key) throws Exception {
		this.key = key;
		setKey(key);
	}

	private int countBlocks(byte[] v, int blockSize) {
		return (int) Math.ceil((double) v.length / (double) blockSize);
	}

	/**
	 * Builds an RSA public key from the bytes AssetLoader returns for the string, read as an X.509
	 * encoding.
	 */
	public static PublicKey parsePublicKey(String publicKey)
			throws Exception {
		byte[] keyBytes = AssetLoader.readBytes(publicKey);
		X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(spec);
	}

	private void initDecryptCipher(Key key) throws Exception {
		if (decryptCipher == null) {
			decryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		}
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	/**
	 * Ciphertext block length taken from the constructor's key, which must implement RSAKey; a
	 * 1024-bit modulus gives 128 bytes.
	 */
	private int getKeyBytes(byte[] v) {
		return ((RSAKey) key).getModulus().bitLength() / 8;
	}

	private void initEncryptCipher(Key key) throws Exception {
		if (encryptCipher == null) {
			encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");// RSA加密
		}
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
	}

	private int getEncryptBlockSize(byte[] v) {
		// Plaintext chunk length is the modulus bytes minus 17, so 128 - 17 = 111 for a 1024-bit
		// key.
		return (((RSAKey) key).getModulus().bitLength() / 8) - 17;
	}

	/**
	 * Re-initialises both ciphers with this key, but block sizes still come from the constructor's
	 * key.
	 */
	public void setKey(Key key) throws Exception {
		initEncryptCipher(key);
		initDecryptCipher(key);
	}

	public byte[] doCipher(Cipher cipher, byte[] v) throws Exception {
		return doCipherRange(cipher, v, 0, v.length);
	}

	public byte[] doCipherRange(Cipher cipher, byte[] v, int offset,
			int length) throws Exception {
		return cipher.doFinal(v, offset, length);
	}

	/**
	 * Ciphertext is split into modulus-sized blocks, so 384 bytes with a 128-byte modulus needs
	 * three doFinal calls. One block or less takes a single call.
	 */
	public byte[] decrypt(byte[] v) throws Exception {
		try {
			int cipherBlockSize = getKeyBytes(v);
			int blocks = countBlocks(v, cipherBlockSize);
			if (blocks > 1) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				for (int i = 0; i < blocks; i++) {
					int offset = i * cipherBlockSize;
					int outlen = (i + 1) * (cipherBlockSize);
					if (outlen >= v.length) {
						outlen = v.length;
					}
					int inputLen = outlen - offset;
					os.write(doCipherRange(decryptCipher, v, offset,
							inputLen));
				}
				return os.toByteArray();
			} else {
				return doCipher(decryptCipher, v);
			}
		} catch (Exception e) {
			// Re-initialising resets the cipher, so the next call starts from a clean state.
			initDecryptCipher(key);
			throw e;
		}
	}

	public byte[] decryptFromString(String v) throws Exception {
		return decrypt(AssetLoader.readBytes(v));
	}

	public byte[] encryptFromString(String v) throws Exception {
		return encrypt(v.getBytes("UTF-8"));
	}

	/**
	 * 300 bytes in 111-byte chunks gives ceil(300/111) = 3 chunks of 111, 111 and 78 bytes. Each
	 * chunk becomes one 128-byte block, 384 bytes in all.
	 */
	public byte[] encrypt(byte[] v) throws Exception {
		try {
			int maxBlockSize = getEncryptBlockSize(v);
			int blocks = countBlocks(v, maxBlockSize);
			if (blocks > 1) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				for (int i = 0; i < blocks; i++) {
					int offset = i * (maxBlockSize);
					int outlen = (i + 1) * (maxBlockSize);
					if (outlen >= v.length) {
						outlen = v.length;
					}
					int inputLen = outlen - offset;
					os.write(doCipherRange(encryptCipher, v, offset,
							inputLen));
				}
				return os.toByteArray();
			} else {
				return doCipher(encryptCipher, v);
			}
		} catch (Exception e) {
			initEncryptCipher(key);
			throw e;
		}
	}
}
