/*
 * Wraps URLEncoder's form-style encoding in UTF-8, so "a b&c" becomes "a+b%26c".
 */
package com.lanvevo.android.cache.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoder {

	/**
	 * The text URL-encoded as UTF-8; null reads as "".
	 */
	public static String encode(String text) {
		try {
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform supports, so this branch only turns the
			// checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
