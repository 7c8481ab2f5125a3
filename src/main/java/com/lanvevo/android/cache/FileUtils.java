/*
 * Adds text reading on top of CacheFactory.FileUtils' byte reading.
 */
package com.lanvevo.android.cache;

import java.io.IOException;

/**
 * CacheFactory.FileUtils under the name the cache classes use, with text reading.
 */
public class FileUtils extends CacheFactory.FileUtils {

	/**
	 * The file's UTF-8 text; "" when it cannot be read.
	 */
	public static String readFile(String path) {
		byte[] data = read(path);
		try {
			// A null from read also gives "", so callers never receive null.
			// UnsupportedEncodingException is an IOException, which is why this catch compiles.
			return data == null ? "" : new String(data, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
