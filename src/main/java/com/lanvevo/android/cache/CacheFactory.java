/*
 * Static helpers for the cache code, grouped by nested class. Most groups also appear under alias
 * subclasses that add nothing or one renamed method, so every alias runs the same code.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.d.a.b.a.g.DeviceInfo;
import com.lanvevo.android.cache.tools.StreamUtils;
import com.lanvevo.android.runtime.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The cache layer's small helpers: files, bitmaps, references, handler messages, preferences and
 * strings. Several helpers stand under more than one name; each alias extends the class it names.
 */
public final class CacheFactory {

	/**
	 * FileUtils and Bitmaps have only static methods, so fileHelper and bitmapDecoder just give
	 * instance access to them; DeviceStore has instance methods, which need store.
	 */
	public static final FileUtils fileHelper = new FileUtils();
	public static final Bitmaps bitmapDecoder = new Bitmaps();
	public static final DeviceStore store = new DeviceStore();

	private CacheFactory() {
	}

	/**
	 * The preference store; see the top-level PreferenceStore.
	 */
	public static class PreferenceStore extends com.lanvevo.android.cache.PreferenceStore {
	}

	/**
	 * StringUtils, NumberUtils, Strings and Errors all extend one utility class and call its
	 * static methods as their own.
	 */
	public static class StringUtils extends com.d.a.b.a.util.StringUtils {
	}

	public static class NumberUtils extends com.d.a.b.a.util.StringUtils {
	}

	public static class Strings extends com.d.a.b.a.util.StringUtils {
		/**
		 * Null becomes "", so the text can key a map.
		 */
		public static String normalize(String text) {
			return nullToEmpty(text);
		}
	}

	public static class Errors extends com.d.a.b.a.util.StringUtils {
		public static String stackTrace(Throwable throwable) {
			return getStackTraceString(throwable);
		}
	}

	/**
	 * This device as the server is told about it.
	 */
	public static class DeviceStore {
		public boolean isNetworkAvailable(Context context) {
			// Resolves to the nested PreferenceStore, which inherits the static method of the
			// top-level class.
			return PreferenceStore.isNetworkAvailable(context);
		}

		public String getDeviceId() {
			return DeviceInfo.getDeviceId();
		}

		public String getModel() {
			return Build.MODEL;
		}
	}

	public static class NetworkState {
		/**
		 * NetworkUtils.isOnline; it reads the app context.
		 */
		public static boolean isConnected(Context context) {
			return NetworkUtils.isOnline();
		}
	}

	/**
	 * File operations by path; each reports failure by its result (false or null), never by an
	 * exception.
	 */
	public static class FileUtils {
		public static boolean delete(String path) {
			// A null path gives false without touching the file system.
			return path != null && deleteRecursively(new File(path));
		}

		public static boolean deleteFile(String path) {
			return delete(path);
		}

		public static boolean deleteRecursively(File file) {
			// Nothing to delete counts as success. Children are deleted first because File.delete
			// removes only empty directories; a child that stays leaves the directory non-empty,
			// so the final delete returns false.
			if (!file.exists()) {
				return true;
			}
			clearDirectory(file);
			return file.delete();
		}

		/**
		 * Deletes what the directory holds and keeps the directory.
		 */
		public static void clearDirectory(String path) {
			if (path != null) {
				clearDirectory(new File(path));
			}
		}

