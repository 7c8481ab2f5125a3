/*
 * Reads an InputStream to its end into a byte array.
 */
package com.lanvevo.android.cache.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Reads up to 8 KB at a time. read returns -1 at the end of the stream, which ends the
			// loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed in finally even when a read throws, so the caller gives up
			// ownership of it by calling this method.
			in.close();
		}
	}
}
