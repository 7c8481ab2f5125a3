/*
 * Converts between bytes and Base64 text without line breaks, with encode as a second name for
 * convert in both directions. It also makes the values sent with a request: a random UUID as nonce
 * and the device's UUID.
 */
package com.lanvevo.android.security.crypto;

import android.util.Base64;

import com.d.a.b.a.g.DeviceInfo;

import java.util.UUID;

/**
 * Text forms of the key exchange's binary values (Base64), and the values a login request sends
 * along.
 */
public final class CryptoUtil {
	private CryptoUtil() {
	}

	public static String convert(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Android's Base64.decode throws IllegalArgumentException for text that is not valid Base64.
	 */
	public static byte[] convert(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static String encode(byte[] data) {
		return convert(data);
	}

	public static byte[] encode(String text) {
		return convert(text);
	}

	/**
	 * A value used once, so a replayed request is told apart.
	 */
	public static String getNonce() {
		// A fresh random UUID on each call.
		return UUID.randomUUID().toString();
	}

	/**
	 * The id of this device.
	 */
	public static String getDeviceInfo() {
		return DeviceInfo.getInstance().getUuid();
	}
}