		private static void clearDirectory(File dir) {
			// listFiles gives null for a plain file or an unreadable directory, so there is
			// nothing to clear.
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursively(child);
				}
			}
		}

		/**
		 * Renames, or copies and deletes when the rename fails (another file system). Without a
		 * source nothing happens: the target stays (SegmentMergeTask has already written it).
		 */
		public static boolean move(String from, String to) {
			File source = new File(from);
			File target = new File(to);
			if (!source.exists()) {
				return false;
			}
			ensureParent(target);
			// The old target is deleted first, so it is gone even if the rename and the copy both
			// fail.
			target.delete();
			if (source.renameTo(target)) {
				return true;
			}
			// Returns false if the source cannot be deleted after a good copy; the data then
			// exists in both places.
			return copy(from, to) && source.delete();
		}

		public static boolean write(String path, byte[] data) {
			if (path == null || data == null) {
				return false;
			}
			File file = new File(path);
			ensureParent(file);
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(data);
				return true;
			} catch (IOException e) {
				return false;
			} finally {
				close(out);
			}
		}

		public static boolean copy(String from, String to) {
			// A directory or a missing source gives false before the target is touched.
			if (from == null || to == null || !new File(from).isFile()) {
				return false;
			}
			File target = new File(to);
			ensureParent(target);
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(from);
				out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int n;
				// A failure partway through leaves a partly written target and returns false.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return true;
			} catch (IOException e) {
				return false;
			} finally {
				close(in);
				close(out);
			}
		}

		public static boolean copyFile(String from, String to) {
			return copy(from, to);
		}

		public static byte[] read(String path) {
			if (path == null || !new File(path).isFile()) {
				return null;
			}
			try {
				return StreamUtils.readBytes(new FileInputStream(path));
			} catch (IOException e) {
				return null;
			}
		}

		/**
		 * A path on this device rather than a URL: an absolute path or a file: URI.
		 */
		public static boolean isLocalFile(String url) {
			return url != null && (url.startsWith("/") || url.startsWith("file:"));
		}

		/**
		 * What follows the last '/'.
		 */
		public static String getFileName(String path) {
			// With no '/', lastIndexOf gives -1 and the whole string comes back; "a/b/c.png" gives
			// "c.png", and "a/b/" gives "".
			return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
		}

		/**
		 * The mkdirs result is ignored; a failure shows up as the write or copy returning false.
		 */
		static void ensureParent(File file) {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
		}
	}

	/**
	 * FileIO, FileHelper and CacheFileUtils only inherit FileUtils.
	 */
	public static class FileIO extends FileUtils {
	}

	public static class FileHelper extends FileUtils {
	}

	public static class CacheFileUtils extends FileUtils {
	}

	/**
	 * Decoding, scaling, encoding and saving of bitmaps. Decoding returns null when the file is
	 * missing or not an image.
	 */
	public static class Bitmaps {
		public static Bitmap decode(String path) {
			return path == null ? null : BitmapFactory.decodeFile(path);
		}

		/**
		 * Decodes at most about width by height: the sample size is the largest power of two that
		 * keeps both sides at or above the bounds.
		 */
		public static Bitmap decode(String path, int width, int height) {
			if (path == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This pass reads only the size. An undecodable file leaves outWidth and outHeight at
			// -1, so the loop stops at 1 for positive bounds and the second decode returns null.
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// For a 4000 by 3000 image and bounds of 1000 by 700: a sample of 2 gives 2000 by
			// 1500, 4 gives 1000 by 750, and 8 would give 500 wide, so the sample is 4.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		}

		public static Bitmap decodeBounded(String path, int width, int height) {
			return decode(path, width, height);
		}

		/**
		 * Decodes at 1/ratio of the size, rounded up to a whole sample size.
		 */
		public static Bitmap decodeSampled(String path, float ratio) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A ratio of 2.3 gives 3, and any ratio up to 1 gives 1. BitmapFactory may round a
			// sample that is not a power of two down, so 3 can decode like 2.
			options.inSampleSize = Math.max(1, (int) Math.ceil(ratio));
			return BitmapFactory.decodeFile(path, options);
		}

		public static byte[] compress(Bitmap bitmap, int quality) {
			if (bitmap == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Always JPEG, so any transparency is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			return out.toByteArray();
		}

		/**
		 * Scales down to fit width by height, keeping the aspect ratio; a bitmap that fits is
		 * returned as it is.
		 */
		public static Bitmap scale(Bitmap bitmap, int width, int height) {
			if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
				// Returns the same object, not a copy, when nothing needs scaling.
				return bitmap;
			}
			// The smaller ratio makes both sides fit: 2000 by 1000 into 500 by 500 gives a factor
			// of 0.25 and a size of 500 by 250. The max keeps each side at least 1 pixel.
			float factor = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
					Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
		}

		/**
		 * Saves as JPEG at full quality.
		 */
		public static boolean save(Bitmap bitmap, String path) {
			return FileUtils.write(path, compress(bitmap, 100));
		}
	}

	public static class FileLoader extends Bitmaps {
		public static Bitmap load(String path, int width, int height) {
			return decode(path, width, height);
		}
	}

	public static class WeakRefs {
		public static boolean isAlive(Reference<?> reference) {
			// A referent can be cleared between isAlive and a later get, so code that needs the
			// object should call get and test for null.
			return reference != null && reference.get() != null;
		}

		public static <T> T get(Reference<T> reference) {
			return reference == null ? null : reference.get();
		}
	}

	public static class RefUtils extends WeakRefs {
		public static boolean isValid(Reference<?> reference) {
			return isAlive(reference);
		}
	}

	public static class WeakReferences extends WeakRefs {
		public static <T> T getReferent(Reference<T> reference) {
			return get(reference);
		}
	}

	public static class MessageUtils {
		/**
		 * Sends obj as message what; a null handler sends nothing.
		 */
		public static void send(Handler handler, Object obj, int what) {
			if (handler != null) {
				// The Message comes from the shared pool and runs on the handler's thread, not the
				// caller's.
				Message.obtain(handler, what, obj).sendToTarget();
			}
		}
	}

	public static class Messages extends MessageUtils {
	}

	/**
	 * A content key: the Base64 of the MD5 digest of the text or stream.
	 */
	public static class Encoder {
		public static String encode(String text) throws IOException {
			// Null gives null; UTF-8 is a required charset, so getBytes does not throw here.
			return text == null ? null : digest(text.getBytes("UTF-8"));
		}

		public static String encode(InputStream in) throws IOException {
			return digest(StreamUtils.readBytes(in));
		}

		private static String digest(byte[] data) {
			try {
				// MD5 gives 16 bytes, which Base64 turns into 24 characters ending in "==";
				// NO_WRAP only drops line breaks. MD5 is required on every Java platform.
				return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(data), Base64.NO_WRAP);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * An IOException on close is swallowed, so it never changes a helper's result.
	 */
	static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
