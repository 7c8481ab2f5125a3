/*
 * Byte-level helpers for images and HTTP bodies: sizing bitmaps, reading a whole OkHttp response
 * into memory, turning hex text into bytes, and rebuilding a JPEG whose fixed header was stripped.
 * readResponseBody uses bytesToInt to spot the gzip magic and readAllBytes to drain the stream,
 * and decodeHexBitmap uses hexToBytes for the header.
 */
package com.lanvevo.android.runtime;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import okhttp3.Response;

import com.d.a.b.a.util.AssetLoader;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class BitmapUtils {
	/**
	 * Returns the bitmap's pixel memory in bytes, or 0 for null. Releases before HC-MR1 lack
	 * getByteCount, so there the row stride times the height is used.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static int getBitmapSize(Bitmap bitmap) {
		if (bitmap != null) {
			// Pre HC-MR1
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

			// HC-MR1 and above
			return bitmap.getByteCount();
		}
		return 0;
	}

	/**
	 * Packs up to four bytes into an int, first byte most significant, or last byte most
	 * significant when reverse is set. For example, {0x1F, 0x8B} with reverse gives 0x8B1F.
	 */
	private static final int bytesToInt(byte[] temp, boolean reverse, int size) {
		if (temp == null) {
			throw new IllegalArgumentException("byte array is null!");
		}
		int i, value = 0;
		if (size > 4) {
			throw new IllegalArgumentException("byte array size > 4 !");
		}
		if (reverse) {
			for (i = size - 1; i >= 0; i--) {
				value <<= 8;
				value |= temp[i] & 0xFF;
			}
		} else {
			for (i = 0; i < size; i++) {
				value <<= 8;
				value |= temp[i] & 0xFF;
			}
		}
		return value;
	}

	/**
	 * Returns null for an empty url, for a first byte other than 1, or on any exception, which is
	 * logged.
	 */
	public static Bitmap decodeHexBitmap(String url) {
		Bitmap bmp = null;
		try {
			if (!StringUtils.isEmpty(url)) {
				byte[] blob = AssetLoader.readBytes(url);
				// a leading 1 marks a JPEG body whose fixed header was stripped
				if (blob[0] == 1) { 
					byte[] jpegHead = hexToBytes("ffd8ffe000104a46494600010101004800480000ffdb00430050373c463c32504641465a55505f78c882786e6e78f5afb991c8ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffdb004301555a5a786978eb8282ebffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffc0001108");

					// One byte shorter than both parts combined because the marker byte is
					// dropped, so a 1000-byte blob adds 999 bytes after the header.
					byte[] buffer = new byte[jpegHead.length + blob.length - 1];
					System.arraycopy(jpegHead, 0, buffer, 0, jpegHead.length);
					System.arraycopy(blob, 1, buffer, jpegHead.length, blob.length - 1);
					bmp = BitmapFactory.decodeByteArray(buffer, 0,
							buffer.length);
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return bmp;
	}

	/**
	 * Returns null for a non-success status. Otherwise it returns the whole body, unzipped when
	 * Content-Encoding says gzip, or when the first two bytes carry the gzip magic even without
	 * that header. The stream is closed in every case.
	 */
	public static byte[] readResponseBody(Response response) throws Exception {
		if (!response.isSuccessful()) {
			return null;
		}
		InputStream is = response.body().byteStream();
		try {
			String enc = response.header("Content-Encoding");
			if (!StringUtils.isEmpty(enc) && "gzip".equalsIgnoreCase(enc)) {
				is = new GZIPInputStream(is);
			} else {
				BufferedInputStream bis = new BufferedInputStream(is);
				// Marking and then resetting lets the two peeked bytes be read again by whichever
				// stream consumes the body.
				bis.mark(2);
				byte[] header = new byte[2];
				int result = bis.read(header);// read the header
				bis.reset();// reset input stream
				// 0x8b1f is the gzip magic number read little-endian
				if (result != -1 && bytesToInt(header, true, 2) == 0x8b1f) {
					is = new GZIPInputStream(bis);
				} else {
					is = bis;
				}
			}
			return readAllBytes(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Reads 100-byte chunks until read returns 0 or -1. A null stream yields an empty array, and
	 * the stream is left open.
	 */
	public static byte[] readAllBytes(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if(in != null){
			int count = -1;
			byte[] data = new byte[100];
			while ((count = in.read(data, 0, 100)) > 0) {
				bos.write(data, 0, count);
			}
		}
		return bos.toByteArray();
	}

	/**
	 * Drops spaces and ignores case, so "0a ff" becomes {0x0A, 0xFF}. An odd trailing digit is
	 * ignored because the length is halved.
	 */
	public static byte[] hexToBytes(String hexString) {
		String hex = hexString.toString().trim().replace(" ", "")
				.toUpperCase(Locale.US);
		char[] chars = hex.toCharArray();
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (("0123456789ABCDEF".indexOf(chars[i * 2]) << 4 | "0123456789ABCDEF"
					.indexOf(chars[i * 2 + 1])) & 0xFF);
		}
		return bytes;
	}
}
